/*
 * Retrofit service fetching a caller-given URL's response as a String.
 */
package com.solrebex.zfb.net;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CustomApi {

    @GET
    Observable<String> getAreaData(@Url String url);

}
