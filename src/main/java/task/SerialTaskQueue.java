/*
 * Runs tasks one at a time on an executor that may itself be parallel. The task in flight is held
 * in active, and each finished task schedules the next one from the queue. Tasks may be enqueued
 * before start and then wait until it is called.
 */
package task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs queued tasks one after another on the given executor: the next task is handed over only
 * when the previous one has finished. stop() lets the running task finish and hands over no more.
 */
public class SerialTaskQueue {
    protected ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private final Executor executor;
    private boolean running;
    /**
     * The task handed to the executor that has not finished yet; null means idle.
     */
    private Runnable active;

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
    }

    public synchronized void enqueue(final Runnable task) {
        queue.offer(task);
        // Work starts here only when the queue is running and idle; otherwise the finishing task
        // picks this one up.
        if (running && active == null) {
            scheduleNext();
        }
    }

    public synchronized void start() {
        running = true;
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void stop() {
        // Queued tasks are kept, and a later start resumes with them.
        running = false;
    }

    private synchronized void scheduleNext() {
        if (!running || queue == null) {
            // Clearing active lets a later start or enqueue begin again.
            active = null;
            return;
        }
        final Runnable next = queue.poll();
        active = next;
        if (next != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        next.run();
                    } finally {
                        // Runs in finally so the chain continues even when a task throws.
                        scheduleNext();
                    }
                }
            });
        }
    }
}
