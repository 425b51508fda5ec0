/*
 * Reads multi-camera and lens data out of a CameraMessageBean's extend params and attachment list,
 * turns loosely typed values into ints and integer lists, and hands them to NmcMultiCameraLogic
 * and LensNameResolver, which make the actual decisions. Trigger indexes come from the
 * "ipc_multi_camera_info" entry. That entry may be a JSON string or a Map, and its "triggerIndexs"
 * value may be a list, an array or a bracketed string. Every parsing path turns null or unreadable
 * input into an empty or sentinel result instead of throwing. Per-device lens indexes and names
 * are looked up by devId and combined with message values to pick a lens id, a display name or an
 * attachment path. fillLensInfo is the only method that writes back, and it uses the same keys
 * that getLensIndex and getLensName read.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Thin adapter layer for multi-camera message handling.
 * <p>
 * Parameter parsing (JSON extraction, type conversion) stays here.
 * All business logic is delegated to {@link NmcMultiCameraLogic} and {@link LensNameResolver}.
 */
public final class MultiCameraMessageUtils {

    // ---- Predicates ----

    /**
     * Determine whether a message should be treated as a multi-camera message.
     */
    public static boolean hasMultipleCameras(CameraMessageBean item) {
        // Top-level attachPicList has more than 1 entry => multi-camera
        if (item != null) {
            String[] list = item.getAttachPicList();
            // Two or more attachments alone make the message multi-camera, even with no trigger
            // indexes. A null item falls through to getMultiCameraIndexes, which returns an empty
            // list, so the result is false.
            if (list != null && list.length > 1) {
                return true;
            }
        }
        // Parsed camera indexes from triggerIndexs
        return !getMultiCameraIndexes(item).isEmpty();
    }

    /**
     * Check whether any camera lens name is available.
     */
    public static boolean hasLensName(CameraMessageBean item) {
        // A missing key, a null item and an empty name all count as "no lens name", because
        // getLensName returns "" in each case.
        return !TextUtils.isEmpty(getLensName(item));
    }

    /**
     * Determine whether the message qualifies for multi-camera handling.
     */
    public static boolean isMultiCameraEnabled(CameraMessageBean item) {
        // Passes both the parsed trigger indexes and the broader attachment-or-index check; the
        // rule that combines them lives in NmcMultiCameraLogic.
        return NmcMultiCameraLogic.isMultiCameraAvailable(getMultiCameraIndexes(item), hasMultipleCameras(item));
    }

    // ---- Extract params ----

    /**
     * Extract camera indexes from {@code ipc_multi_camera_info.triggerIndexs} in extend params.
     */
    public static List<Integer> getMultiCameraIndexes(CameraMessageBean item) {
        if (item == null || item.getExtendParams() == null) {
            // Collections.emptyList is immutable, so callers must not add to the returned list.
            return Collections.emptyList();
        }
        // The raw info value is unwrapped to its triggerIndexs entry, converted by toIntegerList
        // and then passed to sortedUniqueIds. Example: the JSON string {"triggerIndexs":"[2, 1,
        // x]"} yields [2, 1] before that call, because "x" fails to parse and is dropped.
        return NmcMultiCameraLogic.sortedUniqueIds(
                toIntegerList(extractTriggerIndexes(item.getExtendParams().get("ipc_multi_camera_info"))));
    }

    /**
     * Read lens index from message extend params.
     */
    public static int getLensIndex(CameraMessageBean item) {
        if (item == null || item.getExtendParams() == null) {
            // -1 stands for a null item, a missing params map, a missing key or an unparseable
            // value alike.
            return -1;
        }
        // toInteger accepts numbers and numeric strings and truncates decimals, so the string
        // "1.9" gives 1.
        Integer index = toInteger(item.getExtendParams().get("ipc_lens_index"));
        return index != null ? index : -1;
    }

    /**
     * Read lens name from message extend params.
     */
    public static String getLensName(CameraMessageBean item) {
        if (item == null || item.getExtendParams() == null) {
            return "";
        }
        Object name = item.getExtendParams().get("ipc_lens_name");
        // Any non-null value is turned into text through toString, so a numeric name is still
        // returned as a string.
        return name != null ? name.toString() : "";
    }

    /**
     * Resolve the message-level lens index.
     */
    public static int resolveLensIndex(String devId, int messageLensIndex) {
        List<Integer> lensIndexes = LensNameResolver.getLensIndexes(devId);
        return NmcMultiCameraLogic.resolveLensId(lensIndexes, messageLensIndex);
    }

    /**
     * Build the user-facing display name of a lens.
     */
    public static String buildLensDisplayName(Context context, String devId, int lensId) {
        List<Integer> ids = LensNameResolver.getLensIndexes(devId);
        // Maps the lens id to its position in the device's lens index list.
        int effectiveId = ids.indexOf(lensId);
        if (effectiveId < 0) {
            // When the id is not in the device list, it is treated as 1-based: lensId 3 becomes
            // position 2, and 0 or a negative id falls back to position 0.
            effectiveId = lensId > 0 ? lensId - 1 : 0;
        }
        return NmcMultiCameraLogic.resolveDisplayName(
                lensId, effectiveId, LensNameResolver.getLensNames(devId),
                LensNameResolver.createDefaultProvider(context), 20);
    }

    // ---- Resolve composed results ----

    /**
     * Resolve the best attachment path or URL.
     */
    public static String resolveAttachPics(String devId, CameraMessageBean item) {
        if (item == null) {
            return null;
        }
        String[] attachPicList = item.getAttachPicList();
        if (attachPicList == null || attachPicList.length == 0) {
            // With no list, the single attachment string is returned unchanged, including null,
            // and gets no suffix handling.
            return item.getAttachPics();
        }

        List<Integer> lensIds = LensNameResolver.getLensIndexes(devId);
        // Attachments are paired with device lens ids through buildNameMap. The triggered indexes
        // then select an entry, and the single getAttachPics value is passed as the fallback.
        String selected = NmcMultiCameraLogic.firstNonEmptyName(
                NmcMultiCameraLogic.buildNameMap(Arrays.asList(attachPicList), lensIds),
                getMultiCameraIndexes(item), item.getAttachPics());
        return appendAtSuffix(selected, item.getAttachPics());
    }

    /**
     * Build display names for the triggered lenses of a multi-camera message.
     */
    public static List<String> getMultiCameraLabels(Context context, String devId, CameraMessageBean item) {
        List<Integer> cameraIndexes = getMultiCameraIndexes(item);
        // Messages without trigger indexes skip the device name lookup entirely.
        if (cameraIndexes.isEmpty()) {
            return Collections.emptyList();
        }
        return NmcMultiCameraLogic.resolveLensNames(
                cameraIndexes,
                LensNameResolver.getLensNames(devId),
                LensNameResolver.createDefaultProvider(context),
                20);
    }

    /**
     * Resolve the lens index and name and store them in the message extend params.
     */
    public static void fillLensInfo(Context context, String devId, CameraMessageBean item, int messageLensId) {
        if (item == null || item.getExtendParams() == null) {
            return;
        }
        // The index is resolved first because the display name is built from the resolved id, not
        // the raw message id.
        int lensId = resolveLensIndex(devId, messageLensId);
        String lensName = buildLensDisplayName(context, devId, lensId);
        // Both puts overwrite any existing values, so later getLensIndex and getLensName calls
        // return the resolved pair.
        item.getExtendParams().put("ipc_lens_index", lensId);
        item.getExtendParams().put("ipc_lens_name", lensName);
    }

    // ---- Private parsing helpers ----

    /**
     * Append the {@code @...} suffix of the source path to the selected path when it has none.
     */
    private static String appendAtSuffix(String selected, String sourcePath) {
        // Example: selected "a/b.jpg" and source "x/y.jpg@sig" give "a/b.jpg@sig". A selection
        // that already contains "@" is left as is, and a source ending in a bare "@" adds nothing.
        if (selected != null && !selected.contains("@") && sourcePath != null) {
            int atIndex = sourcePath.lastIndexOf("@");
            if (atIndex >= 0 && atIndex < sourcePath.length() - 1) {
                return selected + sourcePath.substring(atIndex);
            }
        }
        return selected;
    }

    /**
     * Extract {@code triggerIndexs} from multi-camera info, which may be a JSON string or a Map.
     */
    private static Object extractTriggerIndexes(Object multiCameraInfo) {
        if (multiCameraInfo instanceof String) {
            // An empty string is not parsed; it is not a Map, so it ends up returning null below.
            if (!TextUtils.isEmpty((String) multiCameraInfo)) {
                try {
                    multiCameraInfo = JSON.parseObject((String) multiCameraInfo);
                } catch (Exception ignored) {
                    return null;
                }
            }
        }
        // Covers a Map stored directly in the extend params and also the fastjson JSONObject from
        // the parse above, which implements Map.
        if (multiCameraInfo instanceof Map) {
            return ((Map<?, ?>) multiCameraInfo).get("triggerIndexs");
        }
        return null;
    }

    /**
     * Convert various object types to List&lt;Integer&gt;.
     */
    private static List<Integer> toIntegerList(Object value) {
        List<Integer> result = new ArrayList<>();
        if (value == null) {
            return result;
        }
        // Lists and Object arrays are converted element by element, dropping entries that fail to
        // convert. An int[] is copied directly, and any other type gives an empty list.
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                Integer converted = toInteger(item);
                if (converted != null) {
                    result.add(converted);
                }
            }
        } else if (value instanceof int[]) {
            for (int item : (int[]) value) {
                result.add(item);
            }
        } else if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                Integer converted = toInteger(item);
                if (converted != null) {
                    result.add(converted);
                }
            }
        } else if (value instanceof String) {
            // Strings such as "[1,2]" or "1, 2" lose their brackets and are split on commas; "[]"
            // leaves nothing and yields an empty list.
            String raw = ((String) value).replace("[", "").replace("]", "").trim();
            if (raw.length() > 0) {
                String[] parts = raw.split(",");
                for (String part : parts) {
                    Integer converted = toInteger(part.trim());
                    if (converted != null) {
                        result.add(converted);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Convert various object types to Integer.
     */
    private static Integer toInteger(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            // intValue truncates, so 2.7 becomes 2.
            return ((Number) value).intValue();
        }
        try {
            String text = value.toString().trim();
            if (text.length() == 0) {
                return null;
            }
            // Parsing as a double lets "3.0" become 3; the cast clamps values outside the int
            // range to the int limits.
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
