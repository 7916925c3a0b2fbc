/*
 * Feeds a list of related videos to a ListView-style adapter, drawing each one as a BMTVVideoItem.
 * getView reuses a recycled view when it is already that type. setRelativeVideoList replaces the
 * list and refreshes the view.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.view.View;
import android.view.ViewGroup;

import cn.solnoto.banma.activity.home.view.BMTVVideoItem;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRelateVideoAdapter extends PlaceholderBaseAdapter {

    List<BMVideoModel> relativeVideoList = new ArrayList<>();
    @Override
    public int getCount() {
        return relativeVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list give the base class's LOADING marker instead of a
        // video.
        if (position < relativeVideoList.size()) {
            return relativeVideoList.get(position);
        }
        return LOADING;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BMTVVideoItem v = null;
        // Only video items get a view; for any other item null is returned. A convertView of
        // another type is not reused, and a new item view is created.
        if (getItem(position) instanceof BMVideoModel) {
            if (convertView instanceof BMTVVideoItem) {
                v = (BMTVVideoItem) convertView;
            }
            if (v == null) {
                v = new BMTVVideoItem(parent.getContext());
            }
            v.setupView(relativeVideoList.get(position));
        }
        return v;
    }

    public void setRelativeVideoList(List<BMVideoModel> list) {
        // Clearing before addAll replaces the contents rather than appending, and
        // notifyDataSetChanged redraws the list.
        relativeVideoList.clear();
        relativeVideoList.addAll(list);
        notifyDataSetChanged();
    }
}
