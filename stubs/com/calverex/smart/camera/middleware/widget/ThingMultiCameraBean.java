/*
 * Stand-in for the camera SDK's bean of one lens picture in a multi-lens view (handed to the
 * selection callback; the app reads nothing from it).
 */
package com.calverex.smart.camera.middleware.widget;

public class ThingMultiCameraBean {
}
