/*
 * Adds spacing around RecyclerView items along one axis: left and right when horizontal is true,
 * otherwise top and bottom. Position 0 gets the full spacing on its leading side and the position
 * equal to state.b() minus one gets it on its trailing side. Every other edge gets half, so two
 * neighbours together leave one full gap.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {
  private final int spacing;

  private final boolean horizontal;

  public SpacingItemDecoration2(int spacing, boolean horizontal) {
    this.spacing = spacing;
    this.horizontal = horizontal;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int pos = parent.getChildAdapterPosition(view);
    int size = state.getItemCount();
    if (horizontal) {
      if (pos == 0) {
        outRect.left = spacing;
        outRect.right = pos == size - 1 ? spacing : spacing / 2;
      } else if (pos == size - 1) {
        outRect.left = spacing / 2;
        outRect.right = spacing;
      } else {
        // Halves use integer division: with spacing 9 each side gets 4, so neighbours end up 8
        // apart, not 9.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
      }
    } else {
      if (pos == 0) {
        outRect.top = spacing;
        outRect.bottom = pos == size - 1 ? spacing : spacing / 2;
      } else if (pos == size - 1) {
        outRect.top = spacing / 2;
        outRect.bottom = spacing;
      } else {
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
      }
    }
  }
}
