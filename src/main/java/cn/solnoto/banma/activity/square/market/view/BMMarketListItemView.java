/*
 * Shows one market list entry as either a team entry or a player entry, inside a LinearLayout
 * inflated from a layout resource. The constructor binds the child views once and builds the team
 * card, rank badge and logo backgrounds in code. setUpView is then called for each item, and it
 * may be called again on the same view. It chooses the team or player branch from the item's type
 * string and fills the shared text fields. It shows a single photo through displaySingleImage and
 * changeSingleImageMode, and several photos through the changeable image grid.
 */
package cn.solnoto.banma.activity.square.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.market.model.BMMarketType;
import cn.solnoto.banma.activity.square.subject.view.BMLayoutChangeableImageView;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMarketListItemView extends LinearLayout {

    private int maxImage190 = DensityUtil.dp2px(190);// 单图默认高度190
    private int maxImage254 = DensityUtil.dp2px(254);// 单图最大边长254
    TextView title, needStrengthenPosition, favorArea;
    LinearLayout tagLayout;
    BMLayoutChangeableImageView imageLayout;
    ImageView logo;
    TextView teamName, date, summary;
    TextView type;
    ImageView singleImage;

    ViewGroup mTeamLayout, mPlayerLayout;
    ImageView mTeamLogo;
    TextView mTeamName, mPlayerNum, mActivityNum, mTeamRank;
    /**
     * Read once at construction as thirty percent of the screen width, e.g. a 1080px-wide screen
     * gives 324px. It becomes the short side of very long or very wide photos.
     */
    private int longImageSize = (int) (DensityUtil.getScreenWidth() * 0.3);// 长图尺寸

    public BMMarketListItemView(Context context) {
        this(context, null);
    }

    public BMMarketListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.market_list_item_view, this);
        title = (TextView) findViewById(R.id.title);
        needStrengthenPosition = (TextView) findViewById(R.id.needStrengthenPosition);
        favorArea = (TextView) findViewById(R.id.favorArea);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        imageLayout = (BMLayoutChangeableImageView) findViewById(R.id.image_layout);
        logo = (ImageView) findViewById(R.id.logo);
        teamName = (TextView) findViewById(R.id.team_name);
        date = (TextView) findViewById(R.id.date);
        summary = (TextView) findViewById(R.id.summary);
        type = (TextView) findViewById(R.id.type);
        singleImage = (ImageView) findViewById(R.id.single_image);
        mTeamLayout = (ViewGroup) findViewById(R.id.team_layout);
        mPlayerLayout = (ViewGroup) findViewById(R.id.player_layout);
        mTeamLogo = (ImageView) findViewById(R.id.team_logo_iv);
        mTeamName = (TextView) findViewById(R.id.team_name_tv);
        mPlayerNum = (TextView) findViewById(R.id.player_num_tv);
        mActivityNum = (TextView) findViewById(R.id.activity_num_tv);
        mTeamRank = (TextView) findViewById(R.id.team_rank_tv);
        // The team card gets a DrawableFactory background built from a 4dp radius and two gray
        // colors. Its bounds are set from its minimum size before it is applied.
        Drawable drawable = DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(4),
                getResources().getColor(R.color.bkt_gray_34), 1, getResources().getColor(R.color.bkt_gray_33));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTeamLayout.setBackground(drawable);

        // RoundRectShape reads the radii as x/y pairs for the top-left, top-right, bottom-right
        // and bottom-left corners, so only the top-right and bottom-left corners of the rank badge
        // are rounded by 4dp.
        float[] outerR = new float[]{0, 0, DensityUtil.dp2px(4), DensityUtil.dp2px(4), 0, 0, DensityUtil.dp2px(4),
                DensityUtil.dp2px(4)};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable1 = new ShapeDrawable(rr);
        drawable1.getPaint().setColor(getResources().getColor(R.color.bkt_blue_10));
        mTeamRank.setBackground(drawable1);

        // A gray 30dp circle sits behind the team logo, so the slot has a round shape before the
        // badge image loads.
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.OVAL);
        drawable2.setColor(getResources().getColor(R.color.bkt_gray_11));
        drawable2.setSize(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        mTeamLogo.setBackground(drawable2);

    }

    /**
     * 设置单图尺寸
     *
     * @param isPublish 为true时使用默认尺寸
     * @param photo     服务器返回照片
     */
    private void changeSingleImageMode(boolean isPublish, BMTeamPhotoModel photo) {
        // Edits the existing layout params in place and applies them at the end, so singleImage
        // must already have params from the inflated layout.
        ViewGroup.LayoutParams params = singleImage.getLayoutParams();
        if (isPublish) {
            singleImage.setMaxHeight(maxImage190);
            singleImage.setMaxWidth(maxImage254);
            params.width = maxImage254;
            params.height = maxImage190;
        } else {
            int height = photo.getHeight();
            int width = photo.getWidth();
            // The ratio is used only when both sizes are positive; a zero or negative size falls
            // to the fixed 254 by 190 dp box below.
            if (height > 0 && width > 0) {
                // The value is height divided by width. For example, 400 wide by 1000 high gives
                // 2.5 and takes the first branch, while 1000 wide by 400 high gives 0.4 and takes
                // the second.
                float widthHeightRatio = height * 1.0f / width;
                if (widthHeightRatio >= 2) { // 长图
                    // Very long photos get a fixed box, longImageSize wide and twice that high,
                    // whatever their exact ratio.
                    params.width = longImageSize;
                    params.height = 2 * params.width;
                    singleImage.setLayoutParams(params);
                } else if (widthHeightRatio <= 0.5) {// 宽图
                    params.height = longImageSize;
                    params.width = 2 * params.height;
                    singleImage.setLayoutParams(params);
                } else if (height > width) {// 常规长图
                    singleImage.setMaxHeight(maxImage254);
                    singleImage.setMaxWidth(maxImage254);
                    params.height = maxImage254;
                    params.width = (int) (params.height * (1.0f * width / height));
                } else {// 常规宽图
                    singleImage.setMaxHeight(maxImage254);
                    singleImage.setMaxWidth(maxImage254);
                    params.width = maxImage254;
                    params.height = (int) (params.width * widthHeightRatio);
                }
            } else {// 不从服务器返回指定宽高
                singleImage.setMaxHeight(maxImage190);
                singleImage.setMaxWidth(maxImage254);
                params.width = maxImage254;
                params.height = maxImage190;
            }
        }
        singleImage.setLayoutParams(params);
    }

    /**
     * Picks the URL from size thresholds. A photo more than twice as tall as it is wide, or more
     * than twice as wide as it is tall, gets a ServerConfig URL built with its own width and
     * height. Every other photo, including one with missing sizes, gets the sized URL.
     */
    private  String displaySingleImage(BMTeamPhotoModel photo){
        if (photo.getHeight() > 0 && photo.getWidth() > 0) {
            if (photo.getHeight() > photo.getWidth() * 2) { // 长图大于2:1
                return ServerConfig.getCroppedImageUrl(photo.getUrl(), 7, photo.getWidth(), photo.getHeight());
            } else if (photo.getHeight() * 2 < photo.getWidth()) {// 宽图小于1:2
                return ServerConfig.getCroppedImageUrl(photo.getUrl(), 7, photo.getWidth(), photo.getHeight());
            } else {// 常规图
                return ServerConfig.getSizedImageUrlMode1(photo.getUrl(), 0);
            }
        } else {
            return ServerConfig.getSizedImageUrlMode1(photo.getUrl(), 0);
        }
    }



    /**
     * Sets each shared field on every call because the same view can be bound to another item. The
     * type, favorArea, createDate and image list are dereferenced without null checks. So are
     * teamInfo and the needed positions in the team branch, and userInfo and position in the
     * player branch, so they must be present.
     */
    public final void setUpView(final BMMarketItemModel item) {
        // Any type string containing bm_team selects the team layout; every other value, including
        // bm_user, falls to the player layout.
        if (item.getType().contains(BMMarketType.BM_TEAM)) {
            mTeamLayout.setVisibility(VISIBLE);
            final BMTeamInfoModel teamModel=item.getTeamInfo();
            // The listener captures this call's team model, so a rebound view opens the team from
            // its latest item.
            mTeamLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BMBaseRouter.BMTeamDynamicDetailActivity(teamModel.getId(),
                            teamModel.getRelationTeam(), teamModel.getCatalog(),
                            false, teamModel.getName(), teamModel.getBadge(), false);
                }
            });

            mPlayerLayout.setVisibility(GONE);
            mTeamName.setText(item.getTeamInfo().getName());
            mPlayerNum.setText(" | " + item.getTeamInfo().getMemberCount() + " 人");
            mActivityNum.setText("近 90 天 · " + item.getTeamInfo().getRecentActivityCount() + " 场活动");
            // A city rank of 0 hides the badge instead of showing rank 0.
            if (item.getTeamInfo().getCityRank() == 0) {
                mTeamRank.setVisibility(GONE);
            } else {
                mTeamRank.setVisibility(VISIBLE);
                mTeamRank.setText("同城排名 " + item.getTeamInfo().getCityRank());
            }
            type.setBackgroundResource(R.drawable.all_radius_red_bg);
            type.setText("招人");
            tagLayout.setVisibility(GONE);

            // Positions arrive separated by |; the text is trimmed and each | becomes a space,
            // e.g. " A|B " shows as "A B".
            needStrengthenPosition.setText("需要球员:　" + item.getNeedStrengthenPosition().trim().replace("|", " "));
            ImageLoader2.loadImageWithPlaceholder(ServerConfig.getSizedImageUrlMode1(item.getTeamInfo().getBadge(), 2), mTeamLogo, R.drawable.default_team);
            title.setText(item.getTitle());
        } else {
            mTeamLayout.setVisibility(GONE);
            mPlayerLayout.setVisibility(VISIBLE);
            type.setBackgroundResource(R.drawable.all_radius_orange_bg);
            type.setText("找队");
            title.setText(item.getTitle());
            tagLayout.setVisibility(VISIBLE);

            needStrengthenPosition.setText("擅长位置:　" + item.getPosition().trim().replace("|", " "));
            String profile = ServerConfig.getSizedImageUrlMode1(item.getUserInfo().getProfile(), 2);
            ImageLoader2.loadRoundedImage(getContext(), profile, logo, 50);
            teamName.setText(AccountManager.getInstance().getRemarkName(item.getUserInfo().getId(), item.getUserInfo().getNickName()));
            // Old tags are cleared first, so a recycled view with an empty tag shows none.
            tagLayout.removeAllViews();
            if (!StringUtils.isEmpty(item.getTag())) {
                // split takes a regex, so | is escaped. For example, "a||b" gives a, an empty
                // piece and b; the empty piece is skipped, leaving two tags, each followed by a
                // 10dp spacer.
                String[] tagCollection = item.getTag().split("\\|");
                for (String tag : tagCollection) {
                    if (!StringUtils.isEmpty(tag)) {
                        TextView tagText = (TextView) View.inflate(getContext(), R.layout.tag_textview, null);
                        tagText.setText(tag);
                        tagLayout.addView(tagText);
                        Space space = new Space(getContext());
                        tagLayout.addView(space, DensityUtil.dp2px(10), 1);
                    }
                }
            }
        }
        // Visibility is set on both paths so a reused view does not keep the previous item's
        // summary state.
        if (StringUtils.isEmpty(item.getSummary())) {
            summary.setVisibility(GONE);
        } else {
            summary.setText(item.getSummary());
            summary.setVisibility(VISIBLE);
        }
        // Unlike the position text, the area is not trimmed before each | becomes a space.
        favorArea.setText("活动区域:　" + item.getFavorArea().replace("|", " "));
        // createDate is parsed as an ISO time and formatted by DateUtils2 with the yyyy/MM/dd
        // pattern.
        date.setText(DateUtils2.formatRelativeTime(DateUtils2.parseIsoTime(item.getCreateDate()), "yyyy/MM/dd"));
        // One photo uses the standalone ImageView, more than one go to the grid, and an empty list
        // hides both. Each branch sets the visibility of both views, so a reused view stays
        // consistent.
        if (item.getImage().size() == 1) {
            imageLayout.setVisibility(GONE);
            String imageUrl = displaySingleImage(item.getImage().get(0));
            // The box is sized before loading, so the loader draws into its final size.
            changeSingleImageMode(false, item.getImage().get(0));
            ImageLoader2.loadImage(imageUrl,singleImage);
            singleImage.setVisibility(VISIBLE);
        } else if (item.getImage().size() > 1) {
            singleImage.setVisibility(GONE);
            imageLayout.setUpView(item.getImage());
            imageLayout.setVisibility(VISIBLE);
        } else {
            imageLayout.setVisibility(GONE);
            singleImage.setVisibility(GONE);
        }
    }
}
