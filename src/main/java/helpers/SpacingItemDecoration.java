package helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list spacing: every row gets spacing above it, and the last row gets lastSpacing below
 * it (room for the floating button at the end of a list).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int lastSpacing;

    public SpacingItemDecoration(int spacing, int lastSpacing) {
        this.spacing = spacing;
        this.lastSpacing = lastSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = spacing;
        if (position == state.getItemCount() - 1) {
            outRect.bottom = lastSpacing;
        }
    }
}
