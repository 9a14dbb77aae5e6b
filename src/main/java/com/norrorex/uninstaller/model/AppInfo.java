/*
 * An installed app's name, package and icon, plus a pick flag that a tap toggles. Only the flag
 * changes after construction.
 */
package com.norrorex.uninstaller.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the lists show it; its natural order is by name.
 */
public class AppInfo implements Comparable<AppInfo> {
    private final String name;
    private final String packageName;
    private final Drawable icon;
    /**
     * Starts false, so a new entry is unpicked.
     */
    private boolean selected;

    public AppInfo( String name, String packageName, Drawable icon ) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected( boolean selected ) {
        this.selected = selected;
    }

    @Override
    public int compareTo( AppInfo another ) {
        // Case-insensitive, so "alpha" sorts before "Bravo"; a plain compareTo would put "Bravo"
        // first, because uppercase letters sort first. A null name on either side throws.
        return name.compareToIgnoreCase( another.name );
    }
}
