/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): builds an image request from its source; by default it uses the cache, keeps the image's own size and starts animations.
 */
package com.zenlafen.tasm.image.model;

public final class ImageRequestInfoBuilder {
    private final String url;
    private int resizeWidth;
    private int resizeHeight;
    private boolean useLocalCache = true;
    private int cacheChoice = 1;
    private boolean autoPlay = true;

    private ImageRequestInfoBuilder(String url) {
        this.url = url;
    }

    public static ImageRequestInfoBuilder newBuilderWithSource(String url) {
        return new ImageRequestInfoBuilder(url);
    }

    public ImageRequestInfoBuilder setResizeOptions(int width, int height) {
        resizeWidth = width;
        resizeHeight = height;
        return this;
    }

    public ImageRequestInfoBuilder setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public ImageRequestInfo build() {
        return new ImageRequestInfo(url, resizeWidth, resizeHeight, useLocalCache, cacheChoice, autoPlay);
    }
}
