/*
 * Builds one process-wide OkHttpClient with fixed timeouts and a token header on every request,
 * then lazily creates Retrofit services for Api (Gson and string converters) and CustomApi (string
 * converter only) on that shared client. The static transformers subscribe on the io scheduler and
 * observe on the main thread. checkReuslt turns responses that fail, or that lack data when data
 * is required, into ServerException errors carrying the response's code and message.
 */
package com.solrebex.zfb.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrebex.toolslibrary.net.ExceptionHandle;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.zfb.utils.Utils;
import com.solrebex.zfb.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求客户端
 *
 */

public class RequestClient {
    /**
     * Timeouts are in seconds and are applied in getOkHttpClient.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 60;
    private static final long DEFAULT_READ_TIMEOUT = 30;
    private static final long DEFAULT_WRITE_TIMEOUT = 60;

    private final Gson mGson;
    /**
     * Built on first access; volatile makes a finished service visible to other threads.
     */
    private volatile Api api;
    private volatile CustomApi customApi;
    private OkHttpClient mOkHttpClient;

    private RequestClient() {
        mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

        // The single client is shared by both Retrofit instances, so the header interceptor and
        // the timeouts apply to every call.
        mOkHttpClient = getOkHttpClient();
    }

    public static RequestClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        //注意，我们可以通过拦截器(Interceptor)为请求统一添加Header，例如统一添加ApiToken、BaseUrl等静态参数。
        httpClientBuilder.addInterceptor(new HeaderInterceptor());

        return httpClientBuilder.build();
    }

    private Api getApi() {

        // Built on first call; Retrofit consults converter factories in registration order, so
        // Gson is tried before the string converter.
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(UrlUtils.url("https://203.0.113.10/jh/api/"))
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(StringConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            api = retrofit.create(Api.class);
        }
        return api;
    }

    public CustomApi getCustomApi() {

        // Unlike Api, this service is given only the string converter.
        if (customApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(UrlUtils.url("https://203.0.113.10/jh/api/"))
                    .client(mOkHttpClient)
                    .addConverterFactory(StringConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            customApi = retrofit.create(CustomApi.class);
        }
        return customApi;
    }

    public static Api getApiInstance() {
        return getInstance().getApi();
    }

    /**
     * 为网络请求提供通用方法
     */
    public static <T> ObservableTransformer<T, T> getScheduler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Validation only, with no thread change; needData decides whether a null data field counts as
     * failure.
     */
    public static <T extends BaseResultBean> ObservableTransformer<T, T> getException() {
        return  upstream -> upstream.flatMap(t -> checkReuslt(t, true));
    }

    public static <T extends BaseResultBean> ObservableTransformer<T, T> getNoDataException() {
        return  upstream -> upstream.flatMap(t -> checkReuslt(t, false));
    }

    /**
     * Subscribes on io and observes on the main thread, so the following checkReuslt runs on the
     * main thread.
     */
    public static <T extends BaseResultBean> ObservableTransformer<T, T> getExceptionScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .flatMap(t -> checkReuslt(t, true));
    }

    public static <T extends BaseResultBean> ObservableTransformer<T, T> getNoDataExceptionScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .flatMap(t -> checkReuslt(t, false));
    }

    /**
     * A response passes when it is non-null and either succeeds or has error code 129, and, if
     * needData is set, also has non-null data. Otherwise an error is emitted: a null response
     * gives code 100000 with an empty message, and a successful response with null data and
     * needData true gives its own code and message.
     */
    public static <T extends BaseResultBean> ObservableSource<T> checkReuslt(final T t, boolean needData) {

        if (t != null &&(t.isSuccess() || t.getError_code()==129)) {
            if (!needData) {
                return Observable.just(t);
            }
            if (t.getData() != null) {
                return Observable.just(t);
            }
        }
        return Observable.create(e -> {
            if (t == null) {
                e.onError(new ExceptionHandle.ServerException(100000,"") );
            } else {
                e.onError(new ExceptionHandle.ServerException(t.getError_code(), t.getMsg()));
            }
        });
    }

    /**
     * INSTANCE is created when SingletonHolder is first loaded on the first getInstance call, and
     * class initialization ensures only one construction.
     */
    private static class SingletonHolder {
        private static RequestClient INSTANCE = new RequestClient();
    }

    //统一添加Header
    private class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {


            // The token is read on every request, so a changed token applies to the next call
            // without rebuilding the client.
            Request initialRequest = chain.request();

            //添加新的参数
            Request updateRequest = initialRequest.newBuilder()
                    .addHeader("token", Utils.getToken())
                    .build();
            return chain.proceed(updateRequest);
        }
    }
}
