/*
 * Shows a venue as a title line and an optional subtitle, inflated from a layout into this
 * LinearLayout. setData hides both lines when the venue name is empty. When name and address
 * match, only the address shows, as the title; otherwise the name shows over the address.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.StringUtils;

import cn.solnoto.banma.activity.match.model.BMMatchFieldModel;
import cn.solnoto.banma.home.R;

public class SelectedFieldView extends LinearLayout {
    private TextView tvTitle, tvSubTitle;

    public SelectedFieldView(Context context) {
        this(context, null);
    }

    public SelectedFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.selected_field_layout, this);
        initViews();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_subtitle);
    }

    public void setData(final BMMatchFieldModel model) {
        if (!StringUtils.isEmpty(model.getVenueName())) {
            // The title line is made visible again here. This
            // matters when it was hidden on an earlier call.
            tvTitle.setVisibility(VISIBLE);
            // equals runs on the name that passed the emptiness check; "Hall A" for both fields
            // shows a single line.
            if (model.getVenueName().equals(model.getVenueAddress())) {
                tvSubTitle.setVisibility(GONE);
                tvTitle.setText(model.getVenueAddress());
            } else {
                // Subtitle is shown again here because an earlier call may have hidden it.
                tvSubTitle.setVisibility(VISIBLE);
                tvTitle.setText(model.getVenueName());
                tvSubTitle.setText(model.getVenueAddress());
            }
        } else {
            tvSubTitle.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
        }
    }
}
