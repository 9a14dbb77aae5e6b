/*
 * Starts MainActivity under Robolectric from a plain main method, and holds the fake-install and
 * row-reading helpers that the tests reuse. main passes its arguments through a system property
 * because JUnitCore builds the test class itself and hands it no arguments. The start test reads
 * them back, installs them, and prints what the list shows.
 */
package com.norrorex.uninstaller;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.AdapterView;

import com.norrorex.uninstaller.model.AppInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example start, not a test: installs the apps named on the command line (package and label
 * pairs), starts the app from its manifest and prints its rows and whether the bottom bar shows.
 */
@RunWith( RobolectricTestRunner.class )
public class Start {

    public static void main( String[] args ) {
        System.setProperty( "start.apps", String.join( "\n", args ) );
        JUnitCore.main( Start.class.getName() );
    }

    @Test
    public void start() {
        String[] apps = System.getProperty( "start.apps" ).split( "\n" );
        // Reads package and label pairs; an odd trailing argument is ignored, so three arguments
        // install one app.
        for ( int i = 0; i + 1 < apps.length; i += 2 ) {
            install( apps[i], apps[i + 1], 0 );
        }
        MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        for ( String name : names( activity.findViewById( R.id.appListView ) ) ) {
            System.out.println( name );
        }
        boolean barShown = activity.findViewById( R.id.bottomLayout ).isShown();
        System.out.println( "bottom bar " + ( barShown ? "shown" : "hidden" ) );
    }

    /**
     * Registers a fake package with the package manager shadow of the running Robolectric
     * application, so it works only inside a Robolectric run. A non-localized label is returned
     * unchanged by a label lookup.
     */
    static void install( String packageName, String label, int flags ) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).installPackage( packageInfo );
    }

    /**
     * Reads the adapter items, not the drawn rows, so rows off screen are included; the cast
     * assumes the adapter holds AppInfo.
     */
    static List<String> names( AdapterView<?> view ) {
        List<String> names = new ArrayList<String>();
        for ( int i = 0; i < view.getCount(); i++ ) {
            names.add( ( ( AppInfo ) view.getItemAtPosition( i ) ).getName() );
        }
        return names;
    }
}
