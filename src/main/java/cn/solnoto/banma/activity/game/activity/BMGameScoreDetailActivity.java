/*
 * Lets the user enter or change the outcome of one game in one of two ways: home and away scores
 * with optional penalty-shootout scores, or, on a second page that slides in, a win, draw or loss
 * picked from the user's team's side. onCreate reads the game and both teams from the launching
 * intent's extras, binds the views, wires the listeners, then fills the pickers from the incoming
 * score or result. The confirm button in the title bar posts the values from whichever page counts
 * as active to UpdateBMGameScore.json. On success it broadcasts two local update intents, returns
 * the entered values with RESULT_OK and finishes. The flags changePage, showRightPage and
 * firstEnter, set when the user switches pages, decide which page counts as active.
 */
package cn.solnoto.banma.activity.game.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import common.DimenUtil;
import common.EmptyUtil;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import broadcast.LocalBroadcastHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMGameScoreDetailActivity extends BMBaseActivity implements View.OnClickListener {
    private BMNumberPickerDialogView mHomePenaltyPicker;
    private BMNumberPickerDialogView mAwayPenaltyPicker;
    private BMNumberPickerDialogView mHomePicker;
    private BMNumberPickerDialogView mAwayPicker;
    private LinearLayout mPenaltyPicker;
    private LinearLayout mOtherLayout;
    private CheckBox mCheckBox;
    private ImageView mHomeLeftTeamLogo;
    private ImageView mAwayRightTeamLogo;
    private ImageView mHomeColorView;
    private ImageView mAwayColorView;
    private String gameId;
    private String teamId;
    private String homeLogo;
    private String awayLogo;
    /**
     * Incoming result text; when non-empty the game starts in result mode. It stays in that mode
     * until the user switches pages. "胜" and "负" are matched exactly and any other value is read
     * as a draw.
     */
    private String result;
    private String rightAwayTeamId;
    private String rightAwayTeamName;
    private String leftHomeTeamId;
    private String leftHomeTeamName;
    private String sportType;
    private int homeScore;
    private int awayScore;
    private int homePenalty;
    private int awayPenalty;
    private List<BMGameEventModel> gameEvents = new ArrayList<>();
    private TextView mLeftTeamName;
    private TextView mRightTeamName;
    private RelativeLayout mRlLeftTeam;
    private RelativeLayout mRlRightTeam;
    private LinearLayout mLeftTeam;
    private LinearLayout mRightTeam;
    private ImageView mChangePageRight;
    private ImageView mChangePageLeft;
    /**
     * In training mode the two sides are shown as groups A and B, their logos are hidden, and
     * tapping a team opens nothing.
     */
    private boolean isTrainingPK;
    private RelativeLayout mRightPage;
    private RelativeLayout mRlLeftPage;
    private ValueAnimator mAnim;
    /**
     * True while the win/lose page is the one in view after a switch; only consulted once
     * changePage is set.
     */
    private boolean showRightPage;
    /**
     * Lets the first page switch seed showRightPage from result, so the toggle moves away from
     * whichever page was shown first.
     */
    private boolean firstEnter = true;
    /**
     * Set on the first page switch; from then on submission follows showRightPage instead of
     * whether result was supplied.
     */
    private boolean changePage;
    private LocalBroadcastHelper lbm;
    /**
     * True when the user's team is the away side, which flips the mapping between the "our side"
     * labels and the stored result.
     */
    private boolean isAwayTeam;
    /**
     * Labels for the win/lose picker (our side wins, draw, our side loses); getResultByShowResult
     * and setShowResultByResult compare against these exact strings, so they must stay in step.
     */
    private String[] resultArr = {"我方胜", "平手", "我方负"};
    private BMNumberPickerDialogView mWinAndLoseNumberPicker;
    private String homeClothesColor;
    private String awayClothesColor;

    private void findViews() {
        mHomePenaltyPicker = (BMNumberPickerDialogView) findViewById(R.id.home_team_penalty_score);
        mAwayPenaltyPicker = (BMNumberPickerDialogView) findViewById(R.id.away_team_penalty_score);
        mPenaltyPicker = (LinearLayout) findViewById(R.id.ll_penalty_picker);
        mOtherLayout = (LinearLayout) findViewById(R.id.ll_other);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mHomeLeftTeamLogo = (ImageView) findViewById(R.id.left_team_logo);
        mAwayRightTeamLogo = (ImageView) findViewById(R.id.right_team_logo);
        mHomeColorView = (ImageView) findViewById(R.id.home_color);
        mAwayColorView = (ImageView) findViewById(R.id.away_color);
        mLeftTeamName = (TextView) findViewById(R.id.left_team_name);
        mRightTeamName = (TextView) findViewById(R.id.right_team_name);
        mChangePageRight = (ImageView) findViewById(R.id.iv_change_page_right);
        mChangePageLeft = (ImageView) findViewById(R.id.iv_change_page_left);
        mRlLeftPage = (RelativeLayout) findViewById(R.id.rl_left_page);
        mRightPage = (RelativeLayout) findViewById(R.id.rl_right_page);
        mRlLeftTeam = (RelativeLayout) findViewById(R.id.rl_left_team);
        mRlRightTeam = (RelativeLayout) findViewById(R.id.rl_right_team);
        mLeftTeam = (LinearLayout) findViewById(R.id.ll_left_team);
        mRightTeam = (LinearLayout) findViewById(R.id.ll_right_team);
        mHomePicker = (BMNumberPickerDialogView) findViewById(R.id.home_team_score);
        mAwayPicker = (BMNumberPickerDialogView) findViewById(R.id.away_team_score);
        mWinAndLoseNumberPicker = (BMNumberPickerDialogView) findViewById(R.id.win_lose);
    }

    /**
     * Turns the picker's our-side label into the result value that is submitted, flipped when
     * isAwayTeam is set. For example, with isAwayTeam true and "我方胜" selected it returns "负". Any
     * other selection, including "平手" or null, gives "平".
     */
    private String getResultByShowResult() {
        String selectValue = mWinAndLoseNumberPicker.getSelectValue();
        if ("我方胜".equals(selectValue)) {
            return isAwayTeam ? "负" : "胜";
        } else if ("我方负".equals(selectValue)) {
            return isAwayTeam ? "胜" : "负";
        } else {
            return "平";
        }
    }

    /**
     * With no extras every field keeps its default: null strings, zero ints and false flags.
     * Bundle.getInt also yields 0 for a single missing key.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            gameId = bundle.getString("gameId");
            teamId = bundle.getString("teamId");
            homeScore = bundle.getInt("homeScore");
            awayScore = bundle.getInt("awayScore");
            homePenalty = bundle.getInt("homePenalty");
            awayPenalty = bundle.getInt("awayPenalty");
            sportType = bundle.getString("sportType");
            homeLogo = bundle.getString("homeLogo");
            awayLogo = bundle.getString("awayLogo");
            result = bundle.getString("result");
            rightAwayTeamName = bundle.getString("awayTeamName");
            leftHomeTeamName = bundle.getString("homeTeamName");
            leftHomeTeamId = bundle.getString("leftHomeTeamId");
            rightAwayTeamId = bundle.getString("rightAwayTeamId");
            homeClothesColor = bundle.getString("homeClothesColor");
            awayClothesColor = bundle.getString("awayClothesColor");
            isAwayTeam = bundle.getBoolean("isAwayTeam");
            isTrainingPK = bundle.getBoolean("isTrainingPK");
        }
    }

    /**
     * Must run after initBundle and findViews, since it reads isTrainingPK and rightAwayTeamId and
     * binds to the found views.
     */
    private void initListener() {
        mChangePageRight.setOnClickListener(this);
        mChangePageLeft.setOnClickListener(this);
        if (!isTrainingPK) {
            mLeftTeam.setOnClickListener(this);
            // The right team opens its detail page only when it has an id other than "-1".
            if (!EmptyUtil.isEmpty(rightAwayTeamId) && !rightAwayTeamId.equals("-1")) {
                mRightTeam.setOnClickListener(this);
            }
        }
        // Unchecking hides the penalty pickers and zeroes both of them, so a later score-mode
        // submission sends penalties of 0.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mPenaltyPicker.setVisibility(View.VISIBLE);
            } else {
                mPenaltyPicker.setVisibility(View.GONE);
                mHomePenaltyPicker.getNumberPicker().setValue(0);
                mAwayPenaltyPicker.getNumberPicker().setValue(0);
                onResetdianqiuScore();
            }
        });
        // The success callback of the submission uses lbm, so this must have run before the
        // confirm button can be pressed.
        lbm = LocalBroadcastHelper.getInstance(this);
    }

    /**
     * Accepts anything BigDecimal can parse, such as "3", "-2" or "1.5". A null or unparseable
     * string returns false, because the thrown exception is caught.
     */
    private boolean isNum(String s) {
        try {
            new BigDecimal(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void onResetdianqiuScore() {
        final Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", gameId);
        params.put("teamId", teamId);
        params.put("homePenalty", mHomePenaltyPicker.getNumberPicker().getValue() + "");
        params.put("awayPenalty", mAwayPenaltyPicker.getNumberPicker().getValue() + "");
    }

    /**
     * 提交分数
     */
    private void onUpdateBMGameScoreAndEventList() {
        // Parameters are handed separately to RequestManager; the URL only carries the trailing
        // "?".
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMGameScore.json?";
        final Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", gameId);
        params.put("teamId", teamId);
        // Before any page switch, a non-empty incoming result means result mode. After a switch,
        // the visible page decides. In result mode all four score fields are sent as "-1" beside
        // the result.
        if (!changePage) {
            if (!EmptyUtil.isEmpty(result)) {
                params.put("result", getResultByShowResult());
                params.put("homeScore", "-1");
                params.put("awayScore", "-1");
                params.put("homePenalty", "-1");
                params.put("awayPenalty", "-1");
            } else {
                // Score mode sends the main and penalty picker values separately and includes no
                // result key.
                params.put("homeScore", mHomePicker.getNumberPicker().getValue() + "");
                params.put("awayScore", mAwayPicker.getNumberPicker().getValue() + "");
                params.put("homePenalty", mHomePenaltyPicker.getNumberPicker().getValue() + "");
                params.put("awayPenalty", mAwayPenaltyPicker.getNumberPicker().getValue() + "");
            }
        } else {
            if (showRightPage) {
                params.put("result", getResultByShowResult());
                params.put("homeScore", "-1");
                params.put("awayScore", "-1");
                params.put("homePenalty", "-1");
                params.put("awayPenalty", "-1");
            } else {
                params.put("homeScore", mHomePicker.getNumberPicker().getValue() + "");
                params.put("awayScore", mAwayPicker.getNumberPicker().getValue() + "");
                params.put("homePenalty", mHomePenaltyPicker.getNumberPicker().getValue() + "");
                params.put("awayPenalty", mAwayPenaltyPicker.getNumberPicker().getValue() + "");
            }
        }
        RequestManager.getInstance().request(url, params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                showToast("提交成功!");
                // Lets other screens listening on the local broadcast helper refresh the game
                // detail and the team's game list.
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                final Intent intent = new Intent();
                if (!changePage) {
                    if (!EmptyUtil.isEmpty(result)) {
                        intent.putExtra("result", getResultByShowResult());
                    } else {
                        // The returned homeScore and awayScore add the penalty to the main score,
                        // matching the incoming convention that showLastScore undoes. For example,
                        // main 2 and penalty 3 return 5.
                        intent.putExtra("homeScore", mHomePicker.getNumberPicker().getValue() + mHomePenaltyPicker.getNumberPicker().getValue());
                        intent.putExtra("awayScore", mAwayPicker.getNumberPicker().getValue() + mAwayPenaltyPicker.getNumberPicker().getValue());
                        intent.putExtra("homePenalty", mHomePenaltyPicker.getNumberPicker().getValue());
                        intent.putExtra("awayPenalty", mAwayPenaltyPicker.getNumberPicker().getValue());
                    }
                } else {
                    if (showRightPage) {
                        intent.putExtra("result", getResultByShowResult());
                    } else {
                        intent.putExtra("homeScore", mHomePicker.getNumberPicker().getValue() + mHomePenaltyPicker.getNumberPicker().getValue());
                        intent.putExtra("awayScore", mAwayPicker.getNumberPicker().getValue() + mAwayPenaltyPicker.getNumberPicker().getValue());
                        intent.putExtra("homePenalty", mHomePenaltyPicker.getNumberPicker().getValue());
                        intent.putExtra("awayPenalty", mAwayPenaltyPicker.getNumberPicker().getValue());
                    }
                }
                // The result is set before finish so the caller receives these extras in its own
                // onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown; the screen stays open so the user can press
                // confirm again.
                showToast(error.getMessage());
            }
        });
    }

    private void setBothTeamInfo() {
        if (isTrainingPK) {
            mLeftTeamName.setText("A组");
            mRightTeamName.setText("B组");
            mRlLeftTeam.setVisibility(View.GONE);
            mRlRightTeam.setVisibility(View.GONE);
        } else {
            String leftLogoUrl = ServerConfig.getSizedImageUrlMode1(homeLogo, 2);
            String rightLogoUrl = ServerConfig.getSizedImageUrlMode1(awayLogo, 2);
            ImageLoader2.displayImage(this, leftLogoUrl, mHomeLeftTeamLogo, 4);
            ImageLoader2.displayImage(this, rightLogoUrl, mAwayRightTeamLogo, 4);
            mLeftTeamName.setText(leftHomeTeamName);
            mRightTeamName.setText(rightAwayTeamName);
            // A jersey colour marker is shown only when the colour string parses as a number
            // greater than 0. Null, non-numeric, zero and negative values hide it.
            if (isNum(homeClothesColor)) {
                if (Integer.valueOf(homeClothesColor) > 0) {
                    mHomeColorView.setVisibility(View.VISIBLE);
                    setClothImageView(mHomeColorView, homeClothesColor);
                } else {
                    mHomeColorView.setVisibility(View.GONE);
                }
            } else {
                mHomeColorView.setVisibility(View.GONE);
            }

            if (isNum(awayClothesColor)) {
                if (Integer.valueOf(awayClothesColor) > 0) {
                    mAwayColorView.setVisibility(View.VISIBLE);
                    setClothImageView(mAwayColorView, awayClothesColor);
                } else {
                    mAwayColorView.setVisibility(View.GONE);
                }
            } else {
                mAwayColorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used for both sides despite the parameter name. Codes "1" to "27" each pick one drawable.
     * Any other code leaves the image as it was, even though the caller has already made the view
     * visible.
     */
    private void setClothImageView(ImageView imageView, String awayClothesColor) {
        switch (awayClothesColor) {
            case "1":
                imageView.setImageResource(R.drawable.qy_bai);
                break;
            case "2":
                imageView.setImageResource(R.drawable.qy_lan);
                break;
            case "3":
                imageView.setImageResource(R.drawable.qy_hong);
                break;
            case "4":
                imageView.setImageResource(R.drawable.qy_huang);
                break;
            case "5":
                imageView.setImageResource(R.drawable.qy_lv);
                break;
            case "6":
                imageView.setImageResource(R.drawable.qy_zi);
                break;
            case "7":
                imageView.setImageResource(R.drawable.qy_cheng);
                break;
            case "8":
                imageView.setImageResource(R.drawable.qy_hei);
                break;
            case "9":
                imageView.setImageResource(R.drawable.qy_heibai);
                break;
            case "10":
                imageView.setImageResource(R.drawable.qy_heizi);
                break;
            case "11":
                imageView.setImageResource(R.drawable.qy_hongbai);
                break;
            case "12":
                imageView.setImageResource(R.drawable.qy_honghei);
                break;
            case "13":
                imageView.setImageResource(R.drawable.qy_honghuang);
                break;
            case "14":
                imageView.setImageResource(R.drawable.qy_hongzi);
                break;
            case "15":
                imageView.setImageResource(R.drawable.qy_lanbai);
                break;
            case "16":
                imageView.setImageResource(R.drawable.qy_lvhuang);
                break;
            case "17":
                imageView.setImageResource(R.drawable.qy_shu_baihei);
                break;
            case "18":
                imageView.setImageResource(R.drawable.qy_shu_baihong);
                break;
            case "19":
                imageView.setImageResource(R.drawable.qy_shu_baihuang);
                break;
            case "20":
                imageView.setImageResource(R.drawable.qy_shu_bailan);
                break;
            case "21":
                imageView.setImageResource(R.drawable.qy_shu_honghei);
                break;
            case "22":
                imageView.setImageResource(R.drawable.qy_shu_honglan);
                break;
            case "23":
                imageView.setImageResource(R.drawable.qy_shu_huanghei);
                break;
            case "24":
                imageView.setImageResource(R.drawable.qy_shu_lvhuang);
                break;
            case "25":
                imageView.setImageResource(R.drawable.qy_fen);
                break;
            case "26":
                imageView.setImageResource(R.drawable.qy_qianlan);
                break;
            case "27":
                imageView.setImageResource(R.drawable.qy_yinguang);
                break;
        }
    }

    /**
     * Pressing the confirm button submits at once, with no extra prompt; the same button can be
     * pressed again after a failed request.
     */
    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("确认");
        getTitleBar().addRightView(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateBMGameScoreAndEventList();
            }
        });
    }

    /**
     * The inverse of getResultByShowResult. For example, result "胜" with isAwayTeam true selects
     * "我方负". Any other result, including null or empty, selects "平手".
     */
    private void setShowResultByResult() {
        if ("胜".equals(result)) {
            mWinAndLoseNumberPicker.setValues(isAwayTeam ? "我方负" : "我方胜", resultArr);
        } else if ("负".equals(result)) {
            mWinAndLoseNumberPicker.setValues(isAwayTeam ? "我方胜" : "我方负", resultArr);
        } else {
            mWinAndLoseNumberPicker.setValues("平手", resultArr);
        }
    }

    /**
     * The penalty section starts expanded when either incoming penalty is positive. A penalty of
     * -1 or 0 leaves it collapsed.
     */
    private void setupView() {
        if (homePenalty > 0 || awayPenalty > 0) {
            mCheckBox.setChecked(true);
            mPenaltyPicker.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setChecked(false);
            mPenaltyPicker.setVisibility(View.GONE);
        }
        "橄榄球".equals(sportType);
        // Runs after initListener, so any checked-state change made above already reaches the
        // checkbox listener.
        setBothTeamInfo();
        showLastScore();
        setRightTitleButton();
    }

    /**
     * 获取默认的分数
     */
    private void showLastScore() {
        // Every picker is limited to 0 through 200 before any value is set below.
        mHomePicker.getNumberPicker().setMinValue(0);
        mHomePicker.getNumberPicker().setMaxValue(200);
        mHomePicker.refreshValues();
        mAwayPicker.getNumberPicker().setMinValue(0);
        mAwayPicker.getNumberPicker().setMaxValue(200);
        mAwayPicker.refreshValues();
        mHomePenaltyPicker.getNumberPicker().setMinValue(0);
        mHomePenaltyPicker.getNumberPicker().setMaxValue(200);
        mHomePenaltyPicker.refreshValues();
        mAwayPenaltyPicker.getNumberPicker().setMinValue(0);
        mAwayPenaltyPicker.getNumberPicker().setMaxValue(200);
        mAwayPenaltyPicker.refreshValues();
        // In result mode the win/lose page is shown straight away and the score pickers keep their
        // default values.
        if (!EmptyUtil.isEmpty(result)) {
            mRightPage.setVisibility(View.VISIBLE);
            setShowResultByResult();

        } else {
            // The incoming homeScore and awayScore include penalties, so the main pickers show the
            // score without them. For example, homeScore 5 with homePenalty 3 shows 2 in the main
            // picker and 3 in the penalty picker. A penalty of -1 means none.
            mHomePicker.getNumberPicker().setValue(homeScore - Math.max(homePenalty, 0));
            mAwayPicker.getNumberPicker().setValue(awayScore - Math.max(awayPenalty, 0));
            mHomePenaltyPicker.getNumberPicker().setValue(homePenalty);
            mAwayPenaltyPicker.getNumberPicker().setValue(awayPenalty);
        }


    }

    /**
     * The animator is created once and reused. It sweeps from 0 to the screen width in 300 ms, and
     * each frame reads showRightPage, so the direction follows the flag set just before start. For
     * example, when going to the result page with width w, at value w/2 the right page sits at w/2
     * and the left page and other layout at -w/2. At the end they sit at 0 and -w. Going back
     * reverses this.
     */
    private void switchScorePage() {
        if (mAnim == null) {
            mAnim = ValueAnimator.ofInt(0, DimenUtil.getScreenWidth());
            mAnim.setDuration(300).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (showRightPage) {
                        mRightPage.setTranslationX(DimenUtil.getScreenWidth() - value);
                        mRlLeftPage.setTranslationX(-value);
                        mOtherLayout.setTranslationX(-value);

                    } else {
                        mRightPage.setTranslationX(value);
                        mRlLeftPage.setTranslationX(value - DimenUtil.getScreenWidth());
                        mOtherLayout.setTranslationX(value - DimenUtil.getScreenWidth());
                    }
                }
            });
            mAnim.setTarget(mRightPage);
            mAnim.setTarget(mRlLeftPage);
        }
        // Cancelling first means a switch pressed mid-animation restarts the sweep from 0 in the
        // new direction.
        mAnim.cancel();
        mAnim.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are used. A result's time extra is parsed with Integer.valueOf,
        // which throws if it is missing or non-numeric.
        if (resultCode != BMBaseActivity.RESULT_OK) return;
        if (isTrainingPK) {
            BMGameEventModel item = new BMGameEventModel();
            item.setUserName(data.getStringExtra("nickName"));
            item.setTime(Integer.valueOf(data.getStringExtra("time")));
            item.setOtherName(data.getStringExtra("remark"));
            item.setUserAvatar(data.getStringExtra("userAvatar"));
            item.setUserId(data.getStringExtra("userId"));
            item.setOtherUserId(data.getStringExtra("remarkId"));
            // Request codes of 2000 and above put the event in group 1; lower codes put it in
            // group 0.
            if (requestCode >= 2000) {
                item.setGroup(1);
            } else {
                item.setGroup(0);
            }
        } else {
            BMGameEventModel item = new BMGameEventModel();
            item.setUserName(data.getStringExtra("nickName"));
            item.setTime(Integer.valueOf(data.getStringExtra("time")));
            item.setOtherName(data.getStringExtra("remark"));
            item.setUserAvatar(data.getStringExtra("userAvatar"));
            item.setUserId(data.getStringExtra("userId"));
            item.setOtherUserId(data.getStringExtra("remarkId"));
            // A request code below the list size replaces the event at that index; any other code
            // appends a new event.
            if (requestCode < gameEvents.size()) {
                gameEvents.set(requestCode, item);
            } else {
                gameEvents.add(item);
            }
        }

    }

    @Override
    public void onBackPressed() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("放弃修改?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        BMGameScoreDetailActivity.this.finish();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_change_page_right || id == R.id.iv_change_page_left) {
            changePage = true;
            // The first switch seeds the flag from result so the toggle below lands on the other
            // page. For example, with a result present it is seeded true, toggled to false, and
            // the score page slides in.
            if (firstEnter) {
                if (!EmptyUtil.isEmpty(result)) {
                    showRightPage = true;
                } else {
                    showRightPage = false;
                }
                firstEnter = false;
            }
            showRightPage = !showRightPage;
            if (showRightPage) {
                mChangePageRight.setVisibility(View.INVISIBLE);
                mChangePageLeft.setVisibility(View.VISIBLE);
                mRightPage.setVisibility(View.VISIBLE);
                // The right arrow is made unclickable while hidden and clickable again when the
                // score page returns.
                mChangePageRight.setClickable(false);
                // Each time the result page is shown, the win/lose picker is reset from the
                // incoming result, discarding any earlier selection.
                setShowResultByResult();
            } else {
                mChangePageLeft.setVisibility(View.INVISIBLE);
                mChangePageRight.setVisibility(View.VISIBLE);
                mChangePageRight.setClickable(true);
            }
            switchScorePage();
        } else if (id == R.id.ll_left_team) {
            // Tapping a team opens that team's detail page through the router with its id, name
            // and logo. These taps are only wired outside training mode.
            BMBaseRouter.BMTeamDynamicDetailActivity(leftHomeTeamId, 0, null, true, leftHomeTeamName, homeLogo, false);
        } else if (id == R.id.ll_right_team) {
            BMBaseRouter.BMTeamDynamicDetailActivity(rightAwayTeamId, 0, null, true, rightAwayTeamName, awayLogo, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_score_detail);
        setTitle("录入比分");
        initBundle();
        findViews();
        initListener();
        setupView();
    }
}
