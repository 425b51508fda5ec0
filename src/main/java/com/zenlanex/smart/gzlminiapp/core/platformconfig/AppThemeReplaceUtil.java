/*
 * Turns the "powerCode" object of a theme JSON into CSS-style color entries and merges them into a
 * platform config map. applyThemeColors calls buildPowerCodeColors, which always runs the light
 * pass and, in dark mode, runs the dark pass after it so that dark values overwrite entries with
 * the same name. Each matching key adds an rgba string plus a set of variants built by the
 * adapter.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger2;
import unnamed.ParamKey;

/**
 * 替换app主题颜色的处理类
 */
final class AppThemeReplaceUtil {

    /**
     * Adds one entry per ParamKey constant, keyed as the prefix, a dash, then the constant name;
     * the adapter builds each value from the packed color.
     */
    private static void putColorVariants(String prefix, int color, Map<String, String> map, IThemeAdapter adapter) {
        for (ParamKey key : ParamKey.values()) {
            map.put(prefix + "-" + key.name(), adapter.getColorVariant(key, color));
        }
    }

    /**
     * 解析powerCode的主题颜色处理
     * 深色模式下先写入浅色值，再用深色值覆盖
     */
    private static Map<String, String> buildPowerCodeColors(JSONObject powerCode, IThemeAdapter adapter) {
        Map<String, String> appPlatformConfigMap = new HashMap<>();
        if (powerCode.containsKey("powerCode")) {
            JSONObject powerCodeObj = powerCode.getJSONObject("powerCode");
            if (adapter.isDarkMode()) {
                replaceLightColors(powerCodeObj, appPlatformConfigMap, adapter);
                replaceDarkColors(powerCodeObj, appPlatformConfigMap, adapter);
            } else {
                replaceLightColors(powerCodeObj, appPlatformConfigMap, adapter);
            }
        }
        return appPlatformConfigMap;
    }

    /**
     * Drops an optional leading '#', parses the rest as base 16 through long, then narrows it to
     * int, so "#FF8800" gives 0xFF8800, which is 16746496.
     */
    private static int parseHexToInt(String hex) {
        String h = hex;
        if (h.startsWith("#")) {
            h = h.substring(1);
        }
        return (int) Long.parseLong(h, 16);
    }

    /**
     * Reads the digit pairs at positions 1 to 6, so a leading character such as '#' is expected
     * and anything past position 7 is ignored; "#FF8800" yields "rgba(255,136,0,1.0)". Null or
     * shorter input is logged and yields an empty string.
     */
    private static String hexToRgba(String hex) {
        if (hex != null && hex.length() >= 7) {
            int r = Integer.parseInt(hex.substring(1, 3), 16);
            int g = Integer.parseInt(hex.substring(3, 5), 16);
            int b = Integer.parseInt(hex.substring(5, 7), 16);
            return String.format("rgba(%d,%d,%d,1.0)", r, g, b);
        }
        Logger2.error("AppThemeReplaceUtil", "Invalid hex color: " + hex);
        return "";
    }

    private static void replaceDarkColors(JSONObject powerCode, Map<String, String> colorMap, IThemeAdapter adapter) {
        for (String key : powerCode.keySet()) {
            String newKey;
            String originalValue;
            Logger2.debug("AppThemeReplaceUtil", "replaceDarkColor key: " + key);
            // A key such as "primary_app_dark" holds the target variable name as its value and
            // takes its color from "primary", the key left after the 9-character suffix is cut
            // off.
            if (key.endsWith("_app_dark")) {
                newKey = powerCode.getString(key);
                Logger2.debug("AppThemeReplaceUtil", "replaceDarkColor newKey: " + newKey);
                String originalKey = key.substring(0, key.length() - 9);
                Logger2.debug("AppThemeReplaceUtil", "replaceDarkColor originalKey: " + originalKey);
                originalValue = powerCode.getString(originalKey);
                Logger2.info("AppThemeReplaceUtil", "replaceDarkColor originalKey -- value: " + originalValue);
                // Entries whose source color is missing or empty are skipped, which leaves in
                // place any value the light pass wrote for that name.
                if (!TextUtils.isEmpty(originalValue)) {
                    colorMap.put(newKey, hexToRgba(originalValue));
                    // 写入变量
                    int rgba = parseHexToInt(originalValue);
                    putColorVariants(newKey, rgba, colorMap, adapter);
                }
            }
        }
    }

    private static void replaceLightColors(JSONObject powerCode, Map<String, String> colorMap, IThemeAdapter adapter) {
        for (String key : powerCode.keySet()) {
            String newKey;
            String originalValue;
            // Same scheme with the 4-character "_app" suffix; keys ending in "_app_dark" do not
            // match here.
            if (key.endsWith("_app")) {
                newKey = powerCode.getString(key);
                String originalKey = key.substring(0, key.length() - 4);
                originalValue = powerCode.getString(originalKey);
                Logger2.info("AppThemeReplaceUtil", "replaceLightColor originalKey -- value: " + originalValue);
                if (!TextUtils.isEmpty(originalValue)) {
                    colorMap.put(newKey, hexToRgba(originalValue));
                    // 写入变量
                    int rbga = parseHexToInt(originalValue);
                    putColorVariants(newKey, rbga, colorMap, adapter);
                }
            }
        }
    }

    /**
     * Copies every built entry into platformMap, replacing keys with the same name, and returns
     * that same map; with no "powerCode" entry or no matching keys, it is returned unchanged.
     */
    public static Map<String, Object> applyThemeColors(Map<String, Object> platformMap, JSONObject powerCode, IThemeAdapter adapter) {
        Map<String, String> colors = buildPowerCodeColors(powerCode, adapter);
        if (colors.isEmpty()) {
            return platformMap;
        }
        for (Map.Entry<String, String> entry : colors.entrySet()) {
            platformMap.put(entry.getKey(), entry.getValue());
        }
        return platformMap;
    }
}
