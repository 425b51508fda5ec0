/*
 * Checks that the picker column style resolver reads an option's inline style. An option text
 * element is given a 20 px font size and a red colour through its style property. The resolved
 * item style must carry that size rather than the 14f passed as the third argument, together with
 * the colour and the unchanged label.
 */
package com.zenlafen.xelement.pickerview;

import static org.junit.Assert.assertEquals;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.text.FlattenUIText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerViewColumnStyleResolverTest {

    @Test
    public void inlineStyleGivesSizeAndColour() {
        FlattenUIText option = new FlattenUIText(new LynxContext(RuntimeEnvironment.getApplication()));
        option.updatePropertiesInterval(new StylesDiffMap(Map.of("style", "font-size: 20px; color: #ff0000")));
        PickerViewColumnItemStyle style = PickerViewColumnStyleResolver.INSTANCE.resolve(option, "2024", 14f);
        assertEquals(20f, style.getTextSizePx(), 0f);
        // A six-digit hex colour comes back with an opaque alpha byte, so #ff0000 is compared as
        // 0xFFFF0000.
        assertEquals(Integer.valueOf(0xFFFF0000), style.getTextColor());
        assertEquals("2024", style.getLabel());
    }
}
