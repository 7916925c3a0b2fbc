/*
 * Per-thread nesting counter: increment, decrement, test nonzero, release.
 */
package threadcache;

public interface ThreadCounter {
    void increment();
    void decrement();
    void release();
    boolean isActive();
}
