/*
 * Builds each tag chip in code, with no layout file. onCreateViewHolder makes a padded TextView
 * sized from the screen density, and onBindViewHolder colours, outlines and labels it from the
 * TagModel at that position. The list is kept by reference, so changes to it show up only after
 * the caller notifies the adapter.
 */
package cn.solnoto.banma.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.solnoto.banma.model.TagModel;

/**
 * Rating tags as chips reading "name count": rating 1 in purple, any other rating in red.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    private final List<TagModel> tags;

    public TagAdapter(List<TagModel> tags) {
        this.tags = tags;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // The density converts dp to pixels. On a density 2.0 screen h is 16 and v is 6, and the
        // int casts drop any fraction.
        int h = (int) (8 * density);
        int v = (int) (3 * density);
        textView.setPadding(h, v, h, v);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The horizontal margin is half the padding on each side, so two neighbouring chips sit h
        // pixels (8dp) apart.
        lp.setMargins(h / 2, v, h / 2, v);
        textView.setLayoutParams(lp);
        return new TagHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        TagModel tag = tags.get(position);
        // Any rating other than exactly 1, including 0 or a negative value, gets the red colour.
        int color = tag.getRating() == 1 ? 0xFF722ED1 : 0xFFD54F3F;
        TextView textView = (TextView) holder.itemView;
        textView.setTextColor(color);
        // A new drawable is made on each bind because a recycled view may have shown a tag of the
        // other colour. The stroke width is 1 pixel, not scaled by density, while the corner
        // radius is 2dp.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2 * textView.getResources().getDisplayMetrics().density);
        background.setStroke(1, color);
        textView.setBackground(background);
        // A tag named "A" with count 3 reads "A 3".
        textView.setText(String.format("%s %d", tag.getName(), tag.getCount()));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no bind is ever asked for.
        return tags == null ? 0 : tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(TextView itemView) {
            super(itemView);
        }
    }
}
