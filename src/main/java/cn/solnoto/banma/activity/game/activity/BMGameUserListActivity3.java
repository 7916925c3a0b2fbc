/*
 * Shows a game's attendance roster for one team, split into categories that a left-hand column of
 * menu buttons switches between. getData fetches all lists through BMHomeService and numbers the
 * sign and queue lists. On first load it also picks a starting tab by comparing the game's begin
 * date with now. renderData copies the selected category into mList, fills its sort keys, sorts it
 * by whichever order button is active and redraws the adapter. Menu and order clicks only
 * re-render or re-sort the cached response, while pull-to-refresh, a local broadcast and a
 * successful status update fetch again.
 */
package cn.solnoto.banma.activity.game.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.activity.game.model.GetBMGameUserList4Model;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.user.model.BMPlayerListModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.banma.widget.TemporaryDialog;
import cn.solnoto.bmbase.ui.BMBackActivity;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AccountManager;
import util.PinyinHelper;
import util.ToastUtil;

import app.net.RequestManager;
import app.net.ServerConfig;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for every button, for the list's refresh callbacks and for the
 * temporary-player dialog, so user input arrives through onClick and the dialog callbacks below.
 */
public class BMGameUserListActivity3 extends BMBackActivity implements View.OnClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener, TemporaryDialog.OnTemporaryDialogListener {
    /**
     * Tags the contact-picker request so onActivityResult can recognise its result.
     */
    private static final int CONTACT_REQUEST_CODE = 101;
    /**
     * Set only after a successful status update; onDestroy checks it to decide whether to
     * broadcast the two detail-update actions.
     */
    private boolean mHasUpdate;
    private String mGameId;
    private String mTeamId;
    /**
     * Title of the currently selected menu button, handed to BMRemoveDialog by showChangeDialog;
     * it starts as the participate title in setupView.
     */
    private String mCurrentType;
    /**
     * Latest server response, null until the first success; renderData returns early while it is
     * null, but checkTempPlayerExist and showChangeDialog read its lists and fields directly.
     */
    private GetBMGameUserList4Model mData;

    /**
     * onClick clears the selection on all eight menu buttons before selecting the clicked one, and
     * renderData reads isSelected in a fixed order to pick the list to show.
     */
    private BMMenuBtn mParticipate;
    private BMMenuBtn mSign;
    private BMMenuBtn mSignSeq;
    private BMMenuBtn mOut;
    private BMMenuBtn mAbsent;
    private BMMenuBtn mUndetermin;
    private BMMenuBtn mGezi;
    private BMMenuBtn mOther;
    /**
     * Each order button holds an order value: 0 means inactive, and sortList uses the first
     * non-zero one in the order time, name, number.
     */
    private BMOrderBtn mTimeOrder;
    private BMOrderBtn mNumberOrder;
    private BMOrderBtn mNameOrder;
    private TextView mSearch;

    private SkyRefreshLoadRecyclerTan mRecyclerView;
    private LinearLayout mAddTempParent;
    private TextView mAddTemp;
    private TemporaryDialog mTemporaryDialog;
    /**
     * Rows the adapter shows; renderData clears and refills it from one category of mData, and
     * sortList reorders it in place.
     */
    private List<BMGameUser> mList = new ArrayList<>();
    /**
     * Passed to every item view on bind; renderData resets it to true and clears it only on the
     * sign tab once the game has begun.
     */
    private boolean mShowRemove;

    /**
     * Reloads with isReflesh true, so the user's current tab and sort order are kept rather than
     * reset to the first-load choice.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.solnoto.banma.GAME_USER_UPDATE".equals(intent.getAction())) {
                getData(true);
            }
        }
    };

    /**
     * If the intent has no extras, both ids stay null and are sent that way in every request.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGameId = bundle.getString("gameId");
            mTeamId = bundle.getString("teamId");
        }
    }

    /**
     * Every button shares the one onClick; the receiver registered here is unregistered in
     * onDestroy.
     */
    private void initListener() {
        mAddTemp.setOnClickListener(this);
        mParticipate.setOnClickListener(this);
        mSign.setOnClickListener(this);
        mSignSeq.setOnClickListener(this);
        mOut.setOnClickListener(this);
        mAbsent.setOnClickListener(this);
        mUndetermin.setOnClickListener(this);
        mGezi.setOnClickListener(this);
        mOther.setOnClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);

        mNumberOrder.setOnClickListener(this);
        mNameOrder.setOnClickListener(this);
        mTimeOrder.setOnClickListener(this);
        mSearch.setOnClickListener(this);

        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.GAME_USER_UPDATE"));
    }

    private final Comparator<BMGameUser> mTimeUp = (a, b) -> timeUpCompare(a, b);
    private final Comparator<BMGameUser> mTimeDown = (a, b) -> timeDownCompare(a, b);

    /**
     * Orders by seq ascending; equal seq falls back to sortNumber, then id. For example, seq 2
     * against seq 5 gives -1, and different seq values never compare equal.
     */
    private static int timeUpCompare(BMGameUser a, BMGameUser b) {
        if (a.seq == b.seq) {
            if (a.sortNumber == b.sortNumber) {
                return a.id.compareTo(b.id);
            } else {
                return a.sortNumber - b.sortNumber;
            }
        } else {
            return a.seq - b.seq > 0 ? 1 : -1;
        }
    }

    /**
     * Only the seq comparison is reversed (seq 5 before seq 2); ties are still broken by ascending
     * sortNumber and then id.
     */
    private static int timeDownCompare(BMGameUser a, BMGameUser b) {
        if (a.seq == b.seq) {
            if (a.sortNumber == b.sortNumber) {
                return a.id.compareTo(b.id);
            } else {
                return a.sortNumber - b.sortNumber;
            }
        } else {
            return a.seq - b.seq > 0 ? -1 : 1;
        }
    }

    private final Comparator<BMGameUser> mLetterUp = (a, b) -> letterUpCompare(a, b);
    private final Comparator<BMGameUser> mLetterDown = (a, b) -> letterDownCompare(a, b);

    /**
     * Orders by sortLetters, then sortNumber, then id. Because '#' has a lower char code than 'A',
     * names filed under "#" come before lettered names in this order.
     */
    private static int letterUpCompare(BMGameUser a, BMGameUser b) {
        if (a.sortLetters.equals(b.sortLetters)) {
            if (a.sortNumber == b.sortNumber) {
                return a.id.compareTo(b.id);
            } else {
                return a.sortNumber - b.sortNumber;
            }
        }
        return a.sortLetters.compareTo(b.sortLetters);
    }

    /**
     * Reverses only the letter comparison; players sharing the same letters stay in ascending
     * number and id order.
     */
    private static int letterDownCompare(BMGameUser a, BMGameUser b) {
        if (a.sortLetters.equals(b.sortLetters)) {
            if (a.sortNumber == b.sortNumber) {
                return a.id.compareTo(b.id);
            } else {
                return a.sortNumber - b.sortNumber;
            }
        }
        return b.sortLetters.compareTo(a.sortLetters);
    }

    private final Comparator<BMGameUser> mNumberUp = (a, b) -> numberUpCompare(a, b);
    private final Comparator<BMGameUser> mNumberDown = (a, b) -> numberDownCompare(a, b);

    /**
     * Orders by sortNumber, then sortLetters, then id. Numbers "7", "12" and a missing number sort
     * as 7, 12, 99999999, so unnumbered players come last.
     */
    private static int numberUpCompare(BMGameUser a, BMGameUser b) {
        if (a.sortNumber == b.sortNumber) {
            if (a.sortLetters.equals(b.sortLetters)) {
                return a.id.compareTo(b.id);
            }
            return a.sortLetters.compareTo(b.sortLetters);
        }
        return a.sortNumber - b.sortNumber;
    }

    /**
     * Reverses only the number comparison, so unnumbered players (99999999) come first, while ties
     * still use ascending letters and id.
     */
    private static int numberDownCompare(BMGameUser a, BMGameUser b) {
        if (a.sortNumber == b.sortNumber) {
            if (a.sortLetters.equals(b.sortLetters)) {
                return a.id.compareTo(b.id);
            }
            return a.sortLetters.compareTo(b.sortLetters);
        }
        return b.sortNumber - a.sortNumber;
    }

    /**
     * isReflesh false is used only by onCreate; every other caller passes true so the selected tab
     * survives the reload.
     */
    private void getData(final boolean isReflesh) {
        BMHomeService.GetBMGameUserList4(mGameId, mTeamId, new Response.Listener<GetBMGameUserList4Model>() {
            @Override
            public void onResponse(GetBMGameUserList4Model response) {
                mData = response;
                // queue positions start at 1, in the order the server returns them
                int i, n;
                n = mData.signs.size();
                for (i = 0; i < n; i++) {
                    mData.signs.get(i).seq = i + 1;
                }
                n = mData.signSeqs.size();
                for (i = 0; i < n; i++) {
                    mData.signSeqs.get(i).seq = i + 1;
                }

                // First load only: before the game begins it opens the sign tab sorted by time,
                // afterwards the participate tab sorted by number.
                if (!isReflesh) {
                    Date date = DateUtil.parseDate(mData.beginDate, null);
                    if (date.getTime() > System.currentTimeMillis()) {
                        mSign.setSelected(true);
                        // Width 0 hides the order button that does not apply to the tab, while the
                        // other takes its natural width.
                        mTimeOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mNumberOrder.getLayoutParams().width = 0;
                        mTimeOrder.setOrder(1);
                        mNumberOrder.setOrder(0);
                        mCurrentType = mSign.getTitle();
                    } else {
                        mParticipate.setSelected(true);
                        mTimeOrder.getLayoutParams().width = 0;
                        mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mTimeOrder.setOrder(0);
                        mNumberOrder.setOrder(1);
                        mCurrentType = mParticipate.getTitle();
                    }
                }
                // The spinners are stopped after rendering so the list is already updated when the
                // pull gesture ends.
                renderData();
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous mData and list are kept; only the spinners are stopped
                // and the error message is shown.
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Refreshes the count on every menu button, then fills mList from the first selected button in
     * a fixed priority. If none is selected, it falls back to participates and marks that button
     * selected. It then computes sort keys, sorts and notifies the adapter.
     */
    private void renderData() {
        if (mData == null) {
            return;
        }
        mList.clear();
        mSign.renderData(mData.signs.size());
        mSignSeq.renderData(mData.signSeqs.size());
        mOut.renderData(mData.outs.size());
        mAbsent.renderData(mData.absents.size());
        mUndetermin.renderData(mData.undetermins.size());
        mGezi.renderData(mData.gezis.size());
        mOther.renderData(mData.others.size());
        mParticipate.renderData(mData.participates.size());
        // The undetermined tab is hidden whenever the response reports pending greater than zero.
        mUndetermin.setVisibility(mData.pending > 0 ? View.GONE : View.VISIBLE);
        Date date = DateUtil.parseDate(mData.beginDate, null);
        // The participate tab is shown only once the begin date has passed, matching the
        // first-load choice in getData.
        mParticipate.setVisibility(date.getTime() < System.currentTimeMillis() ? View.VISIBLE : View.GONE);
        mShowRemove = true;
        if (mSign.isSelected()) {
            mTimeOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mNumberOrder.getLayoutParams().width = 0;
            mAddTempParent.setVisibility(View.GONE);
            if (System.currentTimeMillis() > date.getTime()) {
                mShowRemove = false;
            }
            mList.addAll(mData.signs);
        } else if (mSignSeq.isSelected()) {
            mTimeOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mNumberOrder.getLayoutParams().width = 0;
            mAddTempParent.setVisibility(View.GONE);

            mList.addAll(mData.signSeqs);
        } else if (mOut.isSelected()) {
            mTimeOrder.getLayoutParams().width = 0;
            mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddTempParent.setVisibility(View.GONE);

            mList.addAll(mData.outs);
        } else if (mAbsent.isSelected()) {
            mTimeOrder.getLayoutParams().width = 0;
            mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddTempParent.setVisibility(View.GONE);

            mList.addAll(mData.absents);
        } else if (mUndetermin.isSelected()) {
            mTimeOrder.getLayoutParams().width = 0;
            mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddTempParent.setVisibility(View.GONE);

            mList.addAll(mData.undetermins);
        } else if (mGezi.isSelected()) {
            mTimeOrder.getLayoutParams().width = 0;
            mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddTempParent.setVisibility(View.GONE);

            mList.addAll(mData.gezis);
        } else if (mOther.isSelected()) {
            mTimeOrder.getLayoutParams().width = 0;
            mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddTempParent.setVisibility(View.GONE);

            mList.addAll(mData.others);
        } else {
            mTimeOrder.getLayoutParams().width = 0;
            mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddTempParent.setVisibility(View.VISIBLE);
            mParticipate.setSelected(true);

            mList.addAll(mData.participates);
        }
        // Sort keys must be filled before sortList, because every comparator reads sortLetters and
        // sortNumber.
        setSortLatter(mList);
        sortList();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Fills the two sort keys on each item. sortLetters keeps the upper-cased pinyin only if it is
     * made entirely of A–Z, so "A1" becomes "#". sortNumber parses number, and an empty or
     * unparsable value such as "x7" becomes 99999999.
     */
    private void setSortLatter(List<BMGameUser> list) {
        PinyinHelper tPinyinHelper = new PinyinHelper();
        for (int i = 0; i < list.size(); i++) {
            BMGameUser item = list.get(i);
            String pinyin = tPinyinHelper.getPinyin(item.nickName).toUpperCase();
            if (pinyin.matches("[A-Z]+")) {
                item.sortLetters = pinyin.toUpperCase();
            } else {
                item.sortLetters = "#";
            }
            // players without a valid number sort last
            if (EmptyUtil.isEmpty(item.number)) {
                item.sortNumber = 99999999;
            } else {
                try {
                    item.sortNumber = Integer.parseInt(item.number);
                } catch (Exception e) {
                    item.sortNumber = 99999999;
                }
            }
        }
    }

    /**
     * initBundle runs before getData so the ids are set for the request, and setupView runs before
     * initListener because it creates the views that get listeners.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();
        getData(false);
    }

    /**
     * Builds the whole layout in code. A 70dp menu column sits on the left, the order buttons run
     * in a row to its right with search pinned to the right edge, and the list fills the space
     * below. The add-temporary button floats 30dp above the bottom.
     */
    private void setupView() {
        RelativeLayout mainView = new RelativeLayout(this);
        setContentView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setTitle("出勤管理");
        LinearLayout menuLayout = new LinearLayout(this);
        menuLayout.setId(View.generateViewId());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(0xfff0f0f3);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(70f), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mainView.addView(menuLayout, layoutParams);

        mParticipate = new BMMenuBtn(this, "出勤");
        mCurrentType = mParticipate.getTitle();
        LinearLayout.LayoutParams menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mParticipate, menuLayoutParams);
        mSign = new BMMenuBtn(this, "报名");
        menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mSign, menuLayoutParams);
        mSignSeq = new BMMenuBtn(this, "排队");
        menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mSignSeq, menuLayoutParams);
        mOut = new BMMenuBtn(this, "移出报名");
        menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mOut, menuLayoutParams);
        mAbsent = new BMMenuBtn(this, "请假");
        menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mAbsent, menuLayoutParams);
        mUndetermin = new BMMenuBtn(this, "待定");
        menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mUndetermin, menuLayoutParams);
        mGezi = new BMMenuBtn(this, "鸽子");
        menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mGezi, menuLayoutParams);
        mOther = new BMMenuBtn(this, "未回应");
        menuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f));
        menuLayout.addView(mOther, menuLayoutParams);

        mTimeOrder = new BMOrderBtn(this, "时间");
        mTimeOrder.setTextColor(0xff8e9196);
        mTimeOrder.setId(View.generateViewId());
        mTimeOrder.setPadding(DensityUtil.dip2px(10f), 0, DensityUtil.dip2px(10f), 0);
        mTimeOrder.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(32f));
        layoutParams.topMargin = DensityUtil.dip2px(10f);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
        mainView.addView(mTimeOrder, layoutParams);

        mNumberOrder = new BMOrderBtn(this, "号码");
        mNumberOrder.setTextColor(0xff8e9196);
        mNumberOrder.setId(View.generateViewId());
        mNumberOrder.setPadding(DensityUtil.dip2px(10f), 0, DensityUtil.dip2px(10f), 0);
        mNumberOrder.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(32f));
        layoutParams.topMargin = DensityUtil.dip2px(10f);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mTimeOrder.getId());
        mainView.addView(mNumberOrder, layoutParams);

        mNameOrder = new BMOrderBtn(this, "姓名");
        mNameOrder.setTextColor(0xff8e9196);
        mNameOrder.setId(View.generateViewId());
        mNameOrder.setPadding(DensityUtil.dip2px(10f), 0, DensityUtil.dip2px(10f), 0);
        mNameOrder.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(32f));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mNumberOrder.getId());
        // This button has no top margin of its own and instead aligns its top with the number
        // button, which carries the 10dp margin.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mNumberOrder.getId());
        mainView.addView(mNameOrder, layoutParams);

        mSearch = new TextView(this);
        mSearch.setText("搜索");
        mSearch.setTextColor(0xff8e9196);
        mSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mSearch.setBackground(DrawableFactory.createRoundedPressDrawable(0xfff0f0f3, 1000));
        mSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_icon_search, 0);
        mSearch.setCompoundDrawablePadding(DensityUtil.dip2px(15));
        mSearch.setGravity(Gravity.CENTER_VERTICAL);
        mSearch.setPadding(DensityUtil.dip2px(12), 0, DensityUtil.dip2px(12), 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(32f));
        layoutParams.rightMargin = DensityUtil.dip2px(15);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mNumberOrder.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainView.addView(mSearch, layoutParams);

        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        mRecyclerView.setAdapter(new MyAdapter());
        // Load-more is switched off, which is why onLoading has nothing to do.
        mRecyclerView.setHasMore(false);
        mRecyclerView.setDownShower(new DownShower(this), DensityUtil.dip2px(45f));
        RefreshHeader header = new RefreshHeader(this);
        // measure the header first so its height is known
        ViewUtils.measure(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
        // The list is anchored below the number order button, so it sits under the order row
        // whichever of the time and number buttons is collapsed.
        layoutParams.addRule(RelativeLayout.BELOW, mNumberOrder.getId());
        mainView.addView(mRecyclerView, layoutParams);

        mAddTempParent = new LinearLayout(this);
        mAddTempParent.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtil.dip2px(30f);
        mainView.addView(mAddTempParent, layoutParams);

        mAddTemp = new TextView(this);
        mAddTemp.setText("创建临时球员");
        mAddTemp.setTextColor(0xff1d2129);
        mAddTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAddTemp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_add_temp, 0, 0, 0);
        mAddTemp.setCompoundDrawablePadding(DensityUtil.dip2px(6));
        mAddTemp.setPadding(DensityUtil.dip2px(11), DensityUtil.dip2px(14), DensityUtil.dip2px(18), DensityUtil.dip2px(14));
        mAddTemp.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(6f), 0xffffffff, DensityUtil.dip2px(1f), 0xff606266),
                DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(6f), DrawableFactory.accentColor.getColor(), DensityUtil.dip2px(1f), 0xff606266)
        ));
        mAddTempParent.addView(mAddTemp, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Left empty because setHasMore(false) means the list never asks for more items.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    /**
     * Order buttons reset the other two to 0, advance their own order with next, then re-sort
     * mList without fetching. The search button opens the search page. Any other view is treated
     * as a menu button: the tab is switched and renderData rebuilds the list from the cached
     * response.
     */
    @Override
    public void onClick(View v) {
        if (v == mAddTemp) {
            if (mTemporaryDialog == null) {
                mTemporaryDialog = new TemporaryDialog(this);
                mTemporaryDialog.setOnTemporaryDialogListener(this);
            }
            mTemporaryDialog.show();
        } else if (v == mTimeOrder) {
            mNumberOrder.setOrder(0);
            mNameOrder.setOrder(0);
            mTimeOrder.next();
            sortList();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (v == mNumberOrder) {
            mTimeOrder.setOrder(0);
            mNameOrder.setOrder(0);
            mNumberOrder.next();
            sortList();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (v == mNameOrder) {
            mTimeOrder.setOrder(0);
            mNumberOrder.setOrder(0);
            mNameOrder.next();
            sortList();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (v == mSearch) {
            BMRouter.BMSearchGameUserActivity(mGameId, mTeamId);
        } else {
            mParticipate.setSelected(false);
            mSign.setSelected(false);
            mSignSeq.setSelected(false);
            mOut.setSelected(false);
            mAbsent.setSelected(false);
            mUndetermin.setSelected(false);
            mGezi.setSelected(false);
            mOther.setSelected(false);
            v.setSelected(true);
            // Defaults for a tab switch are number ascending with the time button collapsed; the
            // sign and queue tabs override this to time ascending.
            mTimeOrder.setOrder(0);
            mNumberOrder.setOrder(1);
            mNameOrder.setOrder(0);
            mTimeOrder.getLayoutParams().width = 0;
            mNumberOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (v == mParticipate) {
                mCurrentType = mParticipate.getTitle();
                mTimeOrder.setOrder(0);
                mNumberOrder.setOrder(1);
            } else if (v == mSign) {
                mTimeOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mNumberOrder.getLayoutParams().width = 0;
                mCurrentType = mSign.getTitle();
                mTimeOrder.setOrder(1);
                mNumberOrder.setOrder(0);
            } else if (v == mSignSeq) {
                mTimeOrder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mNumberOrder.getLayoutParams().width = 0;
                mCurrentType = mSignSeq.getTitle();
                mTimeOrder.setOrder(1);
                mNumberOrder.setOrder(0);
            } else if (v == mOut) {
                mCurrentType = mOut.getTitle();
            } else if (v == mAbsent) {
                mCurrentType = mAbsent.getTitle();
            } else if (v == mUndetermin) {
                mCurrentType = mUndetermin.getTitle();
            } else if (v == mGezi) {
                mCurrentType = mGezi.getTitle();
            } else if (v == mOther) {
                mCurrentType = mOther.getTitle();
            }
            renderData();
        }
    }

    /**
     * The status value is sent unchanged. On success it records that something changed and reloads
     * with the current tab kept. On failure it only shows the error.
     */
    public final void UpdateBMGameUserStatus2(BMGameUser player, int status) {
        BMHomeService.UpdateBMGameUserStatus2(player.id, status, mGameId, mTeamId, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                mHasUpdate = true;
                getData(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * The two detail-update broadcasts go out only if at least one status update succeeded while
     * this screen was open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
        if (mHasUpdate) {
            LocalBroadcastHelper.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
            LocalBroadcastHelper.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
        }
    }

    /**
     * Reads mList and the selected tab at bind time, so any change to either needs
     * notifyDataSetChanged to show.
     */
    public class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The item view receives 1 for the sign tab, 2 for the queue tab and 0 for every other
            // tab.
            int type = 0;
            if (mSign.isSelected()) {
                type = 1;
            } else if (mSignSeq.isSelected()) {
                type = 2;
            }
            BMUserItemView userItemView = (BMUserItemView) holder.itemView;
            userItemView.renderData(mList.get(position), mShowRemove, type);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BMUserItemView itemView = new BMUserItemView(BMGameUserListActivity3.this);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(itemView);
        }
    }

    /**
     * Creation stops if checkParams returns true or if the phone number is already in any
     * category; otherwise the player is created with the dialog's values.
     */
    @Override
    public void confirmCreateTemporary(String mobile, String name, String number) {
        if (mTemporaryDialog.checkParams() || checkTempPlayerExist()) {
            return;
        }
        addTemporary(mobile, name, number);
    }

    /**
     * Checks the eight category lists in turn and stops at the first match; mData must already be
     * loaded.
     */
    private boolean checkTempPlayerExist() {
        if (checkTempPlayerExistPart(mData.participates)) {
            return true;
        }
        if (checkTempPlayerExistPart(mData.signs)) {
            return true;
        }
        if (checkTempPlayerExistPart(mData.signSeqs)) {
            return true;
        }
        if (checkTempPlayerExistPart(mData.outs)) {
            return true;
        }
        if (checkTempPlayerExistPart(mData.absents)) {
            return true;
        }
        if (checkTempPlayerExistPart(mData.gezis)) {
            return true;
        }
        if (checkTempPlayerExistPart(mData.others)) {
            return true;
        }
        if (checkTempPlayerExistPart(mData.undetermins)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the dialog's phone field with each player's mobile. On a match it shows a toast and
     * closes the dialog before returning true.
     */
    private boolean checkTempPlayerExistPart(List<BMGameUser> list) {
        for (int i = 0; i < list.size(); i++) {
            BMGameUser tPlayerModel = list.get(i);
            if (mTemporaryDialog.etPhoneNumber.getText().toString().equals(tPlayerModel.mobile)) {
                ToastUtil.show("该球员已存在");
                mTemporaryDialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * The picked contact comes back through onActivityResult under CONTACT_REQUEST_CODE.
     */
    @Override
    public void gotoContactPage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTACT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the dialog keeps whatever it already had.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case CONTACT_REQUEST_CODE:
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                // An empty or null cursor is reported as a missing contacts permission. Otherwise
                // the first row supplies the display name and contact id.
                if (cursor != null && cursor.moveToNext()) {
                    cursor.moveToFirst();
                    String username = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Data._ID));
                    // Fetches every phone row that belongs to the picked contact's id.
                    Cursor phone = reContentResolverol
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = ?", new String[]{contactId}, null);
                    StringBuilder phoneNumList = new StringBuilder();
                    while (phone.moveToNext()) {
                        String phoneNum = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // strip separators and the +86 country prefix
                        phoneNum = phoneNum.replaceAll("-", "");
                        phoneNum = phoneNum.replaceAll(" ", "");
                        phoneNum = phoneNum.trim();
                        phoneNum = phoneNum.replace("+86", "");
                        phoneNumList.append(phoneNum + ",");
                    }
                    // String.split drops trailing empty strings, so "a,b," gives exactly two
                    // mobiles.
                    String[] mobiles = phoneNumList.toString().split(",");
                    mTemporaryDialog.setData(username, mobiles);
                } else {
                    ToastUtil.show("没有权限,请到设置中打开应用联系人权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dialog and shows a blocking progress dialog before the request. The session id is
     * sent as passport along with the team, name, mobile and number.
     */
    private void addTemporary(String mobile, String name, String number) {
        mTemporaryDialog.dismiss();
        showProgressDialog("请稍候...", false);
        String url = ServerConfig.getInstance(this).getContentUrl() + "AddBMTeamTemporary.json?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mTeamId);
        params.put("nickName", name);
        params.put("mobile", mobile);
        params.put("number", number);

        RequestManager.getInstance().request(url, params,
                BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {

                    @Override
                    public void onResponse(BMPlayerListModel response) {
                        mTemporaryDialog.reSetData();
                        hideProgressDialog();
                        getData(true);
                        BMGameUser player = new BMGameUser();
                        player.id = response.getPlayer().getId();
                        UpdateBMGameUserStatus2(player, 6);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * Left empty; creation success is handled in addTemporary's response listener.
     */
    @Override
    public void onCreateTemporaryPlayerSuccess() {

    }

    /**
     * Passes the begin date and the current tab title so the dialog knows which category the
     * player is being moved from.
     */
    public final void showChangeDialog(BMGameUser player) {
        BMRemoveDialog changeDialog = new BMRemoveDialog(this, player, mData.beginDate, mCurrentType);
        changeDialog.show();
    }

    /**
     * The time order wins over name, and name over number. Order 1 picks the ascending comparator
     * and any other non-zero value the descending one. If all three are 0, it sorts by name
     * ascending and marks the name button so the display matches.
     */
    private void sortList() {
        if (mTimeOrder.getOrder() != 0) {
            if (mTimeOrder.getOrder() == 1) {
                Collections.sort(mList, mTimeUp);
            } else {
                Collections.sort(mList, mTimeDown);
            }
        } else if (mNameOrder.getOrder() != 0) {
            if (mNameOrder.getOrder() == 1) {
                Collections.sort(mList, mLetterUp);
            } else {
                Collections.sort(mList, mLetterDown);
            }
        } else if (mNumberOrder.getOrder() != 0) {
            if (mNumberOrder.getOrder() == 1) {
                Collections.sort(mList, mNumberUp);
            } else {
                Collections.sort(mList, mNumberDown);
            }
        } else {
            mNameOrder.setOrder(1);
            Collections.sort(mList, mLetterUp);
        }
    }
}
