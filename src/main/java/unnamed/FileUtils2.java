/*
 * File helpers: makes a folder with its parents, and deletes a file or a folder with all it holds.
 */
package unnamed;

import java.io.File;

public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file, or the folder and everything below it; true when nothing is left. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
