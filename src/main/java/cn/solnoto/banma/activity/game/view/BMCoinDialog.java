/*
 * Shows a centered dialog with the user's loyalty point count, a status icon and hint chosen by an
 * integer status, and an optional ad banner. The constructor runs findView, setupView, renderData
 * and initListener in that order, because the later steps use the views that findView looks up. A
 * single onClick handles the ad, the close button and the points row, and each of them dismisses
 * the dialog. The ad model travels from renderData to onClick as the ad view's tag.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMAdsModel;
import cn.solnoto.bmbase.model.BMUser;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * Dialog that is built and filled entirely in its constructor, so a new instance is needed for
 * each user or status.
 */
public class BMCoinDialog extends PositionDialog implements View.OnClickListener {
    private ImageView ivStatus;
    private LinearLayout llGetSponsor;
    private TextView tvCoinCount;

    private TextView tvTextShow;

    private ImageView ivLoyaltyDialogAd;

    private ImageView ivCloseLoyaltyDialog;

    private BMUser bmUser;
    /**
     * Only 0, 1 and 2 pick an icon and hint; any other value leaves the status image and hint text
     * as the layout defines them.
     */
    private int status;
    /**
     * Kept for routing in onClick, where the ad opener takes it as a Context.
     */
    private Context mCtx;


    public BMCoinDialog(Context context, BMUser bmUser, int status) {
        super(context);
        this.bmUser = bmUser;
        this.status = status;
        this.mCtx = context;


        findView();
        setupView();
        renderData();
        initListener();
        setPosition(6, 0, 0);

    }

    private void findView() {
        View contentView = View.inflate(getContext(), R.layout.loyalty_point_dialog, null);
        // The content is 80% of the screen width, and setupView derives the ad width from the same
        // figure.
        setContentView(contentView, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
        ivStatus = (ImageView) contentView.findViewById(R.id.iv_status);
        llGetSponsor = (LinearLayout) contentView.findViewById(R.id.ll_getsponsor);
        tvCoinCount = (TextView) contentView.findViewById(R.id.tv_coin_count);

        tvTextShow = (TextView) contentView.findViewById(R.id.tv_text_show);

        ivLoyaltyDialogAd = (ImageView) contentView.findViewById(R.id.iv_loyalty_dialog_ad);
        ivCloseLoyaltyDialog = (ImageView) contentView.findViewById(R.id.iv_close_loyalty_dialog);
    }

    private void initListener() {
        ivLoyaltyDialogAd.setOnClickListener(this);
        ivCloseLoyaltyDialog.setOnClickListener(this);
        llGetSponsor.setOnClickListener(this);
    }

    private void renderData() {
        // With a positive point count the points row shows "x N" and the hint is hidden. With zero
        // or a negative count only the hint shows.
        if (bmUser.getLoyaltyPoints() > 0) {
            llGetSponsor.setVisibility(View.VISIBLE);
            tvTextShow.setVisibility(View.GONE);
            tvCoinCount.setText("x " + bmUser.getLoyaltyPoints());
        } else {
            llGetSponsor.setVisibility(View.GONE);
            tvTextShow.setVisibility(View.VISIBLE);
        }


        // The hint text is set whatever the point count, but it is visible only when the count is
        // not positive.
        if (status == 0) {
            ivStatus.setImageResource(R.drawable.gamedetail_icon_quexi);
            tvTextShow.setText("下次活动争取参加~");
        } else if (status == 1) {
            ivStatus.setImageResource(R.drawable.gamedetail_icon_baoming);
            tvTextShow.setText("记得准时到场~");
        } else if (status == 2) {
            ivStatus.setImageResource(R.drawable.gamedetail_icon_daiding);
            tvTextShow.setText("有时间一定要来!");
        }


        // The tag is set even when the ad is null. Because the view is GONE without a poster, it
        // only takes clicks when there is an ad to open.
        ivLoyaltyDialogAd.setTag(bmUser.getAd());
        if (bmUser.getAd() != null && !StringUtils.isEmpty(bmUser.getAd().getPoster())) {
            ivLoyaltyDialogAd.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(bmUser.getAd().getPoster(), 5), ivLoyaltyDialogAd, 0);
        } else {
            ivLoyaltyDialogAd.setVisibility(View.GONE);
        }
    }

    private void setupView() {
        setCanceledOnTouchOutside(false);
        //loyalty_dialog_ad  w*h=792*216
        ViewGroup.LayoutParams layoutParams = ivLoyaltyDialogAd.getLayoutParams();
        // Example: on a 1080 px screen at density 3, the width is 864 − 30 = 834 px and the height
        // is 216 × 834 / 792 = 227 (integer division). This keeps the 792:216 banner ratio.
        layoutParams.width = (int) (DensityUtil.getScreenWidth() * 0.8f) - DensityUtil.dip2px(10);
        layoutParams.height = 216 * layoutParams.width / 792;
        ivLoyaltyDialogAd.setLayoutParams(layoutParams);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_loyalty_dialog_ad) {
            // Reads back the ad model that renderData stored as the tag.
            BMAdsModel ads = (BMAdsModel) v.getTag();
            DeepLinkRouter.openAd(mCtx, ads);
            dismiss();
        } else if (id == R.id.iv_close_loyalty_dialog) {
            dismiss();
        } else if (id == R.id.ll_getsponsor) {
            dismiss();
            // The target page is built from the logged-in account's id with isSelf=1, not from the
            // bmUser passed in.
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(mCtx).getBMH5MainPageUrl() + "#/coin?userId=" + AccountManager.getInstance().getUserValue().getId() + "&isSelf=1", null, null);
        }

    }
}
