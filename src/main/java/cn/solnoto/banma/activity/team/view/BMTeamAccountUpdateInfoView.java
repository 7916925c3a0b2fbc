/*
 * Shows one line naming the user who edited this bill and when, built from the user's remark name
 * and a trimmed timestamp.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AccountManager;

import cn.solnoto.banma.activity.team.model.BMTeamAccountUpdateUserModel;
import cn.solnoto.banma.home.R;

/**
 * 此账单编辑的信息
 */
public class BMTeamAccountUpdateInfoView extends LinearLayout {

    private TextView updateInfo;

    public BMTeamAccountUpdateInfoView(Context context) {
        this(context, null);
    }

    public BMTeamAccountUpdateInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_item_bill_update, this);
        findViews();
    }

    private void findViews() {
        updateInfo = (TextView) findViewById(R.id.tv_update_info);
    }

    public void setInfo(BMTeamAccountUpdateUserModel userModel,
                        String time
    ) {
        // Expects time to hold at least 16 characters in a fixed yyyy-MM-dd HH:mm:ss shape. The
        // first 10 characters become the date and characters 11 to 15 the clock time, skipping the
        // separator at index 10, so seconds are dropped. Shorter input throws
        // StringIndexOutOfBoundsException.
        String date = time.substring(0, 10);
        String userTime = time.substring(11, 16);
        date = date + " " + userTime;
        // The shown name comes from AccountManager's remark lookup using the user's id and
        // nickname.
        String nickName = AccountManager.getInstance().getRemarkName(userModel.getId(), userModel.getNickName());
        updateInfo.setText(nickName + " 在" + date + "修改了此账单");
    }
}
