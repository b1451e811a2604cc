package sg.com.zalvelor.zalvelor.General.Layout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that can keep its place when rows are put in above the ones shown: the next
 * layout starts at the given position, that row offset pixels from the top.
 */
public class PositionLayoutManager extends LinearLayoutManager {
    private int targetStartPos = -1;
    private int targetOffset;

    public PositionLayoutManager(Context context) {
        super(context);
    }

    /** The row to show first at the next layout, e.g. the count of rows just put in above; -1 for none. */
    public void setTargetStartPos(int position, int offset) {
        targetStartPos = position;
        targetOffset = offset;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (targetStartPos >= 0 && state.getItemCount() > 0) {
            scrollToPositionWithOffset(Math.min(targetStartPos, state.getItemCount() - 1), targetOffset);
            targetStartPos = -1;
        }
        super.onLayoutChildren(recycler, state);
    }
}
