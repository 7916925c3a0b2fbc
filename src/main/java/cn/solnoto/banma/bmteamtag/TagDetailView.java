/*
 * Shows one tag: a tappable name row, a member-count row with a manage button, and a vertical list
 * of the tag's users. setData stores the tag, fills the name and count and rebinds the list. The
 * click handlers and the adapter all read that stored tag, so setData has to be called before the
 * list is laid out or any row is tapped. Renaming goes through a SingleEditDialog and the update
 * service, and only a successful reply changes the local tag and label. The manage button hands
 * the tag and its team id to another screen through a Bundle.
 */
package cn.solnoto.banma.bmteamtag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import util.ToastUtil;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagRouter;
import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.model.BMTeamTag;

import androidx.annotation.NonNull;

import java.util.Locale;

import p.norvaria.tan.widget.ItemViewHolder;

final class TagDetailView extends RelativeLayout {

    private TextView mLabelTagName;
    private TextView mTextTagName;
    private TextView mLabelTeamUsers;
    private TextView mTextManage;

    private Adapter mAdapter;

    /**
     * Held by reference, not copied: the rename handler writes the new name into this same object,
     * so any other holder of it sees the change.
     */
    private BMTeamTag mTag;

    public TagDetailView(final Context context) {
        super(context);

        this.setupView();

        this.initListener();
    }

    private void initListener() {
        this.mLabelTagName.setOnClickListener(v -> {
            // A fresh dialog is built on each tap and prefilled with the current name, so the user
            // edits the name rather than retyping it.
            final SingleEditDialog editDialog = new SingleEditDialog(this.getContext()) {
                @Override
                public void onFinish(String content) {
                    // Only the id and the new name are passed; the two nulls go to the service's
                    // other parameters. The local name and label change only in the success
                    // callback, so a failed update leaves both as they were and shows the error
                    // message.
                    BMTeamTagService.UpdateBMTeamTag(mTag.id, content, null, null,
                            v -> {
                                mTag.name = content;
                                mTextTagName.setText(content);
                                ToastUtil.show("修改成功");
                            }, err -> ToastUtil.show(err.getMessage())
                    );
                }
            };
            editDialog.setContent("修改标签", this.mTag.name, null);
            editDialog.show();
        });

        this.mTextManage.setOnClickListener(v -> {
            final Bundle bundle = new Bundle();
            // The whole tag travels as a Parcelable under "BMTeamTag" and its team id separately
            // under "teamId". These key strings are what the receiving side has to read.
            bundle.putParcelable("BMTeamTag", this.mTag);
            bundle.putString("teamId", this.mTag.teamId);
            BMTeamTagRouter.BMTeamTagUserSettingActivity(bundle, 1);
        });
    }

    private void setupView() {
        this.setBackgroundColor(0xfff9fafc);

        final int oneDp = DensityUtil.dp2px(1);

        this.mLabelTagName = new TextView(this.getContext());
        this.mLabelTagName.setId(View.generateViewId());
        this.mLabelTagName.setText("标签名字");
        this.mLabelTagName.setTextSize(14);
        this.mLabelTagName.setTextColor(0xff191919);
        this.mLabelTagName.setPadding(oneDp << 4, oneDp << 4, oneDp << 4, oneDp * 12);
        // The row is white and turns to white blended with the shared translucent overlay colour
        // while pressed, which gives the name row touch feedback.
        this.mLabelTagName.setBackground(DrawableFactory.createColorPressDrawable(Color.WHITE, ColorUtil.blendColor(DrawableFactory.translucentDrawable.getColor(), Color.WHITE)));
        LayoutParams lP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(this.mLabelTagName, lP);

        ImageView arrowRight = new ImageView(this.getContext());
        arrowRight.setId(View.generateViewId());
        arrowRight.setImageResource(R.drawable.bm_tag_arrow_right);
        // The arrow is 16 dp square and offset 16 dp from the row's top and right edges. It needs
        // an id because the name value is positioned LEFT_OF it.
        lP = new LayoutParams(oneDp << 4, oneDp << 4);
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mLabelTagName.getId());
        lP.addRule(RelativeLayout.ALIGN_RIGHT, this.mLabelTagName.getId());
        lP.rightMargin = oneDp << 4;
        lP.topMargin = oneDp << 4;
        this.addView(arrowRight, lP);

        this.mTextTagName = new TextView(this.getContext());
        this.mTextTagName.setText("标签名");
        this.mTextTagName.setTextColor(0xff8c8c8c);
        this.mTextTagName.setTextSize(12);
        lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 16 dp top margin matches the row's top padding, so the value text lines up with the
        // label text. The right margin leaves 6 dp before the arrow.
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mLabelTagName.getId());
        lP.addRule(RelativeLayout.LEFT_OF, arrowRight.getId());
        lP.topMargin = oneDp << 4;
        lP.rightMargin = oneDp * 6;
        this.addView(this.mTextTagName, lP);

        this.mLabelTeamUsers = new TextView(this.getContext());
        this.mLabelTeamUsers.setId(View.generateViewId());
        this.mLabelTeamUsers.setText("标签成员（0）");
        this.mLabelTeamUsers.setTextSize(14);
        this.mLabelTeamUsers.setTextColor(0xff191919);
        this.mLabelTeamUsers.setPadding(oneDp << 4, oneDp << 4, oneDp << 4, oneDp * 12);
        this.mLabelTeamUsers.setBackgroundColor(Color.WHITE);
        lP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lP.addRule(RelativeLayout.BELOW, this.mLabelTagName.getId());
        // Placed 16 dp below the name row, which leaves a strip of the light grey background
        // between the two white rows.
        lP.topMargin = oneDp << 4;
        this.addView(this.mLabelTeamUsers, lP);

        this.mTextManage = new TextView(this.getContext());
        this.mTextManage.setText("管理成员");
        this.mTextManage.setTextSize(12);
        this.mTextManage.setTextColor(0xff1565fc);
        this.mTextManage.setGravity(Gravity.CENTER);
        this.mTextManage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_tag_manage_member, 0, 0, 0);
        this.mTextManage.setCompoundDrawablePadding(oneDp << 1);
        this.mTextManage.setBackground(DrawableFactory.createTransparentPressState());
        this.mTextManage.setPadding(oneDp << 4, 0, oneDp << 4, 0);
        lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligning right, top and bottom to the member row puts the manage button at the row's
        // right end at full row height. Gravity.CENTER keeps the icon and text centred within that
        // height.
        lP.addRule(RelativeLayout.ALIGN_RIGHT, this.mLabelTeamUsers.getId());
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mLabelTeamUsers.getId());
        lP.addRule(RelativeLayout.ALIGN_BOTTOM, this.mLabelTeamUsers.getId());
        this.addView(this.mTextManage, lP);

        final RecyclerView recyclerView = new RecyclerView(this.getContext());
        lP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lP.addRule(RelativeLayout.BELOW, this.mLabelTeamUsers.getId());
        this.addView(recyclerView, lP);
        // The list fills everything below the member row and scrolls inside that area, while the
        // two rows above it stay fixed.
        recyclerView.setAdapter(this.mAdapter = new Adapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Both labels and the whole list are refreshed because an entirely different tag may be passed
     * in. A null users list shows a count of 0; three users give 标签成员（3）.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(final BMTeamTag tag) {
        this.mTag = tag;

        this.mTextTagName.setText(tag.name);
        this.mLabelTeamUsers.setText(
                String.format(Locale.getDefault(), "标签成员（%d）", tag.users == null ? 0 : tag.users.size())
        );

        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads mTag on every call instead of keeping its own copy, so it always reflects the tag last
     * given to setData.
     */
    public final class Adapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            // A null users list counts as empty, so onBindViewHolder is never asked for a position
            // in a null list.
            return mTag.users == null ? 0 : mTag.users.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder is the only place rows are made and it
            // always makes a TagUserView; there is a single view type.
            final TagUserView itemView = (TagUserView) holder.itemView;
            itemView.renderData(mTag.users.get(position));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(new TagUserView(parent.getContext()));
        }
    }
}
