/*
 * Supplies counters and stacks backed by ThreadLocal. Each thread lazily gets a fresh CounterValue
 * at 0 or an empty Stack through initialValue. release and clear call remove, so the thread's next
 * access starts again from a new initial value.
 */
package threadcache;

import java.util.Stack;

public class ThreadLocalStateFactory implements ThreadStateFactory {
    public ThreadCounter getCounter() {
        return new ThreadLocalCounter();
    }

    public ThreadStackHolder getStacks() {
        return new ThreadLocalStack();
    }

    public static class ThreadLocalCounter extends ThreadLocal implements ThreadCounter {
        public static class CounterValue {
            public int count = 0;
        }

        public CounterValue currentValue() {
            return (CounterValue) this.get();
        }

        public Object initialValue() {
            return new CounterValue();
        }

        public void increment() {
            CounterValue cv = this.currentValue();
            cv.count++;
        }

        public void decrement() {
            CounterValue cv = this.currentValue();
            cv.count--;
        }

        public boolean isActive() {
            CounterValue cv = this.currentValue();
            return (cv.count != 0);
        }

        public void release() {
            // Cleanup
            this.remove();
        }
    }

    public static class ThreadLocalStack extends ThreadLocal implements ThreadStackHolder {
        public Stack getStack() {
            return (Stack) this.get();
        }

        public Object initialValue() {
            return new Stack();
        }

        public void clear() {
            this.remove();
        }
    }
}
