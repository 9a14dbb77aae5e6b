/*
 * Empty event type; MainActivity's onAppSelected subscribes to it and recounts selections.
 */
package com.norrorex.uninstaller.event;

public class AppSelectedEvent {
}
