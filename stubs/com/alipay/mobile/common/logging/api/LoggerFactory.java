// Stand-in for the mPaaS logging entry point (com.alipay.mobile.common.logging.api.LoggerFactory); the mPaaS logging SDK is not served by Maven.
// The trace logger writes to android.util.Log; nothing is uploaded.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;

public class LoggerFactory {

    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final MpaasLogger MPAAS_LOGGER = new MpaasLogger();
    private static final TraceLogger TRACE_LOGGER = new TraceLogger() {
        @Override
        public void verbose(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        @Override
        public void warn(String tag, Throwable t) {
            Log.w(tag, t);
        }

        @Override
        public void warn(String tag, String msg, Throwable t) {
            Log.w(tag, msg, t);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void error(String tag, Throwable t) {
            Log.e(tag, "", t);
        }

        @Override
        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }

        @Override
        public void print(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void print(String tag, Throwable t) {
            Log.i(tag, "", t);
        }
    };

    public static void init(Context context) {
        ApplicationInfoProvider.getInstance().setContext(context);
    }

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static MpaasLogger getMpaasLogger() {
        return MPAAS_LOGGER;
    }
}
