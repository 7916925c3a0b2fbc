/*
 * Inflates an empty-state layout into this LinearLayout and caches its notice, title, subtitle and
 * find-player row. Setter methods then rewrite these views for the transfer case or the challenge
 * case. Every setter relies on the lookups done in the two-argument constructor, which the
 * one-argument constructor delegates to.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class EmptyReleaseView extends LinearLayout {
    private TextView tvNotice;
    private TextView tvCreateTitle;
    private TextView tvCreateSubtitle;
    private LinearLayout llCreateFindPlayer;

    /**
     * Both the find-team row and the find-player row get the same listener, so the handler must
     * tell them apart by the clicked view's id.
     */
    public void setEmptyClickListener(OnClickListener clickListener){
        this.findViewById(R.id.ll_create_find_team).setOnClickListener(clickListener);
        this.llCreateFindPlayer.setOnClickListener(clickListener);
    }
    public EmptyReleaseView(Context context) {
        this(context, null);
    }

    /**
     * 转会信息为空
     */
    public void setEmptyTransferView(String transferType) {
        // Any other type, including null, leaves the notice text as the layout set it; calling
        // equals on the literal avoids a NullPointerException when the type is null.
        if ("bm_team".equals(transferType)) {
            tvNotice.setText("目前没有招人信息");
        } else if ("bm_user".equals(transferType)) {
            tvNotice.setText("目前没有找队信息");
        }
    }

    /**
     * 约战为空
     */
    public void setEmptyYueZhanView(String teamName) {
        tvNotice.setText("目前没有约战信息");
        tvCreateTitle.setText("创建约战");
        // teamName is concatenated directly, so a null name shows as the text "null".
        tvCreateSubtitle.setText("成为" + teamName + "第一个在线约战的球队");
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        llCreateFindPlayer.setVisibility(View.INVISIBLE);
    }

    public EmptyReleaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups below, or they return null.
        View.inflate(context, R.layout.empty_release_view, this);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvCreateTitle = (TextView) findViewById(R.id.tv_create_title);
        tvCreateSubtitle = (TextView) findViewById(R.id.tv_create_subtitle);
        llCreateFindPlayer = (LinearLayout) findViewById(R.id.ll_create_find_player);
    }
}
