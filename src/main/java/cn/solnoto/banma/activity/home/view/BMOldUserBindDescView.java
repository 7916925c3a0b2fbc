/*
 * A settings-style row that inflates a title, a description, a trailing arrow and an indicator
 * image into itself, then lets callers fill the text and switch parts on or off. The setView
 * overloads set the title and description together and choose whether the arrow shows. One
 * overload also places an icon to the left of the description. The indicator image is turned on by
 * setOldView and turned off by the two AndSave methods, which also report the dismissal to
 * DotManager under a fixed key, but only when the image was visible.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.util.DotManager;

import app.common.StringUtils;

public class BMOldUserBindDescView extends RelativeLayout {
    TextView titleView;
    TextView descView;
    ImageView listArrow;
    ImageView ivOldUser;
    RelativeLayout descParent;
    /**
     * Fixed keys passed to DotManager when an indicator is dismissed: settingDot by
     * setSettingDotInvisibleAndSave and mobileBind by setMobileDotInvisibleAndSave.
     */
    protected final String settingDot = "SETTINGDOT";
    protected final String mobileBind = "MOBILEBIND";
    private Context context;

    public BMOldUserBindDescView(Context context) {
        this(context, null);
    }

    public BMOldUserBindDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated with this view as its parent, so findViews has to run after this
        // call or every lookup would come back null.
        View.inflate(context, R.layout.title_binding_desc_view, this);
        this.findViews();
    }

    private void findViews() {
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.descView = (TextView) this.findViewById(R.id.desc);
        this.listArrow = (ImageView) this.findViewById(R.id.list_arrow);
        this.ivOldUser = (ImageView) this.findViewById(R.id.iv_oldUser);
        this.descParent = (RelativeLayout) this.findViewById(R.id.desc_parent);
    }

    public final String getDesc() {
        return this.descView.getText().toString();
    }

    public final String getTitle() {
        return this.titleView.getText().toString();
    }

    public final void setDesc(String v) {
        this.descView.setText(v);
    }

    /**
     * Only the description text is realigned; the container's own gravity stays as it is because
     * the superclass method is never called.
     */
    @Override
    public final void setGravity(int gravity) {
        this.descView.setGravity(gravity);
    }

    public final void setHint(String v) {
        this.descView.setHint(v);
    }

    /**
     * The visibility check makes the save happen once: a second call finds the image GONE and does
     * nothing.
     */
    public void setMobileDotInvisibleAndSave() {
        if (this.ivOldUser.getVisibility() == View.VISIBLE) {
            this.ivOldUser.setVisibility(View.GONE);
            DotManager.getInstance(this.context).setMobileBindDot(mobileBind);
        }
    }

    /**
     * Shows the indicator image whatever the argument is.
     */
    public void setOldView(boolean vistor) {
        this.ivOldUser.setVisibility(View.VISIBLE);
    }

    public void setSettingDotInvisibleAndSave() {
        if (this.ivOldUser.getVisibility() == View.VISIBLE) {
            this.ivOldUser.setVisibility(View.GONE);
            DotManager.getInstance(this.context).setSettingDot(settingDot);
        }
    }

    public void setTextSize(float f) {
        this.titleView.setTextSize(f);
        this.descView.setTextSize(f);
    }

    public final void setTitle(String v) {
        this.titleView.setText(v);
    }

    public void setView(String title, String desc) {
        this.setView(title, desc, true);
    }

    public void setView(String title, String desc, boolean listArrrowVisibility) {
        this.titleView.setText(title);
        this.descView.setText(desc);
        if (listArrrowVisibility) {
            this.listArrow.setVisibility(View.VISIBLE);
        } else {
            this.listArrow.setVisibility(View.GONE);
        }
    }

    public void setView(String title, String desc, int v, boolean listArrrowVisibility) {
        this.titleView.setText(title);
        this.descView.setText(desc);

        if (listArrrowVisibility) {
            this.listArrow.setVisibility(View.VISIBLE);
        } else {
            this.listArrow.setVisibility(View.GONE);
        }
        // The left drawable is applied only when a resource id is given and the description has
        // text; for example, v = 0 or an empty desc leaves whatever drawable and padding the
        // description already had.
        if (v != 0 && !StringUtils.isEmpty(desc)) {
            this.descView.setCompoundDrawablePadding(10);
            this.descView.setCompoundDrawablesWithIntrinsicBounds(v, 0, 0, 0);
        }
    }
}
