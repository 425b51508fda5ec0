/*
 * Told which kind of ad (unnamed.AdType) a page position shows.
 */
package com.calverex.smart.advertisement.api;

import unnamed.AdType;

public interface AdConfigListener {
    void onAdConfigChanged(String position, AdType type);
}
