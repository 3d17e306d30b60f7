/*
 * Replacement for the jameson card-gallery module's CardAdapterHelper (com.view.jameson.library, a
 * source module never published): sizes each card to the gallery's width minus the peek of the
 * neighbouring cards on both sides, and gives the first and last card the outer margin so that they
 * too can stop in the middle.
 */
package com.view.jameson.library;

import android.view.View;
import android.view.ViewGroup;

public class CardAdapterHelper {

    /** Space on each side of a card, in dp; two cards are 2 x PAGE_PADDING apart. */
    static final int PAGE_PADDING = 15;
    /** How much of the neighbouring card shows on each side, in dp. */
    static final int SHOW_SIDE_CARD_WIDTH = 15;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        int parentWidth = parent.getWidth();
        if (parentWidth <= 0) {
            parentWidth = parent.getResources().getDisplayMetrics().widthPixels;
        }
        int width = parentWidth - dp(itemView, 2 * (PAGE_PADDING + SHOW_SIDE_CARD_WIDTH));
        if (lp != null && width > 0) {
            lp.width = width;
            itemView.setLayoutParams(lp);
        }
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = dp(itemView, PAGE_PADDING);
        itemView.setPadding(padding, 0, padding, 0);
        int outer = padding + dp(itemView, SHOW_SIDE_CARD_WIDTH);
        int left = position == 0 ? outer : 0;
        int right = position == itemCount - 1 ? outer : 0;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
            if (margins.leftMargin != left || margins.rightMargin != right) {
                margins.setMargins(left, margins.topMargin, right, margins.bottomMargin);
                itemView.setLayoutParams(margins);
            }
        }
    }

    static int dp(View view, int value) {
        return Math.round(value * view.getResources().getDisplayMetrics().density);
    }
}
