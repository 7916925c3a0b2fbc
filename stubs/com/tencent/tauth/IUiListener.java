// Stand-in for Tencent QQ Connect (com.tencent.tauth.IUiListener), which Maven does not serve.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
