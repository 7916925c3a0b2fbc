/*
 * Shows a team's schedule as one scrolling list built from two paged queries: "down" pages are
 * appended to mDownList, and "up" pages are reversed and put in front of mUpList. Adapter
 * positions run through mUpList first, then mDownList, then one spacer row. getData builds the
 * request from the host activity's filter and order. On a fresh load its response handler scrolls
 * to the current game, then sizes the spacer and records that game's id in mAdjustIndex.
 * checkIsAwayFromNow reports to the host whether that game has scrolled away, and onNow scrolls
 * back to it. The context is cast to BMTeamGameListActivity2 in several places, so it must be one.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.DateUtils2;
import util.ToastUtil;

import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamGameListModel;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.LoadMoreFooter2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.common.ViewUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

class BMTeamGameListPage extends FrameLayout implements SkyRefreshLoadRecyclerTan.RefreshLoadListener, SkyRefreshLoadRecyclerTan.ItemClickListener
{
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    /**
     * Both counters are incremented by onRefresh/onLoading before a request and decremented again
     * in the error handler, so they hold the page number last requested in each direction.
     */
    private int mDownPageNum = 1;
    private int mUpPageNum = 0;
    private String mTeamId;
    /**
     * Set once at construction and sent with every request, so both paging directions stay
     * anchored to the same moment, even across flushes.
     */
    private String mCurrentDate = DateUtil.formatDate(new Date(), null);

    /**
     * Kept in display order, oldest first; each up response builds a new list and replaces this
     * reference instead of appending.
     */
    public ArrayList<BMGameInfoModel> mUpList = new ArrayList<>();
    public ArrayList<BMGameInfoModel> mDownList = new ArrayList<>();
    /**
     * False once an up page returns fewer than 20 entries; onRefresh then only shows a toast.
     */
    private boolean mUpHasMore = true;
    /**
     * Height in pixels of the trailing spacer row. It is reset to the screen height on every flush
     * and replaced by updateAdjustIndex, or set to 0 when the order is 1.
     */
    private int mAdjustHeight = DensityUtil.getScreenHeight();
    /**
     * Id of the game treated as "now"; null after a flush until updateAdjustIndex sets it, and
     * onNow and checkIsAwayFromNow do nothing while it is empty.
     */
    private String mAdjustIndex;

    /**
     * setupView must run first because initListener and getData both use mRecyclerView; the
     * constructor then starts a flush load of the first down page.
     */
    public BMTeamGameListPage(@NonNull Context context, String tid)
    {
        super(context);
        mTeamId = tid;
        setupView();
        initListener();
        getData(true, "down");
    }

    /**
     * Searches only mDownList. That index is also a valid adapter position here, because the only
     * caller runs after a flush has emptied mUpList. The result is the entry just before the first
     * one dated after now. For example, dates past, past, future give 1, and a future first entry
     * gives 0. With no future entry the result is the last index, and an empty list gives 0.
     * Entries with an empty begin date are skipped.
     */
    private int findTodayFromDownGameList()
    {
        int today = 0;
        Date now = new Date();
        for (int i = 0, t = mDownList.size(); i < t; i++) {
            String date = mDownList.get(i).getBeginDate();
            if (StringUtils.isEmpty(date)) {
                continue;
            }
            Date date1 = DateUtils2.parseDate(date);
            if (date1.getTime() > now.getTime()) {
                if (i > 0) {
                    return i - 1;
                } else {
                    return i;
                }
            }
        }

        if (mDownList.size() > 0) {
            today = mDownList.size() - 1;
        }

        return today;
    }

    /**
     * Scans every game position and scrolls to the one whose id matches mAdjustIndex; the loop
     * does not stop at a match, so with duplicate ids the last one wins.
     */
    public final void onNow()
    {
        if (StringUtils.isEmpty(mAdjustIndex)) {
            return;
        }

        for (int i = 0, t = mUpList.size() + mDownList.size(); i < t; i++) {
            BMGameInfoModel item = getItemData(i);
            if (mAdjustIndex.equals(item.getId())) {
                mRecyclerView.scrollToPosition(i);
            }
        }
    }

    /**
     * Maps an adapter position to the up list, then the down list, offset by mUpList.size(). The
     * spacer position (size of both lists) or anything beyond it gives null.
     */
    private BMGameInfoModel getItemData(int position)
    {
        if (position < mUpList.size()) {
            return mUpList.get(position);
        } else if (position < mUpList.size() + mDownList.size()) {
            return mDownList.get(position - mUpList.size());
        } else {
            return null;
        }
    }

    private void initListener()
    {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
        // Each time a scroll settles, re-checks whether the remembered game is still on screen so
        // the host's control stays current.
        mRecyclerView.setScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIsAwayFromNow();
                }
            }
        });
    }

    /**
     * Walks the positions from the first visible one up to, but not including, the last visible
     * one, skipping the spacer. The host receives true when none of them matches mAdjustIndex.
     */
    public final void checkIsAwayFromNow()
    {
        if (StringUtils.isEmpty(mAdjustIndex)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = mRecyclerView.getLayoutManager();
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        boolean found = false;
        for (int i = first; i < last; i++) {
            BMGameInfoModel item = getItemData(i);
            if (item == null) {
                continue;
            }

            if (mAdjustIndex.equals(item.getId())) {
                found = true;
                break;
            }
        }

        ((BMTeamGameListActivity2) getContext()).enableNow(!found);
    }

    /**
     * The footer must be measured before setRefreshShower because its measured height is passed
     * along with it.
     */
    private void setupView()
    {
        mRecyclerView = new SkyRefreshLoadRecyclerTan(getContext());
        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(0xFFD8D8D8, 1, true));
        mRecyclerView.getRecyclerView().setClipToPadding(false);
        LoadMoreFooter2 footer = new LoadMoreFooter2(getContext());
        ViewUtils.measureView(footer);
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.setRefreshShower(footer, footer.getMeasuredHeight());
        mRecyclerView.setAdapter(new MyAdapter());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, layoutParams);
    }

    /**
     * On flush, page counters, both lists, the spacer height and the remembered id are reset, and
     * the adapter is notified at once so old rows disappear while the request is pending.
     */
    public final void getData(boolean flush, String direction)
    {
        if (flush) {
            mDownPageNum = 1;
            mUpPageNum = 0;
            mDownList.clear();
            mUpList.clear();
            mUpHasMore = true;
            mAdjustHeight = DensityUtil.getScreenHeight();
            mAdjustIndex = null;
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        stringBuilder.append("GetBMGameListByTeamId3.json?");
        stringBuilder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        stringBuilder.append("&teamId=").append(mTeamId);
        stringBuilder.append("&direction=").append(direction);
        stringBuilder.append("&filterType=").append(((BMTeamGameListActivity2) (getContext())).getStateFilter());
        stringBuilder.append("&dateOrder=").append(((BMTeamGameListActivity2) (getContext())).getOrder());
        stringBuilder.append("&pageSize=20");
        // Any direction other than "up" uses the down counter.
        if ("up".equals(direction)) {
            stringBuilder.append("&pageNum=").append(mUpPageNum);
        } else {
            stringBuilder.append("&pageNum=").append(mDownPageNum);
        }
        try {
            stringBuilder.append("&currentDate=").append(URLEncoder.encode(mCurrentDate, "UTF-8"));
        } catch (Exception e) {
        }
        RequestManager.getInstance().request(stringBuilder.toString(), BMTeamGameListModel.class, new Response.Listener<BMTeamGameListModel>() {
            @Override
            public void onResponse(BMTeamGameListModel result)
            {
                // Clears again on arrival, so rows added between the reset and this response are
                // dropped.
                if (flush) {
                    mUpList.clear();
                    mDownList.clear();
                }
                int start = 0;
                if ("down".equals(direction)) {
                    // Only on the first down page is the first game whose currentGame is "next"
                    // marked with tempIndex 1; later pages leave the mark untouched.
                    if (mDownList.size() == 0) {
                        for (BMGameInfoModel model : result.getGames()) {
                            if ("next".equals(model.getCurrentGame())) {
                                model.tempIndex = 1;
                                break;
                            }
                        }
                    }
                    // Load-more stays enabled only while a page comes back full, matching pageSize
                    // 20.
                    mRecyclerView.setHasMore(result.getGames().size() >= 20);
                    mDownList.addAll(result.getGames());
                } else {
                    // The new page is reversed and the old mUpList is appended after it, so the
                    // earlier games go in front. start is then the new page's size, the position
                    // now held by the previously first row. For example, 5 old rows plus a 20-row
                    // page put the old first row at 20.
                    Collections.reverse(result.getGames());
                    mUpHasMore = result.getGames().size() >= 20;
                    start = result.getGames().size();
                    result.getGames().addAll(mUpList);
                    mUpList = result.getGames();
                }

                mRecyclerView.getAdapter().notifyDataSetChanged();
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();

                // start is positive only for a non-empty up page. The jump keeps the old first row
                // in view, and one second later the list glides to the row just above it.
                if ("up".equals(direction) && start > 0) {
                    int finalStart = start;
                    mRecyclerView.scrollToPosition(start);
                    mRecyclerView.getRecyclerView().postDelayed(() -> smoothScrollToAdjustPosition(finalStart), 1000);
                }

                // With an order other than 1 the list jumps to today, and updateAdjustIndex is
                // posted so it measures the layout that follows that jump. With order 1 the spacer
                // collapses to 0 and no id is remembered, so onNow stays inactive.
                if (flush) {
                    if (1 != ((BMTeamGameListActivity2) getContext()).getOrder()) {
                        int today = findTodayFromDownGameList();
                        mRecyclerView.scrollToPosition(today);
                        mRecyclerView.post(() -> updateAdjustIndex());
                    } else {
                        mAdjustHeight = 0;
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            // Sizes the trailing spacer so the last fully visible game can sit at the bottom, and remembers that game.
            private void updateAdjustIndex()
            {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager();
                // The row before the last visible one is used; with fewer than two visible rows to
                // is negative and nothing changes.
                int to = linearLayoutManager.findLastVisibleItemPosition() - 1;
                if (to >= 0) {
                    View view = linearLayoutManager.findViewByPosition(to);
                    int viewHeight = mRecyclerView.getHeight();
                    // The gap under that row becomes the spacer height: a 1200px list whose row
                    // ends at 1100 gives 100px, and negative gaps are clamped to 0.
                    int p = viewHeight - view.getBottom();
                    p = p < 0 ? 0 : p;
                    mAdjustHeight = p;
                    if (getItemData(to) != null) {
                        mAdjustIndex = getItemData(to).getId();
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            // finalStart - 1 is the newest-loaded up row, directly above the previously first row.
            private void smoothScrollToAdjustPosition(int finalStart)
            {
                mRecyclerView.smoothScrollToPosition(finalStart - 1);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Only non-flush requests roll back the counter their caller incremented; a flush
                // already reset the counters itself. Both refresh and load indicators are stopped
                // either way.
                ToastUtil.showToast(error.getMessage());
                if (!flush && "down".equals(direction)) {
                    mDownPageNum--;
                } else if (!flush) {
                    mUpPageNum--;
                }
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        });
    }

    /**
     * Pull-to-refresh loads earlier games. With none left, the toast and the stopping of the
     * indicators wait one second.
     */
    @Override
    public void onRefresh()
    {
        if (mUpHasMore) {
            mUpPageNum++;
            getData(false, "up");
        } else {
            mRecyclerView.postDelayed(() -> {
                ToastUtil.showToast("没有更多了");
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }, 1000);
        }
    }

    /**
     * Load-more advances the down page; the error handler undoes the increment if the request
     * fails.
     */
    @Override
    public void onLoading()
    {
        mDownPageNum++;
        getData(false, "down");
    }

    /**
     * Uses the same position mapping as getItemData; clicks on the spacer leave value null and are
     * ignored.
     */
    @Override
    public void onItemClick(int position)
    {
        BMGameInfoModel value = null;
        if (position < mUpList.size()) {
            value = mUpList.get(position);
        } else if (position < mUpList.size() + mDownList.size()) {
            value = mDownList.get(position - mUpList.size());
        }
        if (value != null) {
            BMRouter.BMGameDetailActivity2(value.getId(), mTeamId, value.getType());
        }
    }


    /**
     * View types are 0 for "game", 1 for "activity" and 2 for any other type, all drawn as
     * training rows; 3 is the spacer.
     */
    public class MyAdapter extends RecyclerView.Adapter<ItemViewHolder>
    {
        private MyAdapter()
        {
        }

        @Override
        public int getItemViewType(int position)
        {
            if (position < mUpList.size() + mDownList.size()) {
                if ("game".equals(getItemData(position).getType())) {
                    return 0;
                } else if ("activity".equals(getItemData(position).getType())) {
                    return 1;
                }
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public int getItemCount()
        {
            // An empty schedule shows no spacer either, so the list is truly empty.
            if ((mUpList.size() + mDownList.size()) == 0) {
                return 0;
            }
            // one extra spacer item after the games
            return mUpList.size() + mDownList.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i)
        {
            if (viewHolder.getItemViewType() == 0) {
                ((BMTeamGameItemView) viewHolder.itemView).renderData(getItemData(i), mTeamId);
            } else if (viewHolder.getItemViewType() == 1) {
                ((BMTeamActivityItemView) viewHolder.itemView).renderData(getItemData(i), mTeamId);
            } else if (viewHolder.getItemViewType() == 2) {
                ((BMTeamTrainingItemView) viewHolder.itemView).renderData(getItemData(i), mTeamId);
            } else {
                // The spacer's height is updated on its existing layout params; the
                // notifyDataSetChanged calls made after mAdjustHeight changes are what trigger
                // this rebind.
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.height = mAdjustHeight;
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
        {
            if (i == 0) {
                BMTeamGameItemView itemView = new BMTeamGameItemView(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(itemView);
            } else if (i == 1) {
                BMTeamActivityItemView itemView = new BMTeamActivityItemView(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(itemView);
            } else if (i == 2) {
                BMTeamTrainingItemView itemView = new BMTeamTrainingItemView(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(itemView);
            } else {
                // A new spacer starts at whatever mAdjustHeight holds when it is created.
                View itemView = new View(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, mAdjustHeight));
                return new ItemViewHolder(itemView);
            }
        }
    }

    /**
     * Returns a new list with the elements in reverse order and leaves the argument unchanged.
     */
    private ArrayList<BMGameInfoModel> addUpSectionInfo(ArrayList<BMGameInfoModel> list)
    {
        ArrayList<BMGameInfoModel> arrayList = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--) {
            arrayList.add(list.get(i));
        }

        return arrayList;
    }
}
