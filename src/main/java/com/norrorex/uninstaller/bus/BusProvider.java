package com.norrorex.uninstaller.bus;

import com.squareup.otto.Bus;

/**
 * The app's event bus; MainModule hands one instance to everything that injects it.
 */
public class BusProvider extends Bus {
}
