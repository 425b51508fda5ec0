/*
 * Stand-in for the JS bridge's native component type (only the type is used: a plug-in package
 * hands its components to the bridge, which is not in the app).
 */
package com.calverex.smart.jsbridge.base.component;

public interface INativeComponent {
}
