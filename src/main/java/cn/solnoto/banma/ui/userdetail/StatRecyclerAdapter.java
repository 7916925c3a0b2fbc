/*
 * Holds a RecyclerView adapter that shows a list of StatItem entries as a fixed five-per-row strip
 * of BMGameEventsView cells. onCreateViewHolder builds each cell in code and sizes it from the
 * screen width. onBindViewHolder then pushes a StatItem's title, icon and count into that cell.
 * updateData swaps the whole list and redraws every row.
 */
package cn.solnoto.banma.ui.userdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.ui.BMGameEventsView;

import androidx.annotation.NonNull;

import java.util.List;

import app.common.DensityUtil;

public class StatRecyclerAdapter extends RecyclerView.Adapter<StatRecyclerAdapter.StatViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder never runs against a null
     * list.
     */
    private List<StatItem> mDataList;

    public StatRecyclerAdapter(Context mContext, List<StatItem> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Replaces the list reference rather than copying it and refreshes every row, so callers must
     * not change the list afterwards without calling this again.
     */
    public void updateData(List<StatItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull StatViewHolder holder, int position) {
        StatItem item = mDataList.get(position);
        holder.mStatView.renderData(item.getTitle(), item.getIconResId(), item.getCount());

    }

    @NonNull
    @Override
    public StatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StatViewHolder statViewHolder;
        BMGameEventsView eventsView = new BMGameEventsView(mContext);
        // Outer padding of 10dp on each side of the row.
        int totalHorizontalPadding = DensityUtil.dp2px(10.0F) * 2;

        int horSpace = DensityUtil.dp2px(10.0F);

        // five items per row, with outer padding and four gaps between them
        int width = (DensityUtil.getScreenWidth() - totalHorizontalPadding - horSpace * 4) / 5;

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        eventsView.setLayoutParams(layoutParams);
        statViewHolder = new StatViewHolder(eventsView);
        return statViewHolder;

    }

    public static class StatViewHolder extends RecyclerView.ViewHolder {
        BMGameEventsView mStatView;

        public StatViewHolder(@NonNull View itemView) {
            super(itemView);
            // Safe to cast only because onCreateViewHolder always hands in a BMGameEventsView.
            mStatView = (BMGameEventsView) itemView;
        }
    }
}
