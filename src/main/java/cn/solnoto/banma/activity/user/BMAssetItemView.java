/*
 * Shows one titled section of the account card: a header, a "查看全部" link on the right and at most
 * three single-line, ellipsized names below. renderData turns a list of team or match objects into
 * plain names kept in mList. Clicking the link opens a BMShowMoreDialog fed with the same title
 * and the full list. The layout is built in the constructor, so renderData only has to set text
 * and add rows.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMAccountBindWxMatch;
import cn.solnoto.banma.activity.user.model.BMAccountBindWxTeams;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMAssetItemView extends RelativeLayout implements View.OnClickListener{
    private TextView mHead;
    private TextView mShowAll;
    private LinearLayout mContainer;
    /**
     * Created on the first click and reused for later ones.
     */
    private BMShowMoreDialog mDialog;

    private String mTitle;
    /**
     * Names taken from the objects passed to renderData; a non-empty list also marks the view as
     * already rendered.
     */
    private final List<String> mList = new ArrayList<>();

    public BMAssetItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener(){
        mShowAll.setOnClickListener(this);
    }

    private void setupView(){
        int margin = DensityUtil.dp2px(16);
        setPadding(margin, 0, margin, 0);

        mHead = new TextView(getContext());
        mHead.setId(View.generateViewId());
        mHead.setTextColor(getResources().getColor(R.color.background_black));
        mHead.setTextSize(15);
        mHead.setPadding(0, margin >> 1, 0, margin >> 1);
        addView(mHead);

        mShowAll = new TextView(getContext());
        mShowAll.setId(View.generateViewId());
        mShowAll.setText("查看全部");
        mShowAll.setTextColor(0xff3972FE);
        mShowAll.setTextSize(15);
        mShowAll.setPadding(margin >> 1, margin >> 1, margin >> 1, margin >> 1);
        mShowAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
        mShowAll.setGravity(Gravity.CENTER_VERTICAL);
        mShowAll.setCompoundDrawablePadding(margin >> 2);
        mShowAll.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, margin >> 2));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.leftMargin = margin >> 1;
        addView(mShowAll, layoutParams);

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The rows sit below the header, while the link is only right-aligned and so shares the
        // header's top line.
        layoutParams1.addRule(RelativeLayout.BELOW, mHead.getId());
        addView(mContainer, layoutParams1);
    }

    @Override
    public void onClick(View view) {
        // The dialog is filled again on every click with the current title and list, so the one
        // reused instance always shows this view's data.
        if (view == mShowAll){
            if (mDialog == null){
                mDialog = new BMShowMoreDialog(getContext());
            }
            mDialog.renderData(mTitle, mList);
            mDialog.show();
        }
    }

    /**
     * Takes getName from BMAccountBindWxTeams and getChineseName from BMAccountBindWxMatch, and
     * skips objects of any other type. It returns at once when mList already holds names, so a
     * second call adds no duplicate rows. An empty first list leaves mList empty, so a later call
     * can still fill it.
     */
    public <T> void renderData(String title, List<T> list){
        if (mList.size() != 0) return;
        mTitle = title;
        mHead.setText(title);
        for (T object : list){
            if (object instanceof BMAccountBindWxTeams){
                mList.add(((BMAccountBindWxTeams) object).getName());
            }else if (object instanceof BMAccountBindWxMatch){
                mList.add(((BMAccountBindWxMatch) object).getChineseName());
            }
        }
        int size = mList.size();
        // Only the first three names get rows; for example, five teams give three rows here while
        // the dialog lists all five.
        for (int i = 0; i < size && i < 3; i++) {
            String s = mList.get(i);
            TextView textView = new TextView(getContext());
            textView.setId(View.generateViewId());
            textView.setText(s);
            textView.setTextColor(0xff8c8c8c);
            textView.setTextSize(14);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            mContainer.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

}
