// Stand-in for the Answers analytics kit, which no registry here serves: it writes each event to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom( CustomEvent event ) {
        // Only the name is logged; the real kit sends the event off the device.
        Log.i( "Answers", event.name );
    }
}
