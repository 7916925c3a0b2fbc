/*
 * A list row with a match's label on the left and a coloured state with a trailing arrow on the
 * right, under a thin divider along the top. setupView builds the three views once. renderData
 * fills the label and maps state codes 0 to 3 to fixed text and colour. A code outside 0 to 3
 * leaves the state text and colour from the previous render, which matters when rows are reused.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Match;

public class BMUnionMatchGroupItemView extends RelativeLayout {

    private TextView mGroup, mState;

    public BMUnionMatchGroupItemView(Context context) {
        this(context, null);
    }

    public BMUnionMatchGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // chip is one dp in pixels and every other size is a multiple of it; at 3px per dp,
        // padding is 45px and the right margin 171px.
        int chip = DensityUtil.dp2px(1);
        int padding = chip * 15;
        int verticalPadding = chip * 12;
        int rightPadding = chip * 57;

        // The state view is added first with a generated id so the label can be laid out LEFT_OF
        // it.
        mState = new TextView(getContext());
        mState.setId(View.generateViewId());
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.list_arrow), null);
        mState.setPadding(0, 0, padding, 0);
        mState.setCompoundDrawablePadding(chip * 5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mState, params);

        mGroup = new TextView(getContext());
        // Long labels are cut with an ellipsis at the end, inside the space left of the state
        // view.
        mGroup.setEllipsize(TextUtils.TruncateAt.END);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, mState.getId());
        params.bottomMargin = params.leftMargin = padding;
        params.topMargin = verticalPadding;
        // The 57dp right margin applies on top of the LEFT_OF rule, adding a further gap between
        // the label and the state.
        params.rightMargin = rightPadding;
        addView(mGroup, params);

        View translatDivider = new View(getContext());
        translatDivider.setBackgroundColor(getResources().getColor(R.color.bkt_gray_82));
        // The divider is 2 raw pixels rather than dp, and it is inset on the left by the same
        // padding as the label.
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = padding;
        addView(translatDivider, params);

        // The row background comes from DrawableFactory.createItemBackground.
        this.setBackground(DrawableFactory.createItemBackground());
    }

    public final void renderData(Match match, String key) {

        Resources resources = getResources();

        String label = match.getChineseName();
        // A non-empty group name becomes the label; otherwise the label is the match's Chinese
        // name.
        if (StringUtils.isEmpty(match.getGroup())) {
            // key is matched literally by replace, so special characters in it need no escaping.
            String diff = match.getChineseName().replace(key, "");
            if(StringUtils.isEmpty(diff)){
                label = match.getChineseName();
            }
        } else {
            label = match.getGroup();
        }
        mGroup.setText(label);

        int state = match.getState();
        // 0 is 待开赛 in green, 1 进行中 and 3 报名中 in red, 2 已结束 in gray.
        if (state == 0) {
            mState.setText("待开赛");
            mState.setTextColor(resources.getColor(R.color.text_color_green_2));
        } else if (state == 1) {
            mState.setText("进行中");
            mState.setTextColor(resources.getColor(R.color.text_color_red));
        } else if (state == 2) {
            mState.setText("已结束");
            mState.setTextColor(resources.getColor(R.color.text_color_gray));
        } else if (state == 3) {
            mState.setText("报名中");
            mState.setTextColor(resources.getColor(R.color.text_color_red));
        }
    }
}
