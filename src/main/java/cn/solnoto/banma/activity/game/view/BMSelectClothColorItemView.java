/*
 * Shows one team-clothing choice: a jersey image picked from a per-sport drawable table, plus a
 * status icon shown or hidden from the team model. setSportType must be called before setupView,
 * because setupView switches on the stored sport type, and a null string there throws.
 * setCusSelect tracks the last selected container and moves the visible marker from it to the
 * newly clicked one.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

public class BMSelectClothColorItemView extends FrameLayout {


    private ImageView ivCloth;
    private ImageView ivStatus;
    private MyClickListener listener;
    private String sportType;
    private Context mContext;

    public interface ViewClickListener{
        void setView(View v);
    }

    public final class MyClickListener implements OnClickListener {
        private MyClickListener() {}

        @Override
        public void onClick(View v) {
                setCusSelect((FrameLayout) v);
        }
    }
    /**
     * mContext is set only by this constructor. The two-argument constructor leaves it null.
     */
    public BMSelectClothColorItemView(Context context) {
        this(context,null);
        this.mContext = context;
    }

    public BMSelectClothColorItemView(Context context,AttributeSet attrs){
        super(context,attrs);
        View.inflate(context, R.layout.cloth_color_item, this);
        findViews();
    }

    private void findViews() {
        ivCloth = (ImageView) findViewById(R.id.iv_cloth);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
    }

    /**
     * The container whose second child is currently shown as selected. It is null until the first
     * selection.
     */
    FrameLayout selectView;

    /**
     * The container must have a second child. The previous container's second child is hidden
     * before the new one's is shown, so at most one marker is visible.
     */
    private void setCusSelect(final FrameLayout container) {
        if (selectView != null) {
            selectView.getChildAt(1).setVisibility(GONE);
        }
        selectView = container;
        selectView.getChildAt(1).setVisibility(VISIBLE);
    }
    public void setSportType(String type){
        this.sportType = type;
    }

    public void setupView(BMTeamInfoModel data) {
        int drawIndex = -1;
        // Only 篮球 selects the basketball table. Every other value, including 足球, ends up in the
        // default branch and uses the soccer table.
        switch (sportType){
            case "篮球":
                drawIndex = 0;
                break;
            case "足球":
                drawIndex = 1;
                break;
        }
        switch (drawIndex) {
            case 0:
                int position = Integer.parseInt(data.getClothColorPostion());

                // 大于8的位置减去16后再对应篮球衣颜色
                if (position > 8) {
                        position = position - 16;

                }
                if(position <= 11 &&position > 0){
                    ivCloth.setImageResource(BMSportTypeInfo.basketballClothColor[position-1]);
                }
                break;
            default:
                // The stored position is 1-based here, so it must be between 1 and the soccer
                // table's length.
                ivCloth.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(data.getClothColorPostion()) - 1]);
                break;
        }
        if (data.isShowStatus()) {
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            ivStatus.setVisibility(View.GONE);
        }

    }

}
