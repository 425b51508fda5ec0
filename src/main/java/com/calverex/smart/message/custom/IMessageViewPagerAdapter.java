/*
 * The pages of a custom message screen.
 */
package com.calverex.smart.message.custom;

public interface IMessageViewPagerAdapter {
}
