/*
 * Collects launch tasks into a list and turns them into a StartupChain, which runs each task in
 * turn and logs its name. When timing is on, each task is also measured through LaunchSpeedHelper.
 * setup must be called before build, which throws otherwise, and add silently skips null tasks.
 */
package com.zalrevio.appstart.launcher;

import android.app.Application;

import com.melvinex.core.utils.Trace;
import com.zalrevio.appstart.LaunchSpeedHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the startup chain: the tasks run one after another, in the order added, on the thread
 * that starts the chain.
 */
public class StartupChainBuilder {

    private static final String TAG = "StartupChain";

    private final List<LaunchTask> tasks = new ArrayList<>();
    private Application application;
    private boolean timed;

    public static StartupChainBuilder create() {
        return new StartupChainBuilder();
    }

    /**
     * @param timed whether each task's duration goes into the launch timings
     */
    public StartupChainBuilder setup(Application application, boolean timed) {
        this.application = application;
        this.timed = timed;
        return this;
    }

    public StartupChainBuilder add(LaunchTask task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    public StartupChain build() {
        // build requires setup to have run; the application is the value checked.
        if (application == null) {
            throw new IllegalStateException("setup() must be called before build()");
        }
        // The chain gets its own copy of the list, so tasks added to the builder after build do
        // not change a chain already built.
        return new StartupChain(new ArrayList<>(tasks), timed);
    }

    public static class StartupChain {
        private final List<LaunchTask> tasks;
        private final boolean timed;

        StartupChain(List<LaunchTask> tasks, boolean timed) {
            this.tasks = tasks;
            this.timed = timed;
        }

        public void start() {
            for (LaunchTask task : tasks) {
                Trace.d(TAG, "run " + task.getName());
                if (timed) {
                    // timedTask runs the task on this same thread inside try/finally, so its time
                    // is recorded even if it throws. The exception still ends the loop, and later
                    // tasks do not run.
                    LaunchSpeedHelper.timedTask(task.getName(), task);
                } else {
                    task.run();
                }
            }
        }
    }
}
