/*
 * Renders one row of a team roster. The row is either a member, with an avatar or initial badge,
 * name, shirt number, role tag and coloured position chips, or an "add" placeholder row. It also
 * carries accept and reject buttons for applications and a dial shortcut. Callers bind data with
 * setPlayer first and then call setApplyView, because setApplyView reads mPlayer and the role text
 * that setPlayer wrote. setSportType must be set before setApplyView, since it picks the chip
 * colours. Button presses go back through OnButtonClickListener with the bound player; the phone
 * button is handled inside the view with a confirm dialog that opens the dialer.
 */
package cn.solnoto.banma.activity.team.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.DensityUtil;
import common.EmptyUtil;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

public class BMTeamMemberView extends RelativeLayout implements View.OnClickListener {

    private TextView playerRole, remark, playerName, number, tvInvite;
    private LinearLayout playerPosition;
    private View deleteBtn, agreeBtn, mobile, applyLayout, div0, teamInfo;
    private TextView playerLogo;
    private ImageView playerProfile;
    boolean isFootball = true;
    /**
     * Sport name matched against fixed strings in setApplyView; the default "足球" and any unmatched
     * value both get the football chip colours.
     */
    private String sportType = "足球";
    /**
     * Null until setOnButtonClickListener is called; while it is null, delete, agree and invite
     * presses do nothing and send no analytics event.
     */
    private OnButtonClickListener mListener;
    private RelativeLayout rlItem;


    /**
     * Callback for the row buttons; from this view, onClick receives clicktype 11 for the delete
     * button and 51 for the agree button.
     */
    public interface OnButtonClickListener {
        void onClick(BMPlayerInfoModel player, int clicktype);
        void onInviteClick(BMPlayerInfoModel player);

    }

    public BMTeamMemberView(Context context) {
        this(context, null);
    }

    public BMTeamMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_member_item, this);
        findViews();
    }

    /**
     * Caches the children of the inflated layout and routes four of them to this view's onClick;
     * it relies on the constructor having inflated the layout first.
     */
    private void findViews() {
        rlItem = (RelativeLayout) findViewById(R.id.rl_item);
        playerPosition = (LinearLayout) findViewById(R.id.player_position);
        playerRole = (TextView) findViewById(R.id.player_role);
        number = (TextView) findViewById(R.id.number);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        playerName = (TextView) findViewById(R.id.player_name);
        playerProfile = (ImageView) findViewById(R.id.player_profile);
        playerLogo = (TextView) findViewById(R.id.player_logo);
        deleteBtn = findViewById(R.id.btn_delete);
        agreeBtn = findViewById(R.id.btn_agree);
        applyLayout = findViewById(R.id.apply_layout);
        div0 = findViewById(R.id.div_0);
        teamInfo = findViewById(R.id.team_info);
        remark = (TextView) findViewById(R.id.remark);
        mobile = findViewById(R.id.mobile);

        deleteBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        mobile.setOnClickListener(this);
        tvInvite.setOnClickListener(this);

    }

    /**
     * 添加队员
     */
    public final void setAddView() {
        // Turns the row into a placeholder: every member detail is hidden, and the phone slot is
        // made INVISIBLE rather than GONE so it still takes its space. The add icon and the invite
        // label are shown instead.
        applyLayout.setVisibility(GONE);
        playerPosition.setVisibility(GONE);
        playerRole.setVisibility(GONE);
        mobile.setVisibility(View.INVISIBLE);
        div0.setVisibility(GONE);
        remark.setVisibility(GONE);
        number.setVisibility(GONE);
        playerProfile.setImageResource(R.drawable.add_player_icon);
        playerLogo.setVisibility(GONE);
        playerName.setText("邀请好友加入球队");
        playerName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null);
    }

    public final void setIsFootball(boolean isFootball) {
        this.isFootball = isFootball;
    }

    /**
     * Same placeholder as setAddView; only the label text differs.
     */
    public final void setTempAddView() {
        applyLayout.setVisibility(GONE);
        playerPosition.setVisibility(GONE);
        playerRole.setVisibility(GONE);
        mobile.setVisibility(View.INVISIBLE);
        div0.setVisibility(GONE);
        remark.setVisibility(GONE);
        number.setVisibility(GONE);
        playerProfile.setImageResource(R.drawable.add_player_icon);
        playerLogo.setVisibility(GONE);
        playerName.setText("创建临时球员");
        playerName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null);
    }

    public final void setDivView() {
        div0.setVisibility(VISIBLE);
    }

    /**
     * Swaps the avatar for the assist icon and hides the initial badge; a later setPlayer call
     * loads the avatar over it again.
     */
    public final void onShowCancelSelect() {
        playerProfile.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_assist));
        playerLogo.setVisibility(View.GONE);
    }

    /**
     * Bound player, set by setPlayer and read by setApplyView and onClick; setApplyView
     * dereferences it, so setPlayer must come first.
     */
    BMPlayerInfoModel mPlayer;

    public void showInviteBtn(boolean isShow) {
        if (isShow) {
            tvInvite.setVisibility(VISIBLE);

        } else {
            tvInvite.setVisibility(GONE);
        }

    }

    public void setPlayer(BMPlayerInfoModel player) {
        this.mPlayer = player;
        // icon
        final int index = mPlayer.hashCode();
        String mHeadIcon = mPlayer.getAvatar();
        String resolution = ServerConfig.getSizedImageUrlMode1(mHeadIcon,2);
        ImageLoader2.loadImage(getContext(), resolution, playerProfile, 40);
        playerProfile.setVisibility(View.VISIBLE);
        playerLogo.setVisibility(View.GONE);

        // name

        BMUser user = AccountManager.getInstance().getUserValue();
        // For the signed-in user, the team nickname wins and falls back to the plain nickname. For
        // anyone else, AccountManager resolves the name from the player id, given both nicknames.
        String name = "";
        if (user != null && user.getId().equals(player.getId())) {
            if (EmptyUtil.isEmpty(mPlayer.getTeamUserNickName()))  {
                name = mPlayer.getNickName();
            } else {
                name = mPlayer.getTeamUserNickName();
            }

        }else {
            name = AccountManager.getInstance().getRemarkNameOrDefault(player.getId(), mPlayer.getTeamUserNickName(), mPlayer.getNickName());
        }

        playerName.setText(name);
        // Role
		String role = EmptyUtil.isEmpty(mPlayer.getRole()) ? "" : mPlayer.getRole();
		// The plain member role "队员" counts as no role, so ordinary members get no tag.
		if ("队员".equals(role)) {
			role = "";
		}
		// Shirt number is shown only when it is non-empty.
		if (!EmptyUtil.isEmpty(mPlayer.getNumber())) {
			number.setText(mPlayer.getNumber());
			number.setVisibility(VISIBLE);
		} else {
			number.setVisibility(GONE);
		}
        // No temporary id means a registered player, who gets the avatar and an optional role tag.
        // Otherwise the row shows a "未注册" tag and a coloured circle holding the first character of
        // the name, with the avatar INVISIBLE so it keeps its space. The role text set here is
        // later read back by setApplyView.
        if (EmptyUtil.isEmpty(mPlayer.getTemporaryId())) {
            if (!EmptyUtil.isEmpty(role)) {
                playerRole.setText(role);
                playerRole.setVisibility(VISIBLE);
            } else {
                playerRole.setText(null);
                playerRole.setVisibility(GONE);
            }
            playerLogo.setVisibility(GONE);
            playerProfile.setVisibility(VISIBLE);
        } else {
            playerRole.setText("未注册");
            playerRole.setVisibility(VISIBLE);
            playerProfile.setVisibility(INVISIBLE);
            int resId = getLogoByIndex(index);
            playerLogo.setBackgroundResource(resId);
            playerLogo.setVisibility(VISIBLE);
            // An empty name gives an empty badge instead of failing on substring.
            playerLogo.setText(name.length() > 0 ?
                    name.substring(0, 1) : "");
        }
        teamInfo.setVisibility(VISIBLE);
    }

    /**
     * Chooses one of three layouts: a pending application with its remark and accept/reject
     * buttons; a team-member view without chips or phone; or a full view with position chips and a
     * conditional phone button. The phone shows for authority 50 or more when a mobile exists. For
     * example, authority 40 hides it unless mPlayer.isSubjectCreateUser() is true.
     */
    public void setApplyView(final boolean isApply, boolean isTeamMember,
                             final int authority) {
        if (isApply) {
            applyLayout.setVisibility(VISIBLE);
            teamInfo.setVisibility(GONE);
            playerPosition.setVisibility(GONE);
            mobile.setVisibility(View.INVISIBLE);
            div0.setVisibility(GONE);
            // A null or whitespace-only remark hides the remark line; any other remark is wrapped
            // in double quotes.
            if (mPlayer.getRemark() == null || mPlayer.getRemark().trim().equals("")) {
                remark.setVisibility(View.GONE);
            } else {
                remark.setVisibility(VISIBLE);
                remark.setText("\"" + mPlayer.getRemark() + "\"");
            }
            playerName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
        } else if (isTeamMember) {
            remark.setVisibility(GONE);
            applyLayout.setVisibility(GONE);
            teamInfo.setVisibility(VISIBLE);
            playerPosition.setVisibility(GONE);
            mobile.setVisibility(View.INVISIBLE);
            // The role tag is only ever shown here, never hidden, so an empty role keeps the
            // visibility that setPlayer chose.
            if (playerRole.getText().length() > 0) {
                playerRole.setVisibility(View.VISIBLE);
            }
            div0.setVisibility(View.GONE);
        } else {
            remark.setVisibility(GONE);
            applyLayout.setVisibility(GONE);
            teamInfo.setVisibility(VISIBLE);
            if (playerRole.getText().length() > 0) {
                playerRole.setVisibility(View.VISIBLE);
            }
            div0.setVisibility(View.GONE);

            if (authority >= 50
                    && !EmptyUtil.isEmpty(mPlayer.getMobile())) {
                mobile.setVisibility(View.VISIBLE);
            } else {
                mobile.setVisibility(View.INVISIBLE);
            }
            // 处理是否显示发帖

            String roleTag = playerRole.getText().toString();
            // The "发帖人" tag is appended with three spaces and stripped by that exact string. The
            // contains check stops it from being added twice when the row is rebound. For such a
            // player, the phone shows whenever a mobile exists, whatever the authority.
            if (mPlayer.isSubjectCreateUser()) {
                roleTag = roleTag.contains("发帖人") ? roleTag : roleTag + "   发帖人";
                playerRole.setText(roleTag);
                if (!EmptyUtil.isEmpty(mPlayer.getMobile())) {
                    mobile.setVisibility(View.VISIBLE);
                }
            } else {
                roleTag = roleTag.replace("   发帖人", "");
                playerRole.setText(roleTag);
            }

			// Positions are '|'-separated; null, empty or separator-only values become the single
			// position "板凳". Under football, "前锋|门将" gives a red chip followed by an orange one.
			String positionString = mPlayer.getPosition();
			if (positionString == null || EmptyUtil.isEmpty(positionString.replace("|", ""))) {
				positionString = "板凳";
			}
			String[] arrays = positionString.split("\\|");

			// Chip side padding and right margin are 5dp; vertical padding is a fifth of that.
			int nSize = DensityUtil.dp2px(5f);
			int count = arrays.length;
			int index;
			for (index = 0; index < count; index++) {
				String str = arrays[index];
				if (EmptyUtil.isEmpty(str))
					continue;

				TextView view = null;
				// Chip TextViews are reused by slot index and only missing ones are created, so
				// rebinding a recycled row does not pile up children.
				if (index < playerPosition.getChildCount()) {
					view = (TextView) playerPosition.getChildAt(index);
				} else {
					view = new TextView(getContext());
					view.setTextSize(8);
					view.setTextColor(Color.WHITE);
					view.setPadding(nSize, nSize / 5, nSize, nSize / 5);
					ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, nSize, 0);
					LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
							lp);
					vlp.gravity = Gravity.LEFT | Gravity.BOTTOM;
					playerPosition.addView(view, vlp);
				}
				view.setText(str);
				view.setVisibility(VISIBLE);
				if (!EmptyUtil.isEmpty(sportType)) {
					// An unknown sport name leaves -1, which falls through to the default branch
					// and gets football colours.
					int sport = -1;
					switch (sportType) {
					case "篮球":
						sport = 0;
						break;
					case "羽毛球":
						sport = 1;
						break;
					case "乒乓球":
						sport = 2;
						break;
					case "匹克球":
						sport = 3;
						break;
					case "冰球":
						sport = 4;
						break;
					case "足球":
						sport = 5;
						break;
					}
					switch (sport) {
					case 0://篮球位置
						if ("大前锋".equals(str) || "小前锋".equals(str)
							|| "中锋".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_red_bg);
						} else if ("得分后卫".equals(str) || "控球后卫".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_blue_bg);
						} else {
							view.setBackgroundResource(R.drawable.all_radius_insurance_gray_bg);
						}
						playerPosition.setVisibility(VISIBLE);
						break;
					// Codes 1 to 3 hide the whole chip row, even though the chips are still filled
					// in.
					case 1:
						playerPosition.setVisibility(GONE);
						break;
					case 2:
						playerPosition.setVisibility(GONE);
						break;
					case 3:
						playerPosition.setVisibility(GONE);
						break;
					case 4://冰球位置
						if ("中锋".equals(str) || "左边锋".equals(str)
							|| "右边锋".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_red_bg);
						} else if ("左边卫".equals(str) || "右边卫".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_blue_bg);
						} else {
							view.setBackgroundResource(R.drawable.all_radius_insurance_gray_bg);
						}
						playerPosition.setVisibility(VISIBLE);
						break;
					case 5://足球位置
					default:
						if ("中场".equals(str) || "前腰".equals(str)
							|| "后腰".equals(str)
							|| "中前卫".equals(str)
							|| "右前卫".equals(str)
							|| "左前卫".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_green_bg);
						} else if ("中锋".equals(str) || "前锋".equals(str)
							|| "右边锋".equals(str)
							|| "左边锋".equals(str)
							|| "影子前锋".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_red_bg);
						} else if ("后卫".equals(str) || "中后卫".equals(str)
							|| "右后卫".equals(str)
							|| "左后卫".equals(str)
							|| "清道夫".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_blue_bg);
						} else if ("门将".equals(str)) {
							view.setBackgroundResource(R.drawable.all_radius_orange_bg);
						} else {
							view.setBackgroundResource(R.drawable.all_radius_insurance_gray_bg);
						}
						playerPosition.setVisibility(VISIBLE);
						break;
					}
				}
			}

			// After the loop, index equals the number of segments, so chips left over from an
			// earlier, longer position list are hidden.
			for (int i = index, len = playerPosition.getChildCount(); i < len; i++) {
				playerPosition.getChildAt(i).setVisibility(GONE);
			}
        }

    }

    /**
     * 根据序号返回圆形背景
     *
     * @param index 序号
     * @return 背景的resId
     */
    private int getLogoByIndex(int index) {
        // Picks one of four circle backgrounds by the remainder of the absolute value; for
        // example, -7 gives 7 % 4 = 3, which is circle_blue_bg.
        int resId = 0;
        int x = index > 0 ? index : -index;
        switch (x % 4) {
            case 0:
                resId = R.drawable.circle_lightblue_bg;
                break;
            case 1:
                resId = R.drawable.circle_light_red_bg;
                break;
            case 2:
                resId = R.drawable.circle_orange_bg;
                break;
            case 3:
                resId = R.drawable.circle_blue_bg;
                break;
        }
        return resId;
    }

    @Override
    public void onClick(View v) {
        // Reject and agree forward the bound player with code 11 or 51 and log an analytics event,
        // in both cases only when a listener is set.
        if (v.getId() == R.id.btn_delete) {
            if (mListener != null) {
                mListener.onClick(mPlayer, 11);
                TalkingDataSDK.onEvent(getContext(),"roster_reject",null);
            }
        } else if (v.getId() == R.id.btn_agree) {
            if (mListener != null) {
                mListener.onClick(mPlayer, 51);
                TalkingDataSDK.onEvent(getContext(),"roster_agree",null);
            }
        } else if (v.getId() == R.id.mobile) {
            // Asks for confirmation first. Confirming opens the dialer prefilled with the player's
            // mobile via ACTION_DIAL, which does not place the call by itself. Cancel or an
            // outside touch just dismisses the dialog.
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("拨打电话")
                    .setPositiveButton("确定", new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + mPlayer.getMobile()));
                            getContext().startActivity(intent);
                            TalkingDataSDK.onEvent(getContext(),"roster_call",null);
                        }
                    })
                    .setNegativeButton("取消", new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (v.getId() == R.id.tv_invite) {
            if (mListener != null) {
                mListener.onInviteClick(mPlayer);
            }
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }


    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    /**
     * True applies the highlight colour to the row; false clears it to transparent.
     */
    public void setBackGround(boolean isBackground) {
        if (isBackground) {
            rlItem.setBackgroundColor(getResources().getColor(R.color.item_high_light));
        } else {
            rlItem.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
