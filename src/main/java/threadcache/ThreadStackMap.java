/*
 * Gives each thread its own Stack, held in a Hashtable keyed by Thread. The last caller's stack is
 * cached in owner and current, and the synchronized getStack does a lookup only when the caller
 * changes. Each owner switch advances cleanupCounter; past max(100, 20000 / tracked threads)
 * switches, entries for dead threads are removed. The purge runs while the caller is owner, so the
 * returned stack is never among those removed.
 */
package threadcache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

public class ThreadStackMap implements ThreadStackHolder {
    public static final int MAX_TRACKED_THREADS = 20000;
    public static final int MIN_CLEANUP_INTERVAL = 100;

    public Thread owner;
    public Stack current;
    // Map<Thread,Stack>
    public Hashtable stacks = new Hashtable();
    public int cleanupCounter = 0;

    public synchronized Stack getStack() {
        if (Thread.currentThread() != this.owner) {
            this.owner = Thread.currentThread();
            this.current = (Stack) this.stacks.get(this.owner);
            if (this.current == null) {
                this.current = new Stack();
                this.stacks.put(this.owner, this.current);
            }

            // One time in X do cleanup of old threads
            this.cleanupCounter++;
            int numThreads = Math.max(1, this.stacks.size());
            // Example: with 50 tracked threads 20000/50 = 400, so a purge runs on the 401st switch
            // since the last one.
            if (this.cleanupCounter > Math.max(MIN_CLEANUP_INTERVAL, MAX_TRACKED_THREADS/numThreads)) {
                // Drop the entries of threads that are no longer alive
                Stack garbageThreads = new Stack();

                for (Enumeration e = this.stacks.keys(); e.hasMoreElements();) {
                    Thread thread = (Thread) e.nextElement();
                    if (! thread.isAlive()) {
                        garbageThreads.push(thread);
                    }
                }

                for (Enumeration threads = garbageThreads.elements(); threads.hasMoreElements();) {
                    Thread thread = (Thread) threads.nextElement();
                    this.stacks.remove(thread);
                }

                this.cleanupCounter = 0;
            }
        }
        return this.current;
    }

    /**
     * Leaves the caller's stack in the table; entries are removed only by the dead-thread purge.
     */
    public void clear() {
    }
}
