package mx.talroro.hd.video.player.app_utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * space is in pixels. Only the first item gets top space, so the gap between neighbours is one
 * space (the previous item's bottom) and never two.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // Add left space for all items
        outRect.left = space;
        // Add right space for all items
        outRect.right = space;
        // Add bottom space for all items
        outRect.bottom = space;

        // Add top space for first item
        if (parent.getChildAdapterPosition(view) == 0) {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed. Such a
            // view gets no top space.
            outRect.top = space;
        }
    }
}
