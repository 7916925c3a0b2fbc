/*
 * Renders one row of a field search list from either a saved field model or a map point, choosing
 * which text lines and the divider to show. Clicks on the keyword and mini-program buttons are
 * passed to whichever of two search activities hosts the view, found through getContext(). The
 * constructor finds the child views first, because styling and listener setup both use them.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.activity.BMSearchGameFieldActivity;
import cn.solnoto.banma.activity.game.model.BMGameFieldModel;
import cn.solnoto.banma.activity.match.BMSearchMatchFieldActivity;
import cn.solnoto.banma.bmmap.model.BMPoiInfo;
import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * 搜索场地列表item
 */
public class BMSearchGameFieldListItem extends RelativeLayout implements View.OnClickListener {

    private View mDiv1;
    private TextView mFieldAddress;
    private TextView mFieldName;
    private TextView mKeyword;
    private TextView mWx;

    public BMSearchGameFieldListItem(Context context) {
        this(context, null);
    }

    public BMSearchGameFieldListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.search_game_field_list_item, this);
        findViews();
        setupView();
        initListener();
    }

    private void findViews() {
        this.mFieldName = (TextView) findViewById(R.id.field_name);
        this.mFieldAddress = (TextView) findViewById(R.id.field_address);
        this.mDiv1 = findViewById(R.id.div_1);
        this.mKeyword = (TextView) findViewById(R.id.keyworld);
        this.mWx = (TextView) findViewById(R.id.wx);
    }

    private void initListener() {
        this.mKeyword.setOnClickListener(this);
        this.mWx.setOnClickListener(this);
    }

    /**
     * Both buttons get pressed-state rounded backgrounds with 4dp corners: white for the keyword
     * button and green for the mini-program button.
     */
    private void setupView() {
        this.mKeyword.setBackground(DrawableFactory.createRoundedPressDrawable(
                Color.WHITE, DensityUtil.dpToPx(4)));
        this.mWx.setBackground(DrawableFactory.createRoundedPressDrawable(
                0xFF7EBC97, DensityUtil.dpToPx(4)));
    }

    /**
     * Buttons are told apart by comparing view identity. If the context is neither search
     * activity, for example a wrapped context, the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == mKeyword) {
            Context context = getContext();
            if (context instanceof BMSearchGameFieldActivity) {
                ((BMSearchGameFieldActivity) context).onKeywordClick();
            } else if (context instanceof BMSearchMatchFieldActivity) {
                ((BMSearchMatchFieldActivity) context).onKeywordClick();
            }
        } else if (v == mWx) {
            Context context = getContext();
            if (context instanceof BMSearchGameFieldActivity) {
                ((BMSearchGameFieldActivity) context).gotoMini();
            } else if (context instanceof BMSearchMatchFieldActivity) {
                ((BMSearchMatchFieldActivity) context).gotoMini();
            }
        }
    }

    /**
     * Any argument that is not a BMGameFieldModel is cast to BMPoiInfo, so callers must pass one
     * of these two types.
     */
    public void renderData(Object data) {
        if (data instanceof BMGameFieldModel) {
            BMGameFieldModel field = (BMGameFieldModel) data;
            // A field with no id whose name equals its address shows the address once, in the name
            // slot. The name on the model itself is then cleared, so rendering the same object
            // again takes the empty-name branch and shows the same text.
            if (StringUtils.isEmpty(field.getId())
                    && !StringUtils.isEmpty(field.getAddress())
                    && !StringUtils.isEmpty(field.getName()) && field.getName()
                    .equals(field.getAddress())) {
                this.mFieldAddress.setVisibility(View.GONE);
                this.mFieldName.setText(field.getAddress());
                field.setName("");
            } else if (StringUtils.isEmpty(field.getName())) {
                this.mFieldAddress.setVisibility(View.GONE);
                this.mFieldName.setText(field.getAddress());
            } else if (StringUtils.isEmpty(field.getAddress())) {
                this.mFieldAddress.setVisibility(View.GONE);
                this.mFieldName.setText(field.getName());
            } else {
                this.mFieldAddress.setText(field.getAddress());
                this.mFieldAddress.setVisibility(View.VISIBLE);
                this.mFieldName.setText(field.getName());
            }
            // Field rows never show the divider, whichever branch was taken above.
            this.mDiv1.setVisibility(View.GONE);
        } else {
            // A point with a name shows a normal two-line row. A point without a name is a typed
            // keyword whose text sits in address.
            BMPoiInfo poiInfo = (BMPoiInfo) data;
            if (poiInfo.name != null) {
                this.mDiv1.setVisibility(View.GONE);
                this.mFieldName.setText(poiInfo.name);
                this.mFieldAddress.setText(poiInfo.address);
                this.mFieldAddress.setVisibility(View.VISIBLE);
            } else {
                this.mFieldAddress.setText("");
                this.mFieldAddress.setVisibility(View.GONE);
                // Here address must not be null. A non-empty address such as 体育馆 sets the keyword
                // text to 直接输入  "体育馆" and shows the divider. An empty address hides the divider.
                if (!poiInfo.address.equals("")) {
                    this.mKeyword.setText("直接输入  \"" + poiInfo.address + "\"");
                    this.mDiv1.setVisibility(View.VISIBLE);
                } else {
                    this.mDiv1.setVisibility(View.GONE);
                }
            }
        }
    }
}
