/*
 * Wraps each view's click listener in an Observable, so every click becomes an emitted item.
 * throttleFirst then passes on only the first item of each window, and that item goes to the
 * shared action.
 */
package com.solrebex.toolslibrary.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * Debounced clicks: of the clicks on a view, only the first in each second reaches the action.
 */
public class RxView {

    /**
     * Throttle window in seconds. A click 0.4 s after a click that passed is dropped, while a
     * click 1.2 s after it opens a new window and passes.
     */
    private static final long WINDOW_SECONDS = 1;

    public interface Action1<T> {
        void onClick(T t);
    }

    private RxView() {
    }

    public static void setOnClickListeners(final Action1<View> action, View... views) {
        for (final View view : views) {
            // The listener is installed only when subscribe runs and replaces any listener the
            // view had. Each view gets its own stream, so throttling is counted per view, not
            // across all views.
            Observable.create(new ObservableOnSubscribe<View>() {
                @Override
                public void subscribe(final ObservableEmitter<View> emitter) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks that arrive after the stream is disposed are ignored instead
                            // of emitted.
                            if (!emitter.isDisposed()) {
                                emitter.onNext(v);
                            }
                        }
                    });
                }
            }).throttleFirst(WINDOW_SECONDS, TimeUnit.SECONDS)
                    .subscribe(new Consumer<View>() {
                        @Override
                        public void accept(View v) {
                            action.onClick(v);
                        }
                    });
        }
    }
}
