/*
 * Builds a row of radio buttons from a list of labels and reports the user's pick as a zero-based
 * position. setData stores the labels and calls setupView. setupView inflates one button per label
 * into the RadioGroup, keeps the buttons in radioButtonList in the same order, and checks the
 * first. The group's listener maps the checked view back to its list position and forwards it to
 * the caller's listener. updateCheck goes the other way, checking a button by its index.
 */
package cn.solnoto.banma.activity.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

public class BMCategoryHorizontalScrollView extends LinearLayout {

    private RadioGroup rg_items;
    /**
     * Holds the buttons in label order; positions in this list are the indexes passed to and from
     * callers.
     */
    private List<RadioButton> radioButtonList = new ArrayList<>();
    private OnCheckedChangeListener onCheckedChangeListener;

    private List<String> mList = new ArrayList<>();
    public BMCategoryHorizontalScrollView(Context context) {
        this(context,null);
    }

    public BMCategoryHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.category_section_view,this);
        rg_items = findViewById(R.id.rg_items);

    }
    private void setupView(){

        if (mList==null||mList.size() == 0) {
            return;
        }
        // The listener is attached before the first button is checked, so checking position 0
        // below already notifies the caller with index 0.
        rg_items.setOnCheckedChangeListener(mItemListener);
        for (String connectModel : mList) {
            RadioButton content = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radio_item, null);
            content.setText(connectModel);
            rg_items.addView(content);
            radioButtonList.add(content);
        }

        // Reached only with at least one label, because of the early return above.
        radioButtonList.get(0).setChecked(true);

    }

    public void setData(List<String> mList) {
        if (mList != null) {
            this.mList = mList;
            setupView();
        }
    }

    private RadioGroup.OnCheckedChangeListener mItemListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rb = group.findViewById(checkedId);

            // If no listed button matches the checked view, index 0 is reported.
            int index = 0;
            for (int i = 0; i < radioButtonList.size(); i++) {
                RadioButton button = radioButtonList.get(i);
                if(button == rb){
                    index = i;
                    break;
                }
            }
            if(onCheckedChangeListener!=null){
                onCheckedChangeListener.onCheckedChanged(index);
            }

        }
    };

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
    public void updateCheck(int index){
        // Callers must pass a non-negative index; positions past the last button are ignored.
        // Checking a button fires mItemListener, so the caller's listener also hears this index.
        if(index<radioButtonList.size()){
            radioButtonList.get(index).setChecked(true);
        }
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(int index);
    }
}
