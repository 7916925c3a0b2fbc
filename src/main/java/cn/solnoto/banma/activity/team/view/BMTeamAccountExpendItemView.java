/*
 * Renders one editable expense row, made of a project label and a decimal amount field. Taps, long
 * presses and every amount edit go to one ChooseProjectClick callback, which setChooseProjectClick
 * supplies. The constructor inflates the layout, looks up the views and then wires the listeners,
 * so the views exist before any listener touches them. setProject fills the row from a model in
 * the general case, while initQuotaItem turns it into a fixed per-person cost row.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMAccountExpendAAModel;
import cn.solnoto.banma.home.R;

import app.common.StringUtils;


public class BMTeamAccountExpendItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private TextView projectName;
    private EditText amount;
    ChooseProjectClick chooseProjectClick;
    private RelativeLayout itemLayout;


    public BMTeamAccountExpendItemView(Context context) {
        this(context, null);
    }

    public BMTeamAccountExpendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.team_account_expend_item, this);
        findViews();
        setListener();
    }

    private void findViews() {
        projectName = (TextView) findViewById(R.id.project_name);
        amount = (EditText) findViewById(R.id.amount);
        // Combining the number class with the decimal flag lets the keyboard enter fractional
        // amounts such as 12.5.
        amount.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_CLASS_NUMBER);
        itemLayout = (RelativeLayout) findViewById(R.id.item_layout);
        itemLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseProjectClick.onItemLongClick();
                // Returning false leaves this long press unconsumed, unlike the label's handler,
                // which returns true.
                return false;
            }
        });
    }

    private void setListener() {
        projectName.setOnClickListener(this);
        projectName.setOnLongClickListener(this);
        // The watcher also fires for text set in code, so setProject and initQuotaItem reach
        // editTextChange too.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (chooseProjectClick != null) {
                    chooseProjectClick.editTextChange(s.toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return amount;
    }

    public void initQuotaItem(double averageCost){
        // Disabling clicks and removing the drawables stops this row from starting project
        // selection.
        projectName.setClickable(false);
        projectName.setText("费用");
        amount.setHint("输入人均消费金额");
        projectName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Zero leaves the field untouched so the hint shows. Any other value is
        // string-concatenated, so 25.5 becomes "25.5".
        if(averageCost!=0){
            amount.setText(averageCost+"");
        }

    }



    @Override
    public void onClick(View v) {
        if (chooseProjectClick != null) {
            chooseProjectClick.onChooseProject();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (chooseProjectClick != null) {
            chooseProjectClick.onItemLongClick();
        }
        // Consumes the long press so that no ordinary click follows it.
        return true;
    }

    public void setChooseProjectClick(ChooseProjectClick chooseProjectClick) {
        this.chooseProjectClick = chooseProjectClick;
    }

    /**
     * 设置项目
     */
    public void setProject(BMAccountExpendAAModel model) {
        String name = model.getName();
        // An empty name shows the "choose item" placeholder instead of a blank label.
        if (StringUtils.isEmpty(name)) {
            projectName.setText("选择项目");
        } else {
            projectName.setText(name);
        }

        String cost = model.getAmount();
        if(StringUtils.isEmpty(cost)) {
            // Clearing the field also runs the watcher, which then reports an empty string.
            amount.setText(null);
        } else {
            amount.setText(cost);
        }
    }

    /**
     * The host implements these callbacks. Only editTextChange carries data, which is the raw text
     * of the field.
     */
    public interface ChooseProjectClick {
        void onChooseProject();

        void onItemLongClick();

        void editTextChange(String editText);
    }

}
