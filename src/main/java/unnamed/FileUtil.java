/*
 * File helpers: delete removes a file, or a folder with everything in it.
 */
package unnamed;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
