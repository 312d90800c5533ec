/*
 * Wraps execute so that isRunning reports true while it runs. run is final, so subclasses put
 * their work in execute.
 */
package com.dratanor.task;

/**
 * Runnable with running status
 */
public abstract class RunningTask implements Runnable {

    private boolean isRunning;

    @Override
    public final void run() {
        isRunning = true;
        execute();
        isRunning = false;
    }

    /**
     * Invoked while running
     */
    public abstract void execute();

    public final boolean isRunning() {
        return isRunning;
    }
}
