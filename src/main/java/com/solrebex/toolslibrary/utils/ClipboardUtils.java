/*
 * Copies text to the system clipboard using the application context from ContextHolder, so no
 * context argument is needed. If the clipboard service is missing, nothing is copied and no error
 * is raised.
 */
package com.solrebex.toolslibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    private ClipboardUtils() {
    }

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) ContextHolder.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
