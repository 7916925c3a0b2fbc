/*
 * Builds one horizontal board in code, pinned 12dp from the top-left. Its children come in a fixed
 * order: home color bar, home name, score, away name, away color bar, section, time, and a stage
 * view hidden until used. The board starts invisible; bindLiveInfo fills the names, score and
 * section and then shows it. After that, updateScore and updateSection can run on their own as
 * data changes, and each stores the info so refresh can redraw the score later. Subclasses hide
 * views, append to the board, or override sectionName and the update methods.
 */
package app.core.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import cn.solnoto.qiniu.model.BMGameLiveInfo;

/**
 * The scoreboard drawn over the camera picture (and pushed with the stream): team colors, names
 * and scores, the section, the game clock and, for set sports, the score of the current set. Each
 * sport names its sections in sectionName.
 */
public class LiveOverlayView extends FrameLayout {
    protected final String liveSource;
    protected final LinearLayout board;
    protected final View homeColorView, awayColorView;
    protected final TextView homeNameView, awayNameView, scoreView, sectionView, timeView, stageView;
    /**
     * The most recent info passed to any bind or update; it is null until the first call, which
     * refresh checks for.
     */
    protected BMGameLiveInfo liveInfo;

    public LiveOverlayView(Context context, String liveSource) {
        super(context);
        this.liveSource = liveSource;
        board = new LinearLayout(context);
        board.setOrientation(LinearLayout.HORIZONTAL);
        board.setGravity(Gravity.CENTER_VERTICAL);
        board.setBackgroundColor(0xCC000000);
        // One 28dp height is shared by the color bars and by the board itself.
        int h = DensityUtil.dp2px(28);
        homeColorView = colorBar(context);
        board.addView(homeColorView, new LinearLayout.LayoutParams(DensityUtil.dp2px(4), h));
        homeNameView = text(context, 13);
        board.addView(homeNameView);
        scoreView = text(context, 16);
        scoreView.getPaint().setFakeBoldText(true);
        board.addView(scoreView);
        awayNameView = text(context, 13);
        board.addView(awayNameView);
        awayColorView = colorBar(context);
        board.addView(awayColorView, new LinearLayout.LayoutParams(DensityUtil.dp2px(4), h));
        sectionView = text(context, 12);
        board.addView(sectionView);
        timeView = text(context, 12);
        board.addView(timeView);
        stageView = text(context, 12);
        stageView.setVisibility(GONE);
        board.addView(stageView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, h);
        params.leftMargin = params.topMargin = DensityUtil.dp2px(12);
        addView(board, params);
        // Invisible, but still laid out, until bindLiveInfo shows it.
        setVisibility(INVISIBLE);
    }

    private static View colorBar(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    protected static TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        int padding = DensityUtil.dp2px(6);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Shows the board for the game; called once streaming is live and the info has loaded. */
    public void bindLiveInfo(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        homeNameView.setText(liveInfo.homeTeamName);
        awayNameView.setText(liveInfo.awayTeamName);
        // Binding goes through the update methods, so subclass overrides of them also apply here.
        updateScore(liveInfo);
        updateSection(liveInfo);
        setVisibility(VISIBLE);
    }

    public void updateScore(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        scoreView.setText(liveInfo.homeScore + " : " + liveInfo.awayScore);
    }

    public void updateSection(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        // The section is floored at 1 and is 1 with no clock; a positive overtime flag replaces
        // the label whatever the section is.
        int section = liveInfo.clock == null ? 1 : Math.max(1, liveInfo.clock.getCurrentSection());
        boolean overTime = liveInfo.clock != null && liveInfo.clock.getIsOverTime() > 0;
        sectionView.setText(overTime ? "加时" : sectionName(section));
    }

    /** The label of a section, e.g. "第2节". */
    protected String sectionName(int section) {
        // For example, section 3 reads "第3节", while sections 1 and 2 are the two halves.
        return section == 1 ? "上半场" : section == 2 ? "下半场" : "第" + section + "节";
    }

    public void setStageScore(int homeScore, int awayScore) {
        // Once shown, the stage view stays visible; later calls only change its text.
        stageView.setText("本局 " + homeScore + ":" + awayScore);
        stageView.setVisibility(VISIBLE);
    }

    public void setHomeColor(String color) {
        homeColorView.setBackgroundColor(parse(color));
    }

    public void setAwayColor(String color) {
        awayColorView.setBackgroundColor(parse(color));
    }

    /**
     * Accepts colors with or without a leading hash, so "FF0000" becomes "#FF0000". Empty or
     * unparseable strings give white, so a bad value never throws out of setHomeColor or
     * setAwayColor.
     */
    static int parse(String color) {
        if (StringUtils.isEmpty(color)) {
            return Color.WHITE;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /**
     * Hands out the time view so other code can write the clock into it; the overlay never sets
     * its text itself.
     */
    public TextView getTimeWaterView() {
        return timeView;
    }

    public void refresh() {
        if (liveInfo != null) {
            // Only the score is redrawn here; the section label is left as it is.
            updateScore(liveInfo);
        }
        invalidate();
    }
}
