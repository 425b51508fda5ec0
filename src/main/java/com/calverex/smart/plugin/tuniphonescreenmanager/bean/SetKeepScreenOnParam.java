/*
 * Whether the screen stays on while the mini app shows.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class SetKeepScreenOnParam {
    public boolean keepScreenOn;
}
