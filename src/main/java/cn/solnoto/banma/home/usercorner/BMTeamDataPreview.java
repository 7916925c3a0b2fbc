/*
 * Shows three ring progress views labelled Win, Ping and Lose, each colored once after inflation.
 * renderData takes no input and always animates the same fixed values.
 */
package cn.solnoto.banma.home.usercorner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMCircleProgressView;

public class BMTeamDataPreview extends FrameLayout {
    private BMCircleProgressView mWinCount;
    private BMCircleProgressView mPingCount;
    private BMCircleProgressView mLoseCount;

    public BMTeamDataPreview(Context context) {
        this(context, null);
    }

    public BMTeamDataPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.bm_team_data_preview, this);
        //将控件寻找好
        findView();
        //初始化样式
        setupView();
    }


    private void findView() {
        mWinCount = (BMCircleProgressView) findViewById(R.id.winCount);
        mPingCount = (BMCircleProgressView) findViewById(R.id.pingCount);
        mLoseCount = (BMCircleProgressView) findViewById(R.id.loseCount);
    }

    private void setupView() {
        int color = getResources().getColor(R.color.background_gray);
        // Each ring gets the background_gray resource color as its first argument and one color
        // literal repeated three times as its array, so each ring's colored part is uniform.
        mWinCount.setRingColors(color, new int[]{0xffec4e4e, 0xffec4e4e, 0xffec4e4e});
        mPingCount.setRingColors(color, new int[]{0xff38906b, 0xff38906b, 0xff38906b});
        mLoseCount.setRingColors(color, new int[]{0xff369ad4, 0xff369ad4, 0xff369ad4});
    }

    final public void renderData() {
        // The first argument is 10 for all three rings; the second is 5, 2 and 3, which sum to 10.
        mWinCount.animateProgress(10, 5);
        mPingCount.animateProgress(10, 2);
        mLoseCount.animateProgress(10, 3);
    }
}
