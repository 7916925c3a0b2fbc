/*
 * Shows the players registered for one team in one match and lets the user pick one, add a
 * temporary player, or edit or delete an existing one. onCreate reads the team, match and sport
 * from the launching intent, then getMatchPlayerList fetches the roster; its callback picks a
 * basketball or default header, refills playerList and hands it to MyAdapter. Tapping a player row
 * returns that player to the caller through setResult, while tapping past the last player opens
 * the add dialog. Add, update and delete post to the server and then reload the roster, and a
 * contact picker fills name and phone into whichever dialog was opened last.
 */
package cn.solnoto.banma.activity.match;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.view.BMSelectMatchPlayerView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;
import app.util.PermissionHelper;
import util.ToastUtil;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the buttons of both dialogs and as the list's item listener.
 * The dialog widgets are kept in fields so that the network callbacks and onActivityResult can
 * reach them after the dialogs are built.
 */
public class BMGetMatchPlayerListActivity extends BMBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request code that onActivityResult handles by reloading the roster; the same value appears
     * there as a literal 1.
     */
    private static final int EDIT_PLAYER_REQUEST_CODE = 1;
    private MyAdapter adapter;
    /**
     * Single shared instance, created in onCreate, that MyAdapter hands to every row view.
     */
    private EditPlayerListener editPlayerListener;
    /**
     * Edit dialog, built lazily on first use and then reused; deletePlayer and updatePlayer act on
     * the player whose id is in updateId.
     */
    private AlertDialog edittemporaryDialog;
    private EditText etClothNumber;
    private EditText etClothNumberEdit;
    private EditText etName;
    private EditText etNameEdit;
    private EditText etPhoneNumber;
    private EditText etPhoneNumberEdit;
    /**
     * True when the add dialog was shown last, false when the edit dialog was. onActivityResult
     * uses it to decide which dialog's fields receive a picked contact.
     */
    private boolean isAddOrEdit;
    private boolean isAddPlayer;
    /**
     * Set after each roster load when the server returned no players; MyAdapter then shows one
     * placeholder row instead of players.
     */
    private boolean isEmpty;
    private ImageView ivTeamLogo;
    private ListView listView;
    private String matchId;
    /**
     * Read from the launching intent's "NameAndNumberNotNull" extra, false when absent;
     * onItemClick uses it to refuse players that lack both name and number.
     */
    private boolean nameAndNumberNotNull;
    /**
     * Starts from the intent extra, then is replaced by the sport type in every roster response
     * before init and the adapter read it.
     */
    private String sportType;
    private String teamBadge;
    private String teamId;
    private String teamName;
    private AlertDialog temporaryDialog;
    private TextView tvNameNotice;
    private TextView tvNameNoticeEdit;
    private TextView tvNumberNotice;
    private TextView tvNumberNoticeEdit;
    private TextView tvPhoneNotice;
    private TextView tvPhoneNoticeEdit;
    private TextView tvTeamName;
    /**
     * Id of the player currently loaded into the edit dialog, sent as playerId by the update and
     * delete requests.
     */
    private String updateId;
    /**
     * Backing list for MyAdapter; adapter positions map directly to indexes here because the
     * ListView counts header and footer separately.
     */
    ArrayList<BMGameEventModel> playerList = new ArrayList<>();
    /**
     * Phone text captured when a validation passes and reset to null when it fails.
     */
    private String mRepeatMobile = null;

    /**
     * Opens the edit dialog for the row whose edit control was clicked.
     */
    public class EditPlayerListener implements View.OnClickListener {
        public EditPlayerListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Expects the clicked view's tag to hold the row index as an Integer. MyAdapter passes
            // the row position along with this listener to setonEditPlayerListener, so the value
            // indexes playerList directly.
            int intValue = ((Integer) view.getTag()).intValue();
            BMGetMatchPlayerListActivity.this.isAddPlayer = false;
            BMGameEventModel bMGameEventModel = BMGetMatchPlayerListActivity.this.playerList.get(intValue);
            BMGetMatchPlayerListActivity.this.showEditTemporaryDialog(bMGameEventModel);
        }
    }

    /**
     * Adapter over playerList that swaps in a single empty placeholder when the roster is empty.
     * This keeps a tappable row between the header and the add-player footer.
     */
    public class MyAdapter extends PlaceholderBaseAdapter {
        private MyAdapter() {
        }

        /**
         * One row when isEmpty is set, otherwise one per player; the header and footer are not
         * counted here.
         */
        @Override // android.widget.Adapter
        public int getCount() {
            if (BMGetMatchPlayerListActivity.this.isEmpty) {
                return 1;
            }
            return BMGetMatchPlayerListActivity.this.playerList.size();
        }

        /**
         * Returns EMPTY for every position while the roster is empty, the player at a valid index,
         * and LOADING for any position past the list.
         */
        @Override // android.widget.Adapter
        public Object getItem(int position) {
            if (BMGetMatchPlayerListActivity.this.isEmpty) {
                return PlaceholderBaseAdapter.EMPTY;
            }
            if (position < BMGetMatchPlayerListActivity.this.playerList.size()) {
                return BMGetMatchPlayerListActivity.this.playerList.get(position);
            }
            return PlaceholderBaseAdapter.LOADING;
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * Reuses convertView only when it is already a BMSelectMatchPlayerView, because the
         * placeholder row is a plain Space and cannot be rebound. A player row gets the basketball
         * binding when sportType equals the basketball value that init also checks, and the
         * default binding otherwise.
         */
        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup viewGroup) {
            boolean reusable = false;
            Object item = getItem(position);
            if (item instanceof BMGameEventModel) {
                BMGameEventModel bMGameEventModel = (BMGameEventModel) item;
                if (view instanceof BMSelectMatchPlayerView) {
                    reusable = true;
                }
                BMSelectMatchPlayerView bMSelectMatchPlayerView = reusable ? (BMSelectMatchPlayerView) view : null;
                if (bMSelectMatchPlayerView == null) {
                    bMSelectMatchPlayerView = new BMSelectMatchPlayerView(BMGetMatchPlayerListActivity.this);
                }
                String str = BMGetMatchPlayerListActivity.this.sportType;
                str.hashCode();
                if (!str.equals("篮球")) {
                    bMSelectMatchPlayerView.setupView(bMGameEventModel);
                } else {
                    bMSelectMatchPlayerView.setupBasketballView(bMGameEventModel);
                }
                // Passing the position lets the edit listener find this row's player in playerList
                // later.
                bMSelectMatchPlayerView.setonEditPlayerListener(BMGetMatchPlayerListActivity.this.editPlayerListener, position);
                return bMSelectMatchPlayerView;
            } else if (item == PlaceholderBaseAdapter.EMPTY) {
                // Empty roster: a blank Space fills the row, so the header and footer still frame
                // the list.
                return new Space(BMGetMatchPlayerListActivity.this);
            } else {
                return null;
            }
        }
    }

    /**
     * Posts the add dialog's fields as a new player for this team and match. The mobile parameter
     * is sent only when a phone was typed, so an empty field is left out rather than sent as "".
     * On success the inputs are cleared, the dialog is closed and the roster is reloaded; on
     * failure the dialog stays open with its text and the error message is toasted.
     */
    private void addTemporary() {
        showProgressDialog("提交中...");
        String str = ServerConfig.getInstance(this).getContentUrl() + "BMMatchOrganizationAddBMPlayer.json";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("passport", AccountManager.getInstance().getSessionValue().getId());
        hashMap.put("teamId", this.teamId);
        hashMap.put("trueName", this.etName.getText().toString());
        hashMap.put("matchId", this.matchId);
        hashMap.put("number", this.etClothNumber.getText().toString());
        if (!StringUtils.isEmpty(this.etPhoneNumber.getText().toString())) {
            hashMap.put("mobile", this.etPhoneNumber.getText().toString());
        }
        RequestManager.getInstance().post(str, hashMap, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override // com.android.volley.Response.Listener
            public void onResponse(JsonObject jsonObject) {
                BMGetMatchPlayerListActivity.this.dismissDialog();
                BMGetMatchPlayerListActivity.this.etClothNumber.setText("");
                BMGetMatchPlayerListActivity.this.etName.setText("");
                BMGetMatchPlayerListActivity.this.etPhoneNumber.setText("");
                BMGetMatchPlayerListActivity.this.temporaryDialog.dismiss();
                // The progress dialog is closed here, and the reload's own callbacks call
                // dismissDialog again whether the reload succeeds or fails.
                BMGetMatchPlayerListActivity.this.getMatchPlayerList();
            }
        }, new Response.ErrorListener() {
            @Override // com.android.volley.Response.ErrorListener
            public void onErrorResponse(VolleyError volleyError) {
                BMGetMatchPlayerListActivity.this.dismissDialog();
                BMGetMatchPlayerListActivity.this.showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Validates the add dialog and returns true when the form must not be submitted, so callers
     * proceed only on false. With both name and number filled it returns false at once and the
     * phone is not examined. For example, name "A" and number "7" pass even when the phone is
     * "12".
     */
    private boolean checkParams() {
        if (!StringUtils.isEmpty(this.etName.getText().toString()) && !StringUtils.isEmpty(this.etClothNumber.getText().toString())) {
            this.mRepeatMobile = this.etPhoneNumber.getText().toString();
            return false;
        }
        // Only reached when name or number is missing. A typed phone must be 11 digits, start with
        // 1 and have 3, 4, 5, 7, 8 or 9 as its second digit: "13912345678" hides the notice, while
        // "12912345678" shows the 11-digit message.
        if (!StringUtils.isEmpty(this.etPhoneNumber.getText().toString())) {
            this.tvPhoneNotice.setVisibility(View.VISIBLE);
            this.tvPhoneNotice.setText("手机号必填");
            String phone = this.etPhoneNumber.getText().toString();
            if (phone.startsWith("1") && phone.matches("[1][345789]\\d{9}")) {
                this.tvPhoneNotice.setVisibility(View.GONE);
            } else {
                this.tvPhoneNotice.setVisibility(View.VISIBLE);
                this.tvPhoneNotice.setText("请输入11位手机号");
            }
        }
        // Each required-field notice is shown or hidden on its own. With name empty and number
        // "7", only the name notice appears.
        if (StringUtils.isEmpty(this.etName.getText().toString())) {
            this.tvNameNotice.setVisibility(View.VISIBLE);
        } else {
            this.tvNameNotice.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(this.etClothNumber.getText().toString())) {
            this.tvNumberNotice.setVisibility(View.VISIBLE);
        } else {
            this.tvNumberNotice.setVisibility(View.GONE);
        }
        this.mRepeatMobile = null;
        return true;
    }

    /**
     * Same contract as checkParams, applied to the edit dialog: true means the save must not
     * proceed, and false is returned as soon as name and number are both non-empty.
     */
    private boolean checkParamsUpdate() {
        if (!StringUtils.isEmpty(this.etNameEdit.getText().toString()) && !StringUtils.isEmpty(this.etClothNumberEdit.getText().toString())) {
            this.mRepeatMobile = this.etPhoneNumberEdit.getText().toString();
            return false;
        }
        if (StringUtils.isEmpty(this.etPhoneNumberEdit.getText().toString())) {
            this.tvPhoneNoticeEdit.setVisibility(View.VISIBLE);
            this.tvPhoneNoticeEdit.setText("手机号必填");
            String phone = this.etPhoneNumberEdit.getText().toString();
            if (phone.startsWith("1") && phone.matches("[1][345789]\\d{9}")) {
                this.tvPhoneNoticeEdit.setVisibility(View.GONE);
            } else {
                this.tvPhoneNoticeEdit.setVisibility(View.VISIBLE);
                this.tvPhoneNoticeEdit.setText("请输入11位手机号");
            }
        }
        // Marks the missing required fields in the edit dialog; a field that is filled has its
        // notice hidden.
        if (StringUtils.isEmpty(this.etNameEdit.getText().toString())) {
            this.tvNameNoticeEdit.setVisibility(View.VISIBLE);
        } else {
            this.tvNameNoticeEdit.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(this.etClothNumberEdit.getText().toString())) {
            this.tvNumberNoticeEdit.setVisibility(View.VISIBLE);
        } else {
            this.tvNumberNoticeEdit.setVisibility(View.GONE);
        }
        this.mRepeatMobile = null;
        return true;
    }

    /**
     * Deletes the player in updateId from this team's roster for the match. onClick has already
     * closed the edit dialog, so on success only the edit inputs are cleared after the reload is
     * started.
     */
    private void deletePlayer() {
        showProgressDialog("提交中...");
        String str = ServerConfig.getInstance(this).getContentUrl() + "DeleteBMPlayer.json";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("passport", AccountManager.getInstance().getSessionValue().getId());
        hashMap.put("matchId", this.matchId);
        hashMap.put("teamId", this.teamId);
        hashMap.put("playerId", this.updateId);
        RequestManager.getInstance().post(str, hashMap, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override // com.android.volley.Response.Listener
            public void onResponse(JsonObject jsonObject) {
                BMGetMatchPlayerListActivity.this.dismissDialog();
                BMGetMatchPlayerListActivity.this.getMatchPlayerList();
                BMGetMatchPlayerListActivity.this.etClothNumberEdit.setText("");
                BMGetMatchPlayerListActivity.this.etPhoneNumberEdit.setText("");
                BMGetMatchPlayerListActivity.this.etNameEdit.setText("");
            }
        }, new Response.ErrorListener() {
            @Override // com.android.volley.Response.ErrorListener
            public void onErrorResponse(VolleyError volleyError) {
                BMGetMatchPlayerListActivity.this.dismissDialog();
                BMGetMatchPlayerListActivity.this.showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Called from onCreate before any request, because the roster callback calls init and
     * setUpView, which both use listView.
     */
    private void findViews() {
        ListView listView = (ListView) findViewById(R.id.list_view);
        this.listView = listView;
        // Removes the default dividers between rows. Item clicks go to onItemClick, which also
        // receives taps on the header and the add-player footer.
        listView.setDividerHeight(0);
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Loads the roster with a GET, adding the session passport only when a user is logged in. The
     * response drives everything else: sportType selects the header layout in init, playerList and
     * isEmpty feed MyAdapter, and the team name and badge update the header in setUpView. On error
     * only the progress dialog is closed, and the list keeps what it had.
     */
    private void getMatchPlayerList() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        // The query starts with "?&", giving URLs of the form
        // GetBMPlayerList.json?&teamId=..&matchId=.. .
        sb.append("GetBMPlayerList.json?");
        sb.append("&teamId=");
        sb.append(this.teamId);
        sb.append("&matchId=");
        sb.append(this.matchId);
        if (isUserLogin()) {
            sb.append("&passport=");
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(sb.toString(), BMGameInfoModel.class, new Response.Listener<BMGameInfoModel>() {
            @Override // com.android.volley.Response.Listener
            public void onResponse(BMGameInfoModel bMGameInfoModel) {
                BMGetMatchPlayerListActivity.this.dismissDialog();
                // Must be assigned before init, which picks the header layout from it, and before
                // setUpView, whose adapter binds rows by sport.
                BMGetMatchPlayerListActivity.this.sportType = bMGameInfoModel.getSportType();
                // Adds the header and footer on the first load only; later loads find a header
                // already present and skip it.
                BMGetMatchPlayerListActivity.this.init();
                BMGetMatchPlayerListActivity.this.playerList.clear();
                BMGetMatchPlayerListActivity.this.playerList.addAll(bMGameInfoModel.getPlayers());
                BMGetMatchPlayerListActivity bMGetMatchPlayerListActivity = BMGetMatchPlayerListActivity.this;
                // An empty roster switches MyAdapter to its single placeholder row.
                bMGetMatchPlayerListActivity.isEmpty = bMGetMatchPlayerListActivity.playerList.size() == 0;
                // Server values replace the intent's team badge and name only when they are
                // non-empty, so an empty field in the response keeps the value passed in.
                if (!StringUtils.isEmpty(bMGameInfoModel.getTeam().getBadge())) {
                    BMGetMatchPlayerListActivity.this.teamBadge = bMGameInfoModel.getTeam().getBadge();
                }
                if (!StringUtils.isEmpty(bMGameInfoModel.getTeam().getName())) {
                    BMGetMatchPlayerListActivity.this.teamName = bMGameInfoModel.getTeam().getName();
                }
                BMGetMatchPlayerListActivity.this.setUpView();
            }
        }, new Response.ErrorListener() {
            @Override // com.android.volley.Response.ErrorListener
            public void onErrorResponse(VolleyError volleyError) {
                BMGetMatchPlayerListActivity.this.dismissDialog();
            }
        });
    }

    /**
     * Chooses the basketball header for the basketball sport value and the default header for any
     * other value.
     */
    private void init() {
        String str = this.sportType;
        str.hashCode();
        if (!str.equals("篮球")) {
            initHeadView();
        } else {
            initBasketballHeadView();
        }
    }

    /**
     * Basketball version of initHeadView: it inflates a different header layout but uses the same
     * footer and view ids. The header-count guard makes repeated calls harmless.
     */
    private void initBasketballHeadView() {
        if (this.listView.getHeaderViewsCount() <= 0) {
            View headView = View.inflate(this, R.layout.match_basketball_player_list_head_view, null);
            this.tvTeamName = (TextView) headView.findViewById(R.id.tv_team_name);
            this.ivTeamLogo = (ImageView) headView.findViewById(R.id.iv_team_logo);
            View footView = View.inflate(this, R.layout.add_player_item_view, null);
            // Header and footer are attached before setUpView first calls setAdapter, an order
            // that older ListView versions require.
            this.listView.addHeaderView(headView);
            this.listView.addFooterView(footView);
        }
    }

    /**
     * Copies the launch parameters into fields before the first request uses teamId and matchId.
     * Without extras all of them stay null and nameAndNumberNotNull stays false.
     */
    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.teamId = extras.getString("teamId");
            this.matchId = extras.getString("matchId");
            this.teamName = extras.getString("teamName");
            this.teamBadge = extras.getString("teamBadge");
            this.sportType = extras.getString("sportType");
            this.nameAndNumberNotNull = extras.getBoolean("NameAndNumberNotNull", false);
        }
    }

    /**
     * Adds the default team header and the add-player footer once, keeping the header's name and
     * logo views for setUpView. The guard against an existing header prevents duplicates when the
     * roster is reloaded.
     */
    private void initHeadView() {
        if (this.listView.getHeaderViewsCount() <= 0) {
            View headView = View.inflate(this, R.layout.match_player_list_head_view, null);
            this.tvTeamName = (TextView) headView.findViewById(R.id.tv_team_name);
            this.ivTeamLogo = (ImageView) headView.findViewById(R.id.iv_team_logo);
            View footView = View.inflate(this, R.layout.add_player_item_view, null);
            this.listView.addHeaderView(headView);
            this.listView.addFooterView(footView);
        }
    }

    /**
     * Fills the header from teamName and teamBadge, so it needs init to have run first. The
     * adapter is created and attached on the first load; later loads only notify it of the
     * refreshed playerList.
     */
    private void setUpView() {
        this.tvTeamName.setText(this.teamName);
        ImageLoader2.loadImage(this, ServerConfig.getSizedImageUrlMode1(this.teamBadge, 2), this.ivTeamLogo, 4);
        if (this.adapter == null) {
            this.adapter = new MyAdapter();
            this.listView.setAdapter(this.adapter);
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Builds the add dialog on first use and reuses it afterwards, so the input fields keep their
     * text between openings until a successful add clears them. Every opening hides all three
     * notices.
     */
    private void showAddTemporaryDialog() {
        this.isAddOrEdit = true;
        if (this.temporaryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = View.inflate(this, R.layout.add_temporary_dialog, null);
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_contact);
            this.etPhoneNumber = (EditText) dialogView.findViewById(R.id.et_phone_number);
            this.etName = (EditText) dialogView.findViewById(R.id.et_name);
            this.etClothNumber = (EditText) dialogView.findViewById(R.id.et_cloth_number);
            this.tvNumberNotice = (TextView) dialogView.findViewById(R.id.tv_number_notice);
            this.tvNameNotice = (TextView) dialogView.findViewById(R.id.tv_name_notice);
            this.tvPhoneNotice = (TextView) dialogView.findViewById(R.id.tv_phone_notice);
            // Each of the three fields gets the same watcher: as soon as that field holds any
            // text, all three notices are hidden, even those for the other fields.
            this.etPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!StringUtils.isEmpty(charSequence.toString())) {
                        BMGetMatchPlayerListActivity.this.tvNumberNotice.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvNameNotice.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvPhoneNotice.setVisibility(View.GONE);
                    }
                }
            });
            this.etName.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!StringUtils.isEmpty(charSequence.toString())) {
                        BMGetMatchPlayerListActivity.this.tvNumberNotice.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvNameNotice.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvPhoneNotice.setVisibility(View.GONE);
                    }
                }
            });
            this.etClothNumber.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!StringUtils.isEmpty(charSequence.toString())) {
                        BMGetMatchPlayerListActivity.this.tvNumberNotice.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvNameNotice.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvPhoneNotice.setVisibility(View.GONE);
                    }
                }
            });
            // Both the contact icon and the submit button go to the activity's onClick, which
            // tells them apart by view id.
            Button button = (Button) dialogView.findViewById(R.id.btn_create_temp);
            imageView.setOnClickListener(this);
            button.setOnClickListener(this);
            button.setText("添加球员");
            this.temporaryDialog = builder.create();
            this.temporaryDialog.setView(dialogView);
        }
        this.tvNumberNotice.setVisibility(View.GONE);
        this.tvNameNotice.setVisibility(View.GONE);
        this.tvPhoneNotice.setVisibility(View.GONE);
        this.temporaryDialog.show();
    }

    /**
     * Builds the edit dialog once, then on every call loads the given player's id, name, phone and
     * number into it. Because onClick dispatches on view id, this dialog's contact icon shares the
     * add dialog's handler and its fields are told apart only by isAddOrEdit.
     */
    private void showEditTemporaryDialog(BMGameEventModel bMGameEventModel) {
        this.isAddOrEdit = false;
        if (this.edittemporaryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = View.inflate(this, R.layout.edit_temporary_dialog, null);
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_contact);
            this.etPhoneNumberEdit = (EditText) dialogView.findViewById(R.id.et_phone_number);
            this.etNameEdit = (EditText) dialogView.findViewById(R.id.et_name);
            this.etClothNumberEdit = (EditText) dialogView.findViewById(R.id.et_cloth_number);
            this.tvNumberNoticeEdit = (TextView) dialogView.findViewById(R.id.tv_number_notice);
            this.tvNameNoticeEdit = (TextView) dialogView.findViewById(R.id.tv_name_notice);
            this.tvPhoneNoticeEdit = (TextView) dialogView.findViewById(R.id.tv_phone_notice);
            // Same notice-hiding watchers as the add dialog, bound to the edit dialog's notices.
            this.etPhoneNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!StringUtils.isEmpty(charSequence.toString())) {
                        BMGetMatchPlayerListActivity.this.tvNumberNoticeEdit.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvNameNoticeEdit.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvPhoneNoticeEdit.setVisibility(View.GONE);
                    }
                }
            });
            this.etNameEdit.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!StringUtils.isEmpty(charSequence.toString())) {
                        BMGetMatchPlayerListActivity.this.tvNumberNoticeEdit.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvNameNoticeEdit.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvPhoneNoticeEdit.setVisibility(View.GONE);
                    }
                }
            });
            this.etClothNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!StringUtils.isEmpty(charSequence.toString())) {
                        BMGetMatchPlayerListActivity.this.tvNumberNoticeEdit.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvNameNoticeEdit.setVisibility(View.GONE);
                        BMGetMatchPlayerListActivity.this.tvPhoneNoticeEdit.setVisibility(View.GONE);
                    }
                }
            });
            TextView deleteButton = (TextView) dialogView.findViewById(R.id.delete_edit_temporary);
            TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_edit_temporary);
            TextView saveButton = (TextView) dialogView.findViewById(R.id.save_edit_temporary);
            imageView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            this.edittemporaryDialog = builder.create();
            this.edittemporaryDialog.setView(dialogView);
        }
        // Records which player the later update or delete request targets.
        this.updateId = bMGameEventModel.getId();
        this.etNameEdit.setText(bMGameEventModel.getTrueName());
        this.etPhoneNumberEdit.setText(bMGameEventModel.getMobile());
        this.etClothNumberEdit.setText(bMGameEventModel.getNumber());
        // Places the cursor after an existing phone number so typing continues at its end.
        if (!StringUtils.isEmpty(this.etPhoneNumberEdit.getText().toString())) {
            this.etPhoneNumberEdit.setSelection(this.etPhoneNumberEdit.length());
        }
        this.tvNumberNoticeEdit.setVisibility(View.GONE);
        this.tvNameNoticeEdit.setVisibility(View.GONE);
        this.tvPhoneNoticeEdit.setVisibility(View.GONE);
        this.edittemporaryDialog.show();
    }

    /**
     * Posts the edited name, number and optional mobile for the player in updateId; unlike the add
     * request, no teamId is sent. The success path closes no progress dialog itself and relies on
     * the reload's callback to do so.
     */
    private void updatePlayer() {
        showProgressDialog("提交中...");
        String str = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMPlayer.json";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("passport", AccountManager.getInstance().getSessionValue().getId());
        hashMap.put("matchId", this.matchId);
        hashMap.put("trueName", this.etNameEdit.getText().toString());
        hashMap.put("playerId", this.updateId);
        hashMap.put("number", this.etClothNumberEdit.getText().toString());
        if (!StringUtils.isEmpty(this.etPhoneNumberEdit.getText().toString())) {
            hashMap.put("mobile", this.etPhoneNumberEdit.getText().toString());
        }
        RequestManager.getInstance().post(str, hashMap, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override // com.android.volley.Response.Listener
            public void onResponse(JsonObject jsonObject) {
                // onClick has already dismissed this dialog before the request, so this dismiss
                // runs on a dialog that is not showing.
                BMGetMatchPlayerListActivity.this.edittemporaryDialog.dismiss();
                BMGetMatchPlayerListActivity.this.getMatchPlayerList();
                BMGetMatchPlayerListActivity.this.etClothNumberEdit.setText("");
                BMGetMatchPlayerListActivity.this.etPhoneNumberEdit.setText("");
                BMGetMatchPlayerListActivity.this.etNameEdit.setText("");
            }
        }, new Response.ErrorListener() {
            @Override // com.android.volley.Response.ErrorListener
            public void onErrorResponse(VolleyError volleyError) {
                BMGetMatchPlayerListActivity.this.dismissDialog();
                BMGetMatchPlayerListActivity.this.showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Handles two results. Request code 1 reloads the roster, and 100 is a contact picked after
     * the contact icon was tapped. Any result other than RESULT_OK is ignored.
     */
    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode != 1) {
                if (requestCode == 100) {
                    ContentResolver contentResolver = getContentResolver();
                    // Reads the picked contact's display name and _id, then looks up all of its
                    // phone rows by contact_id.
                    Cursor contactCursor = managedQuery(intent.getData(), null, null, null, null);
                    if (contactCursor != null && contactCursor.moveToNext()) {
                        contactCursor.moveToFirst();
                        String contactName = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
                        Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactCursor.getString(contactCursor.getColumnIndex("_id"))}, null);
                        StringBuilder sb = new StringBuilder();
                        while (phoneCursor.moveToNext()) {
                            // Each number is stripped of dashes and spaces, then of the +86
                            // prefix, and joined with commas. For example, "+86 139-1234-5678"
                            // becomes "13912345678,".
                            sb.append(phoneCursor.getString(phoneCursor.getColumnIndex("data1")).replaceAll("-", "").replaceAll(" ", "").trim().replace("+86", "") + ",");
                        }
                        // Only the first number is used. With no phone rows the built string is
                        // empty and split[0] is "", which clears the phone field.
                        String[] split = sb.toString().split(",");
                        // Fills the dialog that was opened last, according to isAddOrEdit.
                        if (this.isAddOrEdit) {
                            this.etName.setText(contactName);
                            this.etPhoneNumber.setText(split[0]);
                            this.etPhoneNumber.setSelection(split[0].length());
                        } else {
                            this.etNameEdit.setText(contactName);
                            this.etPhoneNumberEdit.setText(split[0]);
                            this.etPhoneNumberEdit.setSelection(split[0].length());
                        }
                    } else {
                        // Reached when the contact query yields no row; the message asks the user
                        // to grant contacts permission in settings.
                        showToast("没有权限,请到设置中打开应用联系人权限");
                    }
                }
            } else {
                getMatchPlayerList();
            }
        }
    }

    /**
     * Routes clicks from both dialogs by view id. Add and save submit only when their check method
     * returns false. Delete, cancel and a successful save close the edit dialog first.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_contact) {
            // The picker starts only after READ_CONTACTS is granted, with request code 100 so that
            // onActivityResult fills the dialog fields.
            PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
                @Override // app.util.PermissionHelper.PermissionCallback
                public void agreePermission() {
                    BMGetMatchPlayerListActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 100);
                }

                @Override // app.util.PermissionHelper.PermissionCallback
                public void disagreePermission() {
                    PermissionHelper.getInstance().showPermissionDeniedDialog("\n在设置>应用>赛事通>权限中开启，以正常使用该功能。");
                }
            }, "android.permission.READ_CONTACTS");
        } else if (id == R.id.btn_create_temp) {
            if (!checkParams()) {
                addTemporary();
            }
        } else if (id == R.id.delete_edit_temporary) {
            this.edittemporaryDialog.dismiss();
            deletePlayer();
        } else if (id == R.id.cancel_edit_temporary) {
            this.edittemporaryDialog.dismiss();
        } else if (id == R.id.save_edit_temporary && !checkParamsUpdate()) {
            this.edittemporaryDialog.dismiss();
            updatePlayer();
        }
    }

    /**
     * Order matters: findViews must run before the request callbacks use listView, and initBundle
     * must run before getMatchPlayerList builds its URL from teamId and matchId.
     */
    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_match_player_list);
        setTitle("选择球员");
        findViews();
        this.editPlayerListener = new EditPlayerListener();
        initBundle();
        getMatchPlayerList();
    }

    /**
     * Subtracts the header count to turn a list position into a playerList index, so a tap on the
     * header gives a negative index and is ignored. An index inside the list returns that player
     * and the team name to the caller and closes the activity. Any larger index opens the add
     * dialog.
     */
    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int playerIndex = position - this.listView.getHeaderViewsCount();
        if (playerIndex > -1) {
            if (playerIndex < this.playerList.size()) {
                Intent intent = new Intent();
                intent.putExtra("playerInfo", this.playerList.get(playerIndex));
                intent.putExtra("teamName", this.teamName);
                // With the flag set, a player whose name and number are both empty is refused with
                // a toast and the activity stays open; a player with either one filled is
                // accepted.
                if (this.nameAndNumberNotNull && StringUtils.isEmpty(this.playerList.get(playerIndex).getTrueName()) && StringUtils.isEmpty(this.playerList.get(playerIndex).getNumber())) {
                    ToastUtil.showToast("球员姓名或号码不能为空，请编辑完善");
                    return;
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
            // Reached from the footer, and also from the placeholder row when the roster is empty.
            // For example, with one header and no players, positions 1 and 2 give indexes 0 and 1,
            // and both are at or beyond size 0.
            this.isAddPlayer = true;
            showAddTemporaryDialog();
        }
    }
}
