/*
 * Connects RxJava Observer callbacks to an optional Iview. onSubscribe and onNext bracket the
 * loading view, and onError picks one of three outcomes in order: the converter's special case,
 * the error view, or a toast. The first three constructors fill in defaults and delegate to the
 * last, which alone stores the fields. errorMsgConverter has no setter here; it is a protected
 * field.
 */
package com.solrebex.toolslibrary.net;

import android.text.TextUtils;

import com.solrebex.toolslibrary.base.Iview;
import com.solrebex.toolslibrary.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request: the result goes to onResult, an error is shown to the user.
 * <ul>
 * <li>LOADING_TYPE.VIEW_LOADING: the view (Iview) shows its loading view from subscription until
 * the result (onSuccess) or the error.</li>
 * <li>On error the Throwable becomes a ResponeThrowable (ExceptionHandle.handleException). With
 * ERROR_TYPE.VIEW_ERROR (the default with VIEW_LOADING) the view shows its error view with that
 * message and a retry that calls its onRetryLoad(). Otherwise the message is toasted, through
 * the view when there is one; an empty message shows nothing.</li>
 * <li>errorMsgConverter, when set, maps the error to the ErrorMsgBean shown; a special one skips
 * all of the above.</li>
 * </ul>
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public enum LOADING_TYPE {
        NO_LOADING, VIEW_LOADING
    }

    public enum ERROR_TYPE {
        TOAST_ERROR, VIEW_ERROR
    }

    public interface ErrorMsgConverter {
        ErrorMsgBean converterError(int code, String message, boolean isServerException);
    }

    protected Iview iview;
    protected LOADING_TYPE loadingType;
    protected ERROR_TYPE errorType;
    protected ErrorMsgConverter errorMsgConverter;

    public BaseObserver() {
        this(null, LOADING_TYPE.NO_LOADING, ERROR_TYPE.TOAST_ERROR);
    }

    public BaseObserver(Iview iview) {
        this(iview, LOADING_TYPE.NO_LOADING, ERROR_TYPE.TOAST_ERROR);
    }

    public BaseObserver(Iview iview, LOADING_TYPE loadingType) {
        // Loading in the view implies errors in the view too. Pass an ERROR_TYPE explicitly to
        // show the loading view but toast errors.
        this(iview, loadingType,
                loadingType == LOADING_TYPE.VIEW_LOADING ? ERROR_TYPE.VIEW_ERROR : ERROR_TYPE.TOAST_ERROR);
    }

    public BaseObserver(Iview iview, LOADING_TYPE loadingType, ERROR_TYPE errorType) {
        this.iview = iview;
        this.loadingType = loadingType;
        this.errorType = errorType;
    }

    public abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
        if (iview != null && loadingType == LOADING_TYPE.VIEW_LOADING) {
            iview.onLoading();
        }
    }

    @Override
    public void onNext(T t) {
        // The loading view is dismissed before onResult runs, so it is gone even if onResult
        // throws.
        if (iview != null && loadingType == LOADING_TYPE.VIEW_LOADING) {
            iview.onSuccess();
        }
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandle.ResponeThrowable responeThrowable = ExceptionHandle.handleException(e);
        ErrorMsgBean errorMsgBean = null;
        if (errorMsgConverter != null) {
            errorMsgBean = errorMsgConverter.converterError(responeThrowable.code, responeThrowable.message,
                    e instanceof ExceptionHandle.ServerException);
            // A special bean ends handling before any view call, so a loading view that is shown
            // stays as it is.
            if (errorMsgBean != null && errorMsgBean.isSpecial()) {
                return;
            }
        }
        // With VIEW_ERROR but no view, handling falls through to the toast path below.
        if (iview != null && errorType == ERROR_TYPE.VIEW_ERROR) {
            // A converter's bean is shown as given; without one, a retryable bean is built from
            // the handled message.
            if (errorMsgBean == null) {
                errorMsgBean = new ErrorMsgBean();
                errorMsgBean.setErrorMsg(responeThrowable.message);
                errorMsgBean.setCanRetry(true);
            }
            iview.onReLoadErrorShow(errorMsgBean);
            return;
        }
        // On the toast path, a VIEW_LOADING observer still hides its loading view before the
        // message is shown.
        if (iview != null && loadingType == LOADING_TYPE.VIEW_LOADING) {
            iview.onSuccess();
        }
        // The converter's text wins over the handled message, even when it is empty and therefore
        // shows nothing.
        String message = errorMsgBean != null ? errorMsgBean.getErrorMsg() : responeThrowable.message;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (iview != null) {
            iview.showToast(message);
        } else {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void onComplete() {
    }
}
