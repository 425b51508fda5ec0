/*
 * Work that a list delegate does once on each view holder it creates, such as handing it a click
 * listener that all its rows share.
 */
package com.calverex.smart.uispec.list.operate;

public interface IOperator<T> {
    void operate(T holder);
}
