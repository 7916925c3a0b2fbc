package cn.solnoto.banma.activity.team.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTacticalBoardModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamVideoModel;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;
import app.util.ClickHelper;
import util.ToastUtil;
import app.util.DateUtils2;

import app.common.StringUtils;

public class BMTeamVideoItemView extends RelativeLayout implements android.view.View.OnClickListener{


	TextView userName;
	ImageView poster;
	View playBtn;
	TextView title;
	TextView subTitle;
	TextView time;
	TextView comment;
	private RelativeLayout rlPoster;
	private BMTeamVideoModel feedModel;
	private void findViews() {
		poster = (ImageView) findViewById(R.id.poster);
		title = (TextView) findViewById(R.id.title);
		subTitle = (TextView) findViewById(R.id.sub_title);
		time = (TextView) findViewById(R.id.time);
		comment = (TextView) findViewById(R.id.comment);
		userName = (TextView) findViewById(R.id.user_name);
		playBtn = findViewById(R.id.play_btn);
		rlPoster = (RelativeLayout) findViewById(R.id.rl_poster);
		rlPoster.setOnClickListener(this);
	}


	public BMTeamVideoItemView(Context context) {
		this(context, null);
	}

	public BMTeamVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.fragment_team_video_list_item, this);
		findViews();
	}

	/**
	 * The author name comes from getRemarkName with the creator's id and nickname, and the create
	 * date is reformatted to "yyyy-MM-dd HH:mm:ss".
	 */
	public final void setVideoData(BMTeamVideoModel model){
		this.feedModel = model;
		ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(model.getPoster(), 3), poster);
		title.setText(model.getTitle());
		userName.setText(AccountManager.getInstance().getRemarkName(model.getCreateUserInfo().getId(),model.getCreateUserInfo().getNickName()));
		String date = DateUtils2.formatIsoTime(model.getCreateDate(),"yyyy-MM-dd HH:mm:ss");
		time.setText(date);
		playBtn.setVisibility(View.VISIBLE);
	}



	public final void setTacticalBoardData(BMTacticalBoardModel model){
		// Clearing feedModel matters when a recycled row that showed a video is rebound as a
		// tactical board; otherwise a tap would still open the old video.
		this.feedModel = null;
		poster.setImageResource(R.drawable.default_rect_loading_9);
		playBtn.setVisibility(View.GONE);
		title.setText(model.getTitle());
		userName.setText(model.getCreateUser());
		String date = DateUtils2.formatIsoTime(model.getCreateDate(),"yyyy-MM-dd HH:mm:ss");
		time.setText(date);
	}


	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.rl_poster && feedModel != null){

			// The playable URL is built from the video id with the same sized-URL helper used for
			// images, and nothing happens if the result is empty.
			final String finalVideoPath = ServerConfig.getSizedImageUrlMode1(feedModel.getVideoId(),6);
			if (!StringUtils.isEmpty(finalVideoPath)) {
				// The Wi-Fi check only decides whether to ask first; both branches build the same
				// ACTION_VIEW intent.
				if(ClickHelper.isWifi(getContext())) {
					Intent it = new Intent (Intent.ACTION_VIEW);
					it.setDataAndType(Uri.parse(finalVideoPath), "video/" + "*");
					try{
						// startActivity throws when no app handles the intent, and the catch turns
						// that into a toast; the analytics event is sent only after a successful
						// start.
						getContext().startActivity(it);
						TalkingDataSDK.onEvent(getContext(), "teamdetail_video", null);
					}
					catch (Exception e) {
						ToastUtil.showToast("没有默认播放器");
						e.printStackTrace();
					}
				}else {
					// The positive button repeats the Wi-Fi branch and the negative button has an
					// empty handler. The dialog closes on either button or on a tap outside it.
					Dialog dialog = new AlertDialog.Builder(getContext()).setMessage("是否在非Wifi网络下浏览视频").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent it = new Intent (Intent.ACTION_VIEW);
							it.setDataAndType(Uri.parse(finalVideoPath), "video/" + "*");
							try{
								getContext().startActivity(it);
								TalkingDataSDK.onEvent(getContext(), "teamdetail_video", null);
							}
							catch (Exception e) {
								ToastUtil.showToast("没有默认播放器");
								e.printStackTrace();
							}
						}
					}).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}

		}
	}
}
