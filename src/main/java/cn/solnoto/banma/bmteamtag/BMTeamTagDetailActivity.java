/*
 * Shows one team tag received as a parcel under the BMTeamTag extra, and hands the tag's id back
 * when the user leaves. When a started screen returns, it fetches the team's tags again and swaps
 * in the one with the same id, so changes made there appear.
 */
package cn.solnoto.banma.bmteamtag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import androidx.annotation.Nullable;

import java.util.Objects;

public class BMTeamTagDetailActivity extends BMNavigationActivity {
    private TagDetailView mTagDetailView;
    private BMTeamTag mTeamTag;

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTeamTag = extras.getParcelable("BMTeamTag");
        }
    }

    private void loadData() {
        mTagDetailView.setData(mTeamTag);
    }

    private void setupView() {
        mTagDetailView = new TagDetailView(this);
        setContentView(mTagDetailView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        setTitle("标签详情");
    }

    private void initListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Objects.equals also compares null ids. If no fresh tag has this id, the old tag and view
        // stay as they were.
        BMTeamTagService.GetBMTeamTags(mTeamTag.teamId,(bmTeamTags) -> {
            for (BMTeamTag tag:bmTeamTags.list ) {
                if (Objects.equals(tag.id, mTeamTag.id)) {
                    mTeamTag = tag;
                    mTagDetailView.setData(tag);
                    return;
                }
            }
        },(error) -> {
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the BMTeamTag extra, because mTeamTag is read by loadData, onActivityResult and
        // onBackPressed.
        initBundle();
        setupView();
        initListener();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the screen, so the caller receives it.
        setResult(Activity.RESULT_OK,new Intent()
                .putExtra("tagId",mTeamTag.id)
        );
        super.onBackPressed();
    }

    protected static final int REQUEST_TO_TAG_USER_SETTING = 1;

}
