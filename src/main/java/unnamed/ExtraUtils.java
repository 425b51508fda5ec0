/*
 * Reads an "extra" payload from a JSON map and moves it to and from ten fixed columns, extra1
 * through extra10, for database rows. Each key is accepted either as "extraN" or as the bare
 * number "N", and the "extraN" form wins when both are present. Results that end up empty are
 * returned as null rather than as empty objects, so callers test for null only.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class ExtraUtils {

    private static final String[] EXTRA_KEYS = new String[]{"extra1", "extra2", "extra3", "extra4", "extra5", "extra6", "extra7", "extra8", "extra9", "extra10"};

    /**
     * Accepts the payload as a JSONObject, a plain Map or a JSON string. Any other type, a missing
     * key, a null value or an empty string gives null. An object that parses but has no entries is
     * also turned into null, so "{}" gives null.
     */
    public static JSONObject parseExtra(JSONObject mapData) {
        JSONObject extra = null;
        if (mapData != null && mapData.containsKey("extra")) {
            Object extraData = mapData.get("extra");
            if (extraData == null) {
                return null;
            } else if (extraData instanceof JSONObject) {
                extra = (JSONObject)extraData;
                if (extra.isEmpty()) {
                    extra = null;
                }
            } else if (extraData instanceof Map) {
                extra = new JSONObject((Map)extraData);
                if (extra.isEmpty()) {
                    extra = null;
                }
            } else if (extraData instanceof String) {
                String extraText = (String)extraData;
                if (TextUtils.isEmpty(extraText)) {
                    return null;
                }

                extra = JSON.parseObject(extraText);
                if (extra != null && extra.isEmpty()) {
                    extra = null;
                }
            }
        }

        return extra;
    }

    /**
     * Does nothing when the input is null or empty. Otherwise cv must be non-null. Values are
     * written with getString, so {"3":7} puts extra3 = "7". Keys other than the ten slots are
     * ignored.
     */
    public static void fillContentValues(JSONObject jsonObject, ContentValues cv) {
        if (jsonObject != null && !jsonObject.isEmpty()) {
            String[] keys = EXTRA_KEYS;
            int key = keys.length;

            for(int i = 0; i < key; ++i) {
                String key1 = keys[i];
                if (jsonObject.containsKey(key1)) {
                    cv.put(key1, jsonObject.getString(key1));
                } else {
                    // Stripping the prefix turns "extra10" into "10", which lets callers send
                    // numbered keys without the prefix.
                    String subKey = key1.replace("extra", "");
                    if (jsonObject.containsKey(subKey)) {
                        cv.put(key1, jsonObject.getString(subKey));
                    }
                }
            }

        }
    }

    /**
     * Expects the cursor to be positioned on a row. A column the cursor lacks gives index -1 and
     * is skipped. SQL NULL and empty strings are skipped as well. Null is returned only when no
     * slot has a value.
     */
    public static JSONObject readExtras(Cursor cursor) {
        JSONObject extras = new JSONObject();
        String[] allKeys = EXTRA_KEYS;
        boolean hasExtras = false;

        for (String key : allKeys) {
            int index = cursor.getColumnIndex(key);
            if (index >= 0 && !cursor.isNull(index)) {
                String value = cursor.getString(index);
                if (!TextUtils.isEmpty(value)) {
                    extras.put(key, value);
                    hasExtras = true;
                }
            }
        }

        return hasExtras ? extras : null;
    }

    /**
     * Builds an ordered JSONObject, so the keys always come out in extra1 to extra10 order. Each
     * value is stringified, so {"2":5} becomes {"extra2":"5"}. Unknown keys are dropped.
     */
    public static JSONObject normalizeExtras(JSONObject object) {
        if (object != null && !object.isEmpty()) {
            JSONObject mapStringString = new JSONObject(true);
            String[] allKeys = EXTRA_KEYS;
            int length = allKeys.length;
            for (int i = 0; i < length; i++) {
                String key = allKeys[i];
                // An "extraN" key that holds null counts as absent here, so the bare "N" value is
                // used instead. This differs from fillContentValues, which checks only that the
                // key is present.
                if (object.containsKey(key) && object.get(key) != null) {
                    mapStringString.put(key, String.valueOf(object.get(key)));
                } else {
                    String simpleKey = key.replace("extra", "");
                    if (object.containsKey(simpleKey) && object.get(simpleKey) != null) {
                        mapStringString.put(key, String.valueOf(object.get(simpleKey)));
                    }
                }
            }

            return mapStringString.isEmpty() ? null : mapStringString;
        } else {
            return null;
        }
    }
}
