/*
 * Callback contract with no arguments or results; an implementer must supply both onFailed and
 * onSuccess.
 */
package cn.solnoto.bmbase.model;

/**
 * 网络请求是否成功的回调
 */
public interface BMNetListener {
    public void onFailed();
    public void onSuccess();
}
