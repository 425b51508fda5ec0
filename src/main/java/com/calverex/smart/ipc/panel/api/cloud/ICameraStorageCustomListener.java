/*
 * What a custom business (such as a door lock) gives the cloud-storage screen: the cloud tip it
 * wants shown, asked for with a callback.
 */
package com.calverex.smart.ipc.panel.api.cloud;

public interface ICameraStorageCustomListener {

    void queryCloudInfo(QueryCloudInfoCallback callback);

    /** Whether the OSD time mark sits in the middle of the video. */
    default boolean isOSDMarkCenterPosition() {
        return false;
    }

    default boolean isSupportFullScreen() {
        return true;
    }

    default boolean isSupportSmartImageQuality() {
        return true;
    }

    /** A tip to show over the cloud screen for durationMs, and the link it leads to. */
    class CloudInfo {
        public boolean show;
        public String description;
        public String url;
        public long durationMs;

        @Override
        public String toString() {
            return "CloudInfo{show=" + show + ", description=" + description + ", url=" + url
                    + ", durationMs=" + durationMs + "}";
        }
    }

    interface QueryCloudInfoCallback {
        void onFailure(int errorCode, String errorMsg);

        void onSuccess(CloudInfo cloudInfo);
    }
}
