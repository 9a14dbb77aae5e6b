/*
 * Robolectric tests that drive MainActivity through its list, grid, bottom bar and menu. Each test
 * starts with four fake packages installed, of which only the two plain user apps, plus the app
 * itself, are expected to show. The helpers idle the main looper before touching child views, so
 * that layout has produced rows, and they find rows by name through Start.names. The pick count
 * and the bar's visibility are both read through the uninstall button.
 */
package com.norrorex.uninstaller;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {
    /**
     * Kept so that tests can pause and resume the activity to force a reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AdapterView<?> list;
    private AdapterView<?> grid;

    @Before
    public void setUp() {
        // Flags 0 give plain user apps; the system app and the updated system app must not be
        // listed.
        Start.install( "com.example.bravo", "Bravo", 0 );
        // A lowercase label, to check that sorting ignores case.
        Start.install( "com.example.alpha", "alpha", 0 );
        Start.install( "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM );
        Start.install( "com.example.updated", "Updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP );
        // setup() runs the activity through create, start and resume, so the lists are already
        // filled.
        controller = Robolectric.buildActivity( MainActivity.class ).setup();
        activity = controller.get();
        list = activity.findViewById( R.id.appListView );
        grid = activity.findViewById( R.id.appGridView );
    }

    private void tap( AdapterView<?> view, String name ) {
        // Position equals child index here only because all rows fit on screen, with the first one
        // at index 0.
        shadowOf( getMainLooper() ).idle();
        int position = Start.names( view ).indexOf( name );
        // performItemClick reaches the adapter's onItemClick; the id passed is the position, which
        // is also what ArrayAdapter uses as the id.
        view.performItemClick( view.getChildAt( position ), position, position );
    }

    private boolean shownPicked( AdapterView<?> view, String name ) {
        shadowOf( getMainLooper() ).idle();
        View item = view.getChildAt( Start.names( view ).indexOf( name ) );
        return ( ( CheckBox ) item.findViewById( R.id.appName ) ).isChecked();
    }

    /** The uninstall button's text, and whether the bar is hidden. */
    private String bar() {
        Button uninstall = activity.findViewById( R.id.uninstallButton );
        // isShown also checks the parents, so a hidden bar makes the button read as hidden; for
        // example "Uninstall hidden".
        return uninstall.getText() + ( uninstall.isShown() ? "" : " hidden" );
    }

    @Test
    public void listsOnlyUserAppsSortedByName() {
        // "Uninstaller" is the app under test, taken from its manifest. Ignoring case gives alpha,
        // Bravo, Uninstaller.
        assertEquals( Arrays.asList( "alpha", "Bravo", "Uninstaller" ), Start.names( list ) );
        assertTrue( list.isShown() && !grid.isShown() );
        assertEquals( "Uninstall hidden", bar() );
    }

    @Test
    public void tapsInListAndGridPickAndUnpick() {
        tap( list, "alpha" );
        assertTrue( shownPicked( list, "alpha" ) );
        assertEquals( "Uninstall (1)", bar() );
        // Shows the grid directly so that both views are on screen; a count of 2 after one tap in
        // each proves the picks are shared.
        grid.setVisibility( View.VISIBLE );
        tap( grid, "Bravo" );
        assertTrue( shownPicked( grid, "Bravo" ) );
        assertEquals( "Uninstall (2)", bar() );
        // Unpicking both apps brings the count to 0, which hides the bar.
        tap( grid, "Bravo" );
        tap( list, "alpha" );
        assertFalse( shownPicked( list, "alpha" ) );
        assertEquals( "Uninstall hidden", bar() );
    }

    @Test
    public void clearUnpicksEveryApp() {
        tap( list, "alpha" );
        tap( list, "Bravo" );
        activity.findViewById( R.id.clearButton ).performClick();
        assertFalse( shownPicked( list, "alpha" ) || shownPicked( list, "Bravo" ) );
        assertEquals( "Uninstall hidden", bar() );
    }

    @Test
    public void uninstallRequestsEachPickedAppAndUnpicksIt() {
        tap( list, "alpha" );
        tap( list, "Bravo" );
        activity.findViewById( R.id.uninstallButton ).performClick();
        List<String> requested = new ArrayList<String>();
        // Drains the queue of started activities; null means it is empty.
        for ( Intent intent; ( intent = shadowOf( activity ).getNextStartedActivity() ) != null; ) {
            requested.add( intent.getAction() + " " + intent.getDataString() );
        }
        String uninstall = Intent.ACTION_UNINSTALL_PACKAGE + " package:com.example.";
        assertEquals( Arrays.asList( uninstall + "bravo", uninstall + "alpha" ), requested ); // newest first
        // The packages stay installed in the shadow, yet after the reload their picks must be
        // gone.
        controller.pause().resume();
        assertFalse( shownPicked( list, "alpha" ) || shownPicked( list, "Bravo" ) );
    }

    @Test
    public void resumeReloadsAppsAndKeepsPicksOfAppsStillInstalled() {
        tap( list, "alpha" );
        tap( list, "Bravo" );
        controller.pause();
        // Changes the installed set while paused, so that resume must pick up both a removal and
        // an addition.
        shadowOf( activity.getPackageManager() ).deletePackage( "com.example.bravo" );
        Start.install( "com.example.charlie", "Charlie", 0 );
        controller.resume();
        assertEquals( Arrays.asList( "alpha", "Charlie", "Uninstaller" ), Start.names( list ) );
        assertTrue( shownPicked( list, "alpha" ) );
        assertFalse( shownPicked( list, "Charlie" ) );
        // Only alpha survives with its pick, so the count drops from 2 to 1.
        assertEquals( "Uninstall (1)", bar() );
    }

    @Test
    public void styleItemSwitchesListAndGridAndSwapsItsIcon() {
        ActionMenuItemView styleItem = activity.findViewById( R.id.action_style );
        // The first click shows the grid with the list icon, the second returns to the list with
        // the apps icon; the icon names the view the next click switches to.
        for ( int icon : new int[] { R.drawable.ic_action_action_list, R.drawable.ic_action_navigation_apps } ) {
            styleItem.performClick();
            assertEquals( icon, shadowOf( styleItem.getItemData().getIcon() ).getCreatedFromResId() );
            assertEquals( icon == R.drawable.ic_action_action_list, grid.isShown() && !list.isShown() );
        }
        assertTrue( list.isShown() );
    }

    @Test
    public void settingsItemOpensApplicationSettings() {
        shadowOf( activity ).clickMenuItem( R.id.action_settings );
        assertEquals( Settings.ACTION_APPLICATION_SETTINGS, shadowOf( activity ).getNextStartedActivity().getAction() );
    }

    @Test
    public void rateItemOpensMarketLinkOrElseTheWebPage() {
        // Activity checking is off by default, so the market link is recorded even though nothing
        // handles it.
        shadowOf( activity ).clickMenuItem( R.id.action_rate_app );
        assertEquals( "market://details?id=com.norrorex.uninstaller", shadowOf( activity ).getNextStartedActivity().getDataString() );

        String page = "http://play.google.com/store/apps/details?id=com.norrorex.uninstaller";
        Intent web = new Intent( Intent.ACTION_VIEW, Uri.parse( page ) );
        shadowOf( activity.getPackageManager() ).addResolveInfoForIntent( web, new ResolveInfo() );
        // Now only the web intent resolves, so the market start fails and the activity must fall
        // back to the page.
        shadowOf( activity.getApplication() ).checkActivities( true );
        shadowOf( activity ).clickMenuItem( R.id.action_rate_app );
        assertEquals( page, shadowOf( activity ).getNextStartedActivity().getDataString() );
    }

    @Test
    public void shareItemStartsChooserAroundPlainTextSend() {
        shadowOf( activity ).clickMenuItem( R.id.action_share_app );
        Intent chooser = shadowOf( activity ).getNextStartedActivity();
        assertEquals( "Share via...", chooser.getStringExtra( Intent.EXTRA_TITLE ) );
        Intent send = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
        assertEquals( Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType() );
        assertEquals( "The simplest and fastest way to uninstall Apps! http://goo.gl/bW2NGS", send.getStringExtra( Intent.EXTRA_TEXT ) );
    }
}
