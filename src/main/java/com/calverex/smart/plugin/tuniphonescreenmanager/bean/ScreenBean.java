/*
 * The screen's brightness, from 0 to 1.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class ScreenBean {
    public float value;
}
