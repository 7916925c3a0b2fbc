/*
 * A screen for choosing which players belong to one tag. It shows a vertical RecyclerView of
 * TagUserViewCheck rows above a bottom bar with a cancel button and a save button. setTag must be
 * called before setData, because setData marks a player selected only when the player's id matches
 * the userId of one of the tag's current users. Each row flips the selected flag on the shared
 * BMTeamTagPlayerInfoModel objects. Save reads those same objects, joins the selected ids with
 * commas and sends them through BMTeamTagService.UpdateBMTeamTag. On success it shows a toast and
 * leaves via a back press; on error it shows the error message as a toast.
 */
package cn.solnoto.banma.bmteamtag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMTeamTagPlayerInfoModel;
import cn.solnoto.bmbase.model.BMTeamTagUser;

import androidx.annotation.NonNull;

import util.ToastUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import p.norvaria.tan.widget.ItemViewHolder;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

final class TagUserListView extends RelativeLayout {

    private Adapter mAdapter;
    /**
     * The list shared with the adapter and its rows. The selected flags on its elements are the
     * only record of the user's edits.
     */
    private List<BMTeamTagPlayerInfoModel> mUserList;
    private TextView mSave;
    private TextView mCancel;
    private BMTeamTag mTag;


    public TagUserListView(@NonNull Context context) {
        super(context);

        setupView();
        initListener();
    }

    private void initListener() {
        mCancel.setOnClickListener((v) -> {
            // Cancel just goes back. If getSkyBaseAct yields no activity, the tap does nothing.
            ComponentActivity skyBaseAct = BMTeamTagActivity.getSkyBaseAct(getContext());
            if (skyBaseAct != null) {
                skyBaseAct.onBackPressed();
            }
        });

        mSave.setOnClickListener((v) -> {
            // Collects the ids of selected players in list order. For example, selected ids 7 and
            // 9 give "7,9", and no selection gives an empty string.
            StringBuilder sb = new StringBuilder();
            for (BMTeamTagPlayerInfoModel user : mUserList) {
                if (user.selected) {
                    if (sb.length() != 0) {
                        sb.append(',');
                    }
                    sb.append(user.id);
                }
            }
            // The joined ids go in the third argument, and the second and fourth are null.
            BMTeamTagService.UpdateBMTeamTag(mTag.id,
                    null, sb.toString(), null,
                    response -> {
                        ToastUtil.showToast("更新标签成功");
                        // The screen closes only after the update succeeds; on error it stays open
                        // with the user's choices intact.
                        ComponentActivity skyBaseAct = BMTeamTagActivity.getSkyBaseAct(getContext());
                        if (skyBaseAct != null) {
                            skyBaseAct.onBackPressed();
                        }
                    },
                    error -> {
                        ToastUtil.showToast(error.getMessage());
                    }
            );
        });
    }

    private void setupView() {
        int dp1 = DensityUtil.dp(1);
        int dp4 = dp1 << 2;
        int dp16 = dp1 << 4;

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setId(View.generateViewId());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setBackgroundColor(0xffffffff);
        buttonLayout.setPadding(dp16, dp16, dp16, dp16);
        LayoutParams fip = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The button bar is pinned to the bottom; the separator and the list below are positioned
        // relative to its id.
        fip.addRule(ALIGN_PARENT_BOTTOM);
        fip.addRule(CENTER_HORIZONTAL);
        this.addView(buttonLayout, fip);

        mCancel = new TextView(getContext());
        mCancel.setText("取消");
        mCancel.setTextSize(12);
        mCancel.setTextColor(0xff191919);
        mCancel.setGravity(Gravity.CENTER);
        // The second drawable blends DrawableFactory.pressedOverlay's color into the same white
        // fill and keeps the grey border.
        mCancel.setBackground(DrawableFactory.selector(
                DrawableFactory.roundedRect(dp4, 0xffffffff, dp1, 0xff8c8c8c),
                DrawableFactory.roundedRect(dp4, ColorUtil.blend(DrawableFactory.pressedOverlay.getColor(), 0xffffffff), dp1, 0xff8c8c8c),
                DrawableFactory.roundedRect(dp4, 0xffffffff, dp1, 0xff8c8c8c)
        ));
        int dp40 = dp1 * 40;
        // Zero width with weight 1 on both buttons splits the bar's width equally between them,
        // after the eleven-unit left margin on save.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, dp40, 1.0f);
        buttonLayout.addView(mCancel, llp);

        mSave = new TextView(getContext());
        mSave.setText("保存");
        mSave.setTextSize(12);
        mSave.setTextColor(0xffffffff);
        mSave.setGravity(Gravity.CENTER);
        mSave.setBackground(DrawableFactory.selector(
                DrawableFactory.roundedRect(dp4, 0xffcc4440, 0, 0),
                DrawableFactory.roundedRect(dp4, ColorUtil.blend(DrawableFactory.pressedOverlay.getColor(), 0xffcc4440), 0, 0),
                DrawableFactory.roundedRect(dp4, 0xffcc4440, 0, 0)
        ));
        llp = new LinearLayout.LayoutParams(0, dp40, 1.0f);
        llp.leftMargin = dp1 * 11;
        buttonLayout.addView(mSave, llp);

        View seperator = new View(getContext());
        seperator.setBackgroundColor(0xffe2e4ea);
        // The line is half a dp1 unit high, rounded down; for example dp1 = 3 gives 1.
        RelativeLayout.LayoutParams rlip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp1 >> 1);
        // The separator is aligned to the top of the button bar and added after it, so it draws
        // along the bar's top edge.
        rlip.addRule(RelativeLayout.ALIGN_TOP, buttonLayout.getId());
        this.addView(seperator, rlip);

        RecyclerView recyclerView = new RecyclerView(getContext());
        mAdapter = new Adapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rlip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The list fills all the space above the button bar.
        rlip.addRule(RelativeLayout.ABOVE, buttonLayout.getId());
        this.addView(recyclerView, rlip);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<BMTeamTagPlayerInfoModel> data) {
        mUserList = data;
        // Builds a set of the tag's member userIds for lookup. With no tag or no users, every
        // player ends up unselected.
        Set<String> tagUsers = new HashSet<>();
        if (mTag != null && mTag.users != null) {
            for (BMTeamTagUser user : mTag.users) {
                tagUsers.add(user.userId);
            }
        }
        for (BMTeamTagPlayerInfoModel tu : mUserList) {
            // Overwrites any earlier flag, so calling setData again throws away unsaved ticks.
            tu.selected = tagUsers.contains(tu.id);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setTag(BMTeamTag tag) {
        mTag = tag;
    }

    public final class Adapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            // Reports zero rows until setData supplies a list.
            return mUserList == null ? 0 : mUserList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates TagUserViewCheck rows.
            TagUserViewCheck tuv = (TagUserViewCheck) holder.itemView;
            tuv.renderData(mUserList.get(position));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(new TagUserViewCheck(parent.getContext()));
        }
    }
}
