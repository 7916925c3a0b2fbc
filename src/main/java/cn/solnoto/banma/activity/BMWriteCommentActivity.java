/*
 * Collects a comment with optional photos and an anonymous flag, then hands them back to the
 * calling screen as the activity result. init fills the form from the launch extras, falling back
 * to a stored draft for the text, and parses a pipe-separated image string into photo models.
 * Photos are added later through onActivityResult: code 1492 replaces the list with returned
 * models, and code 3005 starts a one-by-one upload of selected paths driven by
 * MultiUploadListener. The upload state lives in the uploadIndex, uploadCount and tempList fields,
 * which that callback advances after each success. After layout changes, adjustSwitchLayout moves
 * the anonymous switch row between two positions, depending on whether the keyboard is judged to
 * be open.
 */
package cn.solnoto.banma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import cn.solnoto.banma.activity.square.subject.view.BMSubjectPhotoItemView;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.kyleduo.switchbutton.SwitchButton;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.AppConfig;
import app.util.ImageUploadUtil;
import util.UserMediator;

import java.util.ArrayList;
import java.util.List;

public class BMWriteCommentActivity extends BMBaseActivity {
    public static final int WRITECOMMENT_REQUEST_CODE = 1;
    private EditText comment;
    private BMSubjectPhotoItemView photoLayout;
    private ViewGroup switchLayout;
    private SwitchButton limitBtn;
    private ViewGroup contentView;

    private String contentType;
    private String targetId;

    /**
     * Last keyboard state seen by the layout listener, so adjustSwitchLayout runs only when the
     * state flips, not on every layout pass.
     */
    boolean softKeyBoardShow = false;

    /**
     * Adds a "发送" (send) button to the title bar, which builds the result intent.
     */
    private void addTitleRightBtn() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("发送");
        getTitleBar().addRightView(titleView, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is checked, so photos without any text cannot be sent.
                if (!StringUtils.isEmpty(comment.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("commentContent", comment.getText().toString());
                    intent.putExtra("imageStr", photoLayout.getImageUrls());
                    // The switch state is sent as an int, 1 when checked and 0 otherwise.
                    intent.putExtra("anonymous", limitBtn.isChecked() ? 1 : 0);
                    setResult(RESULT_OK, intent);
                    comment.setText("");
                    // The draft key is the user id string followed by targetId; it must match the
                    // key built in init and onBackPressed, or the stored draft would come back the
                    // next time the screen opens.
                    AppConfig.getInstance().putString(UserMediator.getInstance().getCurrentUser().getId() + targetId, "");
                    finish();
                } else {
                    // An empty field leaves the screen open and shows "请输入内容" (please enter
                    // content).
                    showToast("请输入内容");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_write_comment);
        init();
    }

    /**
     * With the keyboard shown, the row is pinned DensityUtil.dp2px(50) above the bottom of
     * contentView; if contentView is 1000 px tall and dp2px(50) gives 100, topMargin becomes 900.
     * Otherwise the row sits right under photoLayout's bottom edge.
     */
    private void adjustSwitchLayout(boolean softMode) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) switchLayout.getLayoutParams();
        if (softMode) {
            layoutParams.topMargin = contentView.getHeight() - DensityUtil.dp2px(50);
            switchLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = photoLayout.getBottom();
            switchLayout.setLayoutParams(layoutParams);
        }
        switchLayout.setVisibility(View.VISIBLE);
    }

    public void init() {
        comment = (EditText) findViewById(R.id.comment);
        photoLayout = (BMSubjectPhotoItemView) findViewById(R.id.photo_layout);
        switchLayout = (ViewGroup) findViewById(R.id.switch_layout);
        limitBtn = (SwitchButton) findViewById(R.id.limit_btn);
        // Without extras, targetId, contentType and the draft stay unset, the default title is
        // used and the photo list starts empty.
        Bundle bundle = getIntent().getExtras();
        ArrayList<BMTeamPhotoModel> imageList = new ArrayList<BMTeamPhotoModel>();
        if (bundle != null) {
            targetId = bundle.getString("targetId");
            contentType = bundle.getString("contentType");
            String commentStr = bundle.getString("comment");
            String images = bundle.getString("image");
            String title = bundle.getString("title");
            // A comment passed in the intent wins; only when it is empty is the saved draft for
            // this user and target loaded.
            if (StringUtils.isEmpty(commentStr)) {
                commentStr = AppConfig.getInstance().getString(UserMediator.getInstance().getCurrentUser().getId() + targetId);
            }
            if (!StringUtils.isEmpty(commentStr)) {
                comment.setText(commentStr);
                // Puts the cursor after the restored text.
                comment.setSelection(commentStr.length());
            }
            if (!StringUtils.isEmpty(images)) {
                // The pipe is escaped because split takes a regex; empty pieces are skipped, so
                // "a||b" yields two photos.
                String[] imageArray = images.split("\\|");
                for (String str : imageArray) {
                    if (!StringUtils.isEmpty(str)) {
                        BMTeamPhotoModel bmSubjectPhotoModel = new BMTeamPhotoModel();
                        // The same string serves as both id and url for each photo.
                        bmSubjectPhotoModel.setId(str);
                        bmSubjectPhotoModel.setUrl(str);
                        imageList.add(bmSubjectPhotoModel);
                    }
                }
            }
            if (StringUtils.isEmpty(title)) {
                setTitle("添加答案");
            } else {
                setTitle(title);
            }
        } else {
            setTitle("添加答案");
        }
        addTitleRightBtn();
        // photoLayout is set up even with an empty list, so it always holds a valid model list.
        photoLayout.onSetupView(imageList);
        contentView = (ViewGroup) findViewById(R.id.content_view);
        // A large gap between the root view and the content view means the soft keyboard is shown
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // A difference above 200 dp counts as keyboard shown; at or below it
                        // counts as hidden.
                        int heightDiff = contentView.getRootView().getHeight()
                                - contentView.getHeight();
                        if (!softKeyBoardShow
                                && heightDiff > DensityUtil.dp2px(200)) {
                            softKeyBoardShow = true;
                            adjustSwitchLayout(true);
                        } else if (softKeyBoardShow
                                && heightDiff <= DensityUtil.dp2px(200)) {
                            softKeyBoardShow = false;
                            adjustSwitchLayout(false);
                        }
                    }
                });
        // Delayed so the first placement uses photoLayout.getBottom() after layout has run, not
        // before it.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustSwitchLayout(false);
            }
        }, 70);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The returned photo list replaces the current one, and the switch row is moved
                // after 50 ms so it follows the new height of photoLayout.
                case 1492:
                    ArrayList<BMTeamPhotoModel> photoList = data
                            .getParcelableArrayListExtra("photoList");
                    if (photoList != null) {
                        photoLayout.onSetupView(photoList);
                        photoLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adjustSwitchLayout(false);
                            }
                        }, 50);
                    }
                    break;
                // Selected paths are uploaded in order, one at a time; each path is passed as the
                // action string of a new Intent, which is the form
                // ImageUploadUtil.handleActivityImage is given here.
                case 3005:
                    tempList = data
                            .getStringArrayListExtra("select_result");
                    if (tempList.size() > 0) {
                        // Resets the counters before the first upload, because MultiUploadListener
                        // reads them to choose the next path.
                        uploadIndex = 0;
                        uploadCount = tempList.size();
                        Intent i = new Intent(tempList.get(0));
                        showProgressDialog("上传中...");
                        ImageUploadUtil.handleActivityImage(requestCode, i, false,
                                new MultiUploadListener());
                    }
                    break;
            }
        }
    }

    /**
     * State shared between onActivityResult and MultiUploadListener: the index of the path being
     * uploaded, the total count, and the selected paths.
     */
    int uploadIndex = 0;
    int uploadCount = 0;
    List<String> tempList = new ArrayList<>();

    /**
     * Each onSuccess starts the next upload from inside the callback, so uploads never overlap.
     */
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {
        private MultiUploadListener() {
        }

        @Override
        public void onSuccess(String key) {
            BMTeamPhotoModel bmSubjectPhotoModel = new BMTeamPhotoModel();
            bmSubjectPhotoModel.setId(key);
            bmSubjectPhotoModel.setUrl(key);
            photoLayout.onAddPhoto(bmSubjectPhotoModel);
            // With three paths, successes at index 0 and 1 start the next upload; at index 2,
            // which equals uploadCount - 1, the dialog closes and the state resets.
            if (uploadIndex < uploadCount - 1) {
                uploadIndex++;
                ImageUploadUtil.handleActivityImage(
                        3005
                        , new Intent(tempList.get(uploadIndex))
                        , false, this);
            } else {
                dismissDialog();
                tempList.clear();
                uploadCount = 0;
                uploadIndex = 0;
                showToast("上传成功!");
            }
            // Each added photo can change photoLayout's height, so the switch row is moved again
            // after 50 ms.
            photoLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustSwitchLayout(false);
                }
            }, 50);

        }

        @Override
        public void onFailure(String error) {
            dismissDialog();
            tempList.clear();
            uploadCount = 0;
            uploadIndex = 0;
            showToast(error);
        }

        @Override
        public void onProgress(final double progress) {
            // The title change is posted to photoLayout, so it runs on the UI thread.
            photoLayout.post(new Runnable() {
                @Override
                public void run() {
                    // For progress 0.42 on the first of three files, the title reads
                    // "上传中...(42%)_1/3".
                    String title = String.format("上传中...(%2.0f%%)", progress * 100);
                    title += "_" + (uploadIndex + 1) + "/" + uploadCount;
                    changeProgressTitle(title);
                }
            });
        }
    }

    /**
     * @see Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The draft is saved under the user id plus targetId, where init reads it and send clears it.
        super.onBackPressed();
        AppConfig.getInstance().putString(UserMediator.getInstance().getCurrentUser().getId() + targetId, comment.getText().toString());
    }
}
