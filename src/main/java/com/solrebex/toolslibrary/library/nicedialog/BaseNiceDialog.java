/*
 * DialogFragment whose window size, gravity, dim and animation come from chained setters and are
 * applied each time the fragment starts. The settings are written to the saved-state bundle and
 * read back in onCreate, so they survive recreation. onCreateView inflates the subclass's layout
 * and hands it to convertView before returning it; initParams runs later in onStart, once the
 * dialog's window exists.
 */
package com.solrebex.toolslibrary.library.nicedialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iningke.jinhun.R;

/**
 * Base of the app's dialog fragments. A subclass gives its layout in {@link #intLayoutId()} and
 * sets up the inflated view in {@link #convertView(ViewHolder, BaseNiceDialog)}.
 * <p>
 * Width, height and margin are in dp. Width 0 means the screen width less the margin on both
 * sides; height 0 means wrap content. {@link #setShowBottom(boolean)} puts the dialog at the
 * bottom of the screen, full width unless a width is set.
 */
public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * Bundle keys for the six settings; onSaveInstanceState and onCreate must use the same keys.
     */
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String ANIM = "anim_style";

    private int margin;
    private int width;
    private int height;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    @StyleRes
    private int animStyle;

    @LayoutRes
    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style with the library theme, set in onCreate because it must come before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.toolslib_nice_dialog);
        // Only on recreation; a first start keeps the values given through the setters.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            animStyle = savedInstanceState.getInt(ANIM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initParams();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putInt(ANIM, animStyle);
    }

    private void initParams() {
        // Without a dialog or window there is nothing to size, so the settings are skipped.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        // Without showBottom the gravity stays as the window's theme sets it.
        if (showBottom) {
            lp.gravity = Gravity.BOTTOM;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 1080 px screen, density 3 and margin 15 dp give 1080 - 2 * 45 = 990 px. An
        // explicit width ignores the margin.
        if (width == 0) {
            lp.width = metrics.widthPixels - 2 * dp2px(margin);
        } else {
            lp.width = dp2px(width);
        }
        lp.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : dp2px(height);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(lp);
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 15 dp at density 2.75 is 41.25, plus 0.5 truncates to 41.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Setters return this for chaining and take effect at the next onStart, so they belong before
     * show().
     */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * Adds the dialog with a state-loss-tolerant commit.
     */
    public BaseNiceDialog show(FragmentManager manager) {
        // The time tag keeps the tags of separate shows distinct; commitAllowingStateLoss does not
        // throw when the state has already been saved.
        manager.beginTransaction()
                .add(this, String.valueOf(System.currentTimeMillis()))
                .commitAllowingStateLoss();
        return this;
    }
}
