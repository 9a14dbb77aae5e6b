// Stand-in for the Answers analytics event, which no registry here serves: it holds the event's name.
package com.crashlytics.android.answers;

/**
 * Has no putCustomAttribute methods, unlike the real class.
 */
public class CustomEvent {
    final String name;

    public CustomEvent( String name ) {
        this.name = name;
    }
}
