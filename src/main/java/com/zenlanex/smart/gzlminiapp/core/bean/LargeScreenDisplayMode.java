/*
 * How a mini app lays out on a large screen: across the whole width, or contained in a
 * phone-shaped column.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

public enum LargeScreenDisplayMode {
    FULL,
    CONTAINED
}
