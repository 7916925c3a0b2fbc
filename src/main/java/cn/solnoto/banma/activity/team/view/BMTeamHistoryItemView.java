/*
 * A row in a team's history timeline, drawn as a dot icon with connector lines, a
 * time-and-location line, a title and a result. onSetupView binds one entry: it formats the date
 * and location, picks the icon and which texts to show from the entry's type, and enables the
 * title only when the entry has an object id. Tapping an enabled title opens match details, but
 * only for entries of type "match". The position argument only controls the connector line above
 * the dot.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;
import app.util.DateUtils2;

import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMTeamHistoryItemView extends RelativeLayout implements View.OnClickListener {


    private ImageView mDot;
    private TextView mTime;
    private TextView mTitle;
    private TextView mResult;
    /**
     * Connector drawn above the dot; hidden on the first row so the timeline has nothing above its
     * first entry.
     */
    private View topLine;
    private View line;

    private BMTeamHistoryModel mData;

    public BMTeamHistoryItemView(Context context) {
        this(context, null);
    }

    public BMTeamHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.history_list_item_view, this);
        mDot = (ImageView) findViewById(R.id.sys_dot);
        mTime = (TextView) findViewById(R.id.time);
        mTitle = (TextView) findViewById(R.id.title);
        mResult = (TextView) findViewById(R.id.result);
        topLine = findViewById(R.id.line_1);
        line = findViewById(R.id.line);

        // Only the title is tappable; onClick decides whether the tap navigates.
        mTitle.setOnClickListener(this);

        mTitle.setBackground(DrawableFactory.createTransparentPressState());

    }

    public final ViewGroup.MarginLayoutParams onSetupView(BMTeamHistoryModel data, int position) {
        mData = data;
        // INVISIBLE rather than GONE, so the first row keeps the same layout as the others.
        topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        // The pattern keeps only year and month, plus trailing spaces; two more spaces then
        // separate it from the location.
        String time = DateUtils2.formatIsoTime(data.getRecordDate(), "yyyy年MM月  ");
        StringBuilder timeBuilder = new StringBuilder(time);
        timeBuilder.append("  ");
        // Pipe separators in the location become spaces, so "A|B" shows as "A B".
        timeBuilder.append(data.getLocation().replace("|", " "));
        mTime.setText(timeBuilder.toString());

        String type = data.getType();
        // Switching on a null type throws NullPointerException. A type that matches no case leaves
        // the dot, title and result as the last entry bound to this view set them.
        switch (type) {
            // Establish and join entries show their title in the result view and hide the title
            // view, so they have no tappable text.
            case "establish":
                mDot.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_bmb));
                mResult.setText(data.getTitle());
                mTitle.setVisibility(View.GONE);
                mResult.setVisibility(View.VISIBLE);
                break;
            case "join":
                mDot.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_team));
                mResult.setText(data.getTitle());
                mTitle.setVisibility(View.GONE);
                mResult.setVisibility(View.VISIBLE);

                break;
            case "match":
                // The icon is chosen by searching the result text for first, second or third place
                // wording, checked in that order; anything else gets the default icon. A missing
                // result also gets the default icon.
                if (StringUtils.isEmpty(data.getResult())) {
                    mDot.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_8));
                } else if (data.getResult().contains("冠军") || data.getResult().contains("第一名")) {
                    mDot.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_champion));
                } else if (data.getResult().contains("亚军") || data.getResult().contains("第二名")) {
                    mDot.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_second));
                } else if (data.getResult().contains("季军") || data.getResult().contains("第三名")) {
                    mDot.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_thirdly));
                } else {
                    mDot.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_8));
                }
                // Match entries show the title as the tappable line and the result below it.
                mTitle.setText(data.getTitle());
                mTitle.setVisibility(View.VISIBLE);
                // With no result, the result line is removed instead of left blank.
                if (StringUtils.isEmpty(data.getResult())) {
                    mResult.setVisibility(View.GONE);
                } else {
                    mResult.setText(data.getResult());
                    mResult.setVisibility(View.VISIBLE);
                }
                break;
        }

        // A disabled title gets no click callbacks, and its arrow is removed so it does not look
        // tappable.
        if (StringUtils.isEmpty(data.getObjId())) {
            mTitle.setEnabled(false);
            mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mTitle.setEnabled(true);
            // Zeros mean no drawable on those sides; only the right side gets the arrow.
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
        }
        return null;
    }

    public final void setLineVisibility() {
        // Hides the connector below the dot.
        line.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mTitle) {
            // An enabled title still navigates only for "match" entries; other types do nothing.
            if (!StringUtils.isEmpty(mData.getObjId()) && "match".equals(mData.getType())) {
                BMBaseRouter.BMMatchDetailActivity(mData.getObjId());
            }
        } else {
            // Any view other than the title is passed on as a click on the whole row.
            this.performClick();
        }
    }
}
