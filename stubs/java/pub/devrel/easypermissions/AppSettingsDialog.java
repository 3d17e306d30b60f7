/*
 * Replacement for EasyPermissions 1.x AppSettingsDialog (not served for the support library): an
 * android.support.v7.app.AlertDialog (not cancelable) with the title and rationale. Its positive
 * button opens the app's system settings page (Settings.ACTION_APPLICATION_DETAILS_SETTINGS) with
 * startActivityForResult(..., 16061), so the host hears onActivityResult(16061, ...) when the
 * user comes back; its negative button reports onActivityResult(16061, RESULT_CANCELED, null) to the
 * host, as 1.x's holder activity does when it finishes cancelled.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final int themeResId;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        themeResId = builder.themeResId;
        title = builder.title;
        rationale = builder.rationale;
        positiveButton = builder.positiveButton;
        negativeButton = builder.negativeButton;
    }

    /**
     * The dialog shows inside the host activity, and the host starts the settings screen itself.
     * 1.x instead hands the dialog to a holder activity of its own, which forwards the settings
     * result back to the host.
     */
    public void show() {
        AlertDialog.Builder builder = themeResId != -1
                ? new AlertDialog.Builder(activity, themeResId)
                : new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportCancelled();
                    }
                })
                .show();
    }

    /**
     * Method.invoke dispatches to the host's own onActivityResult override. So the host hears the
     * cancel at once, inside the button click, rather than later through the framework's result
     * delivery as in 1.x.
     */
    private void reportCancelled() {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, DEFAULT_SETTINGS_REQ_CODE, Activity.RESULT_CANCELED, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static class Builder {
        private final Activity activity;
        private int themeResId = -1;
        private String title;
        private String rationale;
        private String positiveButton;
        private String negativeButton;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            if (TextUtils.isEmpty(title)) {
                title = "Permissions Required";
            }
            if (TextUtils.isEmpty(rationale)) {
                rationale = "This app may not work correctly without the requested permissions."
                        + " Open the app settings screen to modify app permissions.";
            }
            if (TextUtils.isEmpty(positiveButton)) {
                positiveButton = activity.getString(android.R.string.ok);
            }
            if (TextUtils.isEmpty(negativeButton)) {
                negativeButton = activity.getString(android.R.string.cancel);
            }
            return new AppSettingsDialog(this);
        }
    }
}
