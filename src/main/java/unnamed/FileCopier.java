/*
 * Copies one regular file byte by byte into a target path, creating missing parent directories
 * first. Problems are logged under a fixed tag and never thrown, so callers get no signal of
 * failure.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File copy utilities.
 */
public class FileCopier {

    /**
     * Copies {@code source} to {@code target}, deleting an existing target first when
     * {@code fileState} is true. Failures are logged, not thrown.
     */
    public static void copyFile(File source, File target, Boolean fileState) {
        // A missing source or a directory returns silently, with no log entry.
        if (!source.exists() || !source.isFile()) {
            return;
        }
        if (!source.canRead()) {
            L.e("IotHomePreview", source.getAbsolutePath() + " can not read!");
            return;
        }
        File parentFile = target.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            // The result of mkdirs is only logged; if it fails, opening the output stream below
            // throws and the copy is logged as failed.
            if (parentFile.mkdirs()) {
                L.i("IotHomePreview", target.getAbsolutePath() + " parent dir create suc!");
            }
        }
        // fileState is unboxed only when the target exists, so a null value throws only then.
        // FileOutputStream truncates an existing target anyway.
        if (target.exists() && fileState) {
            if (target.delete()) {
                L.i("IotHomePreview", target.getAbsolutePath() + " exists, rewrite delete suc!");
            }
        }

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(source);
            fosto = new FileOutputStream(target);
            byte[] bt = new byte[1024];
            int c;
            // Copies in 1024-byte chunks until read returns -1 at end of file; a 2500-byte file
            // takes writes of 1024, 1024 and 452.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
        } catch (Exception ex) {
            // A failure partway through leaves a partial target file in place.
            L.e("IotHomePreview", "copyFile failed." + ex.getMessage());
        } finally {
            // Each stream is closed in its own try block, so a failure closing the input still
            // lets the output be closed.
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    L.e("IotHomePreview", "fosfrom close failed." + e.getMessage());
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    L.e("IotHomePreview", "fosto close failed." + e.getMessage());
                }
            }
        }
    }
}
