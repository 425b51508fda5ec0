/*
 * Sends a prefixed message to the debug log under a caller-chosen tag. The single method joins
 * prefix and message and hands the text to AppLogger.debug. Despite the method's name it opens no
 * file and only logs. The class holds no state, so calls can come in any order. copyFile copies one
 * file to a path through FileCopier and tells whether the copy is there.
 */
package unnamed;

import java.io.File;

public final class FileUtils {
    /**
     * Runs a fixed sequence of Tracer.trace calls, logs once, then runs a second sequence. Because
     * the log call sits between them, any effect of the traces happens both before and after the
     * message is emitted. The tag passes unchanged as the first argument of AppLogger.debug.
     */
    public static void writeFile(final String prefix, final String message, final String tag) {
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        // The StringBuilder is seeded with prefix and then appends message, so the logged text is
        // prefix followed directly by message with no separator. Example: prefix "cam: " and
        // message "start" give "cam: start". A null prefix makes the StringBuilder constructor
        // throw a NullPointerException before anything is logged. A null message is appended as
        // the four characters null.
        AppLogger.debug(tag, new StringBuilder(prefix).append(message).toString());
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
    }

    /**
     * Copies the file at absFilePath to destPath, replacing what is there. With isCheckPathTravel,
     * a path with a ".." step is refused. Returns whether the copy was made.
     */
    public static boolean copyFile(String absFilePath, String destPath, boolean isCheckPathTravel) {
        if (absFilePath == null || destPath == null) {
            return false;
        }
        if (isCheckPathTravel && (climbsOut(absFilePath) || climbsOut(destPath))) {
            return false;
        }
        File source = new File(absFilePath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(destPath);
        FileCopier.copyFile(source, target, true);
        return target.isFile() && target.length() == source.length();
    }

    private static boolean climbsOut(String path) {
        for (String step : path.split("[/\\\\]")) {
            if ("..".equals(step)) {
                return true;
            }
        }
        return false;
    }
}
