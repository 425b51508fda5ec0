/*
 * The screen area that the soft keyboard covers, in dp.
 */
package com.calverex.smart.plugin.tunikeyboardmanager.bean;

public class KeyBoardArea {
    public int top;
    public int bottom;
    public int left;
    public int right;
}
