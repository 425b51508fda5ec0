/*
 * Stand-in for the media player SDK's video view: a TextureView that shows the player's frames,
 * turned by the rotation it is given.
 */
package com.calverex.smart.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class ThingVideoView extends TextureView {

    public ThingVideoView(Context context) {
        this(context, null);
    }

    public ThingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMRotation(float degrees) {
        setRotation(degrees);
    }
}
