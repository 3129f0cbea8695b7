package com.obrira.statistics.l.e;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the posted tasks one after another on this one named thread. Post only after start().
 */
public class WorkerThread extends HandlerThread implements TaskExecutor {

    private Handler handler;

    public WorkerThread(String name) {
        super(name);
    }

    @Override
    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        handler.post(runnable);
    }
}
