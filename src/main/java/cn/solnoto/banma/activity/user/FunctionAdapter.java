/*
 * Builds each grid cell in code: a vertical LinearLayout with a 28dp icon above a 12sp title, 6dp
 * apart, and 12dp padding at top and bottom. Binding fills the cell from the FunctionItem at its
 * position. It installs a click listener that passes the current adapter position to the single
 * OnItemClickListener given to setOnItemClickListener.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.solnoto.banma.activity.user.model.FunctionItem;

/**
 * Grid of the personal center functions: an icon above its title. Entries with no icon and no
 * title are spacers and take no clicks.
 */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<FunctionItem> items;
    /**
     * Optional and may be set or replaced after binding, because the click lambda reads this field
     * when the click happens, not when the cell is bound.
     */
    private OnItemClickListener onItemClickListener;

    public FunctionAdapter(Context context, List<FunctionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Pixels per dp. For example, at density 3 the vertical padding is 36px, the icon is 84px
        // square and the title margin is 18px. The (int) casts drop any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (12 * density);
        layout.setPadding(0, pad, 0, pad);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(context);
        int size = (int) (28 * density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (6 * density);
        layout.addView(title, lp);
        return new ViewHolder(layout, icon, title);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FunctionItem item = items.get(position);
        // A spacer needs both things: no icon (resource id 0) and a null or empty title. An item
        // with only a title or only an icon stays clickable.
        boolean spacer = item.getIconRes() == 0 && (item.getTitle() == null || item.getTitle().isEmpty());
        if (item.getIconRes() != 0) {
            holder.icon.setImageResource(item.getIconRes());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // The drawable is cleared because a recycled holder may still show the previous item's
            // icon. INVISIBLE rather than GONE keeps the 28dp slot, so the title stays at the same
            // height as in the other cells.
            holder.icon.setImageDrawable(null);
            holder.icon.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(item.getTitle());
        if (spacer) {
            // Holders are reused, so the old listener must go. setClickable(false) is also needed,
            // because setting any click listener, even null, leaves the view clickable.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, since items may have moved since binding.
                // NO_POSITION occurs while the holder is being removed, and such clicks are
                // dropped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are bound.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps direct references to the two children, so binding needs no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
