/*
 * Creates a matching per-thread counter and stack holder.
 */
package threadcache;

public interface ThreadStateFactory {
    ThreadCounter getCounter();
    ThreadStackHolder getStacks();
}
