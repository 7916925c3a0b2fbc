/*
 * Shows one uniform color tile, inflated from a layout, with a chosen marker and a percent overlay
 * whose visibility follows a UniformColorBean. setData stores the bean and updates both overlays
 * and the color image. chooseUniform and cleanStatus change only the overlays afterwards.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.match.model.UniformColorBean;
import cn.solnoto.banma.home.R;

public class UniformColorView extends RelativeLayout {

    private ImageView uniformColor;
    private ImageView choose;
    private View percent;
    private UniformColorBean model;

    public UniformColorView(Context context) {
        this(context, null);
    }

    public UniformColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniformColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.uniform_item_view, this);
        findViews();
    }

    private void findViews() {
        uniformColor = (ImageView) findViewById(R.id.iv_uniform_color);
        choose = (ImageView) findViewById(R.id.iv_choose_uniform);
        percent = findViewById(R.id.v_percent);
    }

    public void chooseUniform() {
        choose.setVisibility(VISIBLE);
    }

    public void cleanStatus() {
        choose.setVisibility(INVISIBLE);
        percent.setVisibility(INVISIBLE);
    }

    /**
     * A chosen bean shows the marker. A bean that is not chooseable shows the percent overlay.
     * INVISIBLE keeps each hidden overlay's space in the layout.
     */
    public void setData(UniformColorBean model) {
        this.model = model;
        if (model.isChoose()) {
            choose.setVisibility(VISIBLE);
        } else {
            choose.setVisibility(INVISIBLE);
        }
        if (model.isChooseable()) {
            percent.setVisibility(INVISIBLE);
        } else {
            percent.setVisibility(VISIBLE);
        }
        setUniformColor();
    }

    /**
     * Reads the drawable id from the stored bean, so setData must run first; before that, model is
     * null.
     */
    public void setUniformColor() {
        uniformColor.setImageDrawable(getResources().getDrawable(model.getDrawable()));
    }
}
