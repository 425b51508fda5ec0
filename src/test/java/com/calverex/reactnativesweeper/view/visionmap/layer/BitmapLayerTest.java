/*
 * Draws a solid red 20×10 bitmap through BitmapLayer onto a 40×40 target with an identity matrix,
 * then checks where it landed. After recycle, the layer's bitmap must be recycled and nothing is
 * drawn. Native graphics mode makes pixel reads reflect real drawing.
 */
package com.calverex.reactnativesweeper.view.visionmap.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLayerTest {

    @Test
    public void drawsCentredOnTheScaledPointAndNothingOnceRecycled() {
        Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        BitmapLayer layer = new BitmapLayer();
        layer.setBitmap(image);
        layer.setPosition(new PointF(5, 5));
        layer.setScale(2);
        Bitmap target = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The scale applies to the position, not the image: (5,5) × 2 puts the centre at (10,10)
        // while the image stays 20×10.
        layer.draw(new Canvas(target), new Matrix());
        // centre (10,10): the image covers x 0..19, y 5..14
        assertEquals(Color.RED, target.getPixel(0, 5));
        // Row 4 is just above the image's top edge, and an untouched pixel reads 0 (transparent).
        assertEquals(0, target.getPixel(0, 4));
        // Column 20 is just past the image's right edge.
        assertEquals(0, target.getPixel(20, 10));

        layer.recycle();
        assertTrue(image.isRecycled());
        Bitmap after = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(after), new Matrix());
        // After recycle the fresh target stays fully transparent.
        assertEquals(0, after.getPixel(0, 5));
    }
}
