/*
 * Builds a horizontally scrolling tab bar. setupView adds one BMMatchGroupActionItemView per
 * label, tags each with its label, puts 1px separators between them, and gives all of them one
 * shared internal click listener. A click deselects every button, selects the clicked one and
 * forwards the view to the external listener.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.view.BMMatchGroupActionItemView;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMMatchGroupActionView extends HorizontalScrollView {
    LinearLayout contentView;
    List<BMMatchGroupActionItemView> btns = new ArrayList<>();

    public BMMatchGroupActionView(Context context) {
        this(context, null);
    }

    public BMMatchGroupActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.match_group_action_view, this);
        findViews();
    }

    private void findViews() {
        contentView = (LinearLayout) findViewById(R.id.content_view);
    }

    /**
     * Selects the first button. Call it only after setupView has added at least one button, or
     * get(0) throws.
     */
    public final void setDefaultSelect() {
        btns.get(0).setBMSelect(true);
    }

    /**
     * Only the first non-null listener is kept, and later calls are ignored. A listener must be
     * set before any button is clicked, since onClick forwards to it without a check.
     */
    public final void setOnActionClickListener(OnClickListener listener) {
        if (null == externalClickListener) {
            this.externalClickListener = listener;
        }
    }

    private OnClickListener externalClickListener;

    public final class onActonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            for (BMMatchGroupActionItemView btn : btns) {
                btn.setBMSelect(false);
                if (btn == v) {
                    btn.setBMSelect(true);
                }
            }
            ((BMMatchGroupActionItemView)v).setBMSelect(true);
            externalClickListener.onClick(v);
        }
    }

    private onActonClickListener listener = new onActonClickListener();

    public final void setupView(List<String> list) {
        // Button width comes from the screen width minus 1dp. Fewer than five labels share it
        // evenly; with five or more, each gets a quarter and the bar scrolls. For 1077px, three
        // labels are 359px each and six are 269px each. The list must not be empty, because its
        // size is the divisor.
        int width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(1);
        int textSize;
        if(list.size() < 5) {
            textSize = width / list.size();
        } else {
            textSize = width / 4;
        }
        int height = DensityUtil.dpToPx(35);
        int count = list.size();
        for (int i = 0; i < count; i++) {
            String text = list.get(i);
            BMMatchGroupActionItemView actionText = new BMMatchGroupActionItemView(getContext());
            actionText.setOnClickListener(listener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textSize, LinearLayout.LayoutParams.MATCH_PARENT);
            actionText.setName(text);
            actionText.setTag(text);
            contentView.addView(actionText, layoutParams);
            btns.add(actionText);
            // A separator follows every button except the last, so n labels give n minus 1 lines.
            if (i < count - 1) {
                TextView line = new TextView(getContext());
                line.setWidth(1);
                line.setHeight(height);
                line.setBackgroundResource(R.color.background_line_gray);
                contentView.addView(line);
            }
        }
    }
}
