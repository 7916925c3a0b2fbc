/*
 * Shows a two-step labelling form for a match video: first pick the home or away team, then pick
 * one event label. The layout is inflated from resources. setupView fills the team buttons from
 * the live-match model and builds rows of paired label radio buttons for the match's sport type.
 * All choices go out through OnLabellingViewListener. The listener must be set before setupView,
 * because setupView calls chooseTeam on it without a null check. One shared checked-change
 * listener spans all label rows, so that only one label is checked at a time.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class BMMatchVideoLabellingView extends RelativeLayout{


    /**
     * One RadioGroup per label row, rebuilt by each setupView call; the shared listener walks it
     * to find the touched row and clear the rest.
     */
    private List<RadioGroup> groupList;

    protected LinearLayout labelLayout;
    protected TextView dialogNext;
    protected RadioGroup teamRadioGroup;
    protected LinearLayout llChooseTeam;
    protected RadioButton rbHomeTeam;
    protected RadioButton rbAwayTeam;
    protected TextView dialogCancle1;
    protected TextView dialogCancle2;

    private String sportType;

    /**
     * Re-entry guard for the shared label listener: false while it is clearing other rows.
     */
    private boolean isFinish = true;


    public BMMatchVideoLabellingView(Context context) {
        this(context, null);
    }


    public void setLabelListener(OnLabellingViewListener labelListener) {
        this.labelListener = labelListener;
    }

    private OnLabellingViewListener labelListener;

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public BMMatchVideoLabellingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMMatchVideoLabellingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews(context);
    }

    public void findViews(Context context){
        // Inflates the layout into this view itself, then caches its children; every later method
        // relies on these references.
        inflate(context, R.layout.match_video_labelling2,this);
        labelLayout = (LinearLayout) findViewById(R.id.ll_label);
        dialogNext = (TextView) findViewById(R.id.next);
        teamRadioGroup = (RadioGroup) findViewById(R.id.rg_0);
        llChooseTeam = (LinearLayout) findViewById(R.id.ll_choose_team);
        rbHomeTeam = (RadioButton) findViewById(R.id.rb_home_team);
        rbAwayTeam = (RadioButton) findViewById(R.id.rb_away_team);
        dialogCancle1 = (TextView) findViewById(R.id.tv_team_cancel);
        dialogCancle2 = (TextView) findViewById(R.id.tv_lable_cancel);
    }

    public void setupView(final BMGameLiveInfoModel liveInfoModel){
        sportType = liveInfoModel.getSportType();
        // Clears the previous label rows, so calling setupView again replaces them instead of
        // adding more.
        labelLayout.removeAllViews();
        final OnRadioGroupCheckedChangeListener radioGroupCheckedChangeListener = new OnRadioGroupCheckedChangeListener();
        if (!StringUtils.isEmpty(liveInfoModel.getUserTeamId())){
            String userTeam = liveInfoModel.getUserTeamId();
            // When the user already belongs to a team, that team's button is checked; any id other
            // than the home team's checks the away button.
            rbHomeTeam.setChecked(userTeam.equals(liveInfoModel.getHomeTeamId()));
            rbAwayTeam.setChecked(!(userTeam.equals(liveInfoModel.getHomeTeamId())));
            llChooseTeam.setVisibility(GONE);
            dialogCancle2.setVisibility(VISIBLE);
            // The team step is hidden, so the team is reported at once and the label step's cancel
            // button is shown.
            labelListener.chooseTeam(userTeam);

        }else{
            dialogCancle2.setVisibility(GONE);
            llChooseTeam.setVisibility(VISIBLE);
            rbHomeTeam.setChecked(true);
            // With no known user team, home is the default and is reported right away, before any
            // tap.
            labelListener.chooseTeam(liveInfoModel.getHomeTeamId());
            rbHomeTeam.setText(liveInfoModel.getHomeTeamName());
            rbAwayTeam.setText(liveInfoModel.getAwayTeamName());
            // An away id of "-1" hides the away button, leaving home as the only choice;
            // getAwayTeamId must not return null here.
            if(liveInfoModel.getAwayTeamId().equals("-1")){
                rbAwayTeam.setVisibility(GONE);
            }else{
                rbAwayTeam.setVisibility(VISIBLE);
            }
        }
        teamRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than the home button's reports the away team.
                if (i == R.id.rb_home_team){
                    if (labelListener != null) {
                        labelListener.chooseTeam(liveInfoModel.getHomeTeamId());
                    }
                }else{
                    if (labelListener != null) {
                        labelListener.chooseTeam(liveInfoModel.getAwayTeamId());
                    }
                }
            }
        });

        dialogNext.setOnClickListener(v -> {
            if(radioGroupCheckedChangeListener != null){
                // Advancing to the next step is left to the listener.
                labelListener.next();
            }
        });

        dialogCancle1.setOnClickListener(v -> labelListener.cancel());


        dialogCancle2.setOnClickListener(v -> labelListener.cancel());

        groupList = new ArrayList<>();
        String[] label = BMSportTypeInfo.getLabel(sportType);

        // Two labels per row; an odd count leaves the last row with one button
        int count = label.length/2;
        if(label.length % 2 > 0)
            count++;
        for(int i=0;i<count;i++){
            // Inflated without a parent, so the layout params are set explicitly further down
            // before adding the row.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.match_video_label_item_view,null);



            RadioGroup radioGroup = (RadioGroup) itemView.findViewById(R.id.rg);
            RadioButton   radioButton1 = (RadioButton) itemView.findViewById(R.id.rb1);
            RadioButton   radioButton2 = (RadioButton) itemView.findViewById(R.id.rb2);

            radioButton1.setText(label[i*2]);
            // In the last row of an odd count the second index is past the end, e.g. 5 labels: row
            // 2 uses index 4, index 5 > 4 hides rb2.
            if(i*2+1 > label.length-1){
                radioButton2.setVisibility(GONE);
            }else{
                radioButton2.setText(label[i*2+1]);

                radioButton2.setVisibility(VISIBLE);
            }
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            radioGroup.setOnCheckedChangeListener(radioGroupCheckedChangeListener);
            // Tags rows by the index of their second label (1, 3, 5, …); the shared listener
            // compares these tags to tell the touched row from the others.
            radioGroup.setTag(i*2 + 1);
            groupList.add(radioGroup);
            labelLayout.addView(itemView);
        }

    }

    public interface OnLabellingViewListener{
        void chooseTeam(String teamId);
        void chooseTag(String envent);
        void next();
        void cancel();
    }

    /**
     * Shared by every label row. The touched row reports its checked label text through chooseTag,
     * and every other row is cleared.
     */
    public class OnRadioGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{

        private OnRadioGroupCheckedChangeListener() {
        }

        // Only one label may be checked across all rows; isFinish blocks re-entry while other rows are cleared
        @Override
        public synchronized void onCheckedChanged(RadioGroup group, int checkedId) {
            if(isFinish){
                if(groupList != null) {
                    // A checkedId of -1 means the group was cleared, not picked, so it reports
                    // nothing.
                    if(checkedId != -1) {
                        // Set before clearing because clearCheck on another row calls back into
                        // this listener; while isFinish is false, those nested calls return at
                        // once.
                        isFinish = false;
                        for (int i = 0; i < groupList.size(); i++) {
                            if (groupList.get(i).getTag() == group.getTag()) {
                                // Child 0 is the row's first button: a match reports its text, and
                                // any other checked id reports the second button's text.
                                if (groupList.get(i).getChildAt(0).getId() == checkedId)
                                {
                                    CharSequence ch = ((RadioButton) groupList.get(i).getChildAt(0)).getText();

                                    labelListener.chooseTag(ch.toString());
                                }
                                    else {
                                    CharSequence ch = ((RadioButton) groupList.get(i).getChildAt(1)).getText();
                                    labelListener.chooseTag(ch.toString());
                                }
                            } else {
                                groupList.get(i).clearCheck();
                            }
                        }
                        // Reset after the loop, so the next user tap is handled again.
                        isFinish = true;
                    }
                }

            }

        }

    }
}
