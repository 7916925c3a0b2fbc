/*
 * Shows one training group as a compact row, using a highlighted row for the user's own group and
 * a plain row otherwise. bindGroup builds each row type only the first time it is needed and keeps
 * both as children. Later binds that switch between the two types therefore only toggle visibility
 * and never add views again.
 */
package training.group.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.solnoto.bmbase.model.BMTrainingGroup;

import androidx.annotation.NonNull;

public final class GroupCardView extends FrameLayout {

    public MyGroupRowView myGroupView;

    public OtherGroupRowView otherGroupView;

    public GroupCardView(@NonNull Context context) {
        super(context);
        this.initView();
    }

    public void bindGroup(BMTrainingGroup group) {
        // Any positive isMyGroup selects the highlighted row; zero or a negative value selects the
        // plain row.
        if (group.isMyGroup > 0) {
            if (myGroupView == null) {
                myGroupView = new MyGroupRowView(getContext());
                addView(myGroupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            myGroupView.bindGroup(group);
            myGroupView.setVisibility(VISIBLE);
            // The plain row may exist from an earlier bind, and hiding it keeps exactly one row
            // type visible.
            if (otherGroupView != null) {
                otherGroupView.setVisibility(GONE);
            }
        } else {
            if (otherGroupView == null) {
                otherGroupView = new OtherGroupRowView(getContext());
                addView(otherGroupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            otherGroupView.bindGroup(group);
            otherGroupView.setVisibility(VISIBLE);
            if (myGroupView != null) {
                myGroupView.setVisibility(GONE);
            }
        }
    }

    public final void initView() {

    }
}
