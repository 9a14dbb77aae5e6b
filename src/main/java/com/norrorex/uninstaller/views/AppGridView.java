/*
 * A GridView that gets the shared bus injected, then builds an AppAdapter with it and uses that
 * adapter both as its data source and as its item click listener.
 */
package com.norrorex.uninstaller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.norrorex.uninstaller.App;
import com.norrorex.uninstaller.bus.BusProvider;
import com.norrorex.uninstaller.model.AppInfo;

import java.util.List;

import javax.inject.Inject;

/**
 * The apps as a grid, one cell each.
 */
public class AppGridView extends GridView {
    @Inject BusProvider bus;
    private final AppAdapter adapter;

    public AppGridView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        // Must run before the adapter is built, or the adapter would hold a null bus.
        App.get().inject( this );
        adapter = new AppAdapter( context, bus );
        setAdapter( adapter );
        setOnItemClickListener( adapter );
    }

    /** Replaces what is shown; the given list object is not kept. */
    public void addAll( List<AppInfo> apps ) {
        adapter.clear();
        adapter.addAll( apps );
    }

    public void refresh() {
        // Redraws rows after flags are changed directly on AppInfo objects, which the adapter is
        // not told about.
        adapter.notifyDataSetChanged();
    }
}
