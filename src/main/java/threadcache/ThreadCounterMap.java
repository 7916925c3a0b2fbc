/*
 * Counts per thread by keeping a Counter for each Thread in a Hashtable. The last caller and its
 * Counter are cached in owner and current. currentState is synchronized; it does a lookup only
 * when the caller differs from owner, creating a Counter at 0 for a new thread. Every owner switch
 * advances cleanupCounter, and past a threshold the entries of dead threads are purged. The purge
 * runs while the caller is owner, so that caller's own entry is never removed, since it is alive.
 */
package threadcache;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ThreadCounterMap implements ThreadCounter {
    public static final int MAX_TRACKED_THREADS = 20000;
    public static final int MIN_CLEANUP_INTERVAL = 100;
    public static class Counter {
        public int count = 0;
    }

    public Thread owner;
    public Counter current;
    // Map<Thread,Counter>
    public Hashtable states = new Hashtable();
    public int cleanupCounter = 0;

    public final synchronized Counter currentState() {
        if (Thread.currentThread() != this.owner) {
            this.owner = Thread.currentThread();
            this.current = (Counter) this.states.get(this.owner);
            if (this.current == null) {
                this.current = new Counter();
                this.states.put(this.owner, this.current);
            }

            // One time in X do cleanup of old threads
            this.cleanupCounter++;
            int numThreads = Math.max(1, this.states.size());
            // Example: with 1 tracked thread the threshold is max(100, 20000) = 20000 switches;
            // with 400 threads 20000/400 = 50, so the floor of 100 applies.
            if (this.cleanupCounter > Math.max(MIN_CLEANUP_INTERVAL, MAX_TRACKED_THREADS/numThreads)) {
                // Drop the entries of threads that are no longer alive
                List garbageThreads = new ArrayList();

                // Dead threads are collected first and removed afterwards, so the table is not
                // modified while its keys are being enumerated.
                for (Enumeration e = this.states.keys(); e.hasMoreElements();) {
                    Thread thread = (Thread) e.nextElement();
                    if (! thread.isAlive()) {
                        garbageThreads.add(thread);
                    }
                }

                for (Iterator i = garbageThreads.iterator(); i.hasNext();) {
                    Thread thread = (Thread) i.next();
                    this.states.remove(thread);
                }

                this.cleanupCounter = 0;
            }
        }
        return this.current;
    }

    public void decrement() {
        Counter cs = this.currentState();
        cs.count--;
    }

    /**
     * Entries leave only through the dead-thread purge in currentState.
     */
    public void release() {
        // Nothing to do
    }

    public void increment() {
        Counter cs = this.currentState();
        cs.count++;
    }

    public boolean isActive() {
        Counter cs = this.currentState();
        return (cs.count != 0);
    }
}
