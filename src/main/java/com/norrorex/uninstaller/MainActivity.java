/*
 * Main screen that lists user-installed apps in a list view and a grid view, one visible at a
 * time, lets the user select apps and sends a system uninstall request for each selected one. The
 * installedApps list feeds both views, and the selection flags live on its AppInfo items; onResume
 * reloads the packages and carries those flags over. onAppSelected recounts the selection to
 * update the bottom bar, both on bus events (subscribed only between onResume and onPause) and by
 * a direct call from onResume. Menu items switch the view style and open settings, the store page
 * or a share chooser.
 */
package com.norrorex.uninstaller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.squareup.otto.Subscribe;
import com.norrorex.uninstaller.bus.BusProvider;
import com.norrorex.uninstaller.event.AppSelectedEvent;
import com.norrorex.uninstaller.model.AppInfo;
import com.norrorex.uninstaller.views.AppGridView;
import com.norrorex.uninstaller.views.AppListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class MainActivity extends AppCompatActivity {
    /**
     * Filled by App.get().inject in onCreate and null before that call.
     */
    @Inject BusProvider bus;
    private final static String TAG = "MainActivity";

    private Button clearButton;
    private Button uninstallButton;
    private AppGridView appGridView;
    private AppListView appListView;
    private View bottomLayout;
    /**
     * getInstalledApps also reads this list to keep selections across reloads; it is null only
     * during the first load in onCreate.
     */
    private List<AppInfo> installedApps;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        // Injection has to come before onResume, which calls bus.register and would fail on a null
        // field.
        App.get().inject( this );

        appListView = findViewById( R.id.appListView );
        appGridView = findViewById( R.id.appGridView );
        clearButton = findViewById( R.id.clearButton );
        uninstallButton = findViewById( R.id.uninstallButton );
        bottomLayout = findViewById( R.id.bottomLayout );
        // installedApps is still null here, so this first load starts with nothing selected.
        installedApps = getInstalledApps();
        appListView.addAll( installedApps );
        appGridView.addAll( installedApps );

        clearButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Answers.getInstance().logCustom(new CustomEvent("Clear Button"));
                // Clears the flags in the model, then refreshes both views so they redraw without
                // selection marks.
                for ( AppInfo appInfo : installedApps ) {
                    appInfo.setSelected( false );
                }
                appListView.refresh();
                appGridView.refresh();
                bottomLayout.setVisibility( View.GONE );
                uninstallButton.setText( "Uninstall" );
            }
        } );

        uninstallButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Answers.getInstance().logCustom(new CustomEvent("Uninstall Button"));
                // Starts one uninstall intent per selected app and clears each flag at once. The
                // bottom bar is not updated here; onResume recounts after the user comes back from
                // the uninstall screens.
                for ( AppInfo appInfo : installedApps ) {
                    if ( appInfo.isSelected() ) {
                        Intent intent = new Intent( Intent.ACTION_UNINSTALL_PACKAGE );
                        // The package: URI names the target of ACTION_UNINSTALL_PACKAGE, e.g.
                        // package:com.example.app.
                        intent.setData( Uri.parse( "package:" + appInfo.getPackageName() ) );
                        startActivity(intent);
                        appInfo.setSelected(false);
                    }
                }
            }
        } );
        Answers.getInstance().logCustom(new CustomEvent("Main Screen"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register( this );
        // Reloads on every resume so that apps removed while away drop out. getInstalledApps reads
        // the old installedApps to keep selections, so it must run before clear().
        List<AppInfo> apps = getInstalledApps();
        installedApps.clear();
        installedApps.addAll( apps );
        appListView.addAll( installedApps );
        appGridView.addAll( installedApps );
        // Recounts directly, because the reload itself posts no event.
        onAppSelected( new AppSelectedEvent() );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so events reach this activity only while it is in
        // the foreground.
        bus.unregister( this );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate( R.menu.menu_main, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean used = false;
        final int id = item.getItemId();

        if ( id == R.id.action_settings ) {
            Answers.getInstance().logCustom(new CustomEvent("Settings Menu"));
            Intent settingsIntent = new Intent( Settings.ACTION_APPLICATION_SETTINGS );
            startActivity( settingsIntent );
            used = true;
        } else if ( id == R.id.action_style ) {
            // Toggles between the two views, and the icon is set to the style the next tap will
            // switch to.
            if ( appListView.isShown() ) {
                Answers.getInstance().logCustom(new CustomEvent("List Style Menu"));
                appListView.setVisibility( View.GONE );
                appGridView.setVisibility( View.VISIBLE );
                item.setIcon(R.drawable.ic_action_action_list);
            } else {
                Answers.getInstance().logCustom(new CustomEvent("Grid Style Menu"));
                appListView.setVisibility( View.VISIBLE );
                appGridView.setVisibility( View.GONE );
                item.setIcon(R.drawable.ic_action_navigation_apps);
            }
            used = true;
        } else if (id == R.id.action_rate_app) {
            Answers.getInstance().logCustom(new CustomEvent("Rate App Menu"));
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Falls back to the web store URL when no installed app handles the market scheme.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            used = true;
        }else if(id == R.id.action_share_app){
            Answers.getInstance().logCustom(new CustomEvent("Share App Menu"));
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "The simplest and fastest way to uninstall Apps!" +
                    " http://goo.gl/bW2NGS");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via..."));
            used = true;
        } else {
            // Menu items not handled above go to the default handling.
            used = super.onOptionsItemSelected( item );
        }
        return used;
    }

    /**
     * Builds a fresh AppInfo per non-system package, uses "Unknown" when the label is null and
     * sorts by AppInfo's own ordering.
     */
    private List<AppInfo> getInstalledApps() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications( PackageManager.GET_META_DATA );
        List<AppInfo> appInfoList = new ArrayList<AppInfo>();
        Drawable icon;
        CharSequence appNameCs;
        String appName;
        for ( ApplicationInfo packageInfo : packages ) {
            if ( isUserApp( packageInfo ) ) {

                icon = pm.getApplicationIcon( packageInfo );
                appNameCs = pm.getApplicationLabel( packageInfo );
                appName = ( appNameCs != null ) ? appNameCs.toString() : "Unknown";

                AppInfo appInfo = new AppInfo( appName, packageInfo.packageName, icon );
                appInfoList.add( appInfo );

                // Keep the selection of apps that were already selected before the reload
                boolean selected = false;
                // Null during the onCreate load. Otherwise this is a linear search by package name
                // for each app, so 100 apps take up to 10,000 comparisons.
                if ( installedApps != null ) {
                    for ( AppInfo app : installedApps ) {
                        if ( app.getPackageName().equals( appInfo.getPackageName() ) && app.isSelected() ) {
                            selected = true;
                            break;
                        }
                    }
                }
                appInfo.setSelected( selected );
            }
        }
        Collections.sort( appInfoList );
        return appInfoList;
    }

    /**
     * Excludes preinstalled system apps and system apps the user has updated. For example, flags
     * with FLAG_SYSTEM set give a nonzero AND, so the result is false.
     */
    boolean isUserApp( ApplicationInfo ai ) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return ( ai.flags & mask ) == 0;
    }

    @Subscribe
    public void onAppSelected( AppSelectedEvent appSelectedEvent ) {
        // For example, three selected apps give "Uninstall (3)" and show the bar, while zero
        // resets the text and hides it.
        int selected = 0;
        for ( AppInfo appInfo : installedApps ) {
            if ( appInfo.isSelected() ) {
                selected++;
            }
        }
        if ( selected > 0 ) {
            uninstallButton.setText( "Uninstall (" + selected + ")" );
            bottomLayout.setVisibility( View.VISIBLE );
        } else {
            uninstallButton.setText( "Uninstall" );
            bottomLayout.setVisibility( View.GONE );
        }
    }
}
