/*
 * The look of one item of the bottom tab bar.
 */
package com.calverex.smart.api.tab.bar;

public interface ITabItemUi {
}
