/*
 * Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth, open_sdk jar, not served; sharing
 * needs the QQ app): hears how a share ended.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
