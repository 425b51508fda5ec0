/*
 * Feeds one power-code config to applyThemeColors, in light mode and in dark mode, and checks the
 * variable map it fills. The _app entry ties the primary colour to --main in light mode, and the
 * _app_dark entry ties the night colour to --main in dark mode. The test adapter returns its key
 * name and the colour in hex, so derived variants show which colour they were built from.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ParamKey;

@RunWith(RobolectricTestRunner.class)
public class AppThemeReplaceUtilTest {

    private static IThemeAdapter adapter(boolean dark) {
        return new IThemeAdapter() {
            @Override
            public boolean isDarkMode() {
                return dark;
            }

            @Override
            public String getColorVariant(ParamKey key, int color) {
                return key.name() + ":" + Integer.toHexString(color);
            }
        };
    }

    @Test
    public void darkModeColourWinsOverLight() {
        JSONObject config = JSON.parseObject("{\"powerCode\":{\"primary\":\"#FF0000\",\"primary_app\":\"--main\","
                + "\"night\":\"#0000FF\",\"night_app_dark\":\"--main\"}}");
        Map<String, Object> light = AppThemeReplaceUtil.applyThemeColors(new HashMap<>(), config, adapter(false));
        // Each hex pair of #FF0000 becomes a decimal channel, and the alpha is written as 1.0.
        assertEquals("rgba(255,0,0,1.0)", light.get("--main"));
        Map<String, Object> dark = AppThemeReplaceUtil.applyThemeColors(new HashMap<>(), config, adapter(true));
        assertEquals("rgba(0,0,255,1.0)", dark.get("--main"));
        // The alpha10 variant is stored under the variable name with -alpha10 appended. Its ff is
        // 255, which is 0x0000FF, so the variant was built from the night colour.
        assertEquals("alpha10:ff", dark.get("--main-alpha10"));
    }
}
