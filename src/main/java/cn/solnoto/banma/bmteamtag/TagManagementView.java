/*
 * Lists a team's tags and lets the user create a tag or delete several at once. setData keeps the
 * caller's list itself rather than a copy, so addTag and deletions change the caller's list too.
 * Each tag's own selected flag records whether it is chosen for deletion. A delete-mode flag
 * switches the header controls, shows a bottom confirm bar and is passed to every row on rebind.
 * Create and delete both go through BMTeamTagService and change the local list only in their
 * success callbacks; setData and setTeamId have to come before the user acts.
 */
package cn.solnoto.banma.bmteamtag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import util.ToastUtil;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.model.BMTeamTag;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import p.norvaria.tan.widget.ItemViewHolder;

final class TagManagementView extends RelativeLayout {

    private TextView mTextLabel;
    private TextView mTextCreateTag;
    private TextView mTextDeleteTag;
    private TextView mTextCancelDelete;
    private FrameLayout mContainerBottomButton;
    private TextView mTextDeleteConfirm;

    private Adapter mAdapter;

    private String mTeamId;
    private List<BMTeamTag> mTagList;
    /**
     * The adapter reads this flag on each bind, so every change must be followed by a rebind of
     * all rows, as both mode handlers do with notifyDataSetChanged.
     */
    private boolean mInDeleteMode = false;

    public TagManagementView(Context context) {
        super(context);

        this.setupView();

        this.initListener();
    }

    private void initListener() {
        this.mTextDeleteConfirm.setOnClickListener(v -> {
            // Ids are joined with commas in list order, and the matching indices are collected in
            // ascending order. For example, selected rows 1 and 3 give their two ids joined by one
            // comma and the index list [1, 3]. With nothing selected, both are empty.
            final StringBuilder idsBuilder = new StringBuilder();

            final List<Integer> willDeleteTagIndexList = new ArrayList<>();

            for (int i = 0; i < this.mTagList.size(); i++) {
                if (this.mTagList.get(i).selected) {
                    if (idsBuilder.length() > 0) {
                        idsBuilder.append(",");
                    }

                    idsBuilder.append(this.mTagList.get(i).id);

                    willDeleteTagIndexList.add(i);
                }
            }

            BMTeamTagService.DeleteBMTeamTags(idsBuilder.toString(),
                    v1 -> {
                        // Removal runs from the highest index down so that earlier indices stay
                        // valid. With [1, 3], removing 3 and then 1 is correct; removing 1 first
                        // would shift the old row 3 to index 2, and index 3 would then name a
                        // different tag. Each removal is reported separately so the list animates
                        // it.
                        for (int i = willDeleteTagIndexList.size() - 1; i >= 0; i--) {
                            final int tagIndex = willDeleteTagIndexList.get(i);

                            this.mTagList.remove(tagIndex);
                            this.mAdapter.notifyItemRemoved(tagIndex);
                        }

                        // Delete mode stays on after success, and the header count is recomputed
                        // over the shortened list.
                        this.updateSelectedNumLabel();

                        ToastUtil.show("删除成功");
                    }, e -> ToastUtil.show(e.getMessage()));
        });

        // A new dialog is built and shown on each tap. Its default title and hint are used because
        // setContent is not called.
        this.mTextCreateTag.setOnClickListener(v -> new SingleEditDialog(this.getContext()) {
            @Override
            public void onFinish(String name) {
                // Reads mTeamId at the moment the user finishes. The tag returned in the reply is
                // appended, so it appears last in the list.
                BMTeamTagService.CreateBMTeamTag(mTeamId, name,
                        model -> {
                            addTag(model.tag);

                            ToastUtil.show("添加标签成功");
                        },
                        err -> ToastUtil.show(err.getMessage()));
            }
        }.show());

        this.mTextDeleteTag.setOnClickListener(v -> {
            // Entering delete mode hides create and delete, shows cancel in the same right-hand
            // spot and reveals the confirm bar. It then rebinds every row with the new mode and
            // replaces the header title with the selected count.
            this.mTextCreateTag.setVisibility(View.GONE);
            this.mTextDeleteTag.setVisibility(View.GONE);
            this.mTextCancelDelete.setVisibility(View.VISIBLE);
            this.mContainerBottomButton.setVisibility(View.VISIBLE);

            this.mInDeleteMode = true;

            this.mAdapter.notifyDataSetChanged();

            this.updateSelectedNumLabel();
        });

        this.mTextCancelDelete.setOnClickListener(v -> {
            // Leaving delete mode restores the header controls and title and rebinds the rows to
            // normal mode. The tags' selected flags are not reset here, so entering delete mode
            // again counts the earlier selection.
            this.mTextCreateTag.setVisibility(View.VISIBLE);
            this.mTextDeleteTag.setVisibility(View.VISIBLE);
            this.mTextCancelDelete.setVisibility(View.GONE);
            this.mContainerBottomButton.setVisibility(View.GONE);
            this.mTextLabel.setText("分组标签");

            this.mInDeleteMode = false;

            this.mAdapter.notifyDataSetChanged();
        });
    }

    private void setupView() {
        this.setBackgroundColor(0xfff9fafc);

        final int oneDp = DensityUtil.dp2px(1);

        this.mTextLabel = new TextView(this.getContext());
        this.mTextLabel.setId(View.generateViewId());
        // The header is a fixed 44 dp high, and the create, delete and cancel buttons take their
        // height from it through top and bottom alignment.
        LayoutParams lP = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44));
        this.mTextLabel.setText("全部标签");
        this.mTextLabel.setTextSize(14);
        this.mTextLabel.setPadding(oneDp << 4, 0, 0, 0);
        this.mTextLabel.setTextColor(0xff333333);
        this.mTextLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(this.mTextLabel, lP);

        this.mTextCreateTag = new TextView(this.getContext());
        this.mTextCreateTag.setId(View.generateViewId());
        this.mTextCreateTag.setText("新建");
        this.mTextCreateTag.setTextSize(12);
        this.mTextCreateTag.setTextColor(0xff1565fc);
        this.mTextCreateTag.setGravity(Gravity.CENTER_VERTICAL);
        this.mTextCreateTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_tag_create, 0, 0, 0);
        this.mTextCreateTag.setCompoundDrawablePadding(oneDp << 2);
        this.mTextCreateTag.setBackground(DrawableFactory.createTransparentPressState());
        // Horizontal padding is 16 dp minus 4 dp, i.e. 12 dp, which is 36 px when 1 dp is 3 px.
        this.mTextCreateTag.setPadding((oneDp << 4) - (oneDp << 2), 0, (oneDp << 4) - (oneDp << 2), 0);
        lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lP.addRule(RelativeLayout.ALIGN_RIGHT, this.mTextLabel.getId());
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mTextLabel.getId());
        lP.addRule(RelativeLayout.ALIGN_BOTTOM, this.mTextLabel.getId());
        this.addView(this.mTextCreateTag, lP);

        this.mTextDeleteTag = new TextView(this.getContext());
        this.mTextDeleteTag.setText("删除");
        this.mTextDeleteTag.setTextSize(12);
        this.mTextDeleteTag.setTextColor(0xff1565fc);
        this.mTextDeleteTag.setGravity(Gravity.CENTER_VERTICAL);
        this.mTextDeleteTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_tag_delete, 0, 0, 0);
        this.mTextDeleteTag.setCompoundDrawablePadding(oneDp << 2);
        this.mTextDeleteTag.setBackground(DrawableFactory.createTransparentPressState());
        this.mTextDeleteTag.setPadding((oneDp << 4) - (oneDp << 2), 0, (oneDp << 4) - (oneDp << 2), 0);
        lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Delete sits directly left of create, which is why create needs an id; delete has none,
        // so nothing can anchor to it.
        lP.addRule(RelativeLayout.LEFT_OF, this.mTextCreateTag.getId());
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mTextLabel.getId());
        lP.addRule(RelativeLayout.ALIGN_BOTTOM, this.mTextLabel.getId());
        this.addView(this.mTextDeleteTag, lP);

        this.mTextCancelDelete = new TextView(this.getContext());
        this.mTextCancelDelete.setVisibility(GONE);
        this.mTextCancelDelete.setText("取消");
        this.mTextCancelDelete.setTextSize(14);
        this.mTextCancelDelete.setTextColor(0xff1565fc);
        this.mTextCancelDelete.setGravity(Gravity.CENTER);
        this.mTextCancelDelete.setBackground(DrawableFactory.createTransparentPressState());
        this.mTextCancelDelete.setPadding(oneDp << 4, 0, oneDp << 4, 0);
        lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Cancel uses the same right alignment as create, and the mode handlers keep only one of
        // the two visible at a time.
        lP.addRule(RelativeLayout.ALIGN_RIGHT, this.mTextLabel.getId());
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mTextLabel.getId());
        lP.addRule(RelativeLayout.ALIGN_BOTTOM, this.mTextLabel.getId());
        this.addView(this.mTextCancelDelete, lP);

        this.mContainerBottomButton = new FrameLayout(this.getContext());
        this.mContainerBottomButton.setId(View.generateViewId());
        // Hidden until delete mode. It needs an id because the list is laid out ABOVE it.
        this.mContainerBottomButton.setVisibility(GONE);
        this.mContainerBottomButton.setPadding(oneDp << 4, oneDp << 4, oneDp << 4, oneDp << 4);
        this.mContainerBottomButton.setBackgroundColor(Color.WHITE);
        {
            this.mTextDeleteConfirm = new TextView(this.getContext());
            this.mTextDeleteConfirm.setText("确认删除");
            this.mTextDeleteConfirm.setTextSize(12);
            this.mTextDeleteConfirm.setTextColor(Color.WHITE);
            final Drawable normalDrawable = DrawableFactory.createRoundedSolidDrawable(oneDp << 2, 0xffcc4440, 0, 0);
            // The pressed state blends the shared translucent colour over the same red fill, which
            // gives the button touch feedback.
            final Drawable pressedDrawable = DrawableFactory.createRoundedSolidDrawable(oneDp << 2, ColorUtil.blendColor(DrawableFactory.translucentDrawable.getColor(), 0xffcc4440), 0, 0);
            this.mTextDeleteConfirm.setBackground(DrawableFactory.createNormalPressedDrawable(normalDrawable, pressedDrawable));
            this.mTextDeleteConfirm.setGravity(Gravity.CENTER);
            // The button fills the bar's width inside its 16 dp padding and is 40 dp high, i.e.
            // 120 px when 1 dp is 3 px.
            FrameLayout.LayoutParams flP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, oneDp * 40);
            this.mContainerBottomButton.addView(this.mTextDeleteConfirm, flP);
        }
        lP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(this.mContainerBottomButton, lP);

        final RecyclerView recyclerView = new RecyclerView(this.getContext());
        recyclerView.setAdapter(this.mAdapter = new Adapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        lP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lP.addRule(RelativeLayout.BELOW, this.mTextLabel.getId());
        // The list fills the space between the header and the confirm bar.
        lP.addRule(RelativeLayout.ABOVE, this.mContainerBottomButton.getId());
        this.addView(recyclerView, lP);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(final List<BMTeamTag> tagList) {
        // The reference is kept, not copied, and the adapter is fully rebound because the contents
        // may be entirely new.
        this.mTagList = tagList;

        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected tags in their list order. setData must have been called
     * first.
     */
    public List<BMTeamTag> getSelectedTags() {
        final List<BMTeamTag> selectedTags = new ArrayList<>();

        for (int i = 0; i < this.mTagList.size(); i++) {
            if (this.mTagList.get(i).selected) {
                selectedTags.add(this.mTagList.get(i));
            }
        }

        return selectedTags;
    }

    public String getTeamId() {
        return this.mTeamId;
    }

    public void setTeamId(String teamId) {
        this.mTeamId = teamId;
    }

    /**
     * Counts the tags whose selected flag is set and writes the count into the header; two
     * selected give 已选 2 个. This replaces the header title. The method is public, so it can also
     * be called from outside this class after the selection changes.
     */
    public void updateSelectedNumLabel() {
        int selectedNum = 0;
        for (int i = 0; i < this.mTagList.size(); i++) {
            if (this.mTagList.get(i).selected) {
                selectedNum++;
            }
        }
        this.mTextLabel.setText(String.format(Locale.getDefault(), "已选 %d 个", selectedNum));
    }

    public void addTag(BMTeamTag tag) {
        this.mTagList.add(tag);

        // The new tag is last, so its position is size minus one: index 4 once the list has grown
        // to 5.
        int insertedPosition = this.mTagList.size() - 1;
        this.mAdapter.notifyItemInserted(insertedPosition);
    }

    /**
     * Finds the first tag whose id equals tagId (Objects.equals also matches two nulls) and
     * rebinds just that row; an unknown id changes nothing. It only redraws, so the tag object
     * must already hold the new values.
     */
    public void notifyTagUpdated(String tagId) {
        int modifiedTagIndex = -1;

        for (int i = 0; i < this.mTagList.size(); i++) {
            if (Objects.equals(this.mTagList.get(i).id, tagId)) {
                modifiedTagIndex = i;
                break;
            }
        }

        if (modifiedTagIndex != -1) {
            this.mAdapter.notifyItemChanged(modifiedTagIndex);
        }
    }

    public final class Adapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            // A null list, as before setData, gives an empty list instead of an error.
            return mTagList == null ? 0 : mTagList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final TagSummaryView itemView = (TagSummaryView) holder.itemView;
            itemView.renderData(mTagList.get(position));
            // The mode is applied again on every bind, so a recycled row never keeps the mode from
            // an earlier binding. The row receives true outside delete mode.
            itemView.toggleMode(!mInDeleteMode);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final TagSummaryView itemView = new TagSummaryView(parent.getContext());
            // Each row gets its reference to this view once, when it is created, since that
            // reference is the same for every row.
            itemView.setTagManagementView(TagManagementView.this);
            return new ItemViewHolder(itemView);
        }
    }
}
