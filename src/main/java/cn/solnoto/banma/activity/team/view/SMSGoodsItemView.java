/*
 * Shows one goods entry (name, icon, price, attribute text) with either a selection check box or a
 * submit button. Calling setOnChargeBtnClickListener switches the row to button mode. It routes
 * the button's clicks through onClick, which hands the model last passed to setupView to the
 * listener, and it detaches the check box. If a click arrives before setupView has run, the
 * listener receives null.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class SMSGoodsItemView extends FrameLayout implements View.OnClickListener {
    private TextView mName;

    private TextView mDesc;

    private TextView mPrice;


    private ImageView mLogo;

    private View mSubmitBtn;

    private OnChargeBtnClickListener chargeBtnClickListener;

    /**
     * Package-private, so other classes in this package can reach the check box directly.
     */
    CheckBox mRadioBtn;

    private GoodsModel model;

    public SMSGoodsItemView(Context context) {
        this(context, null);
    }

    public SMSGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sms_goods_item_view, this);
        mName = (TextView) findViewById(R.id.name);
        mPrice = (TextView) findViewById(R.id.price);
        mLogo = (ImageView) findViewById(R.id.logo);
        mDesc = (TextView) findViewById(R.id.desc);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mRadioBtn = (CheckBox) findViewById(R.id.radio_button);
    }

    public final void setBMCheckEnable(boolean enable) {
        // GONE rather than INVISIBLE, so the row also gives up the check box's space.
        mRadioBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public final void setBMChecked(boolean check) {
        mRadioBtn.setChecked(check);
    }

    /**
     * Call this at most once per view. After the first call the check box has no parent, so a
     * second call would call removeView on null. Later setBMCheckEnable or setBMChecked calls
     * still run but change nothing on screen.
     */
    public final void setOnChargeBtnClickListener(OnChargeBtnClickListener btn) {
        // The view itself listens on the button, and the external listener is kept separately so
        // onClick can pass it the bound model.
        mSubmitBtn.setOnClickListener(this);
        this.chargeBtnClickListener = btn;
        mSubmitBtn.setVisibility(View.VISIBLE);
        ((ViewGroup) mRadioBtn.getParent()).removeView(mRadioBtn);
    }

    public final void setupView(GoodsModel goodsModel) {
        this.model = goodsModel;
        goodsModel.getShopPrice();
        mName.setText(goodsModel.getSkuDescription());
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(goodsModel.getSkuIcon(), 2), mLogo);
        // Prefixes the fullwidth yen sign and a space, e.g. a shop price of 12.5 shows "￥ 12.5".
        mPrice.setText(new StringBuilder("\uffe5 ").append(goodsModel.getShopPrice()).toString());
        mDesc.setText(goodsModel.getSkuAttr1());
    }

    @Override
    public void onClick(View v) {
        if (chargeBtnClickListener != null) {
            // model is whatever setupView stored last.
            chargeBtnClickListener.OnChargeBtnClick(model);
        }
    }

    public interface OnChargeBtnClickListener {
        void OnChargeBtnClick(GoodsModel goodsModel);
    }
}
