/*
 * Dimension resource ids that the code reads by name (paddings, offsets, text sizes).
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Holds dimension resource ids as named constants: card and list-item paddings, drop-down and
 * above offsets, divider height and text sizes. Each value is only an id; the pixel size comes
 * from resolving it through Resources.
 */
public final class DimenRes {
    /**
     * Each field has the same name as its resource, so renaming a field here does not rename the
     * resource it points to.
     */
    public static final int aboveOffsetY = R.dimen.aboveOffsetY;
    public static final int cardEdgePadding = R.dimen.cardEdgePadding;
    public static final int cardPadding = R.dimen.cardPadding;
    public static final int cardTopPadding = R.dimen.cardTopPadding;
    public static final int dividerHeight = R.dimen.dividerHeight;
    public static final int dropDownOffsetY = R.dimen.dropDownOffsetY;
    public static final int entryTextSize = R.dimen.entryTextSize;
    public static final int itemPaddingEnd = R.dimen.itemPaddingEnd;
    public static final int itemPaddingStart = R.dimen.itemPaddingStart;
    public static final int itemPaddingVertical = R.dimen.itemPaddingVertical;
    public static final int itemTextSize = R.dimen.itemTextSize;
    public static final int margin = R.dimen.margin;
    public static final int padding_horizontal = R.dimen.padding_horizontal;
    public static final int padding_vertical = R.dimen.padding_vertical;
    public static final int padEdgePadding = R.dimen.padEdgePadding;
    public static final int padStartPadding = R.dimen.padStartPadding;
    public static final int placeholderWidth = R.dimen.placeholderWidth;
    public static final int T3 = R.dimen.T3;
    public static final int T5 = R.dimen.T5;
    public static final int text_size = R.dimen.text_size;

    /**
     * The private constructor keeps this a holder of constants that is never instantiated.
     */
    private DimenRes() {
    }
}
