/*
 * Lets the user pick tags of one team in a TagViewGroup and returns the chosen ids and names to
 * the caller. onCreate builds the view first, because initBundle and initListener write into it.
 * loadData then fetches the team's tags by the team id read from the extras. It fetches again
 * whenever a started screen returns. getSkyBaseAct is a static helper that the share dialogs use
 * to find their hosting activity.
 */
package cn.solnoto.banma.bmteamtag;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import norvaria.skybase.ui.SkyBaseActivity;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class BMTeamTagActivity extends BMNavigationActivity {
    private TagViewGroup mTagViewGroup;

    /**
     * These keys match the literal strings used for the result extras and the incoming selection,
     * so change both sides together.
     */
    public static final String RESULT_KEY_TAG_IDS = "tagIds";
    public static final String RESULT_KET_TAG_NAMES = "tagNames";

    /**
     * Unwraps ContextWrapper layers one at a time until it finds a SkyBaseActivity. It returns
     * null for a null context or a chain that ends elsewhere. The SkyBaseActivity test comes
     * first, so a match is returned before it could be unwrapped further.
     */
    public static SkyBaseActivity getSkyBaseAct(Context context) {
        if (context instanceof SkyBaseActivity) {
            return (SkyBaseActivity) context;
        } else if (context instanceof ContextWrapper) {
            return getSkyBaseAct(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    private void initBundle() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            ArrayList<String> selectedStringId = extras.getStringArrayList("tagIds");
            mTagViewGroup.setTeamId(extras.getString("teamId"));
            mTagViewGroup.setSelectedIds(selectedStringId);
        }
    }

    private void setupView() {
        LinearLayout rootView = new LinearLayout(this);
        setContentView(rootView);
        setTitle("选择标签");
        rootView.setOrientation(LinearLayout.VERTICAL);
        mTagViewGroup = new TagViewGroup(this);

        //view size   width = match_parent, height = wrap_content
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        rootView.addView(mTagViewGroup, params);
    }

    public void initListener() {
        mTagViewGroup.setCancelListener(view -> {
            onBackPressed();
        });
        // Confirm sets RESULT_OK with the selected ids and names before closing; cancel closes
        // without setting any result.
        mTagViewGroup.setConfirmListener((view) -> {
            ArrayList<BMTeamTag> selectedTags = mTagViewGroup.getSelectedTags();
            setResult(RESULT_OK, new Intent()
                    .putExtra("tagIds", BMTeamTag.getTagIds(selectedTags))
                    .putExtra("tagNames", BMTeamTag.getTagNames(selectedTags)));
            onBackPressed();
        });
    }

    private void loadData() {
        BMTeamTagService.GetBMTeamTags(mTagViewGroup.getTeamId(), (bmTeamTags) -> {
            mTagViewGroup.setData(bmTeamTags.list);
        }, (error) -> {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reloads whatever the request and result codes are.
        super.onActivityResult(requestCode, resultCode, data);
        //返回后刷新数据
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        initBundle();
        initListener();
        loadData();
    }

    protected static final int REQUEST_TO_TAG_MANAGE = 1;
}
