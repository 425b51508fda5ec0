/*
 * Colour resource ids that the code reads by name (text, fill, accent and status colours).
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Each field holds an R.color resource id, not a colour value. Resolve it through a Context or
 * Resources before drawing. An id renamed in the resources must be renamed here too, or this class
 * stops compiling.
 */
public final class ColorRes {
    public static final int basic_info_divider = R.color.basic_info_divider;
    public static final int basic_info_pill_danger = R.color.basic_info_pill_danger;
    public static final int basic_info_pill_info = R.color.basic_info_pill_info;
    public static final int basic_info_pill_plain = R.color.basic_info_pill_plain;
    public static final int basic_info_pill_warn = R.color.basic_info_pill_warn;
    public static final int caption_text = R.color.caption_text;
    public static final int checkedText = R.color.checkedText;
    public static final int colorDanger = R.color.colorDanger;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int fillColor = R.color.fillColor;
    public static final int normalText = R.color.normalText;
    public static final int textColor = R.color.textColor;
    public static final int title_text = R.color.title_text;

    /**
     * The private constructor leaves the class as a holder of static ids with no instances.
     */
    private ColorRes() {
    }
}
