/*
 * Per-thread Stack access, with clear for discarding the caller's state.
 */
package threadcache;

import java.util.Stack;

public interface ThreadStackHolder {
    Stack getStack();
    void clear();
}
