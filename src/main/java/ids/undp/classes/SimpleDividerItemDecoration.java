/*
 * getItemOffsets reserves exactly the divider's size next to each item, and onDraw paints the
 * drawable into that gap. Both use size(), so the reserved space and the drawn line always match.
 * The HORIZONTAL value puts the line below each item, and any other orientation puts it at the
 * right edge.
 */
package ids.undp.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable as a line below each item for HORIZONTAL (its intrinsic height,
 * across the list's padded width), or at each item's right edge for VERTICAL (its intrinsic
 * width).
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean horizontal;

    public SimpleDividerItemDecoration(Context context, int orientation, int dividerId) {
        divider = ContextCompat.getDrawable(context, dividerId);
        // Any orientation other than HORIZONTAL, including VERTICAL, takes the right-edge branch.
        horizontal = orientation == LinearLayoutManager.HORIZONTAL;
    }

    private int size() {
        // A drawable with no intrinsic size reports -1, which becomes 0 here, so it reserves no
        // space and draws nothing visible.
        return Math.max(0, horizontal ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (horizontal) outRect.set(0, 0, 0, size());
        else outRect.set(0, 0, size(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited. onDraw paints beneath the items.
        for (int k = 0; k < parent.getChildCount(); k++) {
            View child = parent.getChildAt(k);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                // The gap reserved by getItemOffsets starts just past the child's bottom margin,
                // so the line is drawn there rather than at the child's bottom edge.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                // Likewise starts just past the right margin and spans the child's own height.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, child.getTop(), left + size(), child.getBottom());
            }
            divider.draw(c);
        }
    }
}
