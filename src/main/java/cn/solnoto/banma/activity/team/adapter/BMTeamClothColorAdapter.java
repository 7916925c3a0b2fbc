/*
 * Fills a list of cloth-colour rows. Each row draws its colour image from the model's resource id
 * and shows a check mark only when the model is checked. setList copies the items into the
 * adapter's own list, and row taps go to an optional listener.
 */
package cn.solnoto.banma.activity.team.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.team.model.BMClothColorModel;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

public class BMTeamClothColorAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setList runs, so the adapter must not be asked for its item count before
     * setList is called.
     */
    private List<BMClothColorModel> clothColorList;

    private OnItemViewClickListener clickListener;

    public interface OnItemViewClickListener {
        void onClick(int viewId, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloth_color_item_view, null);
        return new ClothHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClothHolder holder1 = (ClothHolder) holder;
        holder1.setData(clothColorList.get(position));
    }

    @Override
    public int getItemCount() {
        return clothColorList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same ClothHolder, so one constant view type covers all positions.
        return 2;
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter. It does
     * not notify the adapter, so the caller must refresh it afterwards.
     */
    public void setList(List<BMClothColorModel> list) {
        if (clothColorList == null)
            clothColorList = new ArrayList<>();
        clothColorList.clear();
        clothColorList.addAll(list);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        clickListener = listener;
    }

    public class ClothHolder extends RecyclerView.ViewHolder {

        private ImageView clothColor;
        private ImageView mark;

        public ClothHolder(View itemView) {
            super(itemView);
            clothColor = itemView.findViewById(R.id.cloth_color);
            mark = itemView.findViewById(R.id.mark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports view id 0 and the holder's adapter position minus one. The tap is
                    // dropped when no listener is set.
                    if (clickListener != null) {
                        clickListener.onClick(0, getAdapterPosition() - 1);
                    }
                }
            });
        }


        public void setData(BMClothColorModel model) {
            clothColor.setImageResource(model.getClothId());
            // The mark is set in both branches so a recycled row does not keep the previous item's
            // check mark.
            if (model.isCheck()) {
                mark.setVisibility(View.VISIBLE);
            } else {
                mark.setVisibility(View.GONE);
            }

        }
    }
}
