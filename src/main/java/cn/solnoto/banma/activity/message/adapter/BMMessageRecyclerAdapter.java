/*
 * Builds and binds rows for a message list. onCreateViewHolder picks a row by view type: type
 * MESSAGE inflates message_list_item, while types 0 and 2 wrap the base class's loading and
 * last-item views. onBindViewHolder dispatches on the same type codes. Message rows get this
 * adapter as their click and long-click listener, and binding the loading footer calls
 * onLoadMoreData. The data and paging hooks have empty bodies and are public, so a subclass can
 * override them.
 */
package cn.solnoto.banma.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

public class BMMessageRecyclerAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener,
        ClickableViewHolder.ItemLongClickListener {

    private Context mContext;
    /**
     * View type code shared by onCreateViewHolder and onBindViewHolder; 0 is the loading footer
     * and 2 the last-item footer.
     */
    protected static final int MESSAGE = 1;

    public BMMessageRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Type 2 has no case, so the last-item footer needs no binding.
        switch (viewType) {
            case MESSAGE:
                // The cast holds because onCreateViewHolder builds a MessageViewHolder for every
                // MESSAGE-type row.
                MessageViewHolder newsHolder = (MessageViewHolder) viewHolder;
                onSetMessageData(newsHolder, position);
                break;
            case 0: // loading footer
                // Runs each time the loading footer is bound, so scrolling the footer into view is
                // what asks for more data.
                onLoadMoreData();
                break;
        }
    }

    public void onSetMessageData(MessageViewHolder holder, int position) {

    }

    public void onLoadMoreData() {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MESSAGE) {
            // attachToRoot is false because the RecyclerView attaches holder views itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent,
                    false);
            ClickableViewHolder holder = new MessageViewHolder(view);
            // Item clicks and long clicks on message rows are routed back to this adapter's
            // onItemClick and onItemLongClick.
            holder.setOnItemClickListener(this);
            holder.setOnItemLongClickListener(this);
            return holder;
        } else if (viewType == 0) { // loading footer
            return new ClickableViewHolder(getLoadingView(parent));
        } else if (viewType == 2) { // last item footer
            return new ClickableViewHolder(getLastItemView(parent));
        }
        return null;
    }

    /**
     * Non-static inner holder that looks up the row's child views once at creation, so binding
     * only sets their contents.
     */
    public class MessageViewHolder extends ClickableViewHolder {
        public ImageView iconImageView;
        public TextView titleView;
        public TextView contentView;
        public TextView dateView;
        public TextView singleDotView;
        public TextView msgDotView;

        public MessageViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title_view);
            contentView = (TextView) view.findViewById(R.id.content_view);
            dateView = (TextView) view.findViewById(R.id.date_view);
            iconImageView = (ImageView) view.findViewById(R.id.icon_image);
            msgDotView = (TextView) view.findViewById(R.id.msg_dot);
            singleDotView = (TextView) view.findViewById(R.id.single_dot);
        }
    }

}
