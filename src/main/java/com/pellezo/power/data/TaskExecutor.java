/*
 * Runs every submitted task on a newly started thread of its own, with no pooling.
 */
package com.pellezo.power.data;

import java.util.concurrent.Executor;

public class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
