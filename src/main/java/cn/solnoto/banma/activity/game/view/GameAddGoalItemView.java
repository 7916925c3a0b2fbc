/*
 * Provides one editable counter row for a player event, with a label, a minus button, a number
 * field and a plus button, all bounded by a BMPropertiesModel's min and max. setupView must run
 * first: it stores the model and installs a TextWatcher that clamps the field and switches the
 * button icons. Every other entry point (button clicks, setEventValue, setupData) only writes text
 * into the field and relies on that watcher to apply the bounds. getKey and getValue then expose
 * the model's parameter name and the current raw text for the caller to collect.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMPropertiesModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import app.common.StringUtils;

public class GameAddGoalItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Null until setupView runs. getKey, onClick and setEventValue all dereference it, so they
     * require setupView to have been called first.
     */
    private BMPropertiesModel mModel;
    private TextView content;
    private ImageView minus;
    private EditText count;
    private ImageView plus;

    public GameAddGoalItemView(Context context) {
        this(context, null);
    }

    public GameAddGoalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameAddGoalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.player_score_item_view, this);
        findViews();
    }

    private void findViews() {
        content = (TextView) findViewById(R.id.tv_content);
        minus = (ImageView) findViewById(R.id.iv_minus);
        count = (EditText) findViewById(R.id.et_count);
        plus = (ImageView) findViewById(R.id.iv_plus);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
    }

    public String getKey() {
        return this.mModel.getParam();
    }

    /**
     * Returns the text as typed, not a parsed number. The watcher keeps it numeric or refills it,
     * so it is normally a valid integer string.
     */
    public String getValue() {
        return this.count.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Minus on an empty field gives "0", not the model's min. At or below min the field is
        // reset to min. Otherwise it is decremented, e.g. min 0 and "3" gives "2", while "0" stays
        // "0".
        if (id == R.id.iv_minus) {
            if (StringUtils.isEmpty(count.getText().toString())) {
                count.setText("0");
            } else if (Integer.parseInt(count.getText().toString()) <= mModel.getMin()) {
                count.setText("" + mModel.getMin());
            } else {
                count.setText("" + (Integer.parseInt(count.getText().toString()) - 1));
            }
        } else if (id == R.id.iv_plus) {
            if (StringUtils.isEmpty(count.getText().toString())) {
                count.setText("1");
            } else if (Integer.parseInt(count.getText().toString()) >= mModel.getMax()) {
                count.setText("" + mModel.getMax());
            } else {
                count.setText("" + (Integer.parseInt(count.getText().toString()) + 1));
            }
        }
    }

    /**
     * The local key is reused to hold the value text: the model's parameter name picks which event
     * count is written into the field. A null event leaves the field unchanged.
     */
    public void setEventValue(BMGameEventModel model) {
        if (model == null) return;
        String key = mModel.getParam();
        switch (key) {
            case "goal":
                key = "" + model.getGoalCount();
                break;
            case "assist":
                key = "" + model.getAssistCount();
                break;
            case "yellow":
                key = "" + model.getYellowCardCount();
                break;
            case "red":
                key = "" + model.getRedCardCount();
                break;
            case "penalty":
                key = "" + model.getPenaltyCount();
                break;
            case "interception":
                key = "" + model.getInterceptionCount();
                break;
            //BasketBall
            case "rebound":
                // These basketball getters are assigned directly with no "" + prefix, so they
                // already return strings.
                key = model.getRebound();
                break;
            case "steal":
                key = model.getSteal();
                break;
            case "score":
                key = model.getScore();
                break;
            case "block":
                key = model.getBlock();
                break;
            case "leave2":
                key = "" + model.getLeave2Count();
                break;
            case "leave10":
                key = "" + model.getLeave10Count();
                break;
            case "leave5":
                key = "" + model.getLeave5Count();
                break;
            // An unknown parameter name falls back to the model's default value.
            default:
                key = "" + mModel.getDefaultX();
                break;
        }
        count.setText(key);
    }

    /**
     * Writes the value unchecked. The watcher then clamps it to min or max.
     */
    public void setupData(int value) {
        count.setText("" + value);
    }

    public void setupView(BMPropertiesModel model) {
        this.mModel = model;
        // Each call to setupView adds another watcher to the same field.
        this.count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A setText inside this callback re-enters afterTextChanged. The recursion ends
                // because the replacement text (min, max or the default) is handled by a branch
                // that does not set text again, provided those values are valid.
                if (!StringUtils.isEmpty(count.getText().toString())) {
                    try {
                        // Non-numeric text, or a number outside int range such as "99999999999",
                        // fails to parse and is replaced with max.
                        Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        count.setText("" + model.getMax());
                        return;
                    }
                    // Example with min 0 and max 10: "-1" becomes "0" and re-enters through the
                    // equal-to-min branch, which disables minus. "12" becomes "10" and re-enters
                    // through the equal-to-max branch, which disables plus. "4" enables both
                    // buttons.
                    if (Integer.parseInt(s.toString()) < model.getMin()) {
                        count.setText("" + model.getMin());
                        minus.setImageResource(R.drawable.subtract_icon_disable);
                        plus.setImageResource(R.drawable.plus_icon);
                    } else if (Integer.parseInt(s.toString()) == model.getMin()) {
                        minus.setImageResource(R.drawable.subtract_icon_disable);
                        plus.setImageResource(R.drawable.plus_icon);
                    } else if (Integer.parseInt(s.toString()) > model.getMax()) {
                        count.setText("" + model.getMax());
                        minus.setImageResource(R.drawable.subtract_icon);
                        plus.setImageResource(R.drawable.plus_icon_disable);
                    } else if (Integer.parseInt(s.toString()) == model.getMax()) {
                        minus.setImageResource(R.drawable.subtract_icon);
                        plus.setImageResource(R.drawable.plus_icon_disable);
                    } else {
                        minus.setImageResource(R.drawable.subtract_icon);
                        plus.setImageResource(R.drawable.plus_icon);
                    }
                    // Keeps the cursor at the end after programmatic replacements, so typing
                    // continues after the current digits.
                    count.setSelection(count.getText().length());
                } else {
                    // Clearing the field restores the model's default value instead of leaving it
                    // blank.
                    count.setText("" + model.getDefaultX());
                }
            }
        });
        this.content.setText("" + model.getLabel());
        // Setting the default runs after the watcher is installed, so the watcher also sets the
        // initial enabled or disabled state of the icons.
        this.count.setText("" + model.getDefaultX());
    }
}
