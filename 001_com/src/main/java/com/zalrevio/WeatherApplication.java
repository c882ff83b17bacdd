package com.zalrevio;

import android.app.Application;

import com.zalrevio.privacy.PrivacyStateManager;

/**
 * The Application the system creates: it hands its lifecycle to {@link TianqiApplication}, which
 * initialises the SDKs and runs the startup chain, then its post-launch work.
 */
public class WeatherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // A user who agrees after the launch (consent dialog, tourist guide) switches the running
        // app to formal-user mode.
        PrivacyStateManager.setOnAgreedListener(TianqiApplication::switchToFormalUser);
        new TianqiApplication(this).onCreate();
    }
}
