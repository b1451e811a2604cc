/*
 * Adapts a list of records to an Android list view and adds one footer row after them. Subclasses
 * supply bind to fill a record's row. getCount, getItemViewType and getView each tell a footer
 * from a record by comparing the position with list.size(), so the footer sits at the position
 * equal to the size. The flag and the two layout ids are fixed when the adapter is built.
 */
package sg.com.zalvelor.zalvelor.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A paged list's rows, and after them a "load more" row (view type 1) while more pages may come:
 * not after the last page, and not for an empty list.
 */
public abstract class LoadMoreAdapter<T> extends BaseAdapter {
    protected final Context _context;
    protected final ArrayList<T> list;
    private final boolean finalLoad;
    private final int rowLayout;
    private final int moreLayout;

    protected LoadMoreAdapter(Context context, ArrayList<T> list, boolean finalLoad, int rowLayout, int moreLayout) {
        this._context = context;
        this.list = list;
        this.finalLoad = finalLoad;
        this.rowLayout = rowLayout;
        this.moreLayout = moreLayout;
    }

    private boolean hasFooter() {
        return !finalLoad && !list.isEmpty();
    }

    @Override
    public int getCount() {
        // With 10 records and finalLoad false, this gives 11 rows and position 10 is the footer.
        // With finalLoad true it gives 10 rows, and an empty list gives 0.
        return list.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycling apart: a footer view is only handed back for footer
        // positions and a record view for record positions, so getView can reuse convertView
        // without checking its layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < list.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            return convertView != null ? convertView
                    : LayoutInflater.from(_context).inflate(moreLayout, parent, false);
        }
        View row = convertView != null ? convertView
                : LayoutInflater.from(_context).inflate(rowLayout, parent, false);
        // convertView may be a recycled row that still shows an earlier record, so bind has to set
        // every field the row displays.
        bind(row, list.get(position));
        return row;
    }

    /** Fills the row of one record. */
    protected abstract void bind(View row, T item);
}
