/*
 * Adds nothing to PtrFrameLayout: each constructor passes its arguments straight to the matching
 * superclass constructor, so it behaves the same and can be named in layout XML.
 */
package com.solrebex.toolslibrary.library.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout with the classic text header (the default header of PtrFrameLayout).
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
