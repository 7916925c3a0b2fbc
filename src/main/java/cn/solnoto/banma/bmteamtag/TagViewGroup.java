/*
 * A RelativeLayout for picking a team's tags. The top container shows the chosen tags as pills.
 * Below it are an "all tags" header with create and manage actions, the full pill list, and a
 * cancel/save bar pinned to the bottom. setData builds one toggleable pill per tag and replays a
 * click on each pill whose id came from setSelectedIds. Each pill's click handler inserts or
 * removes its own pre-selected copy in the top container, so both containers keep the same
 * relative order. setSelectedIds must run before setData, and the button listeners are supplied by
 * the host.
 */
package cn.solnoto.banma.bmteamtag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagRouter;
import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMTeamTagModel;
import cn.solnoto.bmbase.widget.PredicateLayout;

import com.android.volley.VolleyError;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

final class TagViewGroup extends RelativeLayout {
    /**
     * Cache of pills in the all-tags container. Entry i belongs to mTagList entry i; setData
     * clears it and getTagText fills it.
     */
    private final List<TextView> mTextListTag = new ArrayList<>();

    /*用于添加已经选择的标签view*/
    private PredicateLayout mSelectedTagContainer;


    private TextView mLabelCreateTag;
    private TextView mLabelManageTags;
    private TextView mCancel;
    private TextView mSave;
    /**
     * The list given to setData, kept by reference rather than copied, so addTag also appends to
     * the caller's list.
     */
    private List<BMTeamTag> mTagList;

    /**
     * Child i is the pill for mTagList entry i; the click handler and getSelectedTags both depend
     * on this alignment.
     */
    private PredicateLayout mAllTagContainer;

    private String mTeamId;
    /**
     * 已经选择的tag的id
     */
    private List<String> selectedTags;


    private static final int COLOR_NORMAL = 0xff333333;
    private static final int COLOR_HIGHLIGHT = 0xff1565fc;
    private static final int COLOR_NORMAL_BG = 0xfffafafc;
    private static final int COLOR_HIGHLIGHT_BG = 0xfff1f5ff;
    private static final int COLOR_STROKE = 0xffe2ecff;


    /**
     * setupView must run first because initListener attaches listeners to the labels it creates.
     */
    public TagViewGroup(Context context) {
        super(context);
        setupView();
        initListener();
    }

    /**
     * 可选择的，不可选择的tag
     */
    private TextView createTagText(String text, boolean selected) {
        TextView textView = new TextView(getContext());
        textView.setText(text);

        // Pixel size of 1dp, used as a unit. If it is 3, the pill padding is 54px left and right
        // and 18px top and bottom, with 18px vertical and 12px horizontal margins.
        int density = DensityUtil.dpToPx(1);

        textView.setPadding(density * 6 * 3, density * 6, density * 6 * 3, density * 6);
        textView.setTextColor(ColorUtil.createSelectorColors(COLOR_NORMAL, COLOR_HIGHLIGHT));
        GradientDrawable roundRect = DrawableFactory.createRoundRect(9999, COLOR_NORMAL_BG, 0, COLOR_STROKE);

        Drawable pressDrawable = DrawableFactory.createRoundRect(9999, ColorUtil.blend(DrawableFactory.pressMask.getColor(), COLOR_NORMAL_BG),
                1, COLOR_STROKE);
        Drawable normalDrawable = DrawableFactory.createRoundRect(9999, COLOR_HIGHLIGHT_BG, density, COLOR_STROKE);
        Drawable bg = DrawableFactory.createStateDrawable(roundRect, pressDrawable, normalDrawable);
        textView.setBackground(bg);
        // The selected flag drives the selector text colour and state background; pills in the
        // selected container start selected.
        textView.setSelected(selected);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = density * 6;
        layoutParams.topMargin = density * 6;
        layoutParams.leftMargin = layoutParams.rightMargin = density * 4;

        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Returns the cached pill for index i, or builds one. Callers ask for indexes in ascending
     * order starting at the cache size, so a new pill lands at index i. Building needs mTagList to
     * hold index i.
     */
    private TextView getTagText(int i) {
        TextView view;
        if (i < mTextListTag.size()) {
            view = mTextListTag.get(i);
        } else {
            view = createTagText(mTagList.get(i).name, false);
            mTextListTag.add(view);
            // Pre-selected copy shown in the top container while this pill is selected; it has no
            // click listener of its own.
            TextView textView = createTagText(mTagList.get(i).name, true);
            view.setOnClickListener(clicked -> {
                // The pill's current position among all tags. A negative value means it is not
                // attached, so nothing changes.
                int selectedLocation = mAllTagContainer.indexOfChild(clicked);
                if (selectedLocation < 0) return;
                boolean isNowSelected = !clicked.isSelected();

                clicked.setSelected(isNowSelected);
                // Counting selected pills before this one gives its slot in the top container.
                // With pills A, B, C where A and C are selected, clicking B counts 1 and inserts
                // B's copy between A and C.
                int childLocation = 0;
                for (int j = 0; j < selectedLocation; j++) {
                    View childView = mAllTagContainer.getChildAt(j);
                    if (childView.isSelected()) {
                        childLocation++;
                    }
                }

                if (isNowSelected) {
                    // Android throws if a view that already has a parent is added again, so the
                    // copy is only added when detached.
                    if (textView.getParent() == null) {
                        mSelectedTagContainer.addView(textView, childLocation);
                    }
                } else {
                    // Deselecting removes the view at the same slot, which assumes the top
                    // container mirrors the selected pills in order.
                    mSelectedTagContainer.removeViewAt(childLocation);
                }
            });
        }
        return view;
    }

    /**
     * "Create tag" opens an edit dialog and posts the entered name for this team. On success the
     * returned tag is appended through addTag and a toast is shown; on failure the error message
     * is toasted. "Manage tags" opens the manage screen with request code 1.
     */
    private void initListener() {
        mLabelCreateTag.setOnClickListener(view -> {
            SingleEditDialog editDialog = new SingleEditDialog(TagViewGroup.this.getContext()) {
                @Override
                public void onFinish(String s) {
                    BMTeamTagService.CreateBMTeamTag(TagViewGroup.this.mTeamId, s,
                            model -> {
                                TagViewGroup.this.addTag(model.tag);
                                ToastUtil.show("添加标签成功");
                            }, error -> ToastUtil.show(error.getMessage()));
                }
            };
            editDialog.show();
        });

        mLabelManageTags.setOnClickListener(v-> {
            BMTeamTagRouter.BMTeamTagManageActivity(mTeamId, 1);
        });

    }

    private void setupView() {
        final int density = DensityUtil.dpToPx(1);
        // Shifts give 4dp and 16dp in pixels; at 3px per dp they are 12px and 48px.
        final int density4 = density << 2;
        final int density16 = density << 4;
        mSelectedTagContainer = new PredicateLayout(getContext());
        // Generated ids let the BELOW and ALIGN rules below reference this view and the header.
        mSelectedTagContainer.setId(View.generateViewId());
        LayoutParams laySelectedTags = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        laySelectedTags.topMargin = laySelectedTags.bottomMargin = density * 10;
        laySelectedTags.leftMargin = laySelectedTags.rightMargin = density * 12;
        laySelectedTags.addRule(ALIGN_TOP);
        addView(mSelectedTagContainer, laySelectedTags);

        TextView labelAllTags = new TextView(getContext());
        labelAllTags.setId(View.generateViewId());
        labelAllTags.setText("全部标签");
        labelAllTags.setTextSize(16);
        labelAllTags.setTextColor(0xff333333);
        labelAllTags.setBackgroundColor(0xfff9fafc);
        labelAllTags.setPadding(density16, density16, density16, density16);
        LayoutParams layAllTags = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layAllTags.addRule(RelativeLayout.BELOW, mSelectedTagContainer.getId());

        addView(labelAllTags, layAllTags);


        mLabelManageTags = new TextView(getContext());
        mLabelManageTags.setId(View.generateViewId());
        mLabelManageTags.setText("管理标签");
        mLabelManageTags.setTextSize(12);
        mLabelManageTags.setTextColor(0xff1565fc);
        mLabelManageTags.setGravity(Gravity.CENTER);
        mLabelManageTags.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_tag_manage, 0, 0, 0);
        mLabelManageTags.setCompoundDrawablePadding(density4);
        mLabelManageTags.setBackground(DrawableFactory.createTransparentPressState());
        mLabelManageTags.setPadding(density16 - density4, 0, density16, 0);

        LayoutParams layManageTags = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layManageTags.addRule(ALIGN_RIGHT, labelAllTags.getId());
        layManageTags.addRule(ALIGN_TOP, labelAllTags.getId());
        layManageTags.addRule(ALIGN_BOTTOM, labelAllTags.getId());
        addView(mLabelManageTags, layManageTags);


        mLabelCreateTag = new TextView(getContext());
        mLabelCreateTag.setText("新建标签");
        mLabelCreateTag.setTextSize(12);
        mLabelCreateTag.setTextColor(0xff1565fc);
        mLabelCreateTag.setGravity(Gravity.CENTER);
        mLabelCreateTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_tag_add, 0, 0, 0);
        mLabelCreateTag.setCompoundDrawablePadding(density4);
        mLabelCreateTag.setBackground(DrawableFactory.createTransparentPressState());
        mLabelCreateTag.setPadding(density16 - density4, 0, density16 - density4, 0);
        LayoutParams layCreateTag = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // "Create" sits left of "Manage", and both are aligned to the header's right edge and its
        // top and bottom, so they share its row.
        layCreateTag.addRule(LEFT_OF, mLabelManageTags.getId());
        layCreateTag.addRule(ALIGN_TOP, labelAllTags.getId());
        layCreateTag.addRule(ALIGN_BOTTOM, labelAllTags.getId());
        addView(mLabelCreateTag, layCreateTag);

        mAllTagContainer = new PredicateLayout(getContext());
        LayoutParams layTagContainer = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layTagContainer.addRule(RelativeLayout.BELOW, labelAllTags.getId());
        layTagContainer.topMargin = layTagContainer.bottomMargin = density * 10;
        layTagContainer.leftMargin = layTagContainer.rightMargin = density * 12;
        addView(mAllTagContainer, layTagContainer);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setId(View.generateViewId());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setBackgroundColor(0xffffffff);
        buttonLayout.setPadding(density16, density16, density16, density16);
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(CENTER_HORIZONTAL);
        layout.addRule(ALIGN_PARENT_BOTTOM);
        addView(buttonLayout, layout);

        mCancel = new TextView(getContext());
        mCancel.setText("取消");
        mCancel.setTextSize(12);
        mCancel.setTextColor(0xff191919);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setBackground(DrawableFactory.createStateDrawable
                (DrawableFactory.createRoundRect(density4, 0xffffffff, density, 0xff8c8c8c),
                        DrawableFactory.createRoundRect(density4, ColorUtil.blend(DrawableFactory.pressMask.getColor(), 0xffffffff), density, 0xff8c8c8c),
                        DrawableFactory.createRoundRect(density4, 0xffffffff, density, 0xff8c8c8c)));

        // Zero width with weight 1 on both buttons splits the bar's width equally, with an 11dp
        // gap before Save.
        LinearLayout.LayoutParams layCancel = new LinearLayout.LayoutParams(0, density * 40, 1);
        buttonLayout.addView(mCancel, layCancel);

        mSave = new TextView(getContext());
        mSave.setText("保存");
        mSave.setTextSize(12);
        mSave.setTextColor(0xffffffff);
        mSave.setGravity(Gravity.CENTER);
        mSave.setBackground(DrawableFactory.createStateDrawable
                (DrawableFactory.createRoundRect(density4, 0xffcc4440, 0, 0x00000000),
                        DrawableFactory.createRoundRect(density4, ColorUtil.blend(DrawableFactory.pressMask.getColor(), 0xffcc4440), 0, 0x00000000),
                        DrawableFactory.createRoundRect(density4, 0xffcc4440, 0, 0x00000000)));
        LinearLayout.LayoutParams layConfirm = new LinearLayout.LayoutParams(0, density * 40, 1);
        layConfirm.leftMargin = density * 11;
        buttonLayout.addView(mSave, layConfirm);
    }

    /**
     * Appends to mTagList before building the pill so getTagText finds the name at the new last
     * index; the new pill starts unselected. setData must have set mTagList first.
     */
    public void addTag(BMTeamTag tag) {
        mTagList.add(tag);
        TextView tagText = getTagText(mTagList.size() - 1);
        mAllTagContainer.addView(tagText);
    }

    /**
     * 获取选中的标签，按原来的顺序排序,返回新的列表
     */
    public ArrayList<BMTeamTag> getSelectedTags() {
        // Relies on child i matching tag i. With tags [x, y, z] and only z selected, the result is
        // [z].
        ArrayList<BMTeamTag> selected = new ArrayList<>();
        for (int i = 0; i < mTagList.size(); i++) {
            if (mAllTagContainer.getChildAt(i).isSelected()) {
                selected.add(mTagList.get(i));
            }
        }
        return selected;
    }

    public String getTeamId() {
        return mTeamId;
    }

    public void setCancelListener(OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }

    public void setConfirmListener(OnClickListener listener) {
        mSave.setOnClickListener(listener);
    }

    /**
     * Clears both containers and the cache, then rebuilds a pill per tag. A click is replayed only
     * after the pill is added, so its index is valid. Pills are processed in list order, so
     * preselected copies enter the top container in the same order. Ids not found in data are
     * ignored.
     */
    public void setData(List<BMTeamTag> data) {
        mTagList = data;
        mSelectedTagContainer.removeAllViews();
        mAllTagContainer.removeAllViews();
        mTextListTag.clear();
        // Copying into a set makes the id lookups constant time and collapses duplicate ids. A
        // null selection list throws here.
        Set<String> strings = new HashSet<>(selectedTags);
        for (int i = 0; i < mTagList.size(); i++) {
            TextView tagText = getTagText(i);
            mAllTagContainer.addView(tagText);
            if (strings.contains(mTagList.get(i).id)) {
                tagText.callOnClick();
            }
        }
    }

    /**
     * Only stored; it takes effect on the next setData.
     */
    public void setSelectedIds(List<String> selectedIds) {
        selectedTags = selectedIds;
    }

    public void setTeamId(String mTeamId) {
        this.mTeamId = mTeamId;
    }
}
