/*
 * Serial queue front end: execute enqueues a task and then starts the queue, and shutdown stops
 * the queue and drops its pending tasks.
 */
package task;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Executor;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-common", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-common")
public class SerialExecutor extends SerialTaskQueue {
    public static final String TAG = "SerialExecutor";

    public SerialExecutor(Executor executor) {
        super(executor);
    }

    public void execute(NamedTask task) {
        TaskLog.warn(TAG, "SerialExecutor.execute()");
        enqueue(task);
        start();
    }

    /**
     * stop runs before the pending tasks are discarded; after this the queue field is null.
     */
    public void shutdown() {
        stop();
        this.queue.clear();
        this.queue = null;
    }
}
