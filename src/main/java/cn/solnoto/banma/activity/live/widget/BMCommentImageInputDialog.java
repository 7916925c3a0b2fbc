/*
 * A full-screen overlay for writing a comment with an optional image, added to a container by show
 * and removed from its parent by hide. show restores the last draft from the commentCache store,
 * registers a global-layout listener and opens the keyboard once attached. Any click other than
 * upload or delete-image saves the draft and hides; submit also hands text and image path to the
 * commit listener and clears the fields first. onGlobalLayout lifts the content panel above the
 * soft keyboard by comparing the visible window frame with the screen height.
 */
package cn.solnoto.banma.activity.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.util.CornerRadiusTransform;
import app.util.ImageUploadUtil;

import norvaria.skybase.ui.SkyBaseActivity;
import app.norvaria.skybase.widget.GlideHelper;

import app.common.DrawableFactory;
import app.common.FileUtil;
import app.common.EventStats;
import app.common.StringUtils;
import common.DimenUtil;

import app.util.ImageLoader2;

/**
 * 包含图片控件的评论窗口
 */
public class BMCommentImageInputDialog extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "BMCommentImageInputDialog";

    /**
     * image is the selected file path, or null when no image is attached.
     */
    public interface OnCommitListener {
        void onCommit(String text, String image);
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    /**
     * The first inflated child is the panel moved above the keyboard, while this view itself is
     * the dimmed backdrop.
     */
    private ViewGroup mContentView;
    private EditText mText;
    private TextView mSubmit;
    private TextView mUpload;
    private View mDeleteImage;
    private ImageView mImage;
    private String mImagePath; // 当前选定图片路径
    /**
     * Called at the end of each show that actually attaches the dialog.
     */
    private OnShowListener mShowListener;
    private OnCommitListener mCommitListener;

    public BMCommentImageInputDialog(@NonNull Context context) {
        super(context);
        // Inflating with this as root makes the layout's root view the first child, which findView
        // relies on.
        View.inflate(getContext(), R.layout.bm_comment_image_input_dialog, this);
        this.findView();
        this.setupView();
        this.initListener();
    }

    private void findView() {
        mContentView = (ViewGroup) getChildAt(0);
        mText = mContentView.findViewById(R.id.text);
        mSubmit = mContentView.findViewById(R.id.submit);
        mUpload = findViewById(R.id.upload);
        mImage = findViewById(R.id.image);
        mDeleteImage = findViewById(R.id.deleteImage);
    }

    private void setupView() {
        mUpload.setBackground(DrawableFactory.createTransparentPressState());
        mSubmit.setBackground(DrawableFactory.createTransparentPressState());
        mDeleteImage.setBackground(DrawableFactory.createTransparentPressState());
        mText.setBackground(DrawableFactory.createRoundedSolidDrawable(DimenUtil.dpToPx(2), getResources().getColor(R.color.bkt_gray_85), 0, 0));
        // The semi-transparent backdrop is itself clickable, so a tap outside the panel reaches
        // onClick, saves the draft and hides.
        setBackgroundColor(0x77000000);
    }

    private void initListener() {
        mSubmit.setOnClickListener(this);
        mUpload.setOnClickListener(this);
        mDeleteImage.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Empties text and image only; the stored draft is left until the next save.
     */
    public final void clear() {
        mText.setText("");
        deleteImage();
    }

    @Override
    public void onClick(View v) {
        if (v == mUpload) {
            ImageUploadUtil.showImageSourceDialog("评论图片");
        } else if (v == mDeleteImage) {
            deleteImage();
        } else {
            // Submit clears the fields before the save below, so after a commit the stored draft
            // is empty; without a listener, submit just saves and hides like an outside tap.
            if (v == mSubmit) {
                if (null != mCommitListener) {
                    mCommitListener.onCommit(mText.getText().toString(), mImagePath);
                    clear();
                }
            }
            saveLastWords();
            hide();
        }
    }

    /**
     * mImagePath may be null here when no image is attached.
     */
    private void saveLastWords() {
        EventStats.putString("commentCache", "text", mText.getText().toString());
        EventStats.putString("commentCache", "image", mImagePath);
    }

    private void showLastWords() {
        // find text and put
        String text = EventStats.getString("commentCache", "text");
        mText.setText(text);
        String image = EventStats.getString("commentCache", "image");
        // A missing or empty stored image clears the image view instead of loading it.
        if (!StringUtils.isEmpty(image)) {
            setImagePath(image);
        } else {
            deleteImage();
        }
    }

    public final void setImagePath(String path) {
        // A path is kept only if its file size is positive, so a draft image deleted from disk
        // since the last save falls through to deleteImage.
        if (!StringUtils.isEmpty(path)) {
            long fileSize = FileUtil.getFileSize(path);
            if (fileSize > 0L) {
                mImagePath = path;
                mImage.setVisibility(VISIBLE);
                mDeleteImage.setVisibility(VISIBLE);
                // Skipping the memory cache makes Glide decode from the file each time rather than
                // reuse an in-memory copy; corners are rounded with radius 2.
                GlideHelper.getRequestManagerForContext(getContext())
                        .load(mImagePath)
                        .skipMemoryCache(true)
                        .placeholder(ImageLoader2.DEFAULT)
                        .transform(new CornerRadiusTransform(getContext(), 2))
                        .into(mImage);
                return;
            }
        }
        deleteImage();
    }

    private void deleteImage() {
        mImagePath = null;
        mImage.setImageDrawable(null);
        mImage.setVisibility(GONE);
        mDeleteImage.setVisibility(GONE);
    }

    public final void setOnCommitListener(OnCommitListener listener) {
        this.mCommitListener = listener;
    }

    public final void setOnShowListener(OnShowListener listener) {
        this.mShowListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // r receives the part of the window not covered by system bars or the soft keyboard.
        Rect r = new Rect();
        ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // In full-screen mode 0 the display height helper is used; other modes and other hosts use
        // the root view height, with the helper as fallback when that is zero or less.
        int screenHeight = 0;
        if (getContext() instanceof SkyBaseActivity) {
            SkyBaseActivity activity = (SkyBaseActivity) getContext();
            if (activity.getScreenFullMode() == 0)
                screenHeight = DimenUtil.getScreenHeight();
            else
                screenHeight = ((Activity) getContext()).getWindow().getDecorView().getRootView().getHeight();
        } else
            screenHeight = ((Activity) getContext()).getWindow().getDecorView().getRootView().getHeight();
        if (screenHeight <= 0)
            screenHeight = DimenUtil.getScreenHeight();

        // Only a gap over a fifth of the screen counts as a keyboard: with screen 2000, nav bar
        // 100 and r.bottom 1100, offset is 800 > 400 and the panel moves up 800 px; r.bottom 1900
        // gives 0 and resets it.
        int offset = screenHeight - r.bottom - DimenUtil.getNavigationBarHeight(getContext());
        if (Math.abs(offset) > screenHeight / 5) {
            mContentView.setTranslationY(-offset);
        } else {
            mContentView.setTranslationY(0);
        }
    }

    /**
     * Removing the layout listener stops a hidden dialog from moving its panel; the view must be
     * attached, since it removes itself from its parent.
     */
    public final void hide() {
        ((SkyBaseActivity) getContext()).hideSoftKeyBoard(mText);
        ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
    }

    public final void show(final ViewGroup container) {
        // An attached dialog is not shown again, so the layout listener is never added twice.
        if (getParent() != null) {
            return;
        }
        ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // MATCH_PARENT in both directions, so the backdrop covers the container.
        if (null == getLayoutParams()) setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The draft is restored before the cursor is set, so the selection lands at the end of the
        // restored text.
        showLastWords();
        mText.setSelection(mText.getText().length());
        final EditText text = mText;
        container.addView(this);
        // The keyboard request is posted so it runs after the view has been added to the
        // container.
        mText.post(new Runnable() {
            @Override
            public void run() {
                ((SkyBaseActivity) getContext()).showSoftKeyBoard(text);
            }
        });

        // Runs after the dialog is attached and the keyboard is scheduled; an early return above
        // skips it.
        if (null != mShowListener) {
            mShowListener.onShow();
        }
    }

}
