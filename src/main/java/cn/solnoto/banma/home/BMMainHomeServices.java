/*
 * Builds a vertical stack of three service rows and fills them all from one list of deep-link
 * models. Each row is a BMServiceGroupView that gets the whole list plus a start offset, so the
 * rows cover list positions 0–4, 5–9 and 10–14. The constructor runs setupView, so renderData can
 * be called as soon as the view exists.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import java.util.Collections;
import java.util.List;

public class BMMainHomeServices extends LinearLayout {
    private BMServiceGroupView mGroup1;
    private BMServiceGroupView mGroup2;
    private BMServiceGroupView mGroup3;

    public BMMainHomeServices(Context context) {
        this(context, null);
    }

    public BMMainHomeServices(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        mGroup1 = new BMServiceGroupView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mGroup1, layoutParams);
        mGroup2 = new BMServiceGroupView(getContext());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mGroup2, layoutParams);
        mGroup3 = new BMServiceGroupView(getContext());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mGroup3, layoutParams);
    }

    public final void renderData(List<BMDeepLinkModel> services) {
        // A null list becomes an empty one because each row calls size() on it directly; with no
        // entries every row hides all of its views.
        if (services == null) {
            services = Collections.emptyList();
        }
        // Offsets step by five because each row shows five tiles; entries from index 15 on are
        // never shown.
        mGroup1.renderData(services, 0);
        mGroup2.renderData(services, 5);
        mGroup3.renderData(services, 10);
    }

}
