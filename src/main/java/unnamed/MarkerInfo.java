/*
 * A mutable holder for one map marker's position, icon, anchor, flags, text, rotation and size,
 * with every field public and given a default value.
 */
package unnamed;

import android.graphics.Bitmap;

public class MarkerInfo {
    public double latitude = 0.0;
    public double longitude = 0.0;
    public Bitmap icon;
    public float anchorX = 0.5f;
    public float anchorY = 1.0f;
    public boolean draggable = false;
    public boolean flat = false;
    public String title;
    public String snippet;
    public float rotation = 0.0f;
    public int width = 0;
    public int height = 0;
}
