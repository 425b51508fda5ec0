/*
 * Callbacks of the message-center media screens: a media file put into the cache is ready; a
 * download into the save folder has started.
 */
package com.calverex.smart.ipc.messagecenter.utils;

public interface ICameraMediaCallback {

    interface CacheCallback {
        void onCacheComplete();
    }

    interface ShareStatusCallback {
        void onStart();
    }
}
