/*
 * Wraps a row view for a RecyclerView; there is no bind step, so the row shows as inflated.
 */
package holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for rows that bind nothing, such as the empty placeholder and list footers.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
