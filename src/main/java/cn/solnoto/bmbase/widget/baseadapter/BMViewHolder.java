/*
 * Makes the whole row clickable. The holder sets itself as the item view's click listener when it
 * is constructed, and onClick reads the adapter position at the moment of the tap. That way a row
 * that moved after binding still reports its current position to the listener set through
 * setOnItemClickListener.
 */
package cn.solnoto.bmbase.widget.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder whose whole row is clickable: a tap reports the row view and its adapter position to
 * the {@link OnItemClickListener} set on it.
 */
public class BMViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnItemClickListener mListener;

    public BMViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // NO_POSITION comes back while the row is being removed or the adapter has not caught up
        // yet, so such taps are dropped.
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
