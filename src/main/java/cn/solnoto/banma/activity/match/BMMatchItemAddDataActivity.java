/*
 * Hosts the data-entry fragment for one game and routes title-bar actions to it. The gameInfo and
 * title extras decide the setup: status 0 uses the time-shaft fragment and status 1 the
 * statistical fragment. The title "编辑数据" adds delete and done buttons, where done calls
 * updateData; any other title adds a single done button that calls finishData. Each action method
 * repeats the status check to cast the stored fragment, so the status must not change after
 * switchFragment.
 */
package cn.solnoto.banma.activity.match;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.solnoto.banma.activity.match.fragment.BMMatchStatisticalAddData2Fragment;
import cn.solnoto.banma.activity.match.fragment.BMMatchTimeShaftAddDataFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.TitleView;

// 统计录入添加数据和编辑数据公用界面
public class BMMatchItemAddDataActivity extends BMBaseActivity {

    /**
     * Set once in switchFragment; its concrete type follows gameInfo's status.
     */
    private BMBaseFragment fragment;
    private BMGameInfoModel gameInfo;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // initBundle has to come first, because initTitle and switchFragment read title and
        // gameInfo.
        initBundle();
        initTitle();
        switchFragment();
    }

    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            gameInfo = bundle.getParcelable("gameInfo");
            title = bundle.getString("title");
        }
    }

    private void initTitle() {
        this.setTitle(title);

        // The literal comparison selects edit mode; a null title falls through to add mode.
        if ("编辑数据".equals(title)) {
            TitleView titleViewDel = new TitleView(this);
            titleViewDel.setTitle("删除");
            getTitleBar().addRightView(titleViewDel, "1000", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BMMatchItemAddDataActivity.this.showDeleteDialog();
                }
            });

            TitleView titleViewDone = new TitleView(this);
            titleViewDone.setTitle("完成");
            getTitleBar().addRightView(titleViewDone, "1001", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BMMatchItemAddDataActivity.this.updateData();
                }
            });
        } else {
            TitleView titleView = new TitleView(this);
            titleView.setTitle("完成");
            getTitleBar().addRightView(titleView, "1001", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BMMatchItemAddDataActivity.this.finishData();
                }
            });
        }
    }

    // 按比赛状态切换界面
    private void switchFragment() {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

        // Only statuses 0 and 1 assign a fragment here.
        if (gameInfo.getStatus() == 0) {
            fragment = new BMMatchTimeShaftAddDataFragment();
        } else if (gameInfo.getStatus() == 1) {
            fragment = new BMMatchStatisticalAddData2Fragment();
        }

        // The fragment goes into the fl_container view that the activity_container layout
        // provides.
        ft.add(R.id.fl_container, fragment);
        ft.commit();
    }

    // 完成更新
    private void updateData() {
        // The cast matches the class chosen in switchFragment for the same status, so the
        // edit-mode done button reaches the fragment's updateData.
        if (gameInfo.getStatus() == 0) {
            ((BMMatchTimeShaftAddDataFragment) fragment).updateData();
        } else if (gameInfo.getStatus() == 1) {
            ((BMMatchStatisticalAddData2Fragment) fragment).updateData();
        }
    }

    // 弹出删除框
    @Override
    public void showDeleteDialog() {
        // Deletion runs only after the user confirms; "取消" passes a null listener, so it just
        // closes the dialog.
        Dialog adb = new AlertDialog.Builder(this)
                .setTitle("确认删除").setMessage("注意：删除后数据不能恢复")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BMMatchItemAddDataActivity.this.confirmDeleteClick();
                    }
                }).setNegativeButton("取消", null).create();
        // A tap outside also dismisses the dialog without deleting.
        adb.setCanceledOnTouchOutside(true);
        adb.show();
    }

    // 确定删除
    @Override
    public void confirmDeleteClick() {
        // The same status dispatch as updateData, asking the hosted fragment to delete its data.
        if (gameInfo.getStatus() == 0) {
            ((BMMatchTimeShaftAddDataFragment) fragment).deleteData();
        } else if (gameInfo.getStatus() == 1) {
            ((BMMatchStatisticalAddData2Fragment) fragment).deleteData();
        }
    }

    // 完成
    @Override
    public void finishData() {
        // Reached from the add-mode done button; it dispatches on status to the fragment's
        // finishData.
        if (gameInfo.getStatus() == 0) {
            ((BMMatchTimeShaftAddDataFragment) fragment).finishData();
        } else if (gameInfo.getStatus() == 1) {
            ((BMMatchStatisticalAddData2Fragment) fragment).finishData();
        }
    }
}
