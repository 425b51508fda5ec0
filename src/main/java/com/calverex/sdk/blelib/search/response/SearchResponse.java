/*
 * What the BLE library's searchers tell their callers (the public search API hands its
 * BluetoothSearchResponse on as this one): the search started, each device found, and the
 * search stopped or cancelled.
 */
package com.calverex.sdk.blelib.search.response;

import com.calverex.sdk.blelib.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
