// Stand-in for the mPaaS mPaaS event logger (com.alipay.mobile.common.logging.api.MpaasLogger); the mPaaS logging SDK is not served by Maven.
// Events go to the trace log only; there is no log server.
package com.alipay.mobile.common.logging.api;

import java.util.Map;

public class MpaasLogger {

    MpaasLogger() {
    }

    public void clientLaunch() {
        LoggerFactory.getTraceLogger().info("MpaasLogger", "clientLaunch");
    }

    public void launchTime(long launchTime, boolean firstStart) {
        LoggerFactory.getTraceLogger().info("MpaasLogger", "launchTime " + launchTime + " firstStart " + firstStart);
    }

    public void event(String logId, String extend, Map<String, String> ext) {
        LoggerFactory.getTraceLogger().info("MpaasLogger", "event " + logId + " " + extend + " " + ext);
    }
}
