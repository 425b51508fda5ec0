/*
 * Writes a bitmap as a JPEG file into a folder (made if missing); true when the file is written.
 * Callers use save and saveJpeg.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileSaver {
    private BitmapFileSaver() {
    }

    public static boolean save(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null || dirPath == null || fileName == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveJpeg(Bitmap bitmap, String dirPath, String fileName) {
        return save(bitmap, dirPath, fileName);
    }
}
