/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): one image request: its source url, the size to decode to, its cache use and whether an animation starts by itself.
 */
package com.zenlafen.tasm.image.model;

public final class ImageRequestInfo {
    private final String url;
    private final int resizeWidth;
    private final int resizeHeight;
    private final boolean useLocalCache;
    private final int cacheChoice;
    private final boolean autoPlay;

    ImageRequestInfo(String url, int resizeWidth, int resizeHeight, boolean useLocalCache, int cacheChoice, boolean autoPlay) {
        this.url = url;
        this.resizeWidth = resizeWidth;
        this.resizeHeight = resizeHeight;
        this.useLocalCache = useLocalCache;
        this.cacheChoice = cacheChoice;
        this.autoPlay = autoPlay;
    }

    public String getUrl() {
        return url;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public boolean isUseLocalCache() {
        return useLocalCache;
    }

    /** 0: memory and a small disk cache are skipped; other values use the disk cache. */
    public int getCacheChoice() {
        return cacheChoice;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
