package com.norrovik.school;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

public class application extends Application {
    static {
        // Runs once when the class loads, before any activity inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
