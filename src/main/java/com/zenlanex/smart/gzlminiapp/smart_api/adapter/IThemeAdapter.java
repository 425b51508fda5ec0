/*
 * What the host app tells the mini-app runtime about its theme: whether dark mode is on, and the
 * CSS colour value of each variant of a theme colour.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter;

import unnamed.ParamKey;

public interface IThemeAdapter {
    boolean isDarkMode();

    String getColorVariant(ParamKey key, int color);
}
