/*
 * Process-wide executor with three paths: a pool for parallel work, a serial queue built on that
 * same pool, and a scheduled pool for delayed and repeating work. One-shot submissions are first
 * wrapped with their name by pendingTasks, which cancel and getName also consult. The repeating
 * schedules skip that wrapping. Both pools share one thread factory and its counter, and callers
 * reach the single instance through getInstance.
 */
package task;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.pipeline.PausableScheduledThreadPool;
import com.alipay.mobile.framework.pipeline.PausableThreadPoolExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-common", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-common")
public class AsyncTaskExecutor {
    public static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    public static final String LOG_TAG = "Common_AsyncTaskExecutor";
    public static final int MAX_POOL_SIZE = (CORE_POOL_SIZE + 5);
    /**
     * The counter is shared by both pools, so names run NORMAL_ASYNC_1, NORMAL_ASYNC_2 and on
     * across them; priority 1 is the lowest Java thread priority.
     */
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public final Thread newThread(Runnable runnable) {
            String threadName = "NORMAL_ASYNC_" + this.threadCount.incrementAndGet();
            TaskLog.error("Common_AsyncTaskExecutor", "ThreadFactory.newThread(" + threadName + ")");
            Thread thread = new Thread(runnable, threadName);
            thread.setPriority(1);
            return thread;
        }
    };
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    public static volatile AsyncTaskExecutor instance;
    public final TaskRegistry pendingTasks = new TaskRegistry();
    public ThreadPoolExecutor normalExecutor;
    public SerialExecutor serialExecutor;
    public ScheduledThreadPoolExecutor scheduledExecutor;

    /**
     * If any step throws, the error is logged and every field not yet set stays null, so later
     * calls that use those fields throw.
     */
    public AsyncTaskExecutor() {
        try {
            // Core and max sizes are equal, the queue is unbounded, and core threads may time out.
            // Up to MAX_POOL_SIZE threads start under load, and each dies after 3 idle seconds.
            this.normalExecutor = new PausableThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE, 3, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY);
            this.normalExecutor.allowCoreThreadTimeOut(true);
            this.serialExecutor = new SerialExecutor(this.normalExecutor);
            this.scheduledExecutor = new PausableScheduledThreadPool(MAX_POOL_SIZE, THREAD_FACTORY);
            this.scheduledExecutor.setKeepAliveTime(10, TimeUnit.MILLISECONDS);
            this.scheduledExecutor.allowCoreThreadTimeOut(true);
            // CallerRunsPolicy runs a rejected task on the submitting thread, unless the pool has
            // been shut down.
            this.scheduledExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
            this.normalExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
            LoggerFactory.getTraceLogger().info("Common_AsyncTaskExecutor", "init common AsyncTaskExecutor success");
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("Common_AsyncTaskExecutor", "init common AsyncTaskExecutor got exception", th);
        }
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists.
     */
    public static AsyncTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (AsyncTaskExecutor.class) {
                if (instance == null) {
                    instance = new AsyncTaskExecutor();
                }
            }
        }
        return instance;
    }

    public String getName(NamedTask task) {
        return this.pendingTasks.nameOf(task);
    }

    @Deprecated
    public void execute(Runnable runnable) {
        executeNamed(runnable, "");
    }

    /**
     * Wraps the runnable with its name through pendingTasks before it goes to the parallel pool;
     * cancel later forwards that same name to pendingTasks.
     */
    public void executeNamed(Runnable runnable, String threadName) {
        TaskLog.warn("Common_AsyncTaskExecutor", "AsyncTaskExecutor.execute(Runnable, threadName=" + threadName + ")");
        this.normalExecutor.execute(pendingTasks.wrap(runnable, threadName));
    }

    @Deprecated
    public void executeSerially(Runnable runnable) {
        executeSeriallyNamed(runnable, "");
    }

    /**
     * The wrapping is the same, but the task goes to the serial queue, which was given the
     * parallel pool as its executor.
     */
    public void executeSeriallyNamed(Runnable runnable, String threadName) {
        TaskLog.warn("Common_AsyncTaskExecutor", "AsyncTaskExecutor.executeSerially(Runnable, threadName=" + threadName + ")");
        this.serialExecutor.execute(pendingTasks.wrap(runnable, threadName));
    }

    public final Executor getExecutor() {
        return this.normalExecutor;
    }

    public void cancel(String threadName) {
        this.pendingTasks.cancel(threadName);
    }

    @Deprecated
    public ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        return scheduleNamed(runnable, "", delay, timeUnit);
    }

    /**
     * Returns the scheduled pool's future for the wrapped task.
     */
    public ScheduledFuture<?> scheduleNamed(Runnable runnable, String threadName, long delay, TimeUnit timeUnit) {
        TaskLog.warn("Common_AsyncTaskExecutor", "AsyncTaskExecutor.schedule(Runnable, threadName=" + threadName + ")");
        return this.scheduledExecutor.schedule(pendingTasks.wrap(runnable, threadName), delay, timeUnit);
    }

    /**
     * Repeating tasks bypass pendingTasks.wrap, so they carry no name; stop them through the
     * returned future.
     */
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        TaskLog.warn("Common_AsyncTaskExecutor", "AsyncTaskExecutor.scheduleAtFixedRate(Runnable)");
        return this.scheduledExecutor.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        return this.scheduledExecutor.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
    }

    /**
     * Clears the registry, stops the serial queue, then shuts both pools down. Pool shutdown lets
     * tasks already queued finish and refuses new ones. The instance stays cached, so later
     * submissions reach executors that are shut down.
     */
    public void shutdown() {
        this.pendingTasks.clear();
        this.serialExecutor.shutdown();
        this.normalExecutor.shutdown();
        this.scheduledExecutor.shutdown();
    }
}
