/*
 * Binds SelectionItem rows, each showing a poster, a title, a view count and a comment count,
 * using one layout and the base list adapter's listener. An item with a non-empty subject id takes
 * its counts from getSubject and hides the video icon; any other item takes them from getVideo and
 * shows the icon. A tap on a row reports the item and its position.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.SelectionItem;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;

import app.net.ServerConfig;

import app.common.StringUtils;

public class SelectionClassAdapter extends ListRecyclerAdapter<SelectionItem> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectionClassHolder(parent, R.layout.item_selection_class);
    }


    public class SelectionClassHolder extends BaseViewHolder<SelectionItem> {


        private ImageView mPoster;
        private TextView mTitle, mPvCount, mTvCommentCount;
        private ImageView mVideoIcon;

        public SelectionClassHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void findViews() {
            mPoster = itemView.findViewById(R.id.poster);
            mTitle = itemView.findViewById(R.id.title);
            mVideoIcon = itemView.findViewById(R.id.video_icon);
            mPvCount = itemView.findViewById(R.id.pv_count);
            mTvCommentCount = itemView.findViewById(R.id.tv_comment);
        }

        @Override
        public void onBindViewHolder(SelectionItem object, int position) {
            // The video poster is used when present, otherwise getPoster.
            String posterUrl = ServerConfig.getSizedImageUrlMode1(StringUtils.isEmpty(object.getVideoPoster()) ? object.getPoster() : object.getVideoPoster(), 7);
            GlideUtils.loadImageViewThumbnail(posterUrl, mPoster);
            mTitle.setText(object.getTitle());
            // With a subject id getSubject must be non-null, otherwise getVideo must be; setting
            // the icon's visibility in both branches resets recycled rows.
            if (!StringUtils.isEmpty(object.getSubjectId())) {
                mVideoIcon.setVisibility(View.GONE);
                // Appending "" makes the count a string, since TextView.setText with an int would
                // look it up as a resource id.
                mPvCount.setText(object.getSubject().getPvCount() + "");
                mTvCommentCount.setText(object.getSubject().getCommentCount() + "");
            } else {
                mVideoIcon.setVisibility(View.VISIBLE);
                mPvCount.setText(object.getVideo().getPvCount() + "");
                mTvCommentCount.setText(object.getVideo().getCommentCount() + "");

            }
            // Set again on every bind so the tap reports the item and position of the current
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(object, position);
                    }

                }
            });
        }


    }
}
