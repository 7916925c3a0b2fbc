/*
 * Lists the services of a GetBMMatchManageUI2Model as tappable rows and reuses the row views
 * across calls to renderData. A tap opens the service's deep link only when the user's relation
 * value is at least the service's required one. Otherwise it shows a toast. Either way it logs an
 * analytics click. renderData must run before any tap, because onClick reads mData.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.solnoto.banma.match.model.BMMatchService;
import cn.solnoto.banma.match.model.GetBMMatchManageUI2Model;

import androidx.annotation.Nullable;

import app.util.DeepLinkRouter;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchVipsView extends LinearLayout implements View.OnClickListener {
    private List<BMMatchVipItemView> mItemViews = new ArrayList<>();
    private GetBMMatchManageUI2Model mData;
    private int mMatchRelation;

    public BMMatchVipsView(Context context) {
        this(context, null);
    }

    public BMMatchVipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Returns the cached row for index if one exists. Otherwise it creates a 46 dp row, sets the
     * click listener and caches it. Indexes are requested in order from 0, so the cache grows one
     * row at a time.
     */
    private BMMatchVipItemView getItemView(int index) {
        if (index < mItemViews.size()) {
            return mItemViews.get(index);
        }
        BMMatchVipItemView vipItemView = new BMMatchVipItemView(getContext());
        vipItemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(46)));
        vipItemView.setOnClickListener(this);
        mItemViews.add(vipItemView);
        return vipItemView;
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        // The child position equals the index into mData.vips, because renderData re-adds the rows
        // in list order and detaches the extras.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            if (getChildAt(i) == v) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            BMMatchService vip = mData.vips.get(index);
            if (mMatchRelation >= vip.matchRelation) {
                if (!StringUtils.isEmpty(vip.deeplink)) {
                    DeepLinkRouter.open(getContext(), vip.deeplink);
                }
            } else {
                ToastUtil.show("没有权限");
            }
            Map<String, Object> userData = new HashMap<>();
            userData.put("clickPosition", vip.el);
            AnalyticsTracker.trackEvent(getContext(), "page_matchmanage_click", vip.el, userData);
        }
    }

    public final void renderData(GetBMMatchManageUI2Model data) {
        mData = data;
        mMatchRelation = mData.matchRelation;
        // Each row is detached and then added at the end, so afterwards the children are rows 0 to
        // size - 1 in order. Cached rows beyond size are detached but kept for reuse. For example,
        // with 5 cached rows and 3 services, rows 3 and 4 leave the layout.
        int size = mData.vips.size();
        int i = 0;
        for (; i < size; i++) {
            BMMatchService vipData = mData.vips.get(i);
            BMMatchVipItemView vipItemView = getItemView(i);
            vipItemView.renderData(vipData, i == size - 1);
            if (vipItemView.getParent() != null) {
                ((ViewGroup) vipItemView.getParent()).removeView(vipItemView);
            }
            addView(vipItemView);
        }
        for (int sz = mItemViews.size(); i < sz; i++) {
            View vipItemView = mItemViews.get(i);
            if (vipItemView.getParent() != null) {
                ((ViewGroup) vipItemView.getParent()).removeView(vipItemView);
            }
        }
    }
}
