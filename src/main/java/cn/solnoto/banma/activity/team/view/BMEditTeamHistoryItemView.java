/*
 * Renders one entry of a team's history (founding, joining or a match) and sends taps on its edit
 * and delete buttons to one listener, together with the entry's row index. The owner registers the
 * listener once with onSetBtnClickListener and calls onSetupView on every bind. onSetupView stores
 * the index that onClick later passes on, so a reused view reports the index of its latest bind.
 * Whether the buttons show depends on a permission flag of at least 80, or on the viewer being the
 * entry's creator.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.home.R;

import app.util.DateUtils2;

import app.common.StringUtils;

public class BMEditTeamHistoryItemView extends RelativeLayout implements View.OnClickListener {

    private OnClickEditTeamHistoryItemBtnListener btnListener;
    private TextView edit;
    /**
     * Row position from the last onSetupView call. Both edit and delete clicks pass it to the
     * listener, so the receiver tells the two apart by the clicked view.
     */
    private int index;
    private TextView mResult;
    private TextView mTime;
    private TextView mTitle;
    private TextView delete;
    private View line;
    private TextView city;

    @Override
    public void onClick(View v) {
        if (btnListener != null) {
            btnListener.onClick(v, index);
        }
    }

    public interface OnClickEditTeamHistoryItemBtnListener {
        void onClick(View t, int index);
    }

    public BMEditTeamHistoryItemView(Context context) {
        this(context, null);
    }

    public BMEditTeamHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.edit_history_list_item_view, this);

        mTime = (TextView) findViewById(R.id.time);
        mTitle = (TextView) findViewById(R.id.title);
        mResult = (TextView) findViewById(R.id.result);
        delete = (TextView) findViewById(R.id.btn_delete);
        edit = (TextView) findViewById(R.id.edit);
        line = findViewById(R.id.div_0);
        city = (TextView) findViewById(R.id.city);
    }

    /**
     * A null argument is ignored and keeps the previous listener, so this method cannot clear one.
     */
    public final void onSetBtnClickListener(OnClickEditTeamHistoryItemBtnListener listener) {
        if (listener != null) {
            this.btnListener = listener;
        }
    }

    /**
     * createUserId must not be null, because equals is called on it. The row therefore needs a
     * viewer id even when flag alone grants rights. For example, flag 80 with a different creator
     * still shows both buttons, while flag 79 shows them only to the creator.
     */
    public final void onSetupView(BMTeamHistoryModel model, int flag, String createUserId, int index) {
        this.index = index;
        // The record date is formatted as year and month only, with two trailing spaces in the
        // pattern.
        String formatTime = DateUtils2.formatIsoTime(model.getRecordDate(), "yyyy年MM月  ");
        mTime.setText(formatTime);

        // Location parts separated by pipes are shown space-separated, so "A|B" becomes "A B".
        city.setText(model.getLocation().replace("|", " "));
        mTitle.setText(model.getTitle());

        if (StringUtils.isEmpty(model.getResult())) {
            mResult.setVisibility(View.GONE);
        } else {
            mResult.setText(model.getResult());
            // Only match entries get a medal icon. The six listed first, second and third place
            // strings pick their matching icon, and any other non-empty result gets the
            // fourth-place icon.
            if ("match".equals(model.getType())) {
                switch (model.getResult()) {
                    case "冠军":
                    case "第一名":
                        mResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_1st, 0, 0, 0);
                        break;
                    case "季军":
                    case "第三名":
                        mResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_3rd, 0, 0, 0);
                        break;
                    case "亚军":
                    case "第二名":
                        mResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_2nd, 0, 0, 0);
                        break;
                    default:
                        mResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_4th, 0, 0, 0);
                        break;
                }
            }
            mResult.setVisibility(View.VISIBLE);
        }

        // Types other than these three leave the title's compound drawable as it was set before.
        switch (model.getType()) {
            case "establish":
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_est, 0, 0, 0);
                break;
            case "join":
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_bmb, 0, 0, 0);
                break;
            case "match":
                mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }

        // Only privileged members or the entry's creator may edit or delete it
        if ((flag >= 80) || (createUserId.equals(model.getCreateUser()))) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(this);
        } else {
            delete.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }

        // The founding entry can never be deleted
        if ("establish".equals(model.getType())) {
            // This runs after the permission block; for other entries the delete button follows
            // the same permission check.
            delete.setVisibility(View.INVISIBLE);
            delete.setEnabled(false);
            // The divider is hidden together with the founding entry's delete button and shown for
            // every other type.
            line.setVisibility(INVISIBLE);
        } else {
            boolean canDelete = (flag >= 80) || (createUserId.equals(model.getCreateUser()));
            delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            delete.setEnabled(canDelete);
            line.setVisibility(VISIBLE);
        }

    }



    /**
     * Overwrites the city text that onSetupView set, using the same pipe-to-space replacement.
     * Calling it before onSetupView has no lasting effect, because the next bind replaces the
     * text.
     */
    public void setCity(String cityCode) {
        city.setText(cityCode.replace("|", " "));
    }


}
