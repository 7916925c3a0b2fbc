/*
 * An edit row for a group's name that writes every change straight into the bound BMGroup and caps
 * the name at 20 characters. setupView assigns mGroup before setting the text, because setText
 * fires afterTextChanged, which writes to mGroup.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnoto.banma.activity.user.model.BMGroup;
import cn.solnoto.banma.home.R;

public class BMTeamGroupEditItemView extends FrameLayout implements TextWatcher {

    private TextView name;
    BMGroup mGroup;
    private Context context;

    public BMTeamGroupEditItemView(Context context) {
        this(context, null);
    }

    public BMTeamGroupEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        View.inflate(context, R.layout.team_group_edit_item_view, this);
        name = (TextView) findViewById(R.id.name);
        name.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    private String preStr;
    @Override
    public void afterTextChanged(Editable text) {
            preStr = text.toString();
            if (preStr.length() > 20) {
                Toast.makeText(context,"字数不能超过20个",Toast.LENGTH_SHORT).show();
                preStr=preStr.substring(0,20);
                name.setText(preStr);
                ((EditText) name).setSelection(preStr.length());
            }
            mGroup.setName(preStr);
    }

    public final void setupView(final BMGroup group) {
        mGroup = group;
        name.setText(group.getName());
        name.requestFocus();
    }
}
