// Stand-in for ByRecyclerView's list adapter (me.jingbin.library), written for this project from
// the app's callers.
package me.jingbin.library.e;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are all inflated from one layout. The list given to F is kept as it
 * is, so a caller may change that same list and call j() to redraw.
 */
public abstract class c_2<T> extends RecyclerView.Adapter<b_2<T>> {
    private final int layoutId;
    private List<T> items = new ArrayList<>();

    public c_2(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Binds one row. */
    protected abstract void H(b_2<T> holder, T item, int position);

    /** Shows the rows of the given list, keeping the list object itself. */
    public void F(List<T> list) {
        items = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Redraws all rows. */
    public void j() {
        notifyDataSetChanged();
    }

    @Override
    public b_2<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new b_2<>(row);
    }

    @Override
    public void onBindViewHolder(b_2<T> holder, int position) {
        H(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
