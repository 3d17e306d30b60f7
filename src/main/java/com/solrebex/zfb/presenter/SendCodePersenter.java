/*
 * Requests an SMS verification code for a valid phone number and, once the server accepts, runs a
 * 60-second countdown that reports each remaining second to the view. The countdown's subscription
 * is kept in a field, so a new successful send cancels any running countdown first. A failed
 * request calls onSendFailed and starts no countdown.
 */
package com.solrebex.zfb.presenter;

import android.text.TextUtils;

import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.presenter.contract.SendCodeContract;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 发送验证码 倒计时 presenter
 */
public class SendCodePersenter extends SendCodeContract.Persenter {

    /**
     * Set in the countdown observer's onSubscribe; null until the first countdown starts.
     */
    Disposable disposable = null;

    @Override
    public void sendCode(String phone, String type) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        // Only a phone that passed both checks reaches the request; type is forwarded as given.
        RequestClient.getApiInstance().sendVeriCode(phone, type)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(mView.bindLifecycle(ActivityEvent.DESTROY, FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResultBean>(mView) {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        beginTime();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onSendFailed();
                    }
                });
    }

    private void beginTime() {
        // Disposing the previous countdown stops two timers from both sending ticks to the view
        // after a repeated send.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // interval emits 0, 1, 2 and so on, the first at once and then one per second; take(61)
        // keeps 0 through 60 and the map turns them into 60 down to 0, so the view gets 61 ticks,
        // 60 first and 0 last.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return (60 - aLong);
                    }
                })
                .compose(mView.bindLifecycle(ActivityEvent.DESTROY, FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs once when the countdown is subscribed, before the first tick of 60.
                        mView.showToast("验证码发送成功");
                        mView.onSendCodeBegin();
                    }
                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Because of the earlier observeOn, the view receives each value on the main
                // thread.
                mView.onTimeCountChange(aLong);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Called after the tick of 0; the null check skips the callback when mView is
                // null.
                if (mView != null) {
                    mView.onTimeComplete();
                }
            }
        });

    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
