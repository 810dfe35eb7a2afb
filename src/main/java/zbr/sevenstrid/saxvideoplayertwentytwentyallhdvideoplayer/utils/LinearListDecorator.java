/*
 * Adds fixed spacing around each item of a RecyclerView list and places the trailing gap only
 * after the last item. Adjacent items are therefore separated by one leading gap rather than two.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearListDecorator extends RecyclerView.ItemDecoration {

    private int topSpacing, rightSpacing, leftSpacing, bottomSpacing;
    /**
     * Defaults to vertical, and only the five-argument constructor can set it to horizontal.
     */
    private boolean isVertical = true;

    public LinearListDecorator(int spacing) {
        this.topSpacing = spacing;
        this.rightSpacing = spacing;
        this.leftSpacing = spacing;
        this.bottomSpacing = spacing;
    }

    public LinearListDecorator(int topSpacing, int rightSpacing, int leftSpacing, int bottomSpacing) {
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
        this.leftSpacing = leftSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    public LinearListDecorator(int topSpacing, int rightSpacing, int leftSpacing, int bottomSpacing, boolean isVertical) {
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
        this.leftSpacing = leftSpacing;
        this.bottomSpacing = bottomSpacing;
        this.isVertical = isVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position

        // With spacing 10 in a vertical list of three, every item gets left, right and top 10, and
        // only the third also gets bottom 10, so the gaps between items are 10.
        if (isVertical) {

            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
            outRect.top = topSpacing;

            if (position + 1 == state.getItemCount()) { // last element
                outRect.bottom = bottomSpacing;
            }
        } else {
            // Horizontally the roles swap: each item gets its left gap, and only the last item
            // gets its right gap.
            outRect.left = leftSpacing;
            outRect.top = topSpacing;
            outRect.bottom = bottomSpacing;

            if (position + 1 == state.getItemCount()) { // last element
                outRect.right = rightSpacing;
            }
        }

    }

}
