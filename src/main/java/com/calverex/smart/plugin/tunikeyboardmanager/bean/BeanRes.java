/*
 * The soft keyboard's height and area, in dp, as sent with each keyboard event.
 */
package com.calverex.smart.plugin.tunikeyboardmanager.bean;

public class BeanRes {
    public int height;
    public KeyBoardArea keyBoardArea;
}
