/*
 * Wraps an item view in a RecyclerView holder with no extra fields, so binding code reaches
 * everything through itemView.
 */
package p.norvaria.tan.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain RecyclerView holder for adapters that build their item views in code and bind them
 * through itemView.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
