// Stand-in for ByRecyclerView (me.jingbin.library), written for this project from the app's callers.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps on its rows: each row attached to it gets a click listener
 * that calls the listener given to setOnItemClickListener with the row's adapter position.
 */
public class ByRecyclerView extends RecyclerView {

    /** Called when a row is tapped. */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            listenToRow(getChildAt(i));
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        listenToRow(child);
    }

    private void listenToRow(View row) {
        if (itemClickListener == null) {
            return;
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw adapter position is reported, since this stub has no header or refresh
                // rows; the library subtracts those rows before calling the listener.
                int position = getChildAdapterPosition(view);
                if (position != NO_POSITION && itemClickListener != null) {
                    itemClickListener.onClick(view, position);
                }
            }
        });
    }
}
