/*
 * Plugs into Retrofit as a converter factory that turns a response body into its whole text.
 * Retrofit asks each registered factory in order, and this one answers only for String, so it must
 * be added before any factory that accepts every type.
 */
package com.solrebex.zfb.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a reply body over as a plain String, for calls declared to return String.
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // An exact class match: a call typed as CharSequence or Object gets null here.
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // The finally block closes the body even if reading throws, which releases the
                    // connection.
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        // Returning null tells Retrofit this factory cannot handle the type, so the next factory
        // is tried.
        return null;
    }
}
