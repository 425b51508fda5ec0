/*
 * Builds storage path strings of the form root/[packageName/]folderName, where the package segment
 * is left out when packageName is null or empty. buildBasePath uses either the StorageUtils root
 * directory or, through getCacheBasePath, the app cache directory. getFilesBasePath builds the
 * same shape under the app files directory. Every built path is logged under "FileManager".
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;

public class FilePaths2 {
    /**
     * 获取基本路径
     */
    public static String buildBasePath(Application context, String packageName, String folderName, boolean useCustomDir) {
        String basePath;
        if (useCustomDir) {
            basePath = StorageUtils.getRootDir(context).getAbsolutePath();
            // The trailing separator is added before the package check, so root /r with
            // packageName "p" and folderName "logs" gives /r/p/logs, and with a null packageName
            // gives /r/logs.
            basePath = basePath + File.separator;
            if (!TextUtils.isEmpty(packageName)) {
                basePath += packageName + File.separator;
            }

            basePath += folderName;
        } else {
            basePath = getCacheBasePath(context, packageName, folderName);
        }

        Logger2.log("FileManager", "base path:" + basePath);
        return basePath;
    }

    public static String getFilesBasePath(Application context, String packageName, String folderName) {
        // Stays empty when getFilesDir() returns null, so callers get "" rather than a path and
        // must check for it.
        String basePath = "";
        if (context.getFilesDir() != null) {
            basePath = context.getFilesDir().getAbsolutePath();
            if (!TextUtils.isEmpty(packageName)) {
                basePath = basePath + File.separator + packageName;
            }

            basePath = basePath + File.separator + folderName;
            Logger2.log("FileManager", "base path:" + basePath);
        }

        return basePath;
    }

    public static String getCacheBasePath(Application context, String packageName, String folderName) {
        // Returned as "" when getFilesDir() is null; otherwise the cache directory /c with
        // packageName "p" and folderName "f" gives /c/p/f.
        String basePath = "";
        if (context.getFilesDir() != null) {
            StringBuilder basePathBuilder = new StringBuilder();
            basePathBuilder.append(context.getCacheDir().getAbsolutePath());
            if (!TextUtils.isEmpty(packageName)) {
                basePathBuilder.append(File.separator);
                basePathBuilder.append(packageName);
            }

            // The separator before folderName is always added, so the folder sits directly under
            // the cache root when the package segment is skipped.
            basePathBuilder.append(File.separator)
                    .append(folderName);
            basePath = basePathBuilder.toString();
            Logger2.log("FileManager", "base path:" + basePath);
        }

        return basePath;
    }
}
