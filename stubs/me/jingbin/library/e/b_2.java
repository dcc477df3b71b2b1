// Stand-in for ByRecyclerView's row holder (me.jingbin.library), written for this project from the
// app's callers.
package me.jingbin.library.e;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one row of a c_2 adapter. */
public class b_2<T> extends RecyclerView.ViewHolder {

    public b_2(View itemView) {
        super(itemView);
    }

    /** Sets the text of the TextView with the given id in this row. */
    public b_2<T> P(int viewId, CharSequence text) {
        TextView textView = itemView.findViewById(viewId);
        textView.setText(text);
        return this;
    }
}
