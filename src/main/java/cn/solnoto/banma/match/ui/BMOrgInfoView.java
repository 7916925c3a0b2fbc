/*
 * Header panel for an organization, built entirely in code: a top strip with logo, name, manager
 * badge, edit icon and switch button; a row of three count buttons for teams, videos and managers;
 * a grey divider; and an empty-state view. renderData stores the model, fixes up data.current,
 * then draws one of three states: renderCrm for a chosen organization, showAll when there are
 * several organizations and none is chosen, and showEmpty when there are none. onClick reads the
 * stored mData to open a picker dialog, a web page or the edit screen. Because onClick depends on
 * that stored mData, renderData must run before the buttons are used.
 */
package cn.solnoto.banma.match.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import util.ToastUtil;

import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.activity.match.model.GetMyMatchOrganizationSimpleListModel;
import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

/**
 * Each state method sets the visibility of every view it cares about, because the view is reused
 * across renderData calls and one state must undo what another set.
 */
class BMOrgInfoView extends RelativeLayout implements View.OnClickListener {
    private ImageView mIcon;
    private TextView mName;
    private TextView mRole;
    private BMPartBtn mTeamCount;
    private BMPartBtn mVideoCount;
    private BMPartBtn mManagerCount;
    private BMEmptyMatchView mEmptyView;
    private ImageView mCrmEdit;
    private TextView mSwitch;
    private BMOrgSelectDialog mSwitchDialog;

    /**
     * Set only by renderData and read by onClick; it stays null until the first render.
     */
    private GetMyMatchOrganizationSimpleListModel mData;
    /**
     * Full-height name, centred beside the logo, shown in place of mName whenever the manager
     * badge is hidden.
     */
    private TextView mNameAll;
    /**
     * Built lazily with the mData of the moment it is first shown; later shows pass only the
     * button type.
     */
    private BMOrgSelectDialog2 mPointDialog;

    public BMOrgInfoView(Context context) {
        super(context);
        // The views must exist before listeners can be attached, so setupView runs first.
        setupView();
        initListener();
    }

    private void initListener() {
        mTeamCount.setOnClickListener(this);
        mVideoCount.setOnClickListener(this);
        mManagerCount.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        mCrmEdit.setOnClickListener(this);
    }

    /**
     * Draws a chosen organization. Managers get the edit icon, the manager count button, and a
     * top-aligned name with the green badge below it. Other users get the centred full name and no
     * badge.
     */
    private void renderCrm(GetMyMatchOrganizationSimpleListModel data, int type) {
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(data.current.logo, 4), mIcon, R.drawable.bm_crm_default);
        if (data.current.isOrgManager > 0) {
            mCrmEdit.setVisibility(VISIBLE);
            mManagerCount.setVisibility(VISIBLE);
            mManagerCount.setVisibility(VISIBLE);
        } else {
            mCrmEdit.setVisibility(GONE);
            mManagerCount.setVisibility(GONE);
        }
        if (data.current.isOrgManager <= 0) {
            mRole.setVisibility(GONE);
            mNameAll.setText(data.current.name);
            mNameAll.setVisibility(VISIBLE);
            mName.setVisibility(GONE);
        } else {
            mRole.setText("管理员");
            mRole.setTextColor(0xFF07C160);
            mRole.setBackgroundColor(0xFFE6F8EF);
            mRole.setVisibility(VISIBLE);
            mName.setText(data.current.name);
            mName.setVisibility(VISIBLE);
            mNameAll.setVisibility(GONE);
        }
        mTeamCount.renderData(data.current.teamCount);
        mManagerCount.renderData(data.current.managerCount);
        mVideoCount.renderData(data.current.videoCount);

        // The switch button appears only when there is more than one organization to choose from.
        if (data.list.size() == 1) {
            mSwitch.setVisibility(GONE);
        } else {
            mSwitch.setVisibility(VISIBLE);
        }
        // The buttons are enabled again here because showEmpty disables them.
        mTeamCount.setEnabled(true);
        mVideoCount.setEnabled(true);
        mManagerCount.setEnabled(true);

    }

    private void setupView() {
        Context context = getContext();
        // All spacing comes from the 16dp value by shifting: i2 is an eighth, i4 a quarter and i8
        // a half. For example, if dip2px(16) returns 48, then i2=6, i4=12 and i8=24.
        int i16 = DensityUtil.dip2px(16);
        int i24 = DensityUtil.dip2px(24);
        int i44 = DensityUtil.dip2px(44);
        int i2 = i16 >> 3;
        int i4 = i16 >> 2;
        int i8 = i16 >> 1;

        setBackgroundColor(0xFFFFFFFF);
        RelativeLayout orgInfoLayout = new RelativeLayout(context);
        // Generated ids let the RelativeLayout rules below (BELOW, RIGHT_OF and the ALIGN rules)
        // refer to these views.
        orgInfoLayout.setId(generateViewId());
        orgInfoLayout.setBackgroundColor(0xFFF5FAFD);
        addView(orgInfoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        //第一个区域
        mIcon = new ImageView(getContext());
        mIcon.setId(generateViewId());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 44dp logo plus 24dp top and bottom margins sets the height of the top strip, and the
        // other views align to it.
        LayoutParams orgIconLayoutParams = new LayoutParams(i44, i44);
        orgIconLayoutParams.topMargin = i24;
        orgIconLayoutParams.bottomMargin = i24;
        orgIconLayoutParams.leftMargin = i16;
        orgIconLayoutParams.rightMargin = i8;
        orgInfoLayout.addView(mIcon, orgIconLayoutParams);

        mName = new TextView(context);
        mName.setId(generateViewId());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.getPaint().setFakeBoldText(true);
        LayoutParams renderNameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // mName is aligned to the logo's top and mRole to its bottom, so the name and badge stack
        // within the logo's height.
        renderNameLayoutParams.addRule(RelativeLayout.RIGHT_OF, mIcon.getId());
        renderNameLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mIcon.getId());
        orgInfoLayout.addView(mName, renderNameLayoutParams);


        mCrmEdit = new ImageView(context);
        mCrmEdit.setImageResource(R.drawable.bm_crm_edit);
        mCrmEdit.setBackground(DrawableFactory.createTransparentPressState());
        mCrmEdit.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mCrmEdit.setPadding(i4, 0, i4, 0);
        LayoutParams verifyLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The edit icon follows the name and matches its height, so it sits on the name's line.
        verifyLayoutParams.addRule(RelativeLayout.RIGHT_OF, mName.getId());
        verifyLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mName.getId());
        verifyLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mName.getId());
        orgInfoLayout.addView(mCrmEdit, verifyLayoutParams);


        mNameAll = new TextView(context);
        mNameAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mNameAll.setTextColor(getResources().getColor(R.color.text_color_dark));
        mNameAll.setGravity(Gravity.CENTER_VERTICAL);
        mNameAll.setVisibility(GONE);
        mNameAll.getPaint().setFakeBoldText(true);
        LayoutParams NameAllLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligned to both the top and bottom of the logo and centred vertically, so a single-line
        // name sits in the middle of the strip.
        NameAllLayoutParams.addRule(RelativeLayout.RIGHT_OF, mIcon.getId());
        NameAllLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mIcon.getId());
        NameAllLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mIcon.getId());
        orgInfoLayout.addView(mNameAll, NameAllLayoutParams);


        mRole = new TextView(context);
        mRole.setText("管理员");
        mRole.setTextColor(0xFF07C160);
        mRole.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(2), 0xFFE6F8EF, 0, 0));
        mRole.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mRole.setPadding(i4, i2, i4, i2);
        LayoutParams roleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        roleLayoutParams.addRule(RelativeLayout.RIGHT_OF, mIcon.getId());
        roleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mIcon.getId());
        orgInfoLayout.addView(mRole, roleLayoutParams);

        mSwitch = new TextView(context);
        mSwitch.setText("切换");
        mSwitch.setTextColor(getResources().getColor(R.color.bkt_blue_3));
        mSwitch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSwitch.setPadding(i8 + i4, i24 >> 2, i8 + i4, i24 >> 2);
        mSwitch.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, 1000));
        mSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_crm_switch, 0, 0, 0);
        mSwitch.setCompoundDrawablePadding(i4);
        LayoutParams switchLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centred vertically in the strip, independent of the name
        // views.
        switchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        switchLayoutParams.rightMargin = i16;
        orgInfoLayout.addView(mSwitch, switchLayoutParams);

        //第二个区域球队，视频，管理员
        LinearLayout btnAreaLayout = new LinearLayout(context);
        btnAreaLayout.setId(generateViewId());
        btnAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams btnAreaLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btnAreaLayoutParams.addRule(RelativeLayout.BELOW, orgInfoLayout.getId());
        addView(btnAreaLayout, btnAreaLayoutParams);


        mTeamCount = new BMPartBtn(context, "球队", R.drawable.bm_org_team);
        // Width 0 with weight 1 on all three buttons splits the row into equal thirds; when the
        // manager button is GONE, the other two take halves.
        LinearLayout.LayoutParams teamCountLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        teamCountLayoutParams.weight = 1;
        btnAreaLayout.addView(mTeamCount, teamCountLayoutParams);

        mVideoCount = new BMPartBtn(context, "视频", R.drawable.bm_org_video);
        LinearLayout.LayoutParams videoCountLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        videoCountLayoutParams.weight = 1;
        btnAreaLayout.addView(mVideoCount, videoCountLayoutParams);

        mManagerCount = new BMPartBtn(context, "管理员", R.drawable.bm_org_manager);
        LinearLayout.LayoutParams managerCountLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        managerCountLayoutParams.weight = 1;
        btnAreaLayout.addView(mManagerCount, managerCountLayoutParams);

        //按钮区域下方的灰色分隔条
        View grayView = new View(getContext());
        grayView.setBackgroundColor(context.getResources().getColor(R.color.bkt_gray_9));
        grayView.setId(generateViewId());
        // Divider height is i2+i8, a quarter plus an eighth of 16dp, about 10dp.
        LayoutParams grayViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, i2 + i8);
        grayViewLayoutParams.addRule(RelativeLayout.BELOW, btnAreaLayout.getId());
        addView(grayView, grayViewLayoutParams);


        // Hidden until renderData is called with renderEmpty true.
        mEmptyView = new BMEmptyMatchView(context);
        mEmptyView.setVisibility(GONE);
        LayoutParams emptyViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        emptyViewLayoutParams.addRule(RelativeLayout.BELOW, grayView.getId());
        addView(mEmptyView, emptyViewLayoutParams);
    }


    /**
     * The "all organizations" state: the team and video buttons show total counts, and the manager
     * button is hidden because no single organization is chosen.
     */
    private void showAll(GetMyMatchOrganizationSimpleListModel data) {
        mIcon.setImageResource(R.drawable.bm_match_org_default_logo);
        mName.setVisibility(GONE);
        mNameAll.setVisibility(VISIBLE);
        mNameAll.setText("全部机构");
        mRole.setVisibility(View.GONE);
        mCrmEdit.setVisibility(View.GONE);
        mTeamCount.setEnabled(true);
        mVideoCount.setEnabled(true);
        mManagerCount.setVisibility(GONE);
        // A one-item list can still arrive here when a stale current was cleared in renderData. In
        // that case the switch stays hidden.
        if (data.list.size() == 1) {
            mSwitch.setVisibility(GONE);
        } else {
            mSwitch.setVisibility(VISIBLE);
        }
        mManagerCount.setEnabled(true);
        mTeamCount.renderData(data.totalTeamCount);
        mVideoCount.renderData(data.totalVideoCount);
    }

    /**
     * The no-organization state: the counts are rendered with -1 and all three buttons are
     * disabled. The manager button is made visible but cannot be tapped.
     */
    private void showEmpty() {
        mIcon.setImageResource(R.drawable.bm_match_org_default_logo);
        mNameAll.setText("暂无机构信息");
        mNameAll.setVisibility(VISIBLE);
        mName.setVisibility(GONE);
        mRole.setVisibility(View.GONE);
        mCrmEdit.setVisibility(View.GONE);
        mTeamCount.setEnabled(false);
        mVideoCount.setEnabled(false);
        mManagerCount.setVisibility(VISIBLE);
        mManagerCount.setEnabled(false);
        mSwitch.setVisibility(GONE);
        mTeamCount.renderData(-1);
        mVideoCount.renderData(-1);
    }

    private void showSwitchDialog() {
        if (mSwitchDialog == null) {
            mSwitchDialog = new BMOrgSelectDialog(getContext());
        }
        // The dialog is reused, and the latest mData is passed on each show.
        mSwitchDialog.myShow(mData);
    }

    private void showSwitchDialog2(int type) {
        if (mPointDialog == null) {
            mPointDialog = new BMOrgSelectDialog2(getContext(), mData);
        }
        mPointDialog.myShow(type);
    }

    @Override
    public void onClick(View v) {
        if (v == mSwitch) {
            showSwitchDialog();
        } else if (v == mTeamCount) {
            // Without a chosen organization, the team and video buttons open the picker instead,
            // with type 0 for teams and 1 for videos.
            if (mData == null || mData.current == null) {
                showSwitchDialog2(0);
                return;
            }
            if (mData.current.isOrgManager > 0) {
                // The web page is the H5 main page URL with a hash route and the current
                // organization's id as orgId.
                String url = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/spoMyTeam?orgId=" + (mData != null && mData.current != null ? mData.current.id : "");
                BMBaseRouter.BMWebViewDetailActivity(url, null, null);
            } else {
                // Non-managers who have a chosen organization only see a toast.
                ToastUtil.show("请联系机构升级至管理员查看");
            }
        } else if (v == mVideoCount) {
            if (mData == null || mData.current == null) {
                showSwitchDialog2(1);
                return;
            }
            if (mData.current.isOrgManager > 0) {
                String url = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/matchVideo?orgId=" + (mData != null && mData.current != null ? mData.current.id : "");
                BMBaseRouter.BMWebViewDetailActivity(url, null, null);
            } else {
                ToastUtil.show("请联系机构升级至管理员查看");
            }
        } else if (v == mManagerCount) {
            // No null check here: this button is visible and enabled only in renderCrm for a
            // manager, and that state needs mData.current.
            String url = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/adminList?orgId=" + mData.current.id;
            BMBaseRouter.BMWebViewDetailActivity(url, null, null);
        } else if (v == mCrmEdit) {
            BMBaseRouter.BMCreateCrmActivityForResult(null, null, mData.current);
        }

    }

    /**
     * Entry point. data may be null, which leads to the empty state. renderEmpty only controls the
     * extra empty view below the divider. type is passed through to renderCrm.
     */
    public final void renderData(GetMyMatchOrganizationSimpleListModel data, boolean renderEmpty, int type) {
        this.mData = data;

        if (data != null && data.current != null) {
            // drop the current organization if it is no longer in the list
            boolean have = false;
            // Each list entry's id must not be null. Example: with list ids [a, b] and current c,
            // current becomes null, and because the list is not empty, showAll is drawn.
            for (BMCrm crm : data.list) {
                if (crm.id.equals(data.current.id)) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                // This changes the caller's model object, so the caller also sees the cleared
                // current.
                data.current = null;
            }
        } else if (data != null && data.current == null && data.list.size() == 1) {
            // A single organization is chosen automatically, but only when current was null on
            // entry.
            data.current = data.list.get(0);
        }

        if (data != null && data.current != null) {
            renderCrm(data, type);
        } else if (data != null && data.list.size() != 0) {
            showAll(data);
        } else {
            showEmpty();
        }

        if (renderEmpty) {
            mEmptyView.setVisibility(VISIBLE);
            // The empty view receives the current organization as it is after the fix-ups above,
            // or null.
            mEmptyView.renderData(data != null ? data.current : null);
        } else {
            mEmptyView.setVisibility(GONE);
        }

    }
}
