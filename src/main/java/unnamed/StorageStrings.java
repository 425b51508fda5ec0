/*
 * Strings of the camera storage screens (cloud playback).
 */
package unnamed;

import com.calverex.smart.R;

public final class StorageStrings {
    /**
     * The field names are the ones callers use, and they differ from the storage_ resources they
     * point at. The pairs are listed only here: zipag holds the delete success string, and zipaf
     * holds the delete failure string.
     */
    public static final int tysdk_get_cloud_url_failure = R.string.storage_get_cloud_url_failure;
    public static final int ipc_dp_10_delete_zipag = R.string.storage_delete_success;
    public static final int ipc_dp_10_delete_zipaf = R.string.storage_delete_failure;
    public static final int ipc_dp_12_introduction_8 = R.string.storage_delete_success_message;
    public static final int ipc_dp_12_introduction_3 = R.string.storage_ok;
    /**
     * The three download strings cover a general failure, no space and a network error.
     */
    public static final int ipc_dp_11_play_errorb = R.string.storage_download_failure;
    public static final int ipc_dp_12_network_2 = R.string.storage_download_no_space;
    public static final int ipc_dp_12_network_3 = R.string.storage_download_network_error;
    public static final int cloud_help_title = R.string.storage_cloud_help_title;
    public static final int cloud_help_message = R.string.storage_cloud_help_message;

    private StorageStrings() {
    }
}
