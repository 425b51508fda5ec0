/*
 * A picture or video of the album: its file name, its URI and whether the user selected it.
 */
package com.calverex.smart.album.bean;

import android.net.Uri;

public class MediaBean implements IMediaBean {
    private String name;
    private Uri mediaUri;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        return IMediaBean.TYPE_MEDIA;
    }
}
