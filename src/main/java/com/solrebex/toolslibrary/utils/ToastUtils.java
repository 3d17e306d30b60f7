/*
 * Shows a short toast with the held application context. When called off the main thread, it posts
 * the same work to the main looper.
 */
package com.solrebex.toolslibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context; empty text shows nothing. Callable from any thread.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast is shown at once. Elsewhere a Handler on the main looper
        // runs the same call later, so the caller does not wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ContextHolder.get(), text, Toast.LENGTH_SHORT).show();
        } else {
            // A new Handler is made per call; the text is captured as final for the posted
            // Runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ContextHolder.get(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
