/*
 * Stacks three category button rows vertically inside the inflated content view and lets a caller
 * select one position in each at once. initHeaderView creates the rows empty. Callers reach them
 * through the public fields to give them labels and listeners, then use setupView to check an
 * index in the first, second and third row in turn.
 */
package cn.solnoto.banma.activity.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;

public class BMCategorySectionHeaderView extends LinearLayout {
    LinearLayout contentView;
    public BMCategoryHorizontalScrollView scrollView1;
    public BMCategoryHorizontalScrollView scrollView2;
    public BMCategoryHorizontalScrollView scrollView3;
    public BMCategorySectionHeaderView(Context context) {
        this(context,null);
    }

    public BMCategorySectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.category_section_header_view,this,true);
        contentView = findViewById(R.id.content_view);
        initHeaderView();
    }

    private void initHeaderView() {

        scrollView1 = new BMCategoryHorizontalScrollView(getContext());
        contentView.addView(scrollView1);

        scrollView2 = new BMCategoryHorizontalScrollView(getContext());
        contentView.addView(scrollView2);

        scrollView3 = new BMCategoryHorizontalScrollView(getContext());
        contentView.addView(scrollView3);


    }

    /**
     * Each call goes through updateCheck, so an index past a row's last button leaves that row
     * unchanged, and each row's listener fires for every change.
     */
    public void setupView(int index1, int index2, int index3) {
        scrollView1.updateCheck(index1);
        scrollView2.updateCheck(index2);
        scrollView3.updateCheck(index3);
    }
}
