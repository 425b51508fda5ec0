/*
 * Stand-in for the mini-app UI framework's image service extension (a renamed framework that no
 * registry serves): request tuning that newer image elements hand to the service.
 */
package com.zenlafen.tasm.service;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

public interface ILynxImageServiceExtension {
    void setCacheKeyUri(Object imageRequestKey, Uri uri);

    void setImageDecodeRegion(Object imageRequestKey, Rect decodeRegion);

    void setImageSRSize(Object imageRequestKey, View view);

    void setImagePlaceHolderHash(Object imageRequestKey, Object o, Object o2, String value, String networkUrl,
                                 int downloadUrlWidth, int downloadUrlHeight, int bitmapColorHex, int thumbHash,
                                 boolean totalRadiusComplete);

    void setCustomImageDecoder(Object object);
}
