/*
 * Has no layout of its own. onCreate reads the "path" extra, passes it with the current team id
 * (null when there is no team) to BMBaseRouter's upload route, and finishes at once, so the
 * activity lives for a single onCreate. A path made only of spaces counts as missing.
 */
package cn.solnoto.banma.bmvideorecorder.activity;

import android.app.Activity;
import android.os.Bundle;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import util.ToastUtil;

/**
 * Hands a chosen or recorded video (the "path" extra) to the video upload screen, which takes a
 * poster, a title and the public switch and uploads it for the current team. Without a path
 * nothing is uploaded.
 */
public class VideoRecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        if (path == null || path.trim().isEmpty()) {
            ToastUtil.show("未找到视频文件");
        } else {
            BMTeamInfoModel team = AccountManager.getInstance().getTeamInfo();
            BMBaseRouter.BMMatchUploadVideoActivity(team == null ? null : team.getId(), null, path, null, null);
        }
        finish();
    }
}
