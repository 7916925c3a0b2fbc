/*
 * Keeps the NamedTasks created by wrap that have not begun running. Each task removes itself when
 * it starts, so cancel and clear only mark waiting tasks, which then skip their work when the
 * executor reaches them. All list access is synchronised on the list.
 */
package task;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks submitted through AsyncTaskExecutor that have not started yet, so they can be
 * cancelled by name.
 */
public class TaskRegistry {
    private final List<NamedTask> tasks = new ArrayList<>();

    public NamedTask wrap(Runnable runnable, String name) {
        NamedTask task = new NamedTask(runnable, name);
        // Linking lets the task remove itself from this list when it starts.
        task.registry = this;
        synchronized (tasks) {
            tasks.add(task);
        }
        // The task is registered before it is returned, so it stays listed until it runs or is
        // cancelled.
        return task;
    }

    public String nameOf(NamedTask task) {
        return task == null ? null : task.name;
    }

    /** Cancels every waiting task submitted under this name. */
    public void cancel(String name) {
        synchronized (tasks) {
            // Walks backwards so that removing by index does not skip the following element.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                NamedTask task = tasks.get(i);
                // A null name matches nothing, because task names are never null.
                if (task.name.equals(name)) {
                    task.cancelled = true;
                    tasks.remove(i);
                }
            }
        }
    }

    /** Cancels every waiting task. */
    public void clear() {
        synchronized (tasks) {
            for (NamedTask task : tasks) {
                task.cancelled = true;
            }
            tasks.clear();
        }
    }

    void remove(NamedTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }
}
