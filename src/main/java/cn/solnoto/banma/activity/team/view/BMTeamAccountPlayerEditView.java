/*
 * Edits one income amount in a list row bound either to a player, through setPlayer, or to a
 * sponsor, through setSponsor. MyTextWatcher normalises the typed text and writes the parsed value
 * into whichever model is bound, so the model mirrors the field. For players it also forwards the
 * text to a UnifiedListener. Both binders replace the watcher by relying on its always-equal
 * comparison, so only one watcher stays attached.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSponsor;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;


public class BMTeamAccountPlayerEditView extends RelativeLayout {
    private TextView playerName;
    private ImageView playerProfile;
    private EditText incomeMoney;
    BMPlayerInfoModel playerInfoModel;
    private UnifiedListener unifiedListener;
    /**
     * The watcher uses this only while playerInfoModel is null.
     */
    BMSponsor sponsor;

    public BMTeamAccountPlayerEditView(Context context) {
        this(context, null);
    }

    public BMTeamAccountPlayerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_player_edit_money_item, this);
        findViews();
    }

    private void findViews() {
        playerName = (TextView) findViewById(R.id.player_name);
        playerProfile = (ImageView) findViewById(R.id.player_profile);
        incomeMoney = (EditText) findViewById(R.id.money);
        incomeMoney.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_CLASS_NUMBER);
        // Any focus change shows the cursor that setPlayer hides, and forwards the change to the
        // field's window-focus handling.
        incomeMoney.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                incomeMoney.setCursorVisible(true);
                v.dispatchWindowFocusChanged(hasFocus);
            }
        });
    }

    public String getAmount() {
        return incomeMoney.getText().toString();
    }

    public EditText getIncomeMoney() {
        return incomeMoney;
    }

    public void setAmount(String amount) {
        incomeMoney.setText(amount);
    }

    public class MyTextWatcher implements TextWatcher {
        String tempStr;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each pass moves the cursor to the end before any rewrite.
            tempStr = editable.toString();
            incomeMoney.setSelection(tempStr.length());
            if (!StringUtils.isEmpty(tempStr)) {
                // A leading point becomes "0" plus the rest, so ".5" becomes "0.5". setText
                // re-enters this watcher with the new text, so this pass stops here.
                if (tempStr.startsWith(".")) {
                    tempStr = "0" + tempStr;
                    incomeMoney.setText(tempStr);
                    return;
                }
            }
            if (!tempStr.startsWith(".")) {
                if (editable.length() > 4) {
                    // Checks whether the point is fourth from the end, which means three decimals,
                    // and drops the last digit. For example, "12.345" has its point at index 2 and
                    // becomes "12.34".
                    if (".".equals(tempStr.substring(editable.length() - 4, editable.length() - 3))) {
                        tempStr = tempStr.substring(0, editable.length() - 1);
                        incomeMoney.setText(tempStr);
                        incomeMoney.setSelection(tempStr.length());
                    }
                }
                if (playerInfoModel != null) {
                    // An empty field stores 0. Otherwise the trimmed text is parsed, and text that
                    // is not a number makes parseDouble throw.
                    playerInfoModel.setInCome(editable.length() == 0 ? 0 : Double.parseDouble(tempStr));
                    // The unified listener must be non-null whenever a player is bound.
                    unifiedListener.setUnified(tempStr);
                } else {
                    // Sponsor rows parse the untrimmed editable text, with the same rule that
                    // empty means zero.
                    sponsor.setInCome(editable.length() == 0 ? 0 : Double.parseDouble(editable.toString()));
                }
            }
        }

        // 所有实例视为相等，便于移除之前添加的监听
        @Override
        public boolean equals(Object obj) {
            return true;
        }
    }

    public void setPlayer(BMPlayerInfoModel playerInfoModel, UnifiedListener unifiedListener) {

        // The cursor stays hidden until the field gains focus.
        incomeMoney.setCursorVisible(false);
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        // Removing the watcher before setText keeps the preloaded value from being written back to
        // the model or reported to the listener.
        incomeMoney.removeTextChangedListener(myTextWatcher);
        if (playerInfoModel.getInCome() != 0) {
            // Zero income shows an empty field so the hint appears. Any other value is shown with
            // two decimals.
            incomeMoney.setText(String.format("%.2f", playerInfoModel.getInCome()));
        } else {
            incomeMoney.setText("");
        }
        incomeMoney.addTextChangedListener(myTextWatcher);

        this.unifiedListener = unifiedListener;
        this.playerInfoModel = playerInfoModel;
        // Players flagged as existing get the highlight colour. Others clear any colour left over
        // from a reused row.
        if (playerInfoModel.isExistPlayer()) {
            setBackgroundColor(getResources().getColor(R.color.item_high_light));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        AccountManager.getInstance().getUserValue();
        // Relation values below 49 add the left-team marker. Values of 49 and above show only the
        // remark or nickname.
        String playerNameNick = AccountManager.getInstance().getRemarkName(playerInfoModel.getId(), playerInfoModel.getNickName()) + (playerInfoModel.getRelationTeam() >= 49 ? "" : "(已离队)");
        playerName.setText(playerNameNick);
        if (StringUtils.isEmpty(playerInfoModel.getAvatar())) {
            playerProfile.setImageDrawable(getResources().getDrawable(R.drawable.message_playerlist_icon_null));
        } else {
            String url = ServerConfig.getSizedImageUrlMode1(playerInfoModel.getAvatar(), 2);
            // The avatar loads at size 40, the result of 160/4. A missing avatar shows the default
            // icon instead.
            ImageLoader2.load(getContext(), url, playerProfile, 160 / 4);
        }
    }


    public void setSponsor(BMSponsor sponsor) {
        this.sponsor = sponsor;
        // Clearing the player sends later edits to the sponsor branch of the watcher.
        this.playerInfoModel = null;
        playerName.setText(sponsor.getName());
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        incomeMoney.removeTextChangedListener(myTextWatcher);
        // Unlike setPlayer, this attaches the watcher before the amount is set. As a result,
        // setAmount writes the two-decimal value back into the sponsor.
        incomeMoney.addTextChangedListener(myTextWatcher);
        // Sponsor type 0 gets one icon, and every other type gets the second.
        if (sponsor.getType() == 0) {
            playerProfile.setImageResource(R.drawable.zang);
        } else {
            playerProfile.setImageResource(R.drawable.qt);
        }
        // A zero income clears the field, so a reused row does not keep another sponsor's amount.
        if (sponsor.getInCome() != 0) {
            setAmount(String.format("%.2f", sponsor.getInCome()));
        } else {
            setAmount("");
        }
    }


    public interface UnifiedListener {
        void setUnified(String unifiedMoney);
    }

}
