/*
 * A list row for one downloaded or downloading video, showing its thumbnail, title, size,
 * duration, progress bar, status button and an optional checkbox. renderData binds a
 * BMCheckDownloadVideo and rebinds its static fields only when the object changes. It then calls
 * setProgress on every call, refreshing the bar and status text from downStatus. A checkbox click
 * flips the item's check flag. A status click starts or pauses the download through
 * BMDownloadHelper, writing the new downStatus and idle straight into the shared data object.
 */
package cn.solnoto.banma.activity.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.bmdownload.model.BMCheckDownloadVideo;
import cn.solnoto.banma.bmdownload.util.BMDownloadHelper;
import cn.solnoto.banma.home.R;

import app.norvaria.skybase.widget.SkyProgressView;

class BMDownloadVideoItemView extends FrameLayout implements View.OnClickListener {
    private BMCheckDownloadVideo mData;
    private ImageView mBadge;
    private TextView mTitle;
    private SkyProgressView mProgress;
    private TextView mStatus;
    private TextView mSize;
    private ImageView mCheckbox;
    private TextView mDuration;


    public BMDownloadVideoItemView(Context context) {
        this(context, null);
    }

    public BMDownloadVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this FrameLayout itself, so findView can look the children up on this
        // view.
        inflate(context, R.layout.bm_download_video_item_view, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mBadge = (ImageView) findViewById(R.id.badge);
        mTitle = (TextView) findViewById(R.id.title);
        mProgress = (SkyProgressView) findViewById(R.id.progress);
        mStatus = (TextView) findViewById(R.id.status);
        mSize = (TextView) findViewById(R.id.size);
        mCheckbox = (ImageView) findViewById(R.id.checkbox);
        mDuration = (TextView) findViewById(R.id.duration);
    }

    private void initListener() {
        mCheckbox.setOnClickListener(this);
        mStatus.setOnClickListener(this);
    }

    private void setupView() {
        setBackground(DrawableFactory.createShadedPressDrawable(0xFFFFFFFF));
        Resources resources = getResources();

        // The badge is a fixed fraction of the screen width, with a 1.47 width-to-height ratio.
        // For example, 1080 px gives 1080 / 3.5 = 308 px wide and 308 / 1.47 = 209 px high.
        int badgeWidth = (int) (DensityUtil.screenWidth() / 3.5F);
        int badgeHeight = (int) (badgeWidth / 1.47F);

        ViewGroup.LayoutParams params = mBadge.getLayoutParams();
        params.width = badgeWidth;
        params.height = badgeHeight;

        mProgress.setColor(resources.getColor(R.color.bkt_blue_3), resources.getColor(R.color.bkt_gray_82));

        Drawable unpicked = getResources().getDrawable(R.drawable.bm_icon_unpicked);
        Drawable picked = getResources().getDrawable(R.drawable.bm_icon_picked);
        mCheckbox.setImageDrawable(DrawableFactory.createStateListDrawable(unpicked, picked, picked, null));

        mDuration.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, ColorUtil.withAlpha(0xFF000000, 0.2F), 0, 0));

        mStatus.setBackground(DrawableFactory.createTransparentPressState());
    }


    @Override
    public void onClick(View view) {
        if (view == mCheckbox) {
            // The assignment updates the model and the view together. The flag survives rebinding
            // because renderData reads data.check back.
            mCheckbox.setSelected(mData.check = !mData.check);

        } else {

            // A click is acted on only while idle is false. Each handled branch sets idle to true,
            // so repeat taps are dropped until idle is cleared again.
            if (!mData.idle) {

                switch (mData.downStatus) {
                    // Statuses -1 and 0, shown as "暂停" by setProgress, move to 3 and queue the
                    // download again. Status 2, shown as a percentage, moves to 1 and pauses. Any
                    // other status ignores the tap.
                    case -1:
                    case 0: {
                        mData.idle = true;
                        mData.downStatus = 3;
                        mStatus.setText("继续下载");
                        BMDownloadHelper.addDownload(mData);
                    }

                    break;
                    case 2: {
                        mData.idle = true;
                        mData.downStatus = 1;
                        mStatus.setText("正在暂停");
                        BMDownloadHelper.pauseDownload(mData);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    public final void renderData(BMCheckDownloadVideo data, boolean showBox) {
        // This is an identity check. Re-rendering the same object only refreshes the checkbox and
        // progress, while a different object with equal content still reloads the title, size,
        // image and duration.
        if (mData != data) {
            mData = data;
            mTitle.setText(data.title);
            // Shifting by 10 gives whole KiB, and dividing by 1024 gives MiB. For example, length
            // 5,500,000 gives 5371, then 5.245, printed as "5.2M". String.format uses the default
            // locale for the decimal mark.
            mSize.setText(String.format("%.1fM", ((data.length >> 10) / 1024.0F)));
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(data.poster, 1), mBadge);
            mDuration.setText(data.duration);
        }

        mCheckbox.setSelected(data.check);
        mCheckbox.setVisibility(showBox ? View.VISIBLE : View.GONE);

        // Progress is the finished-to-length ratio. If length is 0, the result is Infinity or NaN,
        // and setProgress hides both views.
        setProgress((float) data.finished * 1.0F / (float) data.length, data.error);
    }

    public final void setProgress(float value, String error) {
        // Written as a negated less-than so that NaN, Infinity and any value of 1 or more all hide
        // the status and bar.
        if (!(value < 1.0F)) {
            mStatus.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        } else {
            switch (mData.downStatus) {
                case -1:
                case 0: {
                    mProgress.setProgress(value);
                    mStatus.setText("暂停");
                }
                break;
                case 1: {
                    mProgress.setProgress(value);
                    mStatus.setText("正在暂停");
                }
                break;
                case 2: {
                    mProgress.setProgress(value);

                    // If there is no error, the percentage is shown with one decimal; for example,
                    // 0.375 gives "37.5%". A non-empty error string replaces it.
                    String text = StringUtils.isEmpty(error) ? String.format("%.1f%%", value * 100.0F) : error;
                    mStatus.setText(text);
                }
                break;
                case 3: {
                    mProgress.setProgress(value);
                    mStatus.setText("继续下载");
                }
                break;

                // An unrecognised status leaves the bar and text as they were, but both are still
                // made visible below.
                default:
                    break;
            }
            mStatus.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        }
    }
}
