/*
 * An overlay panel for entering a team's players. show records the match and team ids and attaches
 * the panel to a parent. The add button moves a typed name and number into mList as a new row.
 * Confirm adds any pending entry, validates the rows and posts the complete ones as a JSON array.
 * On success it broadcasts ACTION_UPDATE_ROSTERS with the team id and dismisses; dismiss hides the
 * keyboard, detaches the panel and clears the list, so the next show starts empty.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import util.ToastUtil;

import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMRoster;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMAddPlayerDialog extends FrameLayout implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private EditText mAddName;
    private EditText mAddNumber;
    private View mAddBtn;
    /**
     * Rows shown by MyAdapter and sent on confirm; cleared by dismiss.
     */
    private List<BMRoster> mList = new ArrayList<>();

    /**
     * Set by show; sent with the request and used in the success broadcast.
     */
    private String mMatchId;
    private String mTeamId;
    private MyAdapter mAdapter;

    private void findView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mAddName = findViewById(R.id.add_name);
        mAddNumber = findViewById(R.id.add_number);
        mAddBtn = findViewById(R.id.add_btn);
    }

    /**
     * silent is true on confirm, so empty fields there skip adding without a toast; from the add
     * button the name is checked first, e.g. both fields empty shows only the missing-name toast.
     */
    private void addOne(boolean silent) {
        String name = mAddName.getText().toString();
        String number = mAddNumber.getText().toString();

        if (StringUtils.isEmpty(name)) {
            if (silent) return;
            ToastUtil.show("缺少姓名");
            return;
        }

        if (StringUtils.isEmpty(number)) {
            if (silent) return;
            ToastUtil.show("缺少号码");
            return;
        }

        // The fields are cleared only after both checks pass, so a rejected entry keeps what was
        // typed.
        mAddName.setText("");
        mAddNumber.setText("");

        BMRoster info = new BMRoster();
        info.setName(name);
        info.setNumber(number);

        mList.add(info);
        mAdapter.notifyDataSetChanged();
    }

    public BMAddPlayerDialog(Context context) {
        this(context, null);
    }

    public BMAddPlayerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view, so findView can look up its children right after.
        inflate(context, R.layout.bkt_add_player_dialog, this);

        findView();
        setupView();
        initListener();
    }

    private void initListener() {
        mAddBtn.setOnClickListener(this);

        View cancel = findViewById(R.id.cancel);
        cancel.setBackground(DrawableFactory.createColorPressDrawable(Color.BLACK,
                Color.DKGRAY));
        cancel.setOnClickListener(this);

        View ensure = (TextView) findViewById(R.id.ensure);
        ensure.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dp2px(2)));
        ensure.setOnClickListener(this);
    }

    /**
     * First pass: a row with exactly one of name or number filled aborts with a toast naming it
     * and returns null. Second pass skips rows with both empty. E.g. rows (A, 7) and two blanks
     * give [{"trueName":"A","number":"7"}]; with no complete rows the result is null.
     */
    private String preparePlayers() {
        JsonArray array = null;
        for (BMRoster info : mList) {
            if (StringUtils.isEmpty(info.getName()) && !StringUtils.isEmpty(info.getNumber())) {
                ToastUtil.show(String.format("%s号球员 缺少姓名", info.getNumber()));
                return null;
            } else if (StringUtils.isEmpty(info.getNumber()) && !StringUtils.isEmpty(info.getName())) {
                ToastUtil.show(String.format("球员 %s 缺少号码", info.getName()));
                return null;
            }
        }

        array = new JsonArray();

        JsonObject object;
        for (BMRoster info : mList) {
            if (StringUtils.isEmpty(info.getName()) || StringUtils.isEmpty(info.getNumber())) continue;

            object = new JsonObject();
            object.addProperty("trueName", info.getName());
            object.addProperty("number", info.getNumber());
            array.add(object);
        }

        if (array.size() > 0) {
            return JsonUtil.toJson(array);
        }

        return null;
    }

    private void setupView() {
        int color = getResources().getColor(R.color.bkt_gray_8);
        int highlight = getResources().getColor(R.color.bkt_gray_85);
        int radius = DensityUtil.dp2px(2);
        mAddName.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, 0, 1, color));
        mAddName.setSelectAllOnFocus(true);
        mAddNumber.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, 0, 1, color));
        // Number field accepts digits with the decimal flag.
        mAddNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mAddNumber.setSelectAllOnFocus(true);
        mAddBtn.setBackground(DrawableFactory.createRoundedPressDrawable(highlight, radius));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // A clickable root consumes touches, so taps on the panel do not reach views behind it.
        setClickable(true);
    }

    /**
     * A null from preparePlayers ends here without a request; any validation toast has already
     * been shown.
     */
    private void updatGameRoster() {
        String players = preparePlayers();
        if (StringUtils.isEmpty(players)) {
            return;
        }

        Map<String, String> param = new HashMap<>();

        // passport is sent only for a logged-in user.
        if (AccountManager.getInstance().isLoggedIn()) {
            param.put("passport", AccountManager.getInstance().getSessionValue().getId());
        }

        param.put("matchId", mMatchId);
        param.put("teamId", mTeamId);
        param.put("players", players);

        String url = ServerConfig.getInstance().getContentUrl() + "BatchImportMatchTeamPlayer.json";
        RequestManager.getInstance().post(url, param,
                Object.class, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        ToastUtil.show("添加球员成功");
                        //通知更新
                        Intent intent = new Intent();
                        intent.setAction("cn.solnoto.banma.tech.ACTION_UPDATE_ROSTERS");
                        intent.putExtra("teamId", mTeamId);
                        LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(intent);
                        // dismiss casts getParent() to ViewGroup, so it runs only if the panel is
                        // still attached when the response arrives.
                        if (getParent() != null) {
                            dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * Hides the keyboard using this view's window token before removing it, then clears the rows.
     * It needs a parent, since the parent is cast and called directly.
     */
    public final void dismiss() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        ((ViewGroup) getParent()).removeView(this);

        mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_btn) {
            //添加一个球员
            addOne(false);
        } else if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.ensure) {
            // A pending typed entry is added silently before the request is built, so the user
            // need not press add for the last player.
            addOne(true);
            updatGameRoster();
        }
    }

    /**
     * The panel must not already have a parent when addView is called; dismiss detaches it so it
     * can be shown again.
     */
    public final void show(ViewGroup parent, String matchId, String teamId) {
        mMatchId = matchId;
        mTeamId = teamId;
        parent.addView(this);
    }

    public final class MyAdapter extends RecyclerView.Adapter {
        private MyAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BMAddPlayerItemView itemView = new BMAddPlayerItemView(getContext());
            // RelativeLayout params with a fixed 62dp row height.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(62)
            ));
            return new MyViewholder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BMAddPlayerItemView itemView = (BMAddPlayerItemView) holder.itemView;
            itemView.renderData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public final class MyViewholder extends RecyclerView.ViewHolder {
        public MyViewholder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
