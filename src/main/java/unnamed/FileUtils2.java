/*
 * File helpers: makes a folder with its parents, deletes a file or a folder with all it holds,
 * and tells a path that climbs out of its folder.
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

    /** False when the path climbs out of its folder (a ".." segment). */
    public static boolean isSafe(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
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
