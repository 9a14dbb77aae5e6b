/*
 * Application that starts Crashlytics, stores itself in a static field and builds the Dagger
 * graph; other classes reach that graph through App.get().inject(this), which works only after
 * onCreate has run.
 */
package com.norrorex.uninstaller;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.norrorex.uninstaller.di.MainModule;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

public class App extends Application {
    public static long pausedTime = 0;
    private static App sInstance;
    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        sInstance = this;
        buildGraph();
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public void buildGraph() {
        objectGraph = ObjectGraph.create(new MainModule(this));
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App get() {
        return sInstance;
    }
}
