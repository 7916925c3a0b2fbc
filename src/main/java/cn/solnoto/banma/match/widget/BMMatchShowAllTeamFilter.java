/*
 * A vertical team picker for one match that loads its team list from the server once, as soon as
 * it is built. The network response flattens every group's teams into mList and refreshes the
 * adapter. Tapping a row toggles that team as the single selection, stored as id and name in the
 * outer fields. It then rebinds all rows and reports the tapped id. MyViewHolder.setData reads
 * mSelectTeamId to decide which row is drawn highlighted, so the selection lives only in the outer
 * view.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import cn.solnoto.banma.match.model.BMGroup;
import cn.solnoto.banma.match.model.BMMatchShowAllTeamData;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class BMMatchShowAllTeamFilter extends RecyclerView {
    /**
     * Rows in display order; getList only appends and never clears, so a second call adds every
     * team again.
     */
    private List<BMTeamInfoModel> mList = new ArrayList<>(10);
    private String mSelectTeamId;
    private String mMatchId;
    private String mSelectTeam;

    public BMMatchShowAllTeamFilter(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        // setupView must come before getList so the adapter exists when the response calls
        // getAdapter().notifyDataSetChanged().
        setupView();
        getList();
    }

    public final String getSelectTeam() {
        return mSelectTeam;
    }

    public final String getSelectTeamId() {
        return mSelectTeamId;
    }

    private void setupView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        setLayoutManager(linearLayoutManager);
        setAdapter(new MyAdapter());
    }

    public void getList() {
        // The request URL is the content base URL followed by GetBMMatchTeamList2.json?matchId=
        // and mMatchId, appended as is.
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMMatchTeamList2.json");
        urlBuilder.append("?matchId=").append(mMatchId);
        RequestManager.getInstance().request(urlBuilder.toString(), BMMatchShowAllTeamData.class
                , new Response.Listener<BMMatchShowAllTeamData>() {
                    @Override
                    public void onResponse(BMMatchShowAllTeamData bmMatchAllTeamData) {
                        // Groups are flattened in order; for example groups holding 3 teams, a
                        // null list, and 2 teams give 5 rows, because null lists are skipped.
                        List<BMGroup> bmGroupList = bmMatchAllTeamData.getGroups();
                        for (int i = 0; i < bmGroupList.size(); i++) {
                            if (bmGroupList.get(i).getList() != null) {
                                mList.addAll(bmGroupList.get(i).getList());
                            }
                        }
                        getAdapter().notifyDataSetChanged();
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure only the Volley message is toasted, and the list keeps
                        // whatever it held.
                        ToastUtil.show(volleyError.getMessage());
                    }
                });
    }

    public final void setOnTeamSelectedListener(OnTeamSelectedListener l) {
        // Only one listener is kept; a later call replaces it, and null turns notification off.
        mListener = l;
    }

    private OnTeamSelectedListener mListener;

    public interface OnTeamSelectedListener {
        void onTeamSelected(String teamId);
    }


    /**
     * Reads the outer mList directly; the private constructor limits creation to setupView.
     */
    public final class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.setData(mList.get(position));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BMAllTeamListItemView itemView = new BMAllTeamListItemView(getContext());
            // Every row is full width and a fixed 45 dp tall.
            int height = DensityUtil.dpToPx(45.0F);
            // This resolves to RecyclerView.LayoutParams, the type a RecyclerView child must
            // carry.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            itemView.setLayoutParams(layoutParams);
            MyViewHolder holder = new MyViewHolder(itemView);
            return holder;
        }
    }

    public class MyViewHolder extends ViewHolder implements View.OnClickListener {

        private BMTeamInfoModel mTeam;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the already selected team clears both id and name; any other team replaces
            // the selection, so at most one team is selected.
            if (mTeam.getId().equals(mSelectTeamId)) {
                mSelectTeamId = null;
                mSelectTeam = null;
            } else {
                mSelectTeamId = mTeam.getId();
                mSelectTeam = mTeam.getName();
            }
            // Rebinding every row lets setData redraw the old highlight off and the new one on.
            getAdapter().notifyDataSetChanged();
            if (mListener != null) {
                // The tapped id is passed even when the tap deselected it, so a listener must read
                // getSelectTeamId to know whether anything is still selected.
                mListener.onTeamSelected(mTeam.getId());
            }
        }

        public final void setData(BMTeamInfoModel team) {
            mTeam = team;
            boolean isSelect = false;
            // A team id must be non-null here, since equals is called on it.
            if (team.getId().equals(mSelectTeamId)) {
                isSelect = true;
            }
            ((BMAllTeamListItemView) itemView).renderData(team, isSelect);
        }
    }
}
