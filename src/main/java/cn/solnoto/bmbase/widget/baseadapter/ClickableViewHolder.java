/*
 * Turns row taps and long presses into position callbacks. Registering a listener makes the holder
 * itself the row's handler, and each event is forwarded only while the row still has an adapter
 * position.
 */
package cn.solnoto.bmbase.widget.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder whose whole row reports taps and long presses, with the row's adapter position, to
 * the listeners set on it (usually the adapter itself).
 */
public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        // A null listener also removes the holder as the row's click handler, so nothing is
        // forwarded.
        itemView.setOnClickListener(listener != null ? this : null);
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        itemView.setOnLongClickListener(listener != null ? this : null);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION comes back while the item is being removed or the data changed before the
        // next layout; such taps are dropped.
        int position = getAdapterPosition();
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getAdapterPosition();
        if (itemLongClickListener != null && position != RecyclerView.NO_POSITION) {
            itemLongClickListener.onItemLongClick(v, position);
            // Returning true consumes the press; false, returned when nothing is forwarded, lets
            // the view fall back to its normal handling.
            return true;
        }
        return false;
    }
}
