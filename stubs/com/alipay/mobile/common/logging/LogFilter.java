// Stand-in for the mPaaS log filter (com.alipay.mobile.common.logging.LogFilter); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LogFilter {

    private static final LogFilter INSTANCE = new LogFilter();

    private final Set<String> whitelist = new HashSet<>();
    private boolean whitelistMode;

    public static LogFilter getInstance() {
        return INSTANCE;
    }

    public synchronized void addWhitelist(String item) {
        whitelist.add(item);
    }

    public synchronized void addWhitelist(Collection<String> items) {
        whitelist.addAll(items);
    }

    public synchronized void enableWhitelistMode() {
        whitelistMode = true;
    }
}
