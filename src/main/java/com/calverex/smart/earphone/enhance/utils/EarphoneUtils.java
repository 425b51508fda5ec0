/*
 * Groups earphone helpers: copying same-named fields between objects by reflection, deleting and
 * locating files in an "earphone" folder under the app's files directory, formatting times, and
 * reading the logged-in user's id. copyFields asks createFieldCopyTasks once per source/target
 * class pair for a list of copy lambdas built by createCopyTask, caches it in taskCache, and
 * reuses it on later calls. deleteFile and getEarphoneFilePath address the same folder.
 */
package com.calverex.smart.earphone.enhance.utils;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ServiceLocator;

public class EarphoneUtils {
    /**
     * Read once when the class initializes, so the app context must already be available when this
     * class is first used.
     */
    final static String basePath = ServiceLocator.getAppContext().getFilesDir().getPath();
    /**
     * Keyed by "source class name->target class name"; each list is built once and then shared by
     * every later copy between that pair.
     */
    private static final Map<String, List<FieldCopyTask>> taskCache = new ConcurrentHashMap<>();

    private interface FieldCopyTask {
        void copy(Object source, Object target) throws IllegalAccessException;
    }

    /**
     * Boolean fields get their own path so that a primitive and a wrapper can be copied into each
     * other.
     */
    private static FieldCopyTask createCopyTask(Field srcField, Field destField) {
        Class<?> type = srcField.getType();
        if (type == boolean.class || type == Boolean.class) {
            return (source, target) -> copyBooleanField(type, srcField, destField, source, target);
        } else {
            return (source, target) -> copyField(destField, srcField, source, target);
        }
    }

    /**
     * Only fields declared directly on each class are matched, so inherited fields are never
     * copied. Access is opened here once, so the cached tasks can run without opening it again.
     */
    private static List<FieldCopyTask> createFieldCopyTasks(
            Class<?> srcClass,
            Class<?> destClass) {
        Field[] srcFields = srcClass.getDeclaredFields();
        Map<String, Field> destFieldsMap = new HashMap<>();
        for (Field field : destClass.getDeclaredFields()) {
            destFieldsMap.put(field.getName(), field);
        }
        List<FieldCopyTask> tasks = new ArrayList<>();
        for (Field srcField : srcFields) {
            Field destField = destFieldsMap.get(srcField.getName());
            if (destField != null && isCompatibleType(srcField.getType(), destField.getType())) {
                srcField.setAccessible(true);
                destField.setAccessible(true);
                tasks.add(createCopyTask(srcField, destField));
            }
        }
        return tasks;
    }

    public static void copyFields(Object source, Object target) {
        Class<?> srcClass = source.getClass();
        Class<?> destClass = target.getClass();
        String key = srcClass.getName() + "->" + destClass.getName();
        List<FieldCopyTask> tasks = taskCache.get(key);
        if (tasks == null) {
            // The second lookup inside the lock stops two threads that both missed from each
            // building a list for the same pair.
            synchronized (taskCache) {
                tasks = taskCache.get(key);
                if (tasks == null) {
                    tasks = createFieldCopyTasks(srcClass, destClass);
                    taskCache.put(key, tasks);
                }
            }
        }
        for (FieldCopyTask task : tasks) {
            // A failing field is logged and skipped, so the target can end up partly filled.
            try {
                task.copy(source, target);
            } catch (IllegalAccessException e) {
                L.e("AIBUDS_COMMON_EarphoneUtils", "convertObject IllegalAccessException:" + e);
            }
        }
    }

    /**
     * The two classes must be identical, so a String field is not copied into an Object field. The
     * only mixed pair allowed is boolean with Boolean.
     */
    private static boolean isCompatibleType(Class<?> type1, Class<?> type2) {
        return (type1 == type2) || (type1 == boolean.class && type2 == Boolean.class) || (type1 == Boolean.class && type2 == boolean.class);
    }

    private static void copyBooleanField(Class type, Field srcField, Field destField, Object source, Object target) throws IllegalAccessException {
        // A null wrapper is read as false.
        boolean value = type == boolean.class ? srcField.getBoolean(source) : srcField.get(source) != null && (Boolean) srcField.get(source);
        // setBoolean only works on primitive fields; a Boolean wrapper field needs set()
        if (destField.getType() == boolean.class) {
            destField.setBoolean(target, value);
        } else {
            destField.set(target, value);
        }
    }

    private static void copyField(Field destField, Field srcField, Object source, Object target) throws IllegalAccessException {
        destField.set(target, srcField.get(source));
    }

    /**
     * Returns true when there is nothing to delete (empty path or absent file) and false when the
     * earphone folder is missing. Otherwise it returns File.delete's result. For example, "a.bin"
     * resolves to filesDir/earphone/a.bin.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        File filesDir = ServiceLocator.getAppContext().getFilesDir();
        File subDir = new File(filesDir, "earphone");
        if (subDir.exists() && subDir.isDirectory()) {
            File fileToDelete = new File(subDir, filePath);
            if (fileToDelete.exists()) {
                boolean deleted = fileToDelete.delete();
                if (deleted) {
                    L.i("AIBUDS_COMMON_EarphoneUtils", "File deleted successfully.");
                } else {
                    L.i("AIBUDS_COMMON_EarphoneUtils", "Failed to delete the file.");
                }
                return deleted;
            } else {
                L.i("AIBUDS_COMMON_EarphoneUtils", "File not found.");
                return true;
            }
        } else {
            L.i("AIBUDS_COMMON_EarphoneUtils", "Subdirectory not found.");
            return false;
        }
    }

    public static String formatTime(long time) {
        // Uses a new formatter on each call, with the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(time));
    }

    public static String getEarphoneFilePath(String fileId) {
        return basePath + "/earphone/" + fileId;
    }

    public static Long getCurrentTimeSeconds() {
        // Integer division drops the milliseconds: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Returns an empty string, not null, when the plugin, its user manager or the user is missing.
     */
    public static String getCurrentUid() {
        IThingUserAggregationPlugin thingUserOperationPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (thingUserOperationPlugin != null && thingUserOperationPlugin.getUserCoreManager() != null
                && thingUserOperationPlugin.getUserCoreManager().getUser() != null) {
            return thingUserOperationPlugin.getUserCoreManager().getUser().getUid();
        }
        return "";
    }
}
