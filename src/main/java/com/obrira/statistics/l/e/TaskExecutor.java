/*
 * Accepts Runnables to run later; WorkerThread runs them in order.
 */
package com.obrira.statistics.l.e;

public interface TaskExecutor {
    void post(Runnable runnable);
}
