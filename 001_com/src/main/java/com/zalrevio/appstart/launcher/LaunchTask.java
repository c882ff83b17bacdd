package com.zalrevio.appstart.launcher;

/**
 * One step of the startup chain.
 */
public abstract class LaunchTask implements Runnable {

    /**
     * Name of the step in the launch timings.
     */
    public abstract String getName();
}
