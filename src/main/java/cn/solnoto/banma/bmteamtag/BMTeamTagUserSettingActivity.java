/*
 * Shows a team's members for one tag. It reads the team id and the parceled tag from the extras,
 * gives the tag to a TagUserListView, then fetches the team's member list and fills the view with
 * its players.
 */
package cn.solnoto.banma.bmteamtag;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

public class BMTeamTagUserSettingActivity extends BMNavigationActivity {
    private TagUserListView mTagUserListView;
    private String mTeamId;
    private BMTeamTag mTeamTag;

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTeamId = extras.getString("teamId");
            mTeamTag = extras.getParcelable("BMTeamTag");
        }
    }

    private void loadData() {
        // The tag is set on the view before the member list is requested.
        mTagUserListView.setTag(mTeamTag);
        BMTeamTagService.GetBMTeamUserList(mTeamId, (playerList) -> {
            mTagUserListView.setData(playerList.players);
        }, e -> {

        });
    }

    private void setupView() {
        mTagUserListView = new TagUserListView(this);
        setContentView(mTagUserListView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        setTitle("管理成员");
    }

    private void initListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle can run before setupView because it only fills fields; both must finish
        // before loadData.
        initBundle();
        setupView();
        initListener();
        loadData();
    }
}
