/*
 * Builds a full-width dialog pinned to the bottom, entirely in code: a title, then a fixed-height
 * scrolling column of team rows. The Builder packs the user id, header and selected id into the
 * fragment's arguments. onCreateView copies header and selectId into fields, draws a list holding
 * only the all-teams row, and requests the user's teams. A successful reply redraws the list as
 * the all-teams row followed by one row per team; a failed reply leaves the first list. Each row
 * highlights and ticks itself when it matches selectId.
 */
package cn.solnoto.banma.ui.myteamlistdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.net.RequestManager;
import app.net.ServerConfig;
import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.banma.activity.team.model.BMTeamListModel;

/**
 * Bottom sheet listing the teams of a user, with "全部球队" first. Picking a row closes the sheet and
 * reports the team to the host activity, which implements {@link Listener}; "全部球队" is reported
 * as a model with no id.
 */
public class MyTeamListDialogFragment extends DialogFragment {

    /**
     * Serves both as the label of the first row and as the name of the model reported when that
     * row is tapped.
     */
    public static final String ALL_TEAMS = "全部球队";

    /**
     * Argument keys written by Builder.build and read back in onCreateView; Builder values that
     * were never set are stored as null.
     */
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_HEADER = "header";
    private static final String ARG_SELECT_ID = "selectId";

    /**
     * Never registered: each tap looks it up on the current host activity, and a host that does
     * not implement it gets no callback.
     */
    public interface Listener {
        void onModalOptionSelected(@Nullable String header, @NonNull BMHomeTeamModel model);
    }

    public static class Builder {
        private String userId;
        private String header;
        private String selectId;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder header(String header) {
            this.header = header;
            return this;
        }

        /**
         * @param selectId id of the team shown as selected; null selects "全部球队"
         */
        public Builder selectId(String selectId) {
            this.selectId = selectId;
            return this;
        }

        /**
         * The values travel in the arguments Bundle rather than in fields, and the fragment
         * framework keeps that Bundle when it recreates the fragment.
         */
        public MyTeamListDialogFragment build() {
            MyTeamListDialogFragment fragment = new MyTeamListDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_USER_ID, userId);
            args.putString(ARG_HEADER, header);
            args.putString(ARG_SELECT_ID, selectId);
            fragment.setArguments(args);
            return fragment;
        }

        public MyTeamListDialogFragment show(FragmentManager manager, String tag) {
            MyTeamListDialogFragment fragment = build();
            fragment.show(manager, tag);
            return fragment;
        }
    }

    /**
     * Created in onCreateView and then cleared and refilled by showTeams, so showTeams may only
     * run after onCreateView has built it.
     */
    private LinearLayout listLayout;
    private String header;
    private String selectId;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before the content view is set, because window features cannot be
        // requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and gravity are applied in onStart, once the dialog exists. The null checks turn
        // this into a no-op when there is no dialog or window.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // With no arguments every value reads as null, so the title is empty and the all-teams row
        // shows as selected.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        header = args.getString(ARG_HEADER);
        selectId = args.getString(ARG_SELECT_ID);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(header);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        ScrollView scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        // The scroll area is fixed at 360 dp and rows are 50 dp. Seven rows take 350 dp and fit;
        // an eighth makes the list scroll.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360)));

        // The all-teams row is drawn before the request starts, so the list is never empty while
        // loading or after a failure.
        List<BMHomeTeamModel> initial = new ArrayList<>();
        initial.add(allTeams());
        showTeams(initial);
        loadTeams(args.getString(ARG_USER_ID));
        return root;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.75, dp(15) is 41.25 +
     * 0.5, truncated to 41.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static BMHomeTeamModel allTeams() {
        BMHomeTeamModel all = new BMHomeTeamModel();
        all.setName(ALL_TEAMS);
        return all;
    }

    private void loadTeams(String userId) {
        // Asks for the first page with a page size of 100. No later page is fetched, so only that
        // page's teams are listed.
        String url = ServerConfig.getInstance().getContentUrl() + "GetBMTeamsByUserId.json?userId=" + userId
                + "&pageSize=100&pageNum=1";
        RequestManager.getInstance().get(url, BMTeamListModel.class, new Response.Listener<BMTeamListModel>() {
            @Override
            public void onResponse(BMTeamListModel response) {
                // The reply can arrive after the fragment has left its activity; returning then
                // keeps showTeams from calling requireContext, which throws when detached. A null
                // body or null team list keeps the current rows.
                if (!isAdded() || response == null || response.getTeams() == null) {
                    return;
                }
                // The rebuilt list always starts with a fresh all-teams model. Each team copies
                // only its id, name and badge into a new model.
                List<BMHomeTeamModel> teams = new ArrayList<>();
                teams.add(allTeams());
                for (BMTeamInfoModel info : response.getTeams()) {
                    BMHomeTeamModel team = new BMHomeTeamModel();
                    team.setId(info.getId());
                    team.setName(info.getName());
                    team.setBadge(info.getBadge());
                    teams.add(team);
                }
                showTeams(teams);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The sheet keeps the "全部球队" row.
            }
        });
    }

    private void showTeams(List<BMHomeTeamModel> teams) {
        // Clearing first makes each call replace the rows rather than add to them.
        listLayout.removeAllViews();
        Context context = requireContext();
        for (final BMHomeTeamModel team : teams) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), 0, dp(15), 0);

            ImageView badge = new ImageView(context);
            badge.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no badge the ImageView is still added at 30 dp, so names stay aligned across
            // rows.
            if (!TextUtils.isEmpty(team.getBadge())) {
                ImageLoader.getInstance().displayImage(ServerConfig.getSizedImageUrlMode1(team.getBadge(), 4), badge);
            }
            row.addView(badge, new LinearLayout.LayoutParams(dp(30), dp(30)));

            TextView name = new TextView(context);
            name.setText(team.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            // An empty or null selectId marks every row whose id is null, which includes the
            // all-teams row. Otherwise only the row whose id equals selectId is marked: "12" marks
            // the team with id "12", and no row if none has it.
            boolean selected = TextUtils.isEmpty(selectId) ? team.getId() == null : selectId.equals(team.getId());
            name.setTextColor(selected ? Color.parseColor("#3972FE") : Color.parseColor("#333333"));
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = dp(10);
            row.addView(name, nameParams);

            if (selected) {
                TextView check = new TextView(context);
                check.setText("\u2713");
                check.setTextColor(Color.parseColor("#3972FE"));
                check.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                row.addView(check);
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the host is told. The allowing-state-loss
                    // form lets a tap close it even after the host's state has been saved.
                    dismissAllowingStateLoss();
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onModalOptionSelected(header, team);
                    }
                }
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
    }
}
