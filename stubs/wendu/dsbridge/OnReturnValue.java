// Stand-in for DSBridge's JS return callback (wendu.dsbridge.OnReturnValue), which Maven does not serve.
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
