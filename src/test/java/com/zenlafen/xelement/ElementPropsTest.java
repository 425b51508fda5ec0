package com.zenlafen.xelement;

import static org.junit.Assert.assertEquals;

import com.zenlafen.xelement.movable.MovableViewProps;
import com.zenlafen.xelement.pickerview.PickerViewProps;
import com.zenlafen.xelement.richtext.RichTextProps;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ElementPropsTest {

    @Test
    public void pickerClampsValuesAndReadsIndicatorHeight() {
        assertEquals(Arrays.asList(2, 0), PickerViewProps.INSTANCE.normalizeValue(Arrays.asList(5, -1), Arrays.asList(3, 4)));
        assertEquals(40, PickerViewProps.INSTANCE.parseIndicatorHeightPx("background-color: #fff; height: 40px", 10));
    }

    @Test
    public void richTextEscapesTextAndMovableDirectionFallsBack() {
        Map<String, Object> text = new HashMap<>();
        text.put("type", "text");
        text.put("text", "<b>");
        Map<String, Object> p = new HashMap<>();
        p.put("name", "p");
        p.put("children", Collections.singletonList(text));
        assertEquals("<p>&lt;b&gt;</p>", RichTextProps.INSTANCE.renderBodyHtml(p));
        assertEquals("none", MovableViewProps.INSTANCE.normalizedDirection("x"));
    }
}
