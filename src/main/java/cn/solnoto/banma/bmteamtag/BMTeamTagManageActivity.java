/*
 * Lists a team's tags in a TagManagementView for the team id given in the extras, and fetches the
 * list again each time a started screen returns.
 */
package cn.solnoto.banma.bmteamtag;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import androidx.annotation.Nullable;

public class BMTeamTagManageActivity extends BMNavigationActivity {
    private TagManagementView mTagManagementView;

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTagManagementView.setTeamId(extras.getString("teamId"));
        }
    }

    private void loadData() {

        // The team id is read back from the view rather than kept in a field of this activity.
        BMTeamTagService.GetBMTeamTags(mTagManagementView.getTeamId(),(bmTeamTags) -> {
            mTagManagementView.setData(bmTeamTags.list);
        }, (error) -> {
        });
    }

    private void setupView() {
        mTagManagementView = new TagManagementView(this);
        setContentView(mTagManagementView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        setTitle("管理标签");
    }

    private void initListener() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //返回后刷新数据
        loadData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView must come before initBundle, which stores the team id in the view that
        // loadData reads it from.
        setupView();
        initBundle();
        initListener();
        loadData();
    }

    protected static final int REQUEST_TO_TAG_DETAIL = 1;
}
