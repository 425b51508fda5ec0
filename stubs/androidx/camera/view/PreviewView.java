/*
 * Stand-in for CameraX's PreviewView: the view a preview draws into. The camera stand-in sends no
 * frames, so while a camera is attached the view holds a blank (grey) frame of its own size, which
 * getBitmap returns; with no camera, or before layout, there is no frame and getBitmap is null.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Camera;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private Camera camera;
    private final Preview.SurfaceProvider surfaceProvider = attached -> camera = attached;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public Bitmap getBitmap() {
        if (camera == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }
}
