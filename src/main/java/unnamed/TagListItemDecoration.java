/*
 * Spaces the rows of a detection tag list: a one-dp gap above every row but the first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TagListItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public TagListItemDecoration(Context context) {
        gap = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? gap : 0, 0, 0);
    }
}
