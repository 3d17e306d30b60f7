/*
 * Shows one special-price card with a countdown of hours, minutes and seconds toward a deadline
 * picked at random when the fragment is created. After the layout is inflated, processLogic binds
 * the views, strikes through the old price and starts a one-second RxJava ticker. Each tick, on
 * the main thread, either recomputes the remaining time through dealTime or, once the deadline has
 * passed, shows zeros and stops. The ticker and the view bindings share the fragment's view
 * lifetime, so onDestroyView tears both down.
 */
package com.solrebex.zfb.ui.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseFmt;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HomeSpecialPriceItemFragment extends BaseFmt {

    @BindView(R.id.image_iv)
    ImageView imageIv;
    @BindView(R.id.h_tv)
    TextView hTv;
    @BindView(R.id.m_tv)
    TextView mTv;
    @BindView(R.id.s_tv)
    TextView sTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.price_new)
    TextView priceNew;
    @BindView(R.id.price_old)
    TextView priceOld;
    @BindView(R.id.summit_tv)
    TextView summitTv;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting truncates, so h is a whole number from 0 to 23. For example, a random 0.24 gives
        // 5.76 and h = 5, which puts endTime 18,000,000 ms ahead. When h is 0, the first tick
        // already finds the deadline passed.
        long h = (long) (Math.random() * 24);
        endTime = h * 60 * 60 * 1000 + System.currentTimeMillis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_view_pager_item_special_price;
    }

    @Override
    protected void processLogic() {
        unbinder = ButterKnife.bind(this, rootView);
        // setFlags replaces every existing paint flag, so anti-aliasing has to be set again next
        // to the strike-through.
        priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        summitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // endTime is set in onCreate, not here, so if the view is rebuilt the countdown continues
        // toward the same deadline; disposing first keeps two tickers from updating the same
        // views.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        beginStartTime();
    }

    private long endTime;

    private Disposable disposable;

    /**
     * The first tick fires at once because of the 0 initial delay. Results are observed on the
     * main thread, because the callback writes to TextViews.
     */
    private void beginStartTime() {
        //倒计时
        disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (endTime > System.currentTimeMillis()) {
                            dealTime();
                        } else {
                            hTv.setText("0");
                            mTv.setText("0");
                            sTv.setText("0");
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Whole seconds are computed from the live clock and split by modulo. For example, 3725 s
     * gives hour 3725 / 3600 = 1, minute 3725 / 60 % 60 = 2 and second 3725 % 60 = 5. The deadline
     * is at most 23 hours away, so the int cast cannot overflow.
     */
    public void dealTime() {
        long secondsLeft = (endTime - System.currentTimeMillis()) / 1000;
        // 将秒转换为时分秒，
        int time = (int) secondsLeft;
        int second = time % 60;
        int minute = time / 60 % 60;
        int hour = time / 3600;

        hTv.setText(hour + "");
        mTv.setText(minute + "");
        sTv.setText(second + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ticker is stopped before unbind clears the view fields; a tick after that would
        // write to null views.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        unbinder.unbind();
    }
}
