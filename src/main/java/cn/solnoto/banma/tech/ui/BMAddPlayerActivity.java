/*
 * Lets the user build a list of new players, each a name and a shirt number, for one team in one
 * match, and submit them to the server in a single batch. The add button moves the two input
 * fields into an in-memory list shown by a RecyclerView. The action-bar confirm button first takes
 * any entry still in the fields, then posts the whole list as JSON with the match and team ids
 * from the launching Intent. On success the activity returns RESULT_OK, sends a local broadcast
 * and closes; on failure it shows the error and stays open.
 */
package cn.solnoto.banma.tech.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMRoster;
import cn.solnoto.banma.tech.widget.BMAddPlayerItemView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AccountManager;
import util.ToastUtil;

import app.net.RequestManager;
import app.net.ServerConfig;

import norvaria.skybase.ui.SkyBaseActivity;

import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.DensityUtil;
import app.common.StringUtils;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMAddPlayerActivity extends SkyBaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Rows added so far; addOne, preparePlayers and the adapter all use this list, and the adapter
     * reads it directly for count and binding.
     */
    private List<BMRoster> mList;
    private EditText mAddName;
    private EditText mAddNumber;
    private View mAddBtn;
    private View mCancel;
    private View mEnsure;

    private String mMatchId;
    private String mTeamId;


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bkt_activity_add_player);
        // Order matters: findView must run before setupView and initListener touch the views, and
        // initBundle creates mList before setupView builds the adapter that reads it.
        findView();
        initBundle();
        initMyActionBar();
        setupView();
        initListener();
    }

    private void findView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mAddName = (EditText) findViewById(R.id.add_name);
        mAddNumber = (EditText) findViewById(R.id.add_number);
        mAddBtn = findViewById(R.id.add_btn);
    }

    private void initListener() {
        mAddBtn.setOnClickListener(this);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mMatchId = bundle.getString("matchId");
            mTeamId = bundle.getString("teamId");
        }
        // Created even when there are no extras, so the list is never null; the 3 is only an
        // initial capacity.
        mList = new ArrayList<>(3);
    }

    private void initMyActionBar() {
        setTitle("添加球员");

        int margin = DensityUtil.dpToPx(5);
        TextView ensure = new TextView(this);
        ensure.setText("确定");
        ensure.setGravity(Gravity.CENTER);
        ensure.setOnClickListener(this);
        ensure.setTextColor(getResources().getColor(R.color.bkt_gray_10));
        ensure.setPadding(margin*2,0,margin*2,0);
        ensure.setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.bkt_red_5), DensityUtil.dpToPx(2)));
        mEnsure = ensure;
        // The confirm button is built in code and kept as mEnsure; onClick treats any clicked view
        // that is neither the add button nor cancel as this button.
        mActionBar.addRightView(ensure,margin,margin,margin,margin*3,false);


        TextView textView = new TextView(this);
        textView.setText("取消");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(margin * 3, 0, margin * 3, 0);
        textView.setOnClickListener(this);
        // Replaces the default left views with a cancel text, which onClick routes to
        // onBackPressed.
        mActionBar.removeAllLeftViews();
        mActionBar.addLeftButton(textView);
        mCancel = textView;
    }

    private void setupView() {
        int colorEdge = getResources().getColor(R.color.bkt_gray_8);
        int colorSolid = getResources().getColor(R.color.bkt_gray_85);

        int radius = DensityUtil.dpToPx(2);
        mAddName.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, Color.TRANSPARENT, 1, colorEdge));
        mAddNumber.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, Color.TRANSPARENT, 1, colorEdge));
        mAddNumber.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mAddNumber.setSelectAllOnFocus(true);
        mAddBtn.setBackground(DrawableFactory.createRoundedPressDrawable(colorSolid, radius));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads both fields and, only when both are non-empty, clears them, appends a new BMRoster and
     * redraws the whole list. With toast false (add button) a missing name or number shows a
     * message. With toast true (confirm button) it returns silently, so confirming with blank
     * fields just submits the rows already in the list.
     */
    private void addOne(boolean toast) {
        String name = mAddName.getText().toString();
        String number = mAddNumber.getText().toString();
        if (StringUtils.isEmpty(name)) {
            if (!toast)
                ToastUtil.show("缺少姓名");
            return;
        }
        if (StringUtils.isEmpty(number)) {
            if (!toast)
                ToastUtil.show("缺少号码");
            return;
        }
        // The fields are cleared only after validation passes, so a rejected entry stays for the
        // user to finish.
        mAddName.setText("");
        mAddNumber.setText("");
        BMRoster roster = new BMRoster();
        roster.setName(name);
        roster.setNumber(number);
        mList.add(roster);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == mAddBtn) {
            addOne(false);
        } else if (view == mCancel){
            onBackPressed();
        }else {
            // Captures a fully typed entry that was not yet added before the list is sent.
            addOne(true);
            //提交请求并且返回上一页面
            updatGameRoster();
        }
    }

    /**
     * Rejects the whole list with a message if any row has exactly one of name and number.
     * Otherwise it builds a JSON array of objects with trueName and number from the rows that have
     * both. Returns the JSON text, or null when no row qualifies, e.g. an empty list.
     */
    private String preparePlayers() {
        for (BMRoster roster : mList) {
            if (StringUtils.isEmpty(roster.getName()) && !StringUtils.isEmpty(roster.getNumber())) {
                ToastUtil.show(String.format("%s号球员 缺少姓名", roster.getNumber()));
                return null;
            }
            if (StringUtils.isEmpty(roster.getNumber()) && !StringUtils.isEmpty(roster.getName())) {
                ToastUtil.show(String.format("球员 %s 缺少号码", roster.getName()));
                return null;
            }
        }
        JsonArray array = new JsonArray();
        for (BMRoster roster : mList) {
            if (!(StringUtils.isEmpty(roster.getName()) || StringUtils.isEmpty(roster.getNumber()))) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("trueName",roster.getName());
                jsonObject.addProperty("number",roster.getNumber());
                array.add(jsonObject);
            }
        }
        String players;
        if(array.size() > 0)
            players = JsonUtil.toJson(array);
        else
            players = null;

        return players;
    }

    /**
     * 更新球队球员名单
     */
    private void updatGameRoster() {
        String players = preparePlayers();
        // Stops before any request when the prepared JSON is empty by StringUtils.isEmpty;
        // preparePlayers returns null both for an empty list and after rejecting a row.
        if(StringUtils.isEmpty(players)){
            return;
        }

        Map<String,String> map = new HashMap<>();
        // The session id goes as passport, along with the match and team ids; mMatchId and mTeamId
        // are null if the Intent had no extras.
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("matchId",mMatchId);
        map.put("teamId",mTeamId);
        map.put("players",players);

        String apiName = "BatchImportMatchTeamPlayer.json";
        String apiUrl = ServerConfig.getInstance().getContentUrl() + apiName;
        RequestManager.getInstance().request(apiUrl, map, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ToastUtil.show("添加球员成功");
                setResult(RESULT_OK);
                // Tells local listeners that this team's roster changed, passing the teamId with
                // the broadcast.
                Intent intent = new Intent("cn.solnoto.banmabang.UPDATE_BKT_ROSTER_ACTION");
                intent.putExtra("teamId", mTeamId);
                LocalBroadcastHelper.getInstance(BMAddPlayerActivity.this).sendBroadcast(intent);

                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the list and fields are left as they are, so the user can confirm
                // again.
                ToastUtil.show(volleyError.getMessage());
            }
        });

    }

    public final class MyViewholder extends RecyclerView.ViewHolder {

        public MyViewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public final class MyAdapter extends RecyclerView.Adapter {

        private MyAdapter() {}

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every row view is a BMAddPlayerItemView made in onCreateViewHolder, so the cast
            // holds; renderData gets the roster at this position.
            BMAddPlayerItemView v = (BMAddPlayerItemView) holder.itemView;
            v.renderData(mList.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            BMAddPlayerItemView v = new BMAddPlayerItemView(BMAddPlayerActivity.this);
            v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(62)));

            return new MyViewholder(v);
        }
    }
}
