/*
 * A card that shows a team tag's name with its member count, and its members' nicknames joined
 * into one line below. It has two modes, switched by toggleMode. In read-only mode a right arrow
 * shows, and a tap opens the tag detail through BMTeamTagRouter. In edit mode a left check circle
 * shows, and a tap flips the tag's selected flag and asks the TagManagementView to refresh its
 * selected count. renderData must run before any tap, because the click handler reads teamTag. In
 * edit mode setTagManagementView must also have run first.
 */
package cn.solnoto.banma.bmteamtag;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.bmteamtag.util.BMTeamTagRouter;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMTeamTagUser;

import res.ResourceCompat;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.common.DensityUtil;
import app.common.DrawableFactory;

final class TagSummaryView extends FrameLayout {
    private RelativeLayout rootLayout;
    private View iconLeft, iconRight;
    private TextView textTagName, textTagUsers;

    /**
     * Holds the same object passed to renderData, so the selected flag is written into the
     * caller's tag and not into a copy.
     */
    private BMTeamTag teamTag;

    private TagManagementView tagManagementView;

    public TagSummaryView(Context context) {
        super(context);
        setupView();
        initListeners();
    }

    private void initListeners() {
        rootLayout.setOnClickListener(v -> {

            // The mode is read back from iconLeft's visibility, which only toggleMode and
            // setupView set. A freshly built card has it GONE, so a tap opens the detail screen.
            if (iconLeft.getVisibility() == View.VISIBLE) {
                // The view state and the model flag change together. This keeps them in step with
                // renderData, which rebuilds the icon state from tag.selected.
                if (teamTag.selected) {
                    iconLeft.setSelected(false);
                    teamTag.selected = false;
                } else {
                    iconLeft.setSelected(true);
                    teamTag.selected = true;
                }
                // Runs after the flag changes, so the refreshed count includes this tap.
                tagManagementView.updateSelectedNumLabel();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BMTeamTag", teamTag);
                bundle.putString("teamId", teamTag.teamId);
                // The bundle carries the tag under "BMTeamTag" and its teamId under "teamId", and
                // it is passed together with the int argument 1.
                BMTeamTagRouter.BMTeamTagDetailActivity(bundle, 1);
            }
        });
    }

    private void setupView() {
        int dp1 = DensityUtil.dp(1);
        // dp16 is sixteen times dp1; for example dp1 = 3 gives 48.
        int dp16 = dp1 << 4;

        rootLayout = new RelativeLayout(getContext());
        rootLayout.setPadding(dp16, dp16, dp16, dp16);
        rootLayout.setBackgroundColor(0xffffffff);

        int dp12 = dp1 * 12;
        LayoutParams fip = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom margin on the inner layout leaves a gap of twelve dp1 units under each card.
        fip.bottomMargin = dp12;
        this.addView(rootLayout, fip);

        iconLeft = new ImageView(getContext());
        // Generated ids let the RelativeLayout rules below anchor the name text to the two icons
        // and the user text to the name.
        iconLeft.setId(View.generateViewId());
        // The check circle picks its drawable from iconLeft's selected state, which renderData and
        // the click handler set.
        iconLeft.setBackground(DrawableFactory.selector(
                ResourceCompat.getDrawable(getResources(), R.drawable.bm_tag_circle_empty, null),
                ResourceCompat.getDrawable(getResources(), R.drawable.bm_tag_circle_empty, null),
                ResourceCompat.getDrawable(getResources(), R.drawable.bm_tag_circle_checked, null)
        ));
        RelativeLayout.LayoutParams rlip = new RelativeLayout.LayoutParams(dp16, dp16);
        rlip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlip.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlip.rightMargin = dp1 * 6;
        // Starts hidden, so a card is in read-only mode until toggleMode(false) is called.
        iconLeft.setVisibility(View.GONE);
        rootLayout.addView(iconLeft, rlip);

        iconRight = new ImageView(getContext());
        iconRight.setId(View.generateViewId());
        iconRight.setBackgroundResource(R.drawable.bm_tag_arrow_right);
        rlip = new RelativeLayout.LayoutParams(dp16, dp16);
        rlip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(iconRight, rlip);

        textTagName = new TextView(getContext());
        textTagName.setId(View.generateViewId());
        textTagName.setTextColor(0xff191919);
        textTagName.setTextSize(14);
        rlip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The name fills the space between the left icon and the right arrow, with a further
        // sixteen-unit gap before the arrow.
        rlip.addRule(RelativeLayout.RIGHT_OF, iconLeft.getId());
        rlip.addRule(RelativeLayout.LEFT_OF, iconRight.getId());
        rlip.rightMargin = dp16;
        rlip.bottomMargin = dp12;
        rootLayout.addView(textTagName, rlip);

        textTagUsers = new TextView(getContext());
        textTagUsers.setTextColor(0xff8c8c8c);
        textTagUsers.setTextSize(12);
        // Multi-line, so a long member list wraps under the name instead of being cut off.
        textTagUsers.setSingleLine(false);
        rlip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlip.addRule(RelativeLayout.BELOW, textTagName.getId());
        rlip.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(textTagUsers, rlip);
    }

    public void renderData(BMTeamTag tag) {
        teamTag = tag;
        // A null member list is treated as empty, which gives a count of 0 and blank member text.
        List<BMTeamTagUser> users = tag.users == null ? Collections.emptyList() : tag.users;
        // For example, a tag named "A" with 3 users renders as "A(3)".
        textTagName.setText(String.format(Locale.getDefault(), "%s(%d)", tag.name, users.size()));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            if (i > 0) {
                // Users are separated by a full-width comma: for nicknames x and y the text is
                // "x，y".
                sb.append('，');
            }
            sb.append(users.get(i).nickName);
        }
        textTagUsers.setText(sb.toString());

        // Restores the check state from the model whenever the card is re-rendered.
        iconLeft.setSelected(tag.selected);
    }

    public void setTagManagementView(TagManagementView tagManagementView) {
        this.tagManagementView = tagManagementView;
    }

    public void toggleMode(boolean readonly) {
        if (readonly) {
            iconLeft.setVisibility(View.GONE);
            iconRight.setVisibility(View.VISIBLE);
        } else {
            iconLeft.setVisibility(View.VISIBLE);
            iconRight.setVisibility(View.GONE);
        }
    }
}
