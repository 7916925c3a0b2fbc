// Stand-in for the mPaaS pausable scheduled pool (com.alipay.mobile.framework.pipeline.PausableScheduledThreadPool); the mPaaS framework is not served by Maven.
package com.alipay.mobile.framework.pipeline;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class PausableScheduledThreadPool extends ScheduledThreadPoolExecutor {

    public PausableScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
