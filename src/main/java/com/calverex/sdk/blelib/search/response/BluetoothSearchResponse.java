/*
 * What a caller of a Bluetooth search hears: the search started, each device found, and the
 * search stopped or cancelled.
 */
package com.calverex.sdk.blelib.search.response;

import com.calverex.sdk.blelib.search.SearchResult;

public interface BluetoothSearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
