/*
 * Draws one jersey swatch. The constructor inflates an item layout holding a jersey image and a
 * status icon, and creates a click listener. setupView sets the jersey image from a position
 * string, using the sport type to choose the image table, and attaches the listener to the image's
 * parent frame. The model overload also shows or hides the status icon from the model's flag. A
 * tap marks this swatch's own frame selected, then forwards the tapped view to the callback given
 * through setItemClick.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.common.StringUtils;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

public class BMClothColorView extends FrameLayout {
    private ImageView ivCloth;
    private ImageView ivStatus;
    private String sportType;

    public BMClothColorView(Context context) {
        this(context, null);
    }

    public BMClothColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.cloth_color_item, this);
        // listener has no initializer, so the instance created here is the one both setupView
        // overloads attach.
        if (listener == null) {
            listener = new MyClickListener();
        }
        findViews();
    }

    private void findViews() {
        ivCloth = (ImageView) findViewById(R.id.iv_cloth);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
    }

    public void setSportType(String type){
        sportType = type;
    }

    /**
     * An empty position leaves both the image and the click handling untouched.
     */
    public void setupView(String clothColorPostion) {
        if (!StringUtils.isEmpty(clothColorPostion)) {
            setClothImageView(ivCloth, clothColorPostion);
            FrameLayout parentView = (FrameLayout) ivCloth.getParent();
            parentView.setOnClickListener(listener);
        }
    }

    public void setupView(BMTeamInfoModel mBMTeamInfoModel) {
        if (!StringUtils.isEmpty(mBMTeamInfoModel.getClothColorPostion())) {
            setClothImageView(ivCloth, mBMTeamInfoModel.getClothColorPostion());
        }
        FrameLayout parentView = (FrameLayout) ivCloth.getParent();
        parentView.setOnClickListener(listener);
        if (mBMTeamInfoModel.isShowStatus()) {
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            ivStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the status icon is GONE, meaning the swatch is not showing its selected
     * mark.
     */
    public boolean isFlagHide() {
        if (ivStatus.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * 根据所传数字设置ImageView的图片
     */
    private void setClothImageView(ImageView view, String type) {
        // sportType must be set before this runs. "篮球" picks from basketballClothColor; any other
        // value picks from soccerClothColor.
        switch (sportType) {
            case "篮球":
                int number = Integer.parseInt(type);
                // Positions above 8 are shifted down by 16, then only results from 1 to 11 are
                // drawn. E.g. "17" becomes 1 and uses entry 0, while "9" becomes -7 and leaves the
                // image unchanged.
                if (number > 8) {
                    number = number - 16;
                }
                if (number <= 11 && number > 0) {
                    view.setImageResource(BMSportTypeInfo.basketballClothColor[number - 1]);
                }
                break;
            // 默认按照足球给值
            case "足球":
            default:
                // The position is a one-based index into soccerClothColor, so "1" maps to entry 0.
                view.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(type) - 1]);
                break;
        }

    }

    public final class MyClickListener implements OnClickListener {

        private MyClickListener() {
        }

        @Override
        public void onClick(View paramView) {
            setCusSelect((FrameLayout) paramView);
            mViewClickListener.setView(paramView);
        }

    }

    private MyClickListener listener;

    private ViewClickListener mViewClickListener;

    public void setItemClick(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    public interface ViewClickListener {
        void setView(View paramView);
    }

    FrameLayout selectView;

    // 设置view选中/未选中
    private void setCusSelect(FrameLayout clothLayout) {
        // selectView belongs to this swatch alone, so this only hides a mark this same swatch
        // showed earlier; other swatches are updated through the callback.
        if (selectView != null) {
            ViewGroup parent = selectView;
            parent.getChildAt(1).setVisibility(View.GONE);
        }
        selectView = clothLayout;
        selectView.getChildAt(1).setVisibility(View.VISIBLE);
    }

}
