/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): what an image service tells the element that asked for an image.
 */
package com.zenlafen.tasm.image.model;

import com.zenlafen.tasm.image.ImageContent;

import org.json.JSONObject;

public interface ImageLoadListener {
    void onRequestSubmit(ImageRequestInfo requestInfo);

    void onSuccess(ImageContent content, ImageRequestInfo requestInfo, ImageInfo imageInfo);

    void onFailure(int code, Throwable throwable);

    void onImageMonitorInfo(JSONObject monitorInfo);
}
