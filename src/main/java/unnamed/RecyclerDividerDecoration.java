/*
 * Draws a divider strip under each visible list item of a linear list, without reserving any space
 * for it. The drawable and the orientation are fixed in the constructor. onDrawOver walks the
 * visible positions and hands each found view to drawItemDivider, which positions the shared
 * drawable and paints it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Orientation read once from the given layout manager; dividers are drawn
     * only when it is vertical.
     */
    private final int orientation;

    public RecyclerDividerDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.orientation = layoutManager.getOrientation();
        // Loaded once and reused for every item; its bounds are reset before each draw.
        divider = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.personal_recycler_menu_decoration);
    }

    /**
     * Sets all offsets to 0, so the items get no extra spacing; the divider is
     * drawn over the items by the onDrawOver method.
     *
     * @param outRect the decoration rect
     * @param view the view found in the position
     * @param parent the RecyclerView holding the list
     * @param state the current state of the RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
    }

    /**
     * Draws the divider below each visible item in the rv, over the items.
     * @param canvas where the divider is going to be drawn
     * @param parent the parent view
     * @param state the current state of the RecyclerView
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        super.onDrawOver(canvas, parent, state);

        // Items are looked up by adapter position, from the first visible one across as many
        // positions as there are attached children.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int childCount = layoutManager.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View item = recyclerView.getLayoutManager().findViewByPosition(firstVisiblePosition + i);

            // A position with no laid-out view yields null and is skipped.
            if (item != null) {
                if (this.orientation == LinearLayoutManager.VERTICAL) {

                    drawItemDivider(canvas,item);
                }
            }
        }
    }

    private void drawItemDivider(Canvas canvas,View item) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();

        // The strip spans the item's width and starts just past its bottom margin; e.g. bottom
        // 200, bottomMargin 8 and intrinsic height 2 give top 208 and bottom 210.
        divider.setBounds(item.getLeft(), item.getBottom() + params.bottomMargin,
                item.getRight(), item.getBottom() + params.bottomMargin + divider.getIntrinsicHeight());

        drawDrawable(canvas,divider);
    }


    private void drawDrawable(Canvas canvas, Drawable drawable) {
        drawable.draw(canvas);
    }
}
