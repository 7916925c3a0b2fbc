package cn.solnoto.bmbase.widget.baseadapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the RecyclerView adapters of the bmbase widgets; subclasses bind their own view
 * holders.
 */
public abstract class BMBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
