/*
 * Dagger module that supplies one BusProvider per graph to the three listed classes, so every
 * view's adapter and the activity post and listen on the same bus.
 */
package com.norrorex.uninstaller.di;

import com.norrorex.uninstaller.App;
import com.norrorex.uninstaller.MainActivity;
import com.norrorex.uninstaller.bus.BusProvider;
import com.norrorex.uninstaller.views.AppGridView;
import com.norrorex.uninstaller.views.AppListView;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module( injects = { MainActivity.class, AppListView.class, AppGridView.class } )
public class MainModule {

    /** App.buildGraph hands the application in; nothing here needs it yet. */
    public MainModule( App app ) {
    }

    // The @Singleton annotation makes this one shared instance; without it each injection would
    // get its own bus, and events would not reach other views.
    @Provides @Singleton BusProvider provideBus() {
        return new BusProvider();
    }
}
