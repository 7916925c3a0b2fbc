/*
 * A list row view that inflates user_message_item_view into itself and fills it from one of three
 * message models through overloaded onSetupView methods: BMSysMsgModel, BMUserMsgModel and
 * BMGBMsgModel. Each overload sets the avatar, title, content and date. Each one also shows or
 * hides the reply block layout2, the numeric count badge and the unread red dot. Every overload
 * sets the visibility of all three explicitly, so a reused row never keeps the previous message's
 * state for them. onShowCount reads back the number last written to the badge.
 */
package cn.solnoto.banma.activity.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGBMsgModel;
import cn.solnoto.bmbase.model.BMSysMsgModel;
import cn.solnoto.bmbase.model.BMUserMsgModel;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.DateUtils2;
import app.util.ImageLoader2;

public class BMUserMessageItemView extends RelativeLayout {
    public ImageView avatar;

    TextView content;
    TextView nickName;
    TextView date;
    /**
     * Numeric badge; its text is read back as an int by onShowCount.
     */
    TextView count;
    TextView replay;
    TextView replayNickName;
    TextView replyDate;
    ImageView replayAvatar;
    /**
     * Secondary block holding the quoted reply content, its author avatar, name and date.
     */
    View layout2;
    View redDot;


    public BMUserMessageItemView(Context context) {
        this(context, null);
    }

    public BMUserMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout to this view, so findViews must run
        // after it to find the children.
        View.inflate(context, R.layout.user_message_item_view, this);
        findViews();
    }

    private void findViews() {
        avatar = findViewById(R.id.avatar);
        content = findViewById(R.id.content);
        nickName = findViewById(R.id.nick_name);
        date = findViewById(R.id.date);
        count = findViewById(R.id.count);
        replay = findViewById(R.id.replay);
        replayAvatar = findViewById(R.id.replay_avatar);
        replayNickName = findViewById(R.id.replay_nick_name);
        replyDate = findViewById(R.id.reply_date);
        layout2 = findViewById(R.id.layout_2);
        redDot = findViewById(R.id.notification_dot);
    }

    public final void onHideRedDot() {
        redDot.setVisibility(GONE);
    }

    public final void onSetupView(BMSysMsgModel msgModel) {
        // Maps the system message type string to one of four icons: team, games, activity or
        // feedback.
        switch (msgModel.getType()) {
            case "player_accept":
            case "team_accept":
            case "team_invite":
            case "team_reject":
            case "player_apply":
            case "advance_remind":
                avatar.setImageResource(R.drawable.messagecenter_icon_team);
                break;
            case "record_score":
            case "attend_count":
            case "game_absent":
            case "game_attend":
            case "game_cancel":
            case "game_create":
            case "game_remind":
            case "game_update":
            case "look_score":
                avatar.setImageResource(R.drawable.messagecenter_icon_games);
                break;
            case "activity_absent":
            case "activity_attend":
            case "activity_cancel":
            case "activity_create":
            case "activity_update":
                avatar.setImageResource(R.drawable.messagecenter_icon_activity);
                break;
            case "feedBack":
                avatar.setImageResource(R.drawable.messagecenter_icon_feedback);
                break;
            // Unknown types leave the avatar unchanged, so a reused row keeps whatever image was
            // set before.
            default:
                break;
        }
        nickName.setText(msgModel.getTitle());
        content.setText(msgModel.getContent());
        // The ISO create date is parsed to a Date first, then formatted as a recent date.
        date.setText(DateUtils2.formatRecentDate(DateUtils2.parseIsoTime(msgModel.getCreateDate())));
        layout2.setVisibility(View.GONE);
        // A sendCount of 0 or less hides the badge instead of showing "0".
        if (msgModel.getSendCount() > 0) {
            count.setText(String.valueOf(msgModel.getSendCount()));
            count.setVisibility(VISIBLE);
        } else {
            count.setVisibility(GONE);
        }

        if (msgModel.isAlreadyRead()) {
            redDot.setVisibility(GONE);
        } else {
            redDot.setVisibility(VISIBLE);
        }

    }

    /**
     * Toggles the badge and returns the number in its text, or 0 when the text is empty; for
     * example, text "3" returns 3 whether showCount is true or false. The text is whatever was
     * last written, because the GONE branches of onSetupView leave it unchanged.
     */
    public final int onShowCount(boolean showCount) {
        count.setVisibility(showCount ? VISIBLE : GONE);
        if (StringUtils.isEmptyText(count.getText())) {
            return 0;
        } else {
            return Integer.valueOf(count.getText().toString());
        }
    }

    public final void onSetupView(BMUserMsgModel userMsgModel) {
        // A positive anonymous flag shows the fixed anonymous-author label and default photo
        // instead of loading the user's profile thumb.
        if (userMsgModel.getAnonymous() > 0) {
            nickName.setText("匿名用户(作者)");
            avatar.setImageResource(R.drawable.default_photo);
        } else {
            // Passes the sender's id and nickname to getRemarkName, which supplies the displayed
            // name.
            nickName.setText(AccountManager.getInstance().getRemarkName(userMsgModel.getUserInfo().getId(), userMsgModel.getUserInfo().getNickName()));
            String imgUrl = ServerConfig.getSizedImageUrlMode1(userMsgModel.getUserInfo().getProfileThumb(), 4);
            ImageLoader2.load(getContext(), imgUrl, avatar, 200);
        }

        content.setText(userMsgModel.getTopicContent());
        date.setText(DateUtils2.formatRelativeTimeOmitYear(userMsgModel.getCreateDate(), "yyyy-MM-dd"));

        // The reply block appears only for "topic" messages with non-empty objContent. The quoted
        // reply is shown with the signed-in account's avatar and nickname, not the sender's.
        if (userMsgModel.getType().equals("topic") && !StringUtils.isEmpty(userMsgModel.getObjContent())) {
            replyDate.setText(DateUtils2.formatRelativeTimeOmitYear(userMsgModel.getObjDate(), "yyyy-MM-dd"));
            layout2.setVisibility(View.VISIBLE);
            replay.setText(userMsgModel.getObjContent());
            String imgUrl = ServerConfig.getSizedImageUrlMode1(AccountManager.getInstance().getUserValue().getProfileThumb(), 2);
            ImageLoader2.load(getContext(), imgUrl, replayAvatar, 100);
            replayNickName.setText(AccountManager.getInstance().getUserValue().getNickName());
        } else {
            layout2.setVisibility(GONE);
        }
        // For "sx" objects the badge shows sxCount and the red dot is always hidden. Every other
        // objType uses the read flag for the dot and hides the badge.
        if ("sx".equals(userMsgModel.getObjType())) {
            if (userMsgModel.getSxCount() > 0) {
                count.setVisibility(VISIBLE);
                count.setText(String.valueOf(userMsgModel.getSxCount()));
            } else {
                count.setVisibility(GONE);
            }
            redDot.setVisibility(GONE);
        } else {
            if (userMsgModel.isAlreadyRead()) {
                redDot.setVisibility(GONE);
            } else {
                redDot.setVisibility(VISIBLE);
            }
            count.setVisibility(GONE);
        }

    }


    /**
     * Fills the row from a BMGBMsgModel: icon at size mode 1, title, summary and date. The reply
     * block and count badge are always hidden; only the read flag varies the dot.
     */
    public final void onSetupView(BMGBMsgModel msgModel) {

        layout2.setVisibility(View.GONE);
        String imgUrl = ServerConfig.getSizedImageUrlMode1(msgModel.getIcon(), 1);
        ImageLoader2.load(getContext(), imgUrl, avatar, 100);

        nickName.setText(msgModel.getTitle());
        content.setText(msgModel.getSummary());
        date.setText(DateUtils2.formatRelativeTimeOmitYear(msgModel.getCreateDate(), "yyyy-MM-dd"));

        if (msgModel.isAlreadyRead()) {
            redDot.setVisibility(GONE);
        } else {
            redDot.setVisibility(VISIBLE);
        }
        count.setVisibility(GONE);
    }


}
