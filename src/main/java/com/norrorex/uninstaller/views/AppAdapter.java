/*
 * Binds AppInfo items to the item_app layout and is also the click listener of the AdapterView
 * that uses it. The pick lives on the AppInfo objects, not in the rows, so getView redraws each
 * recycled row from the model. A tap flips that flag, redraws, then posts on the shared bus.
 */
package com.norrorex.uninstaller.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.norrorex.uninstaller.R;
import com.norrorex.uninstaller.bus.BusProvider;
import com.norrorex.uninstaller.event.AppSelectedEvent;
import com.norrorex.uninstaller.model.AppInfo;

/**
 * Shows each app's icon, name and pick; a tap flips the pick and posts an AppSelectedEvent.
 */
class AppAdapter extends ArrayAdapter<AppInfo> implements AdapterView.OnItemClickListener {
    private final BusProvider bus;

    AppAdapter( Context context, BusProvider bus ) {
        super( context, R.layout.item_app );
        this.bus = bus;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        View view = convertView;
        // A recycled row is reused as it is; a new one is inflated without attaching, because the
        // AdapterView adds it itself.
        if ( view == null ) {
            view = LayoutInflater.from( getContext() ).inflate( R.layout.item_app, parent, false );
        }
        AppInfo appInfo = getItem( position );
        ( ( ImageView ) view.findViewById( R.id.appIcon ) ).setImageDrawable( appInfo.getIcon() );
        // The name is a CheckBox whose check shows the pick; it is set on every bind, or a reused
        // row would keep the previous app's state.
        CheckBox name = view.findViewById( R.id.appName );
        name.setText( appInfo.getName() );
        name.setChecked( appInfo.isSelected() );
        return view;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        AppInfo appInfo = getItem( position );
        appInfo.setSelected( !appInfo.isSelected() );
        notifyDataSetChanged();
        // The event carries no data; listeners must read the AppInfo flags, which were flipped
        // above.
        bus.post( new AppSelectedEvent() );
    }
}
