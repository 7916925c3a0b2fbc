/*
 * Builds, in code, a video-editing panel with a background-music picker and two volume sliders,
 * and drives FFmpeg to produce the final clip. renderData splits the chosen file into a video
 * track and an audio track, one command after the other, and isReady turns true once the audio
 * path is set. The music list is fetched at construction, checked against a JSON copy that
 * onDestroy saves, and picked through a dialog whose choice is previewed with a looping
 * MediaPlayer. doHardWork passes one TaskData through volume scaling, mixing and muxing, then
 * hands it to the hosting activity. The sliders change preview volume live and also set the FFmpeg
 * gain values.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BackgroundMusic;
import cn.solnoto.banma.activity.match.model.BackgroundMusicList;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.LoadingDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import media.AccountManager;

import p.norvaria.ffmpegvideo.ffmpegutil.FFmpegBridge;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.EventStats;
import app.common.JsonUtil;
import app.common.StoragePaths;
import app.common.StringUtils;

/**
 * Acts as the listener for its own delete and music views, both sliders and the music dialog, so
 * every user action on this panel arrives through the override methods below.
 */
class MakeVideoPage1 extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        BMBGMSelectDialog.OnBgmSelectListener {

    private AppCompatSeekBar mSrcProgress;
    private TextView mSrc;
    private TextView mBgm;
    private AppCompatSeekBar mBgmProgress;
    private TextView mMusic;
    private ImageView mDelete;
    private BMBGMSelectDialog mBGMSelectDialog;

    /**
     * Created lazily by playBgm and reused for every preview; deleteBgm and onPause only pause it,
     * and onDestroy stops and releases it.
     */
    private MediaPlayer mBgmPlayer;
    /**
     * Source file given to renderData; it is the input of both extraction commands.
     */
    private String mFilePath;
    private String mSrcVideoPath;
    private BMControllBarVideoView mVideoView;
    /**
     * Set only when the audio extraction command ends; isReady and updateSrcBgmVoice both read it.
     */
    private String mSrcBgmPath;
    /**
     * Null means no background music is chosen; updateBgmVoice then leaves the music track out.
     */
    private BackgroundMusic mSelectBgm;
    /**
     * Null until the service responds; showBgmDialog returns early and onDestroy saves nothing
     * while it is null.
     */
    private BackgroundMusicList mBgmData;
    /**
     * createVideo divides it by 1000 with integer division before building the mux command, so
     * 15500 becomes 15.
     */
    private int mDuration;

    /**
     * setupView must run before initListener because the listeners go on views it creates; getData
     * is asynchronous, so mBgmData can still be null after the constructor returns.
     */
    public MakeVideoPage1(Context context) {
        super(context);
        setupView();
        initListener();
        getData();
    }

    private void checkBgmVolume() {
        if (mBgmPlayer != null) {
            // Maps the 0 to 100 slider to a 0.0 to 1.0 gain on both channels, e.g. 50 gives 0.5;
            // playBgm calls this before prepare so a new track starts at the slider's level.
            float curVolume = (float) (mBgmProgress.getProgress() / 100.0f);
            mBgmPlayer.setVolume(curVolume, curVolume);
        }
    }

    /**
     * Same 0 to 100 mapping for the preview video; it does nothing until setVideoView has supplied
     * a view.
     */
    private void checkSrcBgmVolume() {
        if (mVideoView != null) {
            float curVolume = (float) (mSrcProgress.getProgress() / 100.0f);
            mVideoView.setVolume(curVolume);
        }
    }

    /**
     * For each fetched track, builds its local file path and sets the download flag when a saved
     * entry has the same id and URL and the file is on disk.
     */
    private void compareVersion() {
        //所有背景音乐
        //验证背景音乐
        String json = EventStats.getString("match", "gamebgm", "[]");
        // A stored value that is empty or shorter than 10 characters is replaced by an empty
        // array, so a blank record gives an empty list and no track is marked.
        List<BackgroundMusic> goodBgms = JsonUtil.fromJsonToken(!StringUtils.isEmpty(json) && json.length() >= 10
                ? json : "[]", new TypeToken<List<BackgroundMusic>>() {
        });
        List<BackgroundMusic> bgms = mBgmData.getBgms();
        // The folder is created up front so the paths built below point into an existing
        // directory.
        File file = new File(StoragePaths.appFilesDir + "banmabgm/");
        if (!file.exists()) {
            file.mkdirs();
        }
        for (BackgroundMusic bgm : bgms) {
            // File drops the trailing slash of the folder, and the kept URL part starts at its
            // last slash, so a URL ending in "/a.mp3" gives the folder plus "/a.mp3".
            bgm.setPath(file + bgm.getUrl().substring(bgm.getUrl().lastIndexOf("/")));
            for (BackgroundMusic goodBgm : goodBgms) {
                // Both id and URL must match; an entry with the same id but another URL does not
                // set the flag here. The first full match ends the inner search.
                if (bgm.getId() == goodBgm.getId() && bgm.getUrl().equals(goodBgm.getUrl())) {
                    File bgmFile = new File(bgm.getPath());
                    if (bgmFile.exists()) {
                        bgm.setDownload(true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Last step of the chain. The single audio input is bgmPath if non-empty, else srcBgmPath:
     * after hebingBgm that is the mix when both tracks existed, the scaled music when only music
     * remains, or the scaled source audio when only that remains.
     */
    final void createVideo(final TaskData taskData, final FFmpegBridge.CommandCallback callback) {
        final String srcVideoPath = taskData.srcVideoPath;
        final String bgmPath = StringUtils.isEmpty(taskData.bgmPath)
                ? taskData.srcBgmPath : taskData.bgmPath;
        // Output and intermediate files use fixed names in makeVideoDir, so each export overwrites
        // the files of the previous one.
        final String resultPath = StoragePaths.makeVideoDir + "videoMusicAudio.mp4";
        FFmpegBridge.runCommand(AccountManager.buildMuxCommand(srcVideoPath, bgmPath, resultPath, mDuration / 1000), new FFmpegBridge.CommandCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(int code) {
                // resultPath is stored regardless of the exit code; doHardWork opens the next
                // screen only when muxing succeeded.
                taskData.resultPath = resultPath;
                callback.onEnd(code);
            }
        });
    }

    /**
     * Returns the music button to its initial label and unselected state, hides and disables the
     * delete icon, and clears the selection; the player is only paused so playBgm can reuse it.
     */
    private void deleteBgm() {
        mDelete.setVisibility(INVISIBLE);
        mDelete.setEnabled(false);
        mMusic.setText("添加背景音乐");
        mMusic.setSelected(false);
        mSelectBgm = null;
        pauseBgm();
    }

    private void destroyBgm() {
        if (mBgmPlayer != null) {
            mBgmPlayer.stop();
            mBgmPlayer.release();
        }
    }

    /**
     * mSrcBgmPath is assigned when FFmpeg finishes, so isReady turns true only once extraction
     * has ended.
     */
    private void extractAudio() {
        final String audioPath = StoragePaths.makeVideoDir + "srcBgm.aac";
        FFmpegBridge.runCommand(AccountManager.buildExtractAudioCommand(mFilePath, audioPath), new FFmpegBridge.CommandCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(int code) {
                mSrcBgmPath = audioPath;
            }
        });
    }

    /**
     * Creates makeVideoDir first because every intermediate and result file of this class is
     * written there.
     */
    private void extractVideo() {
        File file = new File(StoragePaths.makeVideoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // mSrcVideoPath is set at once, before the command finishes; readiness is tracked only
        // through mSrcBgmPath.
        final String videoPath = mSrcVideoPath = StoragePaths.makeVideoDir + "video.mp4";
        FFmpegBridge.runCommand(AccountManager.buildExtractVideoCommand(mFilePath, videoPath), new FFmpegBridge.CommandCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(int code) {
                // Audio extraction starts only after the video command has ended, whatever its
                // exit code, so the two commands never run at the same time.
                extractAudio();
            }
        });
    }

    /**
     * The only fetch of the list. On success it stores the list and runs compareVersion; on error
     * it only shows a toast, leaving mBgmData null so the music dialog never opens.
     */
    private void getData() {
        BMHomeService.GetBMGameLiveBgm(getContext(), new Response.Listener<BackgroundMusicList>() {
            @Override
            public void onResponse(BackgroundMusicList response) {
                mBgmData = response;
                compareVersion();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Shared failure exit for every step of doHardWork: hides the loading dialog shown at its
     * start and shows an error toast.
     */
    private void onWorkFailed() {
        LoadingDialog.hideLoading();
        ToastUtil.show("视频处理失败");
    }

    final void gotoNextActivity(TaskData taskData) {
        Context context = getContext();
        // Does nothing when the view's context is not that activity.
        if (context instanceof BMMakeVideoActivity) {
            ((BMMakeVideoActivity) context).gotoNextActivity(taskData);
        }
    }

    /**
     * Third step. When both scaled tracks exist, mixes them into bgm.aac, moves the result into
     * bgmPath and clears srcBgmPath so createVideo sees one track. If either is missing, reports
     * code 0 without running FFmpeg and leaves both fields as they are.
     */
    final void hebingBgm(final TaskData taskData, final FFmpegBridge.CommandCallback callback) {
        //混合背景
        if (StringUtils.isEmpty(taskData.srcBgmPath) || StringUtils.isEmpty(taskData.bgmPath)) {
            callback.onEnd(0);
            return;
        }

        final String tempBgm = StoragePaths.makeVideoDir + "bgm.aac";
        FFmpegBridge.runCommand(AccountManager.buildMixBgmCommand(taskData.bgmPath, taskData.srcBgmPath, tempBgm), new FFmpegBridge.CommandCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(int code) {
                // Assigned whatever the exit code; doHardWork stops the chain on a nonzero code.
                taskData.bgmPath = tempBgm;
                taskData.srcBgmPath = null;
                callback.onEnd(code);
            }
        });
    }

    private void initListener() {
        mDelete.setOnClickListener(this);
        mSrcProgress.setOnSeekBarChangeListener(this);
        mBgmProgress.setOnSeekBarChangeListener(this);
        mMusic.setOnClickListener(this);
    }

    private void pauseBgm() {
        if (mBgmPlayer != null && mBgmPlayer.isPlaying()) {
            mBgmPlayer.pause();
        }
    }

    /**
     * One player is reused: a playing preview is paused, and reset returns the player to its idle
     * state so a new data source can be set. prepare is synchronous here, so start follows
     * directly.
     */
    private void playBgm() {
        if (mBgmPlayer == null) {
            mBgmPlayer = new MediaPlayer();
        }
        if (mBgmPlayer.isPlaying()) {
            mBgmPlayer.pause();
        }
        mBgmPlayer.reset();
        try {
            // Plays the local path set by compareVersion, not the track's URL.
            mBgmPlayer.setDataSource(mSelectBgm.getPath());
            mBgmPlayer.setLooping(true);
            checkBgmVolume();
            mBgmPlayer.prepare();
            mBgmPlayer.start();
        } catch (IOException e) {
        }
    }

    private void setupView() {
        // gap is 10dp converted to pixels; padding is a fifth of it, e.g. 30px and 6px on a screen
        // where 10dp is 30px.
        int gap = DensityUtil.dpToPx(10.0f);
        int padding = gap / 5;
        Drawable logo = getResources().getDrawable(R.drawable.music_logo);
        Drawable playLogo = getResources().getDrawable(R.drawable.music_play_logo);
        int lineColor = getResources().getColor(R.color.background_line_gray);
        int innerColor = getResources().getColor(R.color.bkt_gray_9);
        int textColor = getResources().getColor(R.color.text_color_dark);
        RelativeLayout.LayoutParams rlp;
        {
            mMusic = new TextView(getContext());
            mMusic.setId(View.generateViewId());
            mMusic.setText("添加背景音乐");
            mMusic.setTextColor(getResources().getColor(R.color.text_color_dark));
            mMusic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // The icon is a state-list drawable; onBgmSelect and deleteBgm toggle the selected
            // state it can react to.
            mMusic.setCompoundDrawablesWithIntrinsicBounds(DrawableFactory.
                            createStateListDrawable(logo,logo,playLogo,null),
                    null, null, null);
            mMusic.setCompoundDrawablePadding(gap);
            mMusic.setPadding(gap, gap, gap, gap);
            mMusic.setGravity(Gravity.CENTER_VERTICAL);
            mMusic.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(padding, innerColor, 2, lineColor)
                    ,DrawableFactory.createRoundedSolidDrawable(padding, DrawableFactory.translucentDrawable.getColor(), 2, lineColor)));
            rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The music row sits three gaps from the top, with two gaps on each side.
            rlp.topMargin = 3 * gap;
            rlp.rightMargin = gap << 1;
            rlp.leftMargin = gap << 1;
            addView(mMusic, rlp);
        }
        {
            mDelete = new ImageView(getContext());
            mDelete.setId(View.generateViewId());
            mDelete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mDelete.setPadding(gap, gap, gap, gap);
            mDelete.setImageResource(R.drawable.music_delete);
            mDelete.setBackground(DrawableFactory.createTransparentPressState());
            rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The delete icon spans the full height of the music row and is aligned to its right
            // edge, so it lies on top of the row.
            rlp.addRule(RelativeLayout.ALIGN_TOP, mMusic.getId());
            rlp.addRule(RelativeLayout.ALIGN_BOTTOM, mMusic.getId());
            rlp.addRule(RelativeLayout.ALIGN_RIGHT, mMusic.getId());
            addView(mDelete, rlp);
        }
        {
            View line = new View(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.bkt_gray_82));
            // A 2px divider, inset half a gap at top and bottom, placed just left of the delete
            // icon inside the music row.
            rlp = new RelativeLayout.LayoutParams(2,
                    LayoutParams.MATCH_PARENT);
            rlp.bottomMargin = rlp.topMargin = gap >> 1;
            rlp.addRule(RelativeLayout.ALIGN_TOP, mMusic.getId());
            rlp.addRule(RelativeLayout.ALIGN_BOTTOM, mMusic.getId());
            rlp.addRule(RelativeLayout.LEFT_OF, mDelete.getId());
            addView(line, rlp);
        }
        {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            rlp.addRule(RelativeLayout.BELOW, mMusic.getId());
            addView(container, rlp);

            // Spacers weighted 5, 1 and 5 share the free height below the music row, so the two
            // slider rows sit near the middle with one eleventh of that height between them.
            container.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 5));

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(gap << 1, 0, gap << 1, 0);
            container.addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            {
                TextView textView = new TextView(getContext());
                textView.setText("视频音量");
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                layout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            {
                mSrcProgress = new AppCompatSeekBar(getContext());
                // Both sliders start at 50 of 100, matching the "50%" labels set below.
                mSrcProgress.setProgress(50);
                mSrcProgress.setMax(100);
                layout.addView(mSrcProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            {
                mSrc = new TextView(getContext());
                mSrc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mSrc.setTextColor(textColor);
                mSrc.setText("50%");
                mSrc.getPaint().setFakeBoldText(true);
                layout.addView(mSrc, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            container.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 1));

            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(gap << 1, 0, gap << 1, 0);
            container.addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            {
                TextView textView = new TextView(getContext());
                textView.setText("背景音量");
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                layout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            {
                mBgmProgress = new AppCompatSeekBar(getContext());
                mBgmProgress.setProgress(50);
                mBgmProgress.setMax(100);
                layout.addView(mBgmProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            {
                mBgm = new TextView(getContext());
                mBgm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mBgm.getPaint().setFakeBoldText(true);
                mBgm.setTextColor(textColor);
                mBgm.setText("50%");
                layout.addView(mBgm, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            container.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 5));
        }
    }

    /**
     * The dialog is built and filled once, then reused; each show passes the current selection,
     * which may be null.
     */
    private void showBgmDialog() {
        if (mBgmData == null)
            return;
        if (mBGMSelectDialog == null) {
            mBGMSelectDialog = new BMBGMSelectDialog(getContext());
            mBGMSelectDialog.setBgmSelectListener(this);
            mBGMSelectDialog.renderData(mBgmData);
        }
        mBGMSelectDialog.show(mSelectBgm);
    }

    final void updateBgmVoice(final TaskData taskData, final FFmpegBridge.CommandCallback callback) {
        // Second step. A slider at 5 or below, or no selected track, drops the music: bgmPath
        // becomes null and code 0 is reported without running FFmpeg.
        if (mBgmProgress.getProgress() <= 5 || mSelectBgm == null) {
            taskData.bgmPath = null;
            callback.onEnd(0);
            return;
        }

        // Grows linearly with the slider up to 512 at 100; e.g. 50 gives 256, and 30 gives 153
        // because the cast cuts off 153.6.
        int value = (int) (256 * 2 * (mBgmProgress.getProgress() / 100.0f));

        final String tempBgmPath = StoragePaths.makeVideoDir + "tempBgm.aac";
        FFmpegBridge.runCommand(AccountManager.buildVolumeCommand(mSelectBgm.getPath(), value, tempBgmPath), new FFmpegBridge.CommandCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(int code) {
                taskData.bgmPath = tempBgmPath;
                callback.onEnd(code);
            }
        });
    }

    /**
     * First step. The same 5-or-below rule drops the source audio by clearing srcBgmPath.
     */
    private void updateSrcBgmVoice(final TaskData taskData, final FFmpegBridge.CommandCallback callback) {
        //更新视频声音
        if (mSrcProgress.getProgress() <= 5) {
            taskData.srcBgmPath = null;
            callback.onEnd(0);
            return;
        }

        // Uses a factor of 3.7 instead of 2: at 50 the value is 473, from 473.6 cut off, and at
        // 100 it is 947.
        int value = (int) (256 * 3.7f * (mSrcProgress.getProgress() / 100.0f));

        final String tempSrcBgmPath = StoragePaths.makeVideoDir + "tempSrcBgm.aac";
        // Reads mSrcBgmPath, which is set only after extraction has ended; isReady is the check
        // for that.
        FFmpegBridge.runCommand(AccountManager.buildVolumeCommand(mSrcBgmPath, value, tempSrcBgmPath), new FFmpegBridge.CommandCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(int code) {
                taskData.srcBgmPath = tempSrcBgmPath;
                callback.onEnd(code);
            }
        });
    }

    /**
     * Runs the export as a chain of FFmpeg steps, each started from the previous step's onEnd:
     * scale the source audio, scale the background music, mix them, then mux with the video track.
     * A nonzero exit code from any step stops the chain, dismisses the loading dialog and shows
     * an error. Otherwise the loading dialog is dismissed at the very end of the chain.
     */
    public final void doHardWork() {
        LoadingDialog.showDialog(getContext(), "视频处理需要一段时间，请稍等...", false);
        // One TaskData carries the paths along the chain; each step rewrites the fields the next
        // step reads.
        final TaskData data = new TaskData();
        data.srcVideoPath = mSrcVideoPath;
        //更新输入文件声音
        updateSrcBgmVoice(data, new FFmpegBridge.CommandCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(int code) {
                if (code != 0) {
                    onWorkFailed();
                    return;
                }
                //更新背景声音
                updateBgmVoice(data, new FFmpegBridge.CommandCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd(int code) {
                        if (code != 0) {
                            onWorkFailed();
                            return;
                        }
                        //混合声音
                        hebingBgm(data, new FFmpegBridge.CommandCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onEnd(int code) {
                                if (code != 0) {
                                    onWorkFailed();
                                    return;
                                }
                                createVideo(data, new FFmpegBridge.CommandCallback() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onEnd(int code) {
                                        if (code != 0) {
                                            onWorkFailed();
                                            return;
                                        }
                                        LoadingDialog.hideLoading();
                                        gotoNextActivity(data);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * This is the gate for doHardWork. It depends only on the audio extraction having ended.
     */
    public final boolean isReady() {
        return !StringUtils.isEmpty(mSrcBgmPath);
    }

    @Override
    public void onBgmSelect(BackgroundMusic bgm) {
        // Compares by reference: choosing the same object again updates the label without
        // restarting playback, while another track restarts the preview; null clears the choice as
        // the delete icon does.
        boolean isSelected = bgm == mSelectBgm;
        mSelectBgm = bgm;
        if (bgm != null) {
            mMusic.setText(bgm.getName());
            mMusic.setSelected(true);
            mDelete.setVisibility(VISIBLE);
            mDelete.setEnabled(true);
            if (!isSelected) {
                playBgm();
            }
        } else {
            deleteBgm();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mDelete) {
            deleteBgm();
        } else if (view == mMusic) {
            showBgmDialog();
        }
    }

    /**
     * Saves the list, with the paths and flags compareVersion set, under the same key
     * compareVersion reads, so a later instance can match against it; then pauses the dialog and
     * releases the player.
     */
    public final void onDestroy() {
        if (mBgmData != null) {
            String json = JsonUtil.toJson(mBgmData.getBgms());
            EventStats.putString("match", "gamebgm", json);
        }

        if (mBGMSelectDialog != null)
            mBGMSelectDialog.onPause();
        destroyBgm();
    }

    /**
     * Only pauses the preview; the player stays for later use.
     */
    public final void onPause() {
        pauseBgm();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekBar == mSrcProgress) {
            mSrc.setText(String.format("%d%%", i));
            checkSrcBgmVolume();
        } else {
            mBgm.setText(String.format("%d%%", i));
            checkBgmVolume();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Starts the extraction chain; isReady can only turn true after this has been called and both
     * commands have ended.
     */
    public final void renderData(String filePath) {
        mFilePath = filePath;
        extractVideo();
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Until this is called, moving the source slider changes only its label, not the preview
     * volume.
     */
    public final void setVideoView(BMControllBarVideoView videoView) {
        mVideoView = videoView;
    }

}
