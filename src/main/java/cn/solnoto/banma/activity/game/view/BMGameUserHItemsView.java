/*
 * A vertical column with a tappable title followed by one row per player, each row showing an
 * avatar and a display name. renderData removes every child, sets the title text and adds the
 * title and the rows back. Row views are cached in mItems by index and reused across calls, so
 * when the list gets shorter the spare rows are detached but kept. A tap on the title opens the
 * team's user list for the game. A tap on a row opens that player's personal center, using the
 * list and ids stored by the last renderData.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMGameUserHItemsView extends LinearLayout implements View.OnClickListener {

    private TextView mTitle;
    private List<ViewGroup> mItems = new ArrayList<ViewGroup>();
    private String mGameId;
    private String mTeamId;
    private List<BMPlayerInfoModel> mList;
    private int mStatus;

    public BMGameUserHItemsView(Context context) {
        this(context, null);
    }

    public BMGameUserHItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * Returns the cached row at pos, or inflates and caches a new one. A new row is appended to
     * the end of mItems, so positions must be requested in order 0, 1, 2 and so on. If pos 3 were
     * asked for while only one row is cached, the new row would land at index 1.
     */
    private ViewGroup getItemView(int pos){
        if (pos >= mItems.size()) {
            LinearLayout item = (LinearLayout) View.inflate(getContext(), R.layout.sm_player_item_view, null);
            item.setOnClickListener(this);
            int paddingLeft = DensityUtil.dpToPx(15);
            item.setPadding(paddingLeft, 0, 0, 0);
            // 35dp
            int height = DensityUtil.dpToPx(35);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
            item.setLayoutParams(params);
            final Drawable d = DrawableFactory.createTransparentPressState();
            item.setBackground(d);
            mItems.add(item);
            return item;
        } else {
            return mItems.get(pos);
        }
    }

    private void initListener() {
        mTitle.setOnClickListener(this);
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dpToPx(10);
        int padding2 = DensityUtil.dpToPx(15);
        // Half of the 10dp value, truncated by the shift; for example 30px gives 15px.
        int padding3 = padding >> 1;
        setPadding(0, padding3, 0, padding3);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mTitle.setTextColor(getResources().getColor(R.color.text_color_gray));
        final Drawable d = DrawableFactory.createTransparentPressState();
        mTitle.setBackground(d);
        mTitle.setPadding(padding2, padding3, padding2, padding3);
        android.widget.LinearLayout.LayoutParams params;
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mTitle, params);
    }

    @Override
    public void onClick(View v) {
        // The title is the only TextView that registers this listener, and rows are LinearLayouts.
        // That difference sends title taps to the first branch and row taps to the second.
        if (v instanceof TextView) {
            BMBaseRouter.BMGameUserListActivity3(mTeamId, mGameId);
        } else {
            // The tag is the list index stored by renderData, unboxed from Integer.
            int pos = (int) v.getTag();
            BMPlayerInfoModel model = this.mList.get(pos);
            BMBaseRouter.BMPersonalCenterActivity(model.getId(), null, false);
        }
    }

    /**
     * Title text comes from des when it is given. Otherwise it is built from title and the list
     * size, and it is set to null when both des and list are null.
     */
    public final void renderData(int status, String title, Spanned des,
                                 List<BMPlayerInfoModel> list, String gameId, String teamId) {
        mGameId = gameId;
        mTeamId = teamId;
        mList = list;
        mStatus = status;
        removeAllViews();
        if (des == null && list != null) {
            // For example, title "请假" with 2 players gives "请假", then a red "2", then "人".
            des = Html.fromHtml(String.format("%s<font color='#CC3232'>%d</font>人", title,
                    list.size()));
        }
        mTitle.setText(des);
        // mTitle still holds the layout params set in setupView, because removing a view does not
        // clear them.
        addView(mTitle);
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            BMPlayerInfoModel model = list.get(i);

            ViewGroup item = getItemView(i);
            String url = ServerConfig.getSizedImageUrlMode1(model.getAvatar(), 2);
            // The casts need the row layout's first child to be an ImageView and its second a
            // TextView.
            ImageLoader2.displayImage(getContext(), url, (ImageView) item
                    .getChildAt(0), 100);
            ((TextView) item.getChildAt(1)).setText(AccountManager.getInstance().getRemarkName(model.getId(), model.getNickName()));
            // The index stored here is how onClick finds the player in mList.
            item.setTag(i);
            addView(item);
        }
    }
}
