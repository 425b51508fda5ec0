/*
 * The app's build-time switches, read by name through reflection. This build sets none, so each
 * reader falls back to its resources or its default.
 */
package com.smart.app;

public final class ThingNGConfig {
    private ThingNGConfig() {
    }
}
