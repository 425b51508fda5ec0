/*
 * Draws thin separator lines under RecyclerView rows. getItemOffsets reserves the space for them
 * and onDraw paints them. Each line is 0.5dp tall and runs from a resource inset to the parent's
 * right padding. With no option list, or for a row outside it, every visible row except the last
 * gets a line. Otherwise a row gets one only when its option's d() is null or equals the next
 * option's, and for the first row skipLast can also suppress it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.index.select.api.IThingOptionEntity;

import java.util.List;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private float dividerHeight, dividerInset;
    private List<IThingOptionEntity> options;
    private boolean skipLast;

    public ListDividerDecoration(Context context) {
        this(context, null, false);
    }

    @Override
    public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State parentState) {
        super.getItemOffsets(outRect, view, parent, parentState);
        // Every row gets the same bottom offset, even where no line is drawn, so spacing stays
        // uniform. The float is truncated: at density 2, 0.5dp gives 1.0 and reserves 1px, but at
        // density 1.5 it gives 0.75 and reserves 0px.
        outRect.bottom = (int) dividerHeight;
    }

    public ListDividerDecoration(Context context, List<IThingOptionEntity> options, boolean skipLast) {
        this.options = options;
        this.skipLast = skipLast;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerInset = context.getResources().getDimension(BannerDimens.divider_inset);
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(ThemeAttrs.divider_attr, outValue, true);
        dividerPaint.setColor(context.getResources().getColor(ColorRes2.divider_color));
        dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas c, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        // Any exception ends the whole pass, so rows after the failing one get no line in that
        // frame.
        try {
            int childCount = parent.getChildCount();
            float left = dividerInset;
            float right = parent.getWidth() - parent.getPaddingRight();
            // Stopping at childCount - 1 means the last attached child never gets a line.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                // The adapter position, not the child index, selects the option, because the
                // visible children can start anywhere in the list.
                int index = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
                if (options == null || options.isEmpty() || (index > options.size() - 1) || index < 0) {
                    child = parent.getChildAt(i);
                    float top = child.getBottom();
                    float bottom = top + dividerHeight;
                    c.drawRect(left, top, right, bottom, dividerPaint);
                } else {
                    // With d() values A, A, B, the row at index 1 compares A with B, so it gets no
                    // line and the group boundary stays open.
                    if (index > 0 && (options.get(index).indexGroup() == null || (index + 1 < options.size() && options.get(index).indexGroup().equals(options.get(index + 1).indexGroup())))){
                        child = parent.getChildAt(i);
                        float top = child.getBottom();
                        float bottom = top + dividerHeight;
                        c.drawRect(left, top, right, bottom, dividerPaint);
                    } else if (index == 0){
                        if (options.get(index).indexGroup() == null || index + 1 < options.size() && options.get(index).indexGroup().equals(options.get(index + 1).indexGroup())) {
                            if (!skipLast) {
                                child = parent.getChildAt(i);
                                float top = child.getBottom();
                                float bottom = top + dividerHeight;
                                c.drawRect(left, top, right, bottom, dividerPaint);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
