/*
 * Renders one union-match row: icon, name, optional state and role badges, a vertical list of
 * group item views, organization name, creation date, delete button and a thick divider.
 * renderData binds a BMUnionMatch and a BMCrm and rebuilds the group list from cached views.
 * onClick reads the stored mData, so renderData must run before clicks are handled. The delete
 * button opens the host BMManageMatchListActivity2's delete dialog. A group item click opens
 * either a web detail page or a native detail screen for the match at that item's position. The
 * state and role badges are filled only when the union holds exactly one match and its group is
 * the literal "赛事管理".
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMManageMatch;
import cn.solnoto.banma.match.model.BMUnionMatch;
import cn.solnoto.banma.match.ui.BMManageMatchListActivity2;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.net.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import app.common.DrawableFactory;
import app.common.DensityUtil;
import app.common.DateUtil;

public class BMMatchManageItemView extends RelativeLayout implements View.OnClickListener {
    private BMUnionMatch mData;
    private ImageView mIcon;
    private TextView mName;
    private TextView mState;
    private TextView mCreateDate;
    private LinearLayout mLayout;
    private TextView mDelete;
    private TextView mManager;
    private TextView mOrg;

    /**
     * Group item views reused by position across renderData calls; each gets this view as its
     * click listener when created.
     */
    private List<BMManageMatchGroupItemVIew> mItemViews = new ArrayList<>(1);

    public BMMatchManageItemView(Context context) {
        this(context, null);
    }

    public BMMatchManageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * Spacing comes from 40dp: space5 = 5dp, space10 = 10dp, space15 = 15dp, quarterPadding = 10dp, plus space2 = 2dp.
     */
    private void setupView() {
        int padding = DensityUtil.dp2px(40);
        int iconLength = DensityUtil.dp2px(44);
        int space5 = padding>>3;
        int space10 = space5<<1;
        int space15 = space10+space5;
        int quarterPadding = padding>>2;
        int space2 = DensityUtil.dp2px(2);
        Resources resources = getResources();
        int darkRed = resources.getColor(R.color.bkt_red_52);
        setBackground(DrawableFactory.createTransparentPressState());
        mIcon = new ImageView(getContext());
        // Ids are generated for views that later siblings position against with RelativeLayout
        // rules.
        mIcon.setId(View.generateViewId());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(iconLength, iconLength);
        lp.topMargin = space15;
        lp.bottomMargin = space15;
        lp.leftMargin = space15;
        lp.rightMargin = quarterPadding;
        addView(mIcon, lp);
        mState = new TextView(getContext());
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mState.setPadding(space15>>1, space2>>1, space15>>1, space2>>1);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The state badge sits at the icon's bottom edge to its right, the same column as mName,
        // whose bottom alignment renderData drops when the badge is shown.
        lp.addRule(ALIGN_BOTTOM, mIcon.getId());
        lp.addRule(RIGHT_OF, mIcon.getId());
        addView(mState, lp);
        mName = new TextView(getContext());
        mName.setId(View.generateViewId());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.setTextColor(resources.getColor(R.color.text_color_dark));
        mName.getPaint().setFakeBoldText(true);
        mName.setMaxLines(2);
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_TOP, mIcon.getId());
        lp.addRule(RIGHT_OF, mIcon.getId());
        lp.rightMargin = space15;
        addView(mName, lp);
        mManager = new TextView(getContext());
        mManager.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mManager.setPadding(space2<<2, space2, space15, space2);
        mManager.setGravity(Gravity.CENTER_VERTICAL);
        mManager.setTextColor(-16268960);
        mManager.setBackground(DrawableFactory.createRoundedRectDrawable(100f, 0f, 100f, 0f, -1640209, 0, 0));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_TOP, mName.getId());
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mManager, lp);
        View line = new View(getContext());
        line.setId(View.generateViewId());
        line.setBackgroundColor(resources.getColor(R.color.very_light_dark));
        // A 1dp separator (half of 2dp) directly under the icon; mLayout hangs below it.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, space2>>1);
        lp.addRule(BELOW, mIcon.getId());
        addView(line, lp);
        mLayout = new LinearLayout(getContext());
        mLayout.setId(View.generateViewId());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, line.getId());
        addView(mLayout, lp);

        mDelete = new TextView(getContext());
        // This 12sp size is replaced by the 10dp size set before the delete view is added.
        mDelete.setTextSize(12);
        mDelete.setTextColor(darkRed);
        mDelete.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(1000, 0, space2>>1, darkRed),
                DrawableFactory.createRoundedSolidDrawable(1000,
                        DrawableFactory.translucentDrawable.getColor(), space2>>1, darkRed)));
        // The footer row height is 10.6% of the screen height, e.g. 212px on a 2000px-tall screen;
        // mCreateDate and mOrg share it.
        int h = (int) (DensityUtil.getScreenHeight() * 0.106f);
        mCreateDate = new TextView(getContext());
        mCreateDate.setId(View.generateViewId());
        mCreateDate.setTextSize(12);
        mCreateDate.setTextColor(resources.getColor(R.color.bkt_gray_65));
        mCreateDate.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        lp.addRule(ALIGN_PARENT_RIGHT);
        // mCreateDate, mOrg and mDelete all sit below mLayout, so the footer moves down as group
        // items are added.
        lp.addRule(BELOW, mLayout.getId());
        lp.rightMargin = space15;
        addView(mCreateDate, lp);
        mOrg = new TextView(getContext());
        mOrg.setId(View.generateViewId());
        mOrg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mOrg.setTextColor(-13012226);
        mOrg.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        lp.addRule(BELOW, mLayout.getId());
        lp.leftMargin = space15;
        addView(mOrg, lp);
        mDelete.setText("删除赛事");
        mDelete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mDelete.setPadding(space2<<1, space15>>2, space2<<1, space15>>2);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, mLayout.getId());
        lp.addRule(RIGHT_OF, mOrg.getId());
        lp.topMargin = lp.bottomMargin = quarterPadding;
        lp.leftMargin = space15;
        addView(mDelete, lp);

        View divider = new View(getContext());
        divider.setBackgroundColor(resources.getColor(R.color.bkt_gray_9));
        // A 10dp divider (five times 2dp) closes the row below the footer.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, space2 * 5);
        lp.addRule(BELOW, mCreateDate.getId());
        addView(divider, lp);
    }

    private void initListener() {
        mDelete.setOnClickListener(this);
    }

    private BMManageMatchGroupItemVIew getItemView(int position) {
        if (position < mItemViews.size()) {
            return mItemViews.get(position);
        }
        BMManageMatchGroupItemVIew itemView = new BMManageMatchGroupItemVIew(getContext());
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Each group item sends its clicks here, where onClick finds its index in mLayout.
        itemView.setOnClickListener(this);
        mItemViews.add(itemView);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Only mDelete and the group item views register this listener, so any other source is a
        // group item.
        if (v == mDelete) {
            // The dialog needs this concrete activity; under any other host the click does
            // nothing.
            if (getContext() instanceof BMManageMatchListActivity2) {
                ((BMManageMatchListActivity2)getContext()).showDeleteDialog(mData);
            }
        } else {
            // BangSaiShi matches open their detail page in a web view
            if (mData.getIsBangSaiShi() > 0) {
                // The URL is the BangSaiShi base URL, then "#/match-manage/match-detail/", then
                // the union's own id, not the id of one of its matches.
                String url = String.format("%s#/match-manage/match-detail/%s", ServerConfig.getInstance().getBMBangSaiShiUrl(), mData.getId());
                BMBaseRouter.BMWebViewDetailActivity(url, mData.getChineseName(), null);
            } else {
                // Child i of mLayout shows match i, because renderData adds matches in order from
                // index 0 and stops at the first excluded one, so the child index maps straight
                // into getMatches(). p stays 0 if v is not found.
                int p = 0;
                int size = mLayout.getChildCount();
                for (int i = 0; i < size; i++) {
                    if (v == mLayout.getChildAt(i)) {
                        p = i;
                        break;
                    }
                }
                // Navigation only happens under a BMNavigationActivity host; otherwise the click
                // does nothing.
                if (getContext() instanceof BMNavigationActivity) {
                    BMBaseRouter.BMMatchManageDetail4Activity(mData.getMatches().get(p).getId());
                }
            }
        }
    }

    public final void renderData(BMUnionMatch data, boolean isSchedule, BMCrm crm) {
        mData = data;
        mName.setText(data.getChineseName());
        // Creation date is shown with a year-month-day pattern.
        mCreateDate.setText(DateUtil.formatDate(data.getCreateDate(), null, "yyyy年MM月dd日"));
        // Delete is shown only for a positive deleteable flag.
        mDelete.setVisibility(data.getDeleteable() > 0 ? View.VISIBLE : View.GONE);

        String icon = ServerConfig.getSizedImageUrlMode1(data.getIcon(), 4);
        ImageLoader2.display(getContext(), icon, mIcon, R.drawable.bm_user_default_avatar_rect, 2);
        // Views are removed and re-added on every call, so a union with fewer matches than the
        // last one shows no stale items; the cache keeps them.
        mLayout.removeAllViews();
        int size = mData.getMatches().size();
        BMManageMatchGroupItemVIew itemView;
        for (int i = 0; i < size; i++) {
            // The view for index i is fetched or created before the group check, so the index that
            // stops the loop may get a cached view that is never added.
            itemView = getItemView(i);
            String g = mData.getMatches().get(i).getGroup();
            // The first match in the "赛事管理" group and every match after it are not listed.
            // Example: groups A, B, "赛事管理", C list only A and B.
            if ("赛事管理".equals(g)) {
                break;
            }
            itemView.renderData(mData.getMatches().get(i), crm);
            mLayout.addView(itemView);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mName.getLayoutParams();
        BMManageMatch m = null;
        // Only a single-match union whose match is in the "赛事管理" group gets a state badge; m stays
        // null otherwise, which also hides the role badge below.
        if (mData.getMatches().size() == 1) {
            String g = mData.getMatches().get(0).getGroup();
            if ("赛事管理".equals(g)) {
                m = mData.getMatches().get(0);
                BMManageMatchGroupItemVIew.checkStateDescColor(m.getStatus(), m.getState(), mState, getResources());
                mState.setVisibility(View.VISIBLE);
                mState.setText(m.getStateDesc());
                // With the badge visible mName stays aligned to the icon's top only, leaving room
                // for the badge at the icon's bottom; otherwise mName spans the icon height and
                // its CENTER_VERTICAL gravity centers the text.
                lp.removeRule(ALIGN_BOTTOM);
            } else {
                mState.setVisibility(View.GONE);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, mIcon.getId());
            }
        } else {
            mState.setVisibility(View.GONE);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, mIcon.getId());
        }

        // Schedule mode hides the organization name.
        if (isSchedule) {
            mOrg.setVisibility(View.GONE);
        } else {
            mOrg.setText(mData.getOrganizationName());
            mOrg.setVisibility(View.VISIBLE);
        }

        // role badge is only shown to users who are not organization managers
        if (m != null && (crm == null || crm.isOrgManager <= 0)) {
            // Branches are tested in order: a relation of 50 or more wins over all others, and a
            // relation of 1 wins over a liveable value of 2 or more. Example: relation 1 with
            // liveable 3 shows "录入员".
            if (m.getRelationMatch() >= 50) {
                mManager.setText("管理员");
                mManager.setVisibility(View.VISIBLE);

                // Every branch sets its own color and background because a rebound view would
                // otherwise keep the previous call's style.
                mManager.setTextColor(-16268960);
                mManager.setBackground(DrawableFactory.createRoundedRectDrawable(100f, 0f, 100f, 0f, -1640209, 0, 0));
            } else if (m.getRelationMatch() == 1) {
                mManager.setText("录入员");
                mManager.setVisibility(View.VISIBLE);

                mManager.setTextColor(-13012226);
                mManager.setBackground(DrawableFactory.createRoundedRectDrawable(100f, 0f, 100f, 0f, -1445633, 0, 0));
            } else if (m.getRelationMatch() == 2 || m.getLiveable() >= 2) {
                mManager.setText("直播员");
                mManager.setVisibility(View.VISIBLE);

                mManager.setTextColor(-13012226);
                mManager.setBackground(DrawableFactory.createRoundedRectDrawable(100f, 0f, 100f, 0f, -1445633, 0, 0));
            } else {
                mManager.setVisibility(View.GONE);
            }
        } else {
            mManager.setVisibility(View.GONE);
        }
    }
}
