/*
 * Builds, entirely in code, one row of a ratings list: a header line with avatar, nickname,
 * numeric score, a fixed unit label and five star images, then a wrapping tag area, the review
 * text and a thin divider. The constructor calls setupView once to create and lay out every child,
 * and renderData can then be called repeatedly to rewrite them from a BMGameOtherUserRate. The
 * score is shown both as a number and as stars, with the star count taken as half the score
 * rounded down. The caller decides through isLast whether the divider under the row is drawn.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMGameOtherUserRate;
import cn.solnoto.bmbase.widget.PredicateLayout;

class BMTeamUserScoreItemView extends LinearLayout {

    private ImageView mAvatar;
    private TextView mNickName, mReviewText;
    /**
     * Added to the header row in numeric order, so mStar1 is leftmost and mStar5 rightmost;
     * renderData relies on this order when it fills stars from the left.
     */
    private ImageView mStar1, mStar2, mStar3,
            mStar4, mStar5;
    private TextView mScore;
    /**
     * Holds one TextView chip per tag; renderData empties and refills it on every bind.
     */
    private PredicateLayout mTags;
    private View mLine;
    
    public BMTeamUserScoreItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        setOrientation(VERTICAL);
        // 15dp left and right and 10dp top and bottom around the whole row, tags and review
        // included.
        setPadding(DensityUtil.dpToPx(15.f)
                , DensityUtil.dpToPx(10.f)
                , DensityUtil.dpToPx(15.f),
                DensityUtil.dpToPx(10.f));
        
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        addView(layout,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        mAvatar = new ImageView(getContext());
        layout.addView(mAvatar,new LinearLayout.LayoutParams(DensityUtil.dpToPx(23.f),DensityUtil.dpToPx(23.f)));

        mNickName = new TextView(getContext());
        mNickName.setTextColor(0xff3d3d3d);
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        
        // Zero width with weight 1 lets the nickname take all the space left over in the header,
        // which pushes the score, unit label and stars to the right end.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.f);
        params.leftMargin = DensityUtil.dpToPx(10.f);
        layout.addView(mNickName,params);

        mScore = new TextView(getContext());
        mScore.setTextColor(0xff3d3d3d);
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        layout.addView(mScore,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        
        TextView sfv = new TextView(getContext());
        sfv.setText("分");
        sfv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        sfv.setTextColor(0xff767676);
        
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dpToPx(1.f);
        layout.addView(sfv,params);

        // Each star is a 15dp square; the first sits 12dp from the unit label and the rest sit 4dp
        // apart.
        int starWidth = DensityUtil.dpToPx(15.f);
        mStar1 = new ImageView(getContext());
        mStar1.setId(View.generateViewId());
        params = new LinearLayout.LayoutParams(starWidth
                ,starWidth);
        params.leftMargin = DensityUtil.dpToPx(12.f);
        layout.addView(mStar1,params);
        
        mStar2 = new ImageView(getContext());
        mStar2.setId(View.generateViewId());
        params = new LinearLayout.LayoutParams(starWidth
                ,starWidth);
        params.leftMargin = DensityUtil.dpToPx(4.f);
        layout.addView(mStar2,params);
        
        mStar3 = new ImageView(getContext());
        mStar3.setId(View.generateViewId());
        params = new LinearLayout.LayoutParams(starWidth
                ,starWidth);
        params.leftMargin = DensityUtil.dpToPx(4.f);
        layout.addView(mStar3,params);
        
        mStar4 = new ImageView(getContext());
        mStar4.setId(View.generateViewId());
        params = new LinearLayout.LayoutParams(starWidth
                ,starWidth);
        params.leftMargin = DensityUtil.dpToPx(4.f);
        layout.addView(mStar4,params);
        
        mStar5 = new ImageView(getContext());
        mStar5.setId(View.generateViewId());
        params = new LinearLayout.LayoutParams(starWidth
                ,starWidth);
        params.leftMargin = DensityUtil.dpToPx(4.f);
        layout.addView(mStar5,params);
        
        mTags = new PredicateLayout(getContext());
        
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);;
        // The 35dp indent places the tags roughly under the nickname: the avatar is 23dp wide and
        // the nickname starts 10dp after it, at 33dp.
        params.leftMargin = DensityUtil.dpToPx(35.f);
        params.topMargin = DensityUtil.dpToPx(10.f);
        addView(mTags,params);
        
        mReviewText = new TextView(getContext());
        mReviewText.setTextColor(0XFF8d8d8d);
        mReviewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dpToPx(35.f);
        params.topMargin = DensityUtil.dpToPx(10.f);
        
        addView(mReviewText,params);
        
        mLine = new View(getContext());
        mLine.setBackgroundColor(0xffd8d8d8);
        
        // Height 1 is one raw pixel, not 1dp, so the divider stays a hairline on every density; it
        // starts 43dp in from the row's padded edge.
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
        params.leftMargin = DensityUtil.dpToPx(43.f);
        addView(mLine,params);
    }

    /**
     * Binds one rating into the row. isLast hides the divider under the final item. The view may
     * be reused, so every field is rewritten here, the tag chips too.
     */
    public final void renderData(BMGameOtherUserRate data,boolean isLast){
        mNickName.setText(data.createUserName);

        mReviewText.setText(data.review);
        
        // The avatar URL is first turned into a sized variant (mode 4) and then loaded into
        // mAvatar.
        ImageLoader2.display(getContext(),
                ServerConfig.getSizedImageUrlMode1(data.createUserAvatar,
                        4),mAvatar,1000);
        
        mScore.setText(String.valueOf(data.score));
        
        // Integer division rounds down: a score of 10 gives 5, 9 gives 4, 7 gives 3 and 1 gives 0.
        int starCount = data.score / 2;
        
        // Five stars (scores 10 and 11) use the same drawable on all five images.
        if (starCount==5) {
            mStar5.setImageResource(R.drawable.bm_gu_start_4);
            mStar4.setImageResource(R.drawable.bm_gu_start_4);
            mStar3.setImageResource(R.drawable.bm_gu_start_4);
            mStar2.setImageResource(R.drawable.bm_gu_start_4);
            mStar1.setImageResource(R.drawable.bm_gu_start_4);
        }else if (starCount==4) {
            // Four stars (scores 8 and 9) give the four left stars start_3 and the rightmost star
            // start_1.
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_3);
            mStar3.setImageResource(R.drawable.bm_gu_start_3);
            mStar2.setImageResource(R.drawable.bm_gu_start_3);
            mStar1.setImageResource(R.drawable.bm_gu_start_3);
        }else{
            // Every other count, 0 to 3 included, lands here. Stars 4 and 5 always get start_1,
            // while stars 1 to 3 get start_2 when their position is at most starCount. Only the
            // star at exactly that position is set selected: for starCount 2, stars 1 and 2 get
            // start_2, star 3 gets start_1, and only star 2 is selected.
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_1);
            mStar3.setImageResource(starCount > 2 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar3.setSelected(starCount == 3);
            mStar2.setImageResource(starCount > 1 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar2.setSelected(starCount == 2);
            mStar1.setImageResource(starCount > 0 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar1.setSelected(starCount == 1);
        }
        
        // Tags arrive as one comma-separated string; the split result is stored back on the model.
        // Old chips are cleared first, so empty tags leave none.
        mTags.removeAllViews();
        if (!StringUtils.isEmpty(data.tags)) {
            // String.split drops trailing empty strings but keeps inner ones, so "a,,b" yields
            // three chips including a blank one, while "a,b," yields two.
            data.ts = data.tags.split(",");
            for (int i = 0; i < data.ts.length; i++) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(0XFF8d8d8d);
                textView.setBackgroundResource(R.drawable.all_radius_light_gray_2dp);
                textView.setPadding(DensityUtil.dpToPx(10.f), DensityUtil.dpToPx(2.f), DensityUtil.dpToPx(10.f), DensityUtil.dpToPx(2.f));
                // Chips are a fixed 23dp tall with 10dp horizontal and 2dp vertical padding; their
                // width follows the text.
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(23.f)));
                textView.setText(data.ts[i]);
                mTags.addView(textView);
            }
        }
        
        // Visibility follows the actual chip count, not the tag string.
        if (mTags.getChildCount()==0) {
            mTags.setVisibility(View.GONE);
        }else{
            mTags.setVisibility(View.VISIBLE);
        }
        
        mLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }
}
