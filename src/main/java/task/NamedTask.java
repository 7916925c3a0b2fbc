/*
 * Wraps a runnable so it can be cancelled by name until it starts and so its name shows in the
 * thread name while it runs. TaskRegistry creates these objects and links itself in.
 */
package task;

/**
 * A runnable submitted under a thread name. The name is set on the running thread for the time
 * of the run; a task cancelled before it starts does nothing.
 */
public class NamedTask implements Runnable {
    public final Runnable runnable;
    public final String name;
    /**
     * Volatile so that a cancel from another thread is seen when the task starts.
     */
    public volatile boolean cancelled;
    TaskRegistry registry;

    public NamedTask(Runnable runnable, String name) {
        this.runnable = runnable;
        this.name = name == null ? "" : name;
    }

    @Override
    public void run() {
        if (registry != null) {
            // The task leaves the registry first, so once it has begun it can no longer be
            // cancelled by name.
            registry.remove(this);
        }
        if (cancelled) {
            TaskLog.warn("NamedTask", "skip cancelled task " + name);
            return;
        }
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (name.length() > 0) {
            // A pool thread named pool-1-thread-2 running the task upload becomes
            // pool-1-thread-2_upload.
            thread.setName(oldName + "_" + name);
        }
        try {
            runnable.run();
        } finally {
            // Restored even when the runnable throws, so a pooled thread does not keep the task's
            // name.
            thread.setName(oldName);
        }
    }
}
