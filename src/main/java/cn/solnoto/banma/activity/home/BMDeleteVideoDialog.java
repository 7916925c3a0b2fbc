/*
 * A confirmation dialog for deleting one downloaded video, with a toggle row whose state goes to
 * the caller as a boolean. Before showing it, the caller stores the video with setData and a
 * callback with setOnDeleteVideoListener. Tapping ensure passes that video and the toggle state to
 * the callback and then dismisses. Tapping cancel dismisses without calling back.
 */
package cn.solnoto.banma.activity.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.bmdownload.model.BMCheckDownloadVideo;
import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

class BMDeleteVideoDialog extends PositionDialog implements View.OnClickListener {

    /**
     * Whatever setData last stored is handed to the listener unchanged; it stays null if setData
     * was never called.
     */
    private BMCheckDownloadVideo mData;
    private TextView mCancel;
    private ViewGroup mDelete;
    private TextView mEnsure;

    public BMDeleteVideoDialog(@NonNull Context context) {
        super(context);
        setupView(context);
        setPosition(6, 0.0F, 0.0F);
    }


    private void setupView(Context context) {
        // The corner radius in pixels. It is shared by the dialog's rounded white background and
        // the rounded corner of each button's pressed and normal drawables.
        int px = DensityUtil.dp(2.0F);

        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.bm_delete_video_dialog, null);
        view.setBackground(DrawableFactory.createRoundedSolidDrawable(px, 0xFFFFFFFF, 0, 0));


        mCancel = (TextView) view.findViewById(R.id.cancel);
        // Only one radius argument is nonzero, and it sits in a different position from the ensure
        // button's. Each button therefore rounds its own single corner with the same px, in both
        // the normal and pressed states.
        mCancel.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0.0F, 0.0F, px, 0.0F, 0, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0.0F, 0.0F, px, 0.0F, DrawableFactory.translucentDrawable.getColor(), 0, 0)));


        mEnsure = (TextView) view.findViewById(R.id.ensure);
        mEnsure.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0.0F, 0.0F, 0.0F, px, 0, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0.0F, 0.0F, 0.0F, px, DrawableFactory.translucentDrawable.getColor(), 0, 0)));

        mDelete = (ViewGroup) view.findViewById(R.id.delete);
        Resources resources = context.getResources();
        Drawable unpicked = resources.getDrawable(R.drawable.bm_icon_unpicked);
        Drawable picked = resources.getDrawable(R.drawable.bm_icon_picked);
        // The selected state set on mDelete in onClick reaches this first child through
        // ViewGroup's dispatch of setSelected. That is what switches its background between the
        // unpicked and picked icons.
        mDelete.getChildAt(0).setBackground(DrawableFactory.createStateListDrawable(unpicked, picked, picked, null));


        mDelete.setOnClickListener(this);
        mEnsure.setOnClickListener(this);
        mCancel.setOnClickListener(this);


        // The width is 70% of the screen and the height wraps the content. For example, a 1080 px
        // wide screen gives a 756 px wide dialog.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (DensityUtil.screenWidth() * 0.7F), ViewGroup.LayoutParams.WRAP_CONTENT);


        this.setContentView(view, params);
    }


    @Override
    public void onClick(View view) {
        if (view == mCancel) {
            this.dismiss();
        } else if (view == this.mDelete) {
            // The toggle is not reset on dismiss. Showing the same dialog instance again keeps the
            // last choice.
            this.mDelete.setSelected(!this.mDelete.isSelected());
        } else if (view == this.mEnsure) {
            if (deleteListener != null) {
                // The boolean is read at the moment ensure is tapped, so it reflects the last
                // toggle.
                deleteListener.onVideoDelete(this.mData, this.mDelete.isSelected());
            }

            this.dismiss();
        }
    }


    public final void setData(BMCheckDownloadVideo bmCheckDownloadVideo) {
        this.mData = bmCheckDownloadVideo;
    }


    /**
     * This is optional. When it is null, ensure only dismisses the dialog.
     */
    private BMDeleteVideoDialog.OnVideoDeleteListener deleteListener;


    public final void setOnDeleteVideoListener(BMDeleteVideoDialog.OnVideoDeleteListener listener) {
        this.deleteListener = listener;
    }


    public static abstract interface OnVideoDeleteListener {
        public abstract void onVideoDelete(BMCheckDownloadVideo bmCheckDownloadVideo, boolean deleteSelected);
    }
}
