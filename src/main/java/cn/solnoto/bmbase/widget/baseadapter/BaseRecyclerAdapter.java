package cn.solnoto.bmbase.widget.baseadapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Root of the project's RecyclerView adapters; subclasses create, bind and count their rows.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
