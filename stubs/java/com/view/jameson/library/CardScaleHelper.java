/*
 * Replacement for the jameson card-gallery module's CardScaleHelper (com.view.jameson.library, a
 * source module never published): turns a horizontal RecyclerView (cards sized by
 * CardAdapterHelper) into a gallery that snaps one card into the middle (PagerSnapHelper), shrinks
 * the side cards to 90% height, and knows which card is in the middle (getCurrentItemPos). The
 * position set before attaching is scrolled to once the gallery is laid out.
 */
package com.view.jameson.library;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardScaleHelper {

    private static final float SIDE_SCALE = 0.9f;

    private RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentItemPos;

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentItemPos();
                    scaleCards();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateCurrentItemPos();
                scaleCards();
            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
        final int startPos = currentItemPos;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (startPos > 0 && adapter != null && startPos < adapter.getItemCount()) {
                    recyclerView.scrollToPosition(startPos);
                    currentItemPos = startPos;
                }
                scaleCards();
            }
        });
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        return currentItemPos;
    }

    private void updateCurrentItemPos() {
        View middle = findMiddleChild();
        if (middle != null) {
            int position = recyclerView.getChildAdapterPosition(middle);
            if (position != RecyclerView.NO_POSITION) {
                currentItemPos = position;
            }
        }
    }

    private View findMiddleChild() {
        int middle = recyclerView.getWidth() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private void scaleCards() {
        int middle = recyclerView.getWidth() / 2;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int width = child.getWidth();
            if (width <= 0) {
                continue;
            }
            float fraction = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - middle) / width);
            child.setScaleY(1f - (1f - SIDE_SCALE) * fraction);
        }
    }
}
