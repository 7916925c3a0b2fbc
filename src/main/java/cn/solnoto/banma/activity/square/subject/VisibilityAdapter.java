/*
 * Shows a list of visibility options, each marked with a check when its text equals the selected
 * text given at construction, plus an optional team name. onCreateViewHolder inflates one row
 * layout, and the holder looks up its three views once. onBindViewHolder fills those views and
 * sends the tapped option's text to the listener. The check stays on the construction-time text,
 * because the adapter has no setter for it.
 */
package cn.solnoto.banma.activity.square.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;

import java.util.List;

class VisibilityAdapter extends RecyclerView.Adapter<VisibilityAdapter.VisibilityViewHolder> {

    private List<VisibilityItem> mData;

    private String mCurrentSelectedText;

    private OnItemTextSelectedListener mListener;

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public VisibilityAdapter(List<VisibilityItem> data, String currentSelectedText, OnItemTextSelectedListener listener) {
        mData = data;
        mCurrentSelectedText = currentSelectedText;
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(VisibilityViewHolder holder, int position) {

        final VisibilityItem data = mData.get(position);

        holder.tvOption.setText(data.visibilityText);

        // Matching uses exact string equality. INVISIBLE, rather than GONE, keeps the check's
        // space so rows line up whether or not they are checked.
        holder.ivCheck.setVisibility(data.visibilityText.equals(mCurrentSelectedText) ? View.VISIBLE : View.INVISIBLE);

        // Both branches set visibility because holders are recycled, and a label shown for one
        // item would otherwise stay visible for the next.
        if (data.showTeam) {
            holder.tvTeam.setText(data.teamName);
            holder.tvTeam.setVisibility(View.VISIBLE);
        } else {
            holder.tvTeam.setVisibility(View.GONE);
        }

        // The lambda captures this position's item, so each bind gives a recycled holder a fresh
        // listener. With a null listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTextSelected(data.visibilityText);
            }
        });
    }

    @Override
    public VisibilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visibility, parent, false);
        return new VisibilityViewHolder(view);
    }

    public static class VisibilityViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCheck;

        TextView tvOption;

        TextView tvTeam;

        public VisibilityViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvOption = itemView.findViewById(R.id.tv_option);
            tvTeam = itemView.findViewById(R.id.tv_team);
        }
    }
}
