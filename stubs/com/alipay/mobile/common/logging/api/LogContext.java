// Stand-in for the mPaaS log context (com.alipay.mobile.common.logging.api.LogContext); the mPaaS logging SDK is not served by Maven.
// It keeps the ids and settings locally; client events go to the trace log, and there is no log
// server to flush or upload to.
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;

import java.util.HashMap;
import java.util.Map;

public class LogContext {

    private String userId;
    private String clientId;
    private String channelId;
    private String deviceId;
    private String vituralUserId;
    private String isCustomizeClientId;
    private String logNeedEncrypt;
    private boolean collectActivityLabel;
    private LogEncryptClient logEncryptClient;
    private LogCustomerControl logCustomerControl;
    private final Map<String, String> bizExternParams = new HashMap<>();

    LogContext() {
    }

    public void notifyClientEvent(String event, Object param) {
        LoggerFactory.getTraceLogger().info("LogContext", "client event " + event + " " + param);
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public synchronized void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public synchronized String getChannelId() {
        return channelId;
    }

    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized void setVituralUserId(String vituralUserId) {
        this.vituralUserId = vituralUserId;
    }

    public synchronized void setIsCustomizeClientId(String value) {
        this.isCustomizeClientId = value;
    }

    public synchronized void putBizExternParams(String key, String value) {
        bizExternParams.put(key, value);
    }

    public synchronized void setLogNeedEncrypt(String value) {
        this.logNeedEncrypt = value;
    }

    public synchronized void setLogEncryptClient(LogEncryptClient client) {
        this.logEncryptClient = client;
    }

    public synchronized void setLogCustomerControl(LogCustomerControl control) {
        this.logCustomerControl = control;
    }

    public synchronized void setCollectActivityLabel(boolean collect) {
        this.collectActivityLabel = collect;
    }

    /**
     * An empty body in this stub, unlike mPaaS, whose flush writes the buffered logs out to its
     * local log files.
     */
    public void flush(boolean sync) {
    }

    /**
     * An empty body in this stub, unlike mPaaS, which starts an upload of the logs of the given
     * category.
     */
    public void uploadAfterSync(String logCategory) {
    }
}
