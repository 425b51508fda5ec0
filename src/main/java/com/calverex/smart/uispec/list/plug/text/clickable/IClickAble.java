/*
 * Click handling that a delegate shares with its rows: the operator gives each holder the click
 * listener, and the listener set here hears the taps.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;

public interface IClickAble {
    IOperator getOperator();

    void setOnTextItemClickListener(OnTextItemClickListener listener);
}
