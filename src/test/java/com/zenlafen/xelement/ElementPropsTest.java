/*
 * Plain JUnit checks on pure helper objects reached through their Kotlin INSTANCE, with no Android
 * runtime. They cover picker value clamping and height parsing, rich-text escaping, movable
 * direction fallback and transform math, scroll edge and direction rules, and switch colour
 * parsing.
 */
package com.zenlafen.xelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlafen.xelement.movable.MovableTransform;
import com.zenlafen.xelement.movable.MovableViewGeometry;
import com.zenlafen.xelement.movable.MovableViewProps;
import com.zenlafen.xelement.pickerview.PickerViewProps;
import com.zenlafen.xelement.richtext.RichTextProps;
import com.zenlafen.xelement.scrollview.GZLScrollAxis;
import com.zenlafen.xelement.scrollview.GZLScrollViewEventDetail;
import com.zenlafen.xelement.scrollview.GZLScrollViewScrollMath;
import com.zenlafen.xelement.xswitch.SwitchProps;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ElementPropsTest {

    @Test
    public void pickerClampsValuesAndReadsIndicatorHeight() {
        // With column sizes 3 and 4, 5 is capped to the last index 2 and -1 is raised to 0.
        assertEquals(Arrays.asList(2, 0), PickerViewProps.INSTANCE.normalizeValue(Arrays.asList(5, -1), Arrays.asList(3, 4)));
        // The height is picked out of a style string that also holds other declarations; 10 is the
        // fallback if none is found.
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
        // The text child's angle brackets must be escaped, and it must be wrapped in a tag named
        // after its parent node.
        assertEquals("<p>&lt;b&gt;</p>", RichTextProps.INSTANCE.renderBodyHtml(p));
        // "x" is not an accepted direction here, so it falls back to "none".
        assertEquals("none", MovableViewProps.INSTANCE.normalizedDirection("x"));
    }

    @Test
    public void movableScalesAroundCentreAndDampsOverflow() {
        assertEquals(50f, MovableViewGeometry.INSTANCE.scaleOffset(100f, 2f), 0f);
        MovableTransform t = MovableViewGeometry.INSTANCE.clampTransform(100f, 100f, 50f, 50f, 150f, 0f, 1f, true);
        // The expected x is 50 plus 100 * 50 / 150, about 83.33. The overflow is damped rather
        // than cut off.
        assertEquals(50f + 100f * 50f / 150f, t.getX(), 0.001f);
        // The offset is the damped part alone, about 33.33.
        assertEquals(100f * 50f / 150f, t.getOffsetX(), 0.001f);
    }

    @Test
    public void scrollLowerEdgeAndDirection() {
        // 950 plus the threshold 50 reaches 1000, whereas 900 plus 50 does not.
        assertTrue(GZLScrollViewScrollMath.INSTANCE.isAtLower(950, 1000, 50));
        assertFalse(GZLScrollViewScrollMath.INSTANCE.isAtLower(900, 1000, 50));
        // A horizontal axis with false resolves to the "right" boundary.
        assertEquals("right", GZLScrollViewEventDetail.INSTANCE.resolveBoundaryDirection(GZLScrollAxis.HORIZONTAL, false));
    }

    @Test
    public void switchExpandsShortColours() {
        // Each digit of the three-digit form is doubled to AABBCC, and full alpha FF is added in
        // front.
        assertEquals(0xFFAABBCC, SwitchProps.INSTANCE.normalizeColor("#abc", 0));
        // Text that is not a colour returns the fallback 7.
        assertEquals(7, SwitchProps.INSTANCE.normalizeColor("nope", 7));
    }
}
