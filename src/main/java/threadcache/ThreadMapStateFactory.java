/*
 * Supplies the Hashtable-backed counter and stack that purge dead threads.
 */
package threadcache;

public class ThreadMapStateFactory implements ThreadStateFactory {
    public ThreadCounter getCounter() {
        return new ThreadCounterMap();
    }

    public ThreadStackHolder getStacks() {
        return new ThreadStackMap();
    }
}
