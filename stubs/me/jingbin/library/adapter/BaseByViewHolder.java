// Stand-in for ByRecyclerView's row holder (me.jingbin.library), written for this project from the
// app's callers.
package me.jingbin.library.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one row of a BaseRecyclerAdapter adapter. */
public class BaseByViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseByViewHolder(View itemView) {
        super(itemView);
    }

    /** Sets the text of the TextView with the given id in this row. */
    public BaseByViewHolder<T> setText(int viewId, CharSequence text) {
        TextView textView = itemView.findViewById(viewId);
        textView.setText(text);
        return this;
    }
}
