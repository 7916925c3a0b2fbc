/*
 * Builds a row of jersey colour swatches. The colours in mColorsListBeforeLine come first, then a
 * split line when that list is not empty, then at most one extra colour; a tap on any swatch makes
 * it the only selected one. Three parallel lists carry the state: mColorsList holds every colour
 * shown, mAllColorsModelList holds a model at the same index with its selected flag, and
 * mColorsListBeforeLine holds only the colours drawn before the line. initClothColor loads the
 * starting colours and addNewColor folds in a picked one. Both end in
 * setNewColorLinearLayoutContent, which rebuilds the child views from these lists and rewires
 * their click callbacks.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.StringUtils;
import app.util.AppConfig;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BMClothColorLinearLayout extends LinearLayout {

    /**
     * 是否是编辑球队通用颜色界面
     */
    private boolean mUpDateCommonCloth;

    /**
     * Valid colour positions, read once from AppConfig at construction; isRightColorPosition
     * accepts a colour only on an exact string match with one of them.
     */
    private String[] allClothColorPosition;

    /**
     * Every colour currently shown, in display order: the before-line colours first, then at most
     * one extra. Index i here matches index i in mAllColorsModelList.
     */
    public ArrayList<String> mColorsList = new ArrayList<>();
    // 以前球衣颜色
    public ArrayList<String> mColorsListBeforeLine = new ArrayList<>();
    // 以前球衣颜色的view
    public ArrayList<BMClothColorView> mClothColorViewListBeforeLine = new ArrayList<>();

    /**
     * Swatch views from the latest redraw, in the same order as the models, so a view's index is
     * used to find its model.
     */
    public List<BMClothColorView> mClothColorViewList = new ArrayList<>();
    /**
     * One model per shown colour, carrying the position string and whether the selected mark is
     * shown.
     */
    public List<BMTeamInfoModel> mAllColorsModelList = new ArrayList<>();


    public LinearLayout clothContent;
    private ImageView ivAddColor;
    private LinearLayout llAddColor;

    private Context mContext;

    private View spitLine;

    private String sportType;

    public BMClothColorLinearLayout(Context context) {
        this(context, null);
    }

    public BMClothColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View.inflate(context, R.layout.cloth_color_linearlayout, this);
        allClothColorPosition = AppConfig.getInstance().getClothColorPositions();
        findViews();
    }

    private void findViews() {
        clothContent = (LinearLayout) findViewById(R.id.cloth_content);
        llAddColor = (LinearLayout) findViewById(R.id.ll_add_color);
        ivAddColor = (ImageView) findViewById(R.id.iv_add_color);
    }

    /**
     * 初始化球服颜色
     */
    public void initClothColor(String[] currentColors,
                               boolean mUpDateCommonCloth, final String color) {
        // Nothing is drawn when currentColors is null or empty; the lists and any views already
        // shown are cleared.
        this.mUpDateCommonCloth = mUpDateCommonCloth;
        // All five lists and the drawn children are reset first, so calling this again replaces
        // the previous state instead of adding to it.
        mColorsList.clear();
        mColorsListBeforeLine.clear();
        mAllColorsModelList.clear();
        mClothColorViewList.clear();
        mClothColorViewListBeforeLine.clear();
        clothContent.removeAllViews();
        if (currentColors != null && currentColors.length > 0) {
            // 初始化已有的球衣颜色
            for (int i = 0; i < currentColors.length; i++) {
                mColorsList.add(currentColors[i]);
                mColorsListBeforeLine.add(currentColors[i]);
                BMTeamInfoModel model = new BMTeamInfoModel();
                model.setClothColorPostion("" + currentColors[i]);
                model.setShowStatus(false);
                mAllColorsModelList.add(model);
            }
            // 如果存在额外的有效颜色，默认是选中状态
            if (!StringUtils.isEmpty(color) && isRightColorPosition(color) && !isInOldColorList(color)) {
                BMTeamInfoModel model = new BMTeamInfoModel();
                model.setClothColorPostion("" + color);
                model.setShowStatus(true);
                mAllColorsModelList.add(model);
                // The extra colour goes into mColorsList only, and that size difference is what
                // later places it after the split line.
                mColorsList.add(color);
            }
            setNewColorLinearLayoutContent();
        }
    }

    private void setAllColorsModelListHideStatus() {
        int size = mAllColorsModelList.size();
        for (int i = 0; i < size; i++) {
            mAllColorsModelList.get(i).setShowStatus(false);
        }
    }

    private boolean isRightColorPosition(String currentColor) {
        for(String position: allClothColorPosition){
            if(currentColor.equals(position)){
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike initClothColor, this empties the lists only; swatch views already added to
     * clothContent stay on screen until the next redraw.
     */
    public void clearClothColorList() {
        mColorsList.clear();
        mColorsListBeforeLine.clear();
        mAllColorsModelList.clear();
        mClothColorViewListBeforeLine.clear();
        mClothColorViewList.clear();
    }

    /**
     * A null or empty type falls back to "足球", which BMClothColorView also treats as its default
     * image table.
     */
    public void setSportType(String type){
        if (!StringUtils.isEmpty(type)){
            sportType = type;
        }else{
            sportType = "足球";
        }
    }

    /**
     * 存在时设为选中并返回true，不存在返回false
     */
    private boolean isInOldColorList(String currentColor) {
        // Searches mColorsList in order and marks the model at the first matching index, relying
        // on the two lists being parallel.
        int size = mColorsList.size();
        for (int i = 0; i < size; i++) {
            if (currentColor.equals(mColorsList.get(i))) {
                mAllColorsModelList.get(i).setShowStatus(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 为每个颜色view设置点击回调，点击后只选中该项
     */
    private void setNewColorViewClickListener() {
        // Each callback captures its own index in finalI. On a tap it marks only the model at that
        // index selected, then calls setupView on every swatch so their status icons follow the
        // models.
        for (int i = 0; i < mClothColorViewList.size(); i++) {
            final int finalI = i;
            mClothColorViewList.get(i)
                    .setItemClick(new BMClothColorView.ViewClickListener() {

                        @Override
                        public void setView(View view) {
                            for (int i = 0; i < mClothColorViewList.size(); i++) {
                                if (mClothColorViewList.get(i) != mClothColorViewList
                                        .get(finalI)) {
                                    mAllColorsModelList.get(i).setShowStatus(
                                            false);
                                } else {
                                    mAllColorsModelList.get(i).setShowStatus(
                                            true);
                                }
                                mClothColorViewList.get(i).setupView(
                                        mAllColorsModelList.get(i));
                            }
                        }
                    });
        }
    }

    /**
     * 设置添加颜色按钮的点击监听，只设置一次
     */
    public void setAddColorListener(OnClickListener l) {
        // Only the first listener is kept: once ivAddColor has one, later calls return early. The
        // icon and the layout around it share that listener.
        if(ivAddColor.hasOnClickListeners()) return;
        ivAddColor.setOnClickListener(l);
        llAddColor.setOnClickListener(l);
    }

    /**
     * 增加时设置当前布局中view的内容
     */
    public void setNewColorLinearLayoutContent() {
        // Old children and view lists are dropped first because every call rebuilds the whole row
        // from the colour lists; a fresh split line is inflated each time one is needed.
        clothContent.removeAllViews();
        mClothColorViewList.clear();
        mClothColorViewListBeforeLine.clear();
        // 以前的颜色在分隔线前，新加的颜色在分隔线后
        if (mUpDateCommonCloth) {
            // In edit mode with five before-line colours, index 5 is the only slot after the line.
            // If mColorsList has a sixth entry, its model is drawn there; otherwise only the five
            // swatches and the line appear.
            if (mColorsListBeforeLine.size() == 5) {
                if (mColorsListBeforeLine.size() != mColorsList.size()) {
                    for (int i = 0; i < 5; i++) {
                        BMClothColorView tmpView = new BMClothColorView(mContext);
                        tmpView.setSportType(sportType);
                        tmpView.setupView(mAllColorsModelList.get(i));
                        clothContent.addView(tmpView);
                        mClothColorViewList.add(tmpView);
                        mClothColorViewListBeforeLine.add(tmpView);
                    }
                    spitLine = View.inflate(mContext, R.layout.cloth_color_split_line, null);
                    clothContent.addView(spitLine);
                    BMClothColorView tmpView = new BMClothColorView(mContext);
                    tmpView.setSportType(sportType);
                    tmpView.setupView(mAllColorsModelList.get(5));
                    clothContent.addView(tmpView);
                    mClothColorViewList.add(tmpView);
                } else {
                    for (int i = 0; i < 5; i++) {
                        BMClothColorView tmpView = new BMClothColorView(mContext);
                        tmpView.setSportType(sportType);
                        tmpView.setupView(mAllColorsModelList.get(i));
                        clothContent.addView(tmpView);
                        mClothColorViewList.add(tmpView);
                        mClothColorViewListBeforeLine.add(tmpView);
                    }
                    if (mColorsListBeforeLine.size() != 0){
                        spitLine = View.inflate(mContext, R.layout.cloth_color_split_line, null);
                        clothContent.addView(spitLine);
                    }
                }
            } else {
                // With fewer than five before-line colours, a size mismatch means one extra colour
                // sits at the end of the lists, so the last model is drawn after the line.
                if (mColorsListBeforeLine.size() != mColorsList.size()) {
                    for (int i = 0; i < mColorsListBeforeLine.size(); i++) {
                        BMClothColorView tmpView = new BMClothColorView(mContext);
                        tmpView.setSportType(sportType);
                        tmpView.setupView(mAllColorsModelList.get(i));
                        clothContent.addView(tmpView);
                        mClothColorViewList.add(tmpView);
                        mClothColorViewListBeforeLine.add(tmpView);
                    }
                    if (mColorsListBeforeLine.size() != 0){
                        spitLine = View.inflate(mContext, R.layout.cloth_color_split_line, null);
                        clothContent.addView(spitLine);
                    }
                    BMClothColorView tmpView = new BMClothColorView(mContext);
                    tmpView.setSportType(sportType);
                    tmpView.setupView(mAllColorsModelList.get(mAllColorsModelList.size() - 1));
                    mClothColorViewList.add(tmpView);
                    clothContent.addView(tmpView);
                } else {
                    for (int i = 0; i < mColorsList.size(); i++) {
                        BMClothColorView tmpView = new BMClothColorView(mContext);
                        tmpView.setSportType(sportType);
                        tmpView.setupView(mAllColorsModelList.get(i));
                        clothContent.addView(tmpView);
                        mClothColorViewList.add(tmpView);
                        mClothColorViewListBeforeLine.add(tmpView);
                    }
                    if (mColorsListBeforeLine.size() != 0){
                        spitLine = View.inflate(mContext, R.layout.cloth_color_split_line, null);
                        clothContent.addView(spitLine);
                    }
                }
            }
        } else {
            // Outside edit mode the last model is drawn after the line when there is an extra
            // colour beyond the old ones.
            for (int i = 0; i < mColorsListBeforeLine.size(); i++) {
                BMClothColorView tmpView = new BMClothColorView(mContext);
                tmpView.setSportType(sportType);
                tmpView.setupView(mAllColorsModelList.get(i));
                clothContent.addView(tmpView);
                mClothColorViewList.add(tmpView);
                mClothColorViewListBeforeLine.add(tmpView);
            }
            if (mColorsListBeforeLine.size() != 0){
                spitLine = View.inflate(mContext, R.layout.cloth_color_split_line, null);
                clothContent.addView(spitLine);
            }
            if (mColorsList.size() != mColorsListBeforeLine.size()) {
                BMClothColorView tmpView = new BMClothColorView(mContext);
                tmpView.setSportType(sportType);
                tmpView.setupView(mAllColorsModelList.get(mAllColorsModelList.size() - 1));
                clothContent.addView(tmpView);
                mClothColorViewList.add(tmpView);
            }
        }
        // Click callbacks are rewired after every rebuild because the swatch views are new
        // instances.
        setNewColorViewClickListener();
    }

    /**
     * 增加球衣颜色
     */
    public void addNewColor(String currentColor,
                            boolean mUpDateCommonCloth) {
        // Every selected flag is cleared first, so the colour handled below ends up as the only
        // selected model.
        this.mUpDateCommonCloth = mUpDateCommonCloth;
        setAllColorsModelListHideStatus();
        // If the colour is already present, isInOldColorList just marks it selected, and the
        // method returns without rebuilding the views.
        if (isInOldColorList(currentColor)) {
            return;
        } else {
            if (mUpDateCommonCloth) {
                // In edit mode with five before-line colours, the new colour becomes or replaces
                // the single extra at index 5. E.g. five colours plus "7" gives six entries;
                // adding "9" next overwrites index 5 with "9".
                if (mColorsListBeforeLine.size() == 5) {
                    if (mColorsListBeforeLine.size() == mColorsList.size()) {
                        mColorsList.add(currentColor);
                        BMTeamInfoModel model = new BMTeamInfoModel();
                        model.setClothColorPostion(currentColor);
                        model.setShowStatus(true);
                        mAllColorsModelList.add(model);
                    } else {
                        mColorsList.set(5, currentColor);
                        BMTeamInfoModel model = new BMTeamInfoModel();
                        model.setClothColorPostion(currentColor);
                        model.setShowStatus(true);
                        mAllColorsModelList.set(5, model);
                    }
                } else {
                    // mClothColorViewListBeforeLine reflects the last redraw, so this compares
                    // what was drawn before the line with all colours. Equal sizes mean no extra
                    // exists, and the new colour is appended to the before-line colours.
                    if (mClothColorViewListBeforeLine.size() == mColorsList
                            .size()) {
                        BMTeamInfoModel model = new BMTeamInfoModel();
                        model.setClothColorPostion(currentColor);
                        model.setShowStatus(true);
                        mAllColorsModelList.add(model);
                        mColorsList.add(currentColor);
                        mColorsListBeforeLine.add(currentColor);
                    } else {
                        // An extra already exists, so the new colour is inserted just before it.
                        // E.g. before-line [1,2] and mColorsList [1,2,3]: adding 4 gives
                        // before-line [1,2,4], mColorsList [1,2,4,3] and models in the same order,
                        // so 3 stays after the line.
                        mColorsListBeforeLine.add(currentColor);
                        mColorsList.add(mColorsListBeforeLine.size() - 1,
                                currentColor);
                        BMTeamInfoModel model = new BMTeamInfoModel();
                        model.setClothColorPostion(currentColor);
                        model.setShowStatus(true);
                        mAllColorsModelList.add(mAllColorsModelList.size() - 1,
                                model);
                    }
                }
            } else {
                // Outside edit mode mColorsListBeforeLine is never extended here. The new colour
                // is appended when no extra exists; otherwise it overwrites the entry at the end
                // of mColorsList, together with its model.
                if (mColorsList.size() == 0) {
                    BMTeamInfoModel model = new BMTeamInfoModel();
                    model.setClothColorPostion(currentColor);
                    model.setShowStatus(true);
                    mAllColorsModelList.add(model);
                    mColorsList.add(currentColor);
                } else if(mColorsList.size() == 6){
                    // The colour string and the model at index 5 are both replaced.
                    mColorsList.set(5, currentColor);
                    BMTeamInfoModel model = new BMTeamInfoModel();
                    model.setClothColorPostion(currentColor);
                    model.setShowStatus(true);
                    mAllColorsModelList.set(5, model);
                } else if (mClothColorViewListBeforeLine.size() == mColorsList.size()) {
                    mColorsList.add(currentColor);
                    BMTeamInfoModel model = new BMTeamInfoModel();
                    model.setClothColorPostion(currentColor);
                    model.setShowStatus(true);
                    mAllColorsModelList.add(model);
                } else {
                    mColorsList.set(mColorsList.size() - 1, currentColor);
                    BMTeamInfoModel model = new BMTeamInfoModel();
                    model.setClothColorPostion(currentColor);
                    model.setShowStatus(true);
                    mAllColorsModelList.set(mAllColorsModelList.size() - 1, model);
                }

            }
            setNewColorLinearLayoutContent();
        }
    }

}
