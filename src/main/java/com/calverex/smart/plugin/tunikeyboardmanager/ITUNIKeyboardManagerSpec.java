/*
 * The keyboard plug-in's calls and the events it sends to the mini app: the keyboard's height
 * changed, it is about to show, or about to hide.
 */
package com.calverex.smart.plugin.tunikeyboardmanager;

import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;

public interface ITUNIKeyboardManagerSpec {
    BeanRes getConstants();

    void onKeyboardHeightChange(BeanRes result);

    void onKeyboardWillShow(BeanRes result);

    void onKeyboardWillHide(BeanRes result);
}
