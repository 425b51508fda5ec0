/*
 * What a scan health event suggests to the user or caller.
 */
package com.calverex.sdk.blelib.search.reliability;

public enum ScanSuggestedAction {
    NONE,
    RETRY_LATER,
    CHECK_PERMISSION_OR_SETTINGS
}
