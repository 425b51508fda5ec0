/*
 * Stand-in for the picture SDK's image view that decrypts camera pictures: it loads the picture
 * turned by the rotation given; an encrypted picture (with a key) is not decoded by the stand-in and
 * shows nothing.
 */
package com.calverex.glide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class GlideDecryptImageView extends AppCompatImageView {

    public interface EncryptImageViewLoadListener {
        void onSizeReady(int width, int height);

        void onFailure(Exception e);
    }

    public GlideDecryptImageView(Context context) {
        this(context, null);
    }

    public GlideDecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadEncryptedImageWithRotation(String url, byte[] key, int rotation) {
        setRotation(rotation);
        if (key != null) {
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(url).into(this);
    }
}
