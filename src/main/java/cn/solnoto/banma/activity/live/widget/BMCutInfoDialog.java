/*
 * Wraps a match video labelling view in a positioned dialog. The dialog records the team and tag
 * the user picks and, on next, closes and runs the caller's follow-up. The labelling view reports
 * each choice through the listener methods, which only store it. The caller reads the choices back
 * through the getters, which return null until a choice has been made.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.view.ViewGroup;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.activity.match.view.BMMatchVideoLabellingView;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;

public class BMCutInfoDialog extends PositionDialog implements BMMatchVideoLabellingView.OnLabellingViewListener {
    private String mTeamId, mTag;
    private Runnable mNextRunner;
    private BMGameLiveInfoModel mData;

    public BMCutInfoDialog(@NonNull Context context, BMGameLiveInfoModel data, Runnable nextRunner) {
        super(context);
        mData = data;
        mNextRunner = nextRunner;
        setupView();
        setPosition(6, 0, 0);
    }

    private void setupView() {
        BMMatchVideoLabellingView view = new BMBKMatchVideoLabellingView(getContext());
        view.setLabelListener(this);
        view.setupView(mData);
        // The content is 80% of the screen width; on a 1080px screen that is 864px.
        setContentView(view, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void chooseTeam(String teamId) {
        mTeamId = teamId;
    }

    @Override
    public void chooseTag(String tag) {
        mTag = tag;
    }

    public final String getTeamId() {
        return mTeamId;
    }

    public final String getTag() {
        return mTag;
    }

    @Override
    public void next() {
        // Dismisses first, then runs the follow-up, which can still read the stored choices.
        this.dismiss();
        mNextRunner.run();
    }

}
