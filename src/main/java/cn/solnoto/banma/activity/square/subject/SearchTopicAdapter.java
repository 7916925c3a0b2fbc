/*
 * Adapts the HotTopic rows built by the topic search screen to two view holders, choosing by each
 * row's name. The texts "热门话题" and "最近使用" mark section headers, and other names are topic rows.
 * Headers show only their text and take no taps. Topic rows show the name plus either a tag or a
 * participant count, and forward taps to the adapter's click listener.
 */
package cn.solnoto.banma.activity.square.subject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnoto.banma.activity.square.subject.model.HotTopic;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;

import app.util.NoDoubleClickListener;

import app.common.StringUtils;

class SearchTopicAdapter extends ListRecyclerAdapter<HotTopic> {

    private static final int TYPE_HOT_TOPIC = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_RECENT_USER = 3;

    public SearchTopicAdapter() {

    }

    @Override
    public int getItemViewType(int position) {
        // The choice rests on the name alone, so a real topic named exactly "热门话题" or "最近使用" would
        // be drawn as a header.
        String name = getData().get(position).getName();
        if (!StringUtils.isEmpty(name)) {
            if (name.equals("热门话题")) {
                return TYPE_HOT_TOPIC;
            } else if (name.equals("最近使用")) {
                return TYPE_RECENT_USER;
            } else {
                return TYPE_NORMAL;
            }
        }else {
            // An empty or null name falls back to the base class's view type.
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HOT_TOPIC:
                return new TextTitleHolder(parent,R.layout.item_hot_topic_text);
            case TYPE_NORMAL:
                return new TopicHolder(parent,R.layout.item_normal_topic);
            case TYPE_RECENT_USER:
                // Both header kinds share one layout and holder; only the text differs.
                return new TextTitleHolder(parent,R.layout.item_hot_topic_text);
            default:
                return new TopicHolder(parent,R.layout.item_normal_topic);
        }
    }

    public class TextTitleHolder extends BaseViewHolder<HotTopic> {
        private TextView mTvTitle;

        public TextTitleHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void findViews() {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onBindViewHolder(HotTopic hotTopic,int position) {
            if(!mTvTitle.equals(null)){
                mTvTitle.setText(hotTopic.getName());
            }
        }
    }

    public class TopicHolder extends BaseViewHolder<HotTopic> {

        private TextView mTopicName;
        private TextView mParticipatorCount;
        private View mLlTopic;

        public TopicHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void findViews() {
            mTopicName = (TextView) itemView.findViewById(R.id.topic_name);
            mParticipatorCount = (TextView) itemView.findViewById(R.id.participator_count);
            mLlTopic = itemView.findViewById(R.id.ll_topic);
        }

        @Override
        public void onBindViewHolder(final HotTopic hotTopic,final int position) {
            mTopicName.setText(hotTopic.getName());
            // A non-empty tag, as on the create row, replaces the count and is shown in the
            // btn_login_normal color; otherwise subjectCount 12 reads "12人参与".
            if (!StringUtils.isEmpty(hotTopic.getTag())) {
                mParticipatorCount.setText(hotTopic.getTag());
                mParticipatorCount.setTextColor(context.getResources().getColor(R.color.btn_login_normal));
            } else {
                mParticipatorCount.setText(hotTopic.getSubjectCount() + "人参与");
                mParticipatorCount.setTextColor(context.getResources().getColor(R.color.text_color_dark));
            }

            // The listener is set again on each bind, so a tap always reports the item and
            // position this holder was last bound to.
            mLlTopic.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Taps are dropped when no listener has been set.
                    if (listener != null) {
                        listener.onClick(hotTopic, position);
                    }
                }
            });
        }
    }
}
