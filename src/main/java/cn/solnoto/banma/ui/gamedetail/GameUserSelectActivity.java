/*
 * Loads a game's player list from the server in three sections (signed, unsigned, temporary) and
 * shows it in a RecyclerView with sticky section headers and a participant count in the title bar.
 * When the "max" extra is 0, tapping a player returns that player's details to the caller. When it
 * is above 0, rows are checked and a submit button sends the checked ids back to the server. A
 * search box filters the three working lists by name, initials or pinyin and swaps in a second
 * adapter, while the search* lists keep the full data from the last load. A dialog creates
 * temporary players, and a contact picker can fill its fields.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMGameUserListModel;
import cn.solnoto.banma.activity.team.view.BMGameUserListSectionView;
import cn.solnoto.banma.activity.team.view.BMTeamMemberSelectView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.activity.user.model.BMPlayerListModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.BMTitleBar;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.baseadapter.BMViewHolder;
import cn.solnoto.bmbase.widget.BMLoadingView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;

import app.net.ApiRequest;

import util.PinyinHelper;
import util.PermissionManager;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.net.ServerConfig;
import app.net.RequestManager;
import app.util.AccountManager;
import broadcast.LocalBroadcastHelper;

public class GameUserSelectActivity extends BMRefreshRecyclerViewActivity implements ca.barrenechea.widget.recyclerview.decoration.StickyHeaderTouchListener.OnHeaderClickListener, View.OnClickListener {

    /**
     * Filled in getUserList's response with each loaded row's id followed by a comma, and sent
     * whole as deleteIds when participation is submitted.
     */
    private StringBuilder totalParticipateIds;
    /**
     * Working lists that both adapters index into. While a search is active they hold only the
     * filtered matches, rebuilt from the search* copies on every text change.
     */
    private List<BMPlayerInfoModel> signPlayers;
    private List<BMPlayerInfoModel> unsignPlayers;
    private List<BMPlayerInfoModel> temporaries;
    /**
     * Full copies of the three sections from the last load, including placeholder and button rows.
     * They are the source for filtering and are restored into the working lists when the search
     * box is emptied.
     */
    private List<BMPlayerInfoModel> searchSignPlayers;
    private List<BMPlayerInfoModel> searchUnsignPlayers;
    private List<BMPlayerInfoModel> searchTemporaries;

    private BMGameUserRecycleAdaptor mAdapter;
    private BMGameUserSearchRecycleAdapter searchAdapter;

    /**
     * Non-null while a list load is in flight; getUserList returns early in that case, so
     * overlapping refreshes start no second request.
     */
    private ApiRequest mRequest;
    private TextView mPaticipateCount;
    private String teamId, gameId, tempName;
    /**
     * Phone number stored by checkParams when the form passes. checkTempPlayerExist reads it, and
     * item views receive it in setupView.
     */
    private String mRepeatMobile;
    private TitleView rightButton;

    private ca.barrenechea.widget.recyclerview.decoration.StickyHeaderTouchListener touchListener;
    private ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration headersDecor;

    /**
     * Set only after a successful load; until then the submit button just closes the screen
     * instead of sending an empty selection.
     */
    boolean isReady;

    /**
     * Read from the "max" extra with default 0. Zero means single-pick mode that returns one
     * player; any positive value enables check boxes, the submit button and the participation
     * update.
     */
    private int max;

    private FrameLayout flUserSelect;
    private EditText searchEdit;
    private ImageView searchDelete;
    /**
     * True while the search box holds text, so the title button clears the search instead of
     * submitting.
     */
    private boolean isSearch;

    /**
     * The lists are created here so that adapters, the search watcher and callbacks never see null
     * collections, even before the first load completes.
     */
    public GameUserSelectActivity() {
        signPlayers = new ArrayList<>();
        unsignPlayers = new ArrayList<>();
        temporaries = new ArrayList<>();
        totalParticipateIds = new StringBuilder();

        searchSignPlayers = new ArrayList<>();
        searchUnsignPlayers = new ArrayList<>();
        searchTemporaries = new ArrayList<>();

        mRequest = null;
        mRepeatMobile = null;
        isReady = false;
        isSearch = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_user_select);
        // findViews must run first because it reads "max" from the extras, and the button check
        // below depends on that value.
        findViews();
        if (max > 0) {
            addRightButton();
        }
        // init builds the adapters and sticky headers and starts the first load.
        init();
    }

    @Override
    public void refresh() {
        // Goes through getUserList, which ignores the call while a load is still running.
        getUserList();
    }


    /**
     * Binds the search row, title bar and count view, then reads teamId, gameId and max from the
     * intent extras. The search watcher is attached here, before init has created the adapters.
     */
    private void findViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchDelete = (ImageView) findViewById(R.id.search_delete);
        flUserSelect = (FrameLayout) findViewById(R.id.fl_user_select);

        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the search watcher, which restores the full lists and
                // the header decoration.
                searchEdit.setText("");
            }
        });
        setSearch();


        mTitleBar = (BMTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LayoutInflater layoutInflater = getLayoutInflater();
        // The count label lives in a custom view placed in the title bar; bmNotifyDataSetChanged
        // rewrites its text.
        View view = layoutInflater.inflate(R.layout.paticipate_count_view, null);
        mPaticipateCount = (TextView) view.findViewById(R.id.paticipate_count);
        getTitleBar().setCustomContentView(view);

        Bundle bundle = getIntent().getExtras();
        // Without extras, teamId stays null and init later reads it from the intent's data URI;
        // gameId and max keep their defaults.
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
            max = bundle.getInt("max", 0);
        }
    }

    /**
     * Adds the title-bar button used in multi-select mode. While a search is active, a tap only
     * clears the search, which swaps back to the full lists; the next tap submits.
     */
    private void addRightButton() {
        rightButton = new TitleView(this);
        rightButton.setTitle("提交");
        getTitleBar().addRightView(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearch) {
                    searchEdit.setText("");
                } else {
                    // Before the first load, or in single-pick mode, the button just closes the
                    // screen.
                    if (isReady && max > 0) {
                        // Collects every row whose isParticipate is positive across the three
                        // working lists, in the order signed, unsigned, temporary.
                        List<BMPlayerInfoModel> bmPlayerInfoModelList = new ArrayList<>();
                        for (BMPlayerInfoModel bmPlayerInfoModel : signPlayers) {
                            if (bmPlayerInfoModel.getIsParticipate() > 0) {
                                bmPlayerInfoModelList.add(bmPlayerInfoModel);
                            }
                        }
                        for (BMPlayerInfoModel bmPlayerInfoModel : unsignPlayers) {
                            if (bmPlayerInfoModel.getIsParticipate() > 0) {
                                bmPlayerInfoModelList.add(bmPlayerInfoModel);
                            }
                        }
                        for (BMPlayerInfoModel bmPlayerInfoModel : temporaries) {
                            if (bmPlayerInfoModel.getIsParticipate() > 0) {
                                bmPlayerInfoModelList.add(bmPlayerInfoModel);
                            }
                        }
                        onUpdateBMGameUserParticipation(bmPlayerInfoModelList);
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * Sends the update as a GET request. addIds carries the checked ids, deleteIds carries every
     * id seen at load time, and teamId, gameId and the session id are appended unencoded. On
     * success it broadcasts the update action, sets RESULT_OK and closes; on failure it only shows
     * the error message, and the screen stays open.
     */
    private void onUpdateBMGameUserParticipation(List<BMPlayerInfoModel> participatePlayers) {
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMGameUserParticipation.json?";
        StringBuilder builder = new StringBuilder(url);
        builder.append("addIds=").append(onGetGameUserId(participatePlayers)).append("&deleteIds=")
                .append(totalParticipateIds.toString()).append("&teamId=")
                .append(teamId).append("&gameId=")
                .append(gameId).append("&passport=")
                .append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(builder.toString(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                LocalBroadcastHelper.getInstance(GameUserSelectActivity.this).
                        sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                Intent intent = new Intent();
                GameUserSelectActivity.this.setResult(RESULT_OK, intent);
                GameUserSelectActivity.this.onBackPressed();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Joins ids with a trailing comma: players with ids 7 and 9 give "7,9,", and an empty list
     * gives "".
     */
    private String onGetGameUserId(List<BMPlayerInfoModel> participatePlayers) {
        StringBuilder stringBuilder = new StringBuilder();
        for (BMPlayerInfoModel participatePlayer : participatePlayers) {
            stringBuilder.append(participatePlayer.getId()).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Fetches the three sections, rebuilds both the working lists and the search copies, then
     * replays the current search text so that any active filter applies to the new data.
     */
    private void getUserList() {
        if (mRequest != null) {
            return;
        }

        String url = ServerConfig.getInstance(this).getContentUrl() + "GetBMGameUserList.json?";
        StringBuilder builder = new StringBuilder(url);
        builder.append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&teamId=").append(teamId)
                .append("&gameId=").append(gameId);
        mRequest = RequestManager.getInstance().get(builder.toString(), BMGameUserListModel.class, new Response.Listener<BMGameUserListModel>() {
            @Override
            public void onResponse(BMGameUserListModel response) {
                // All six lists are cleared first, so the response replaces any earlier data
                // rather than appending to it.
                signPlayers.clear();
                unsignPlayers.clear();
                temporaries.clear();
                searchSignPlayers.clear();
                searchUnsignPlayers.clear();
                searchTemporaries.clear();

                // An empty section gets one "holder" row, so it still occupies positions and its
                // sticky header still appears.
                if (response.getSignPlayers().size() == 0) {
                    BMPlayerInfoModel mBMPlayerInfoModel = new BMPlayerInfoModel();
                    mBMPlayerInfoModel.setTag("holder");
                    signPlayers.add(mBMPlayerInfoModel);
                } else {
                    signPlayers.addAll(response.getSignPlayers());
                }
                if (response.getUnsignPlayers().size() == 0) {
                    BMPlayerInfoModel mBMPlayerInfoModel = new BMPlayerInfoModel();
                    mBMPlayerInfoModel.setTag("holder");
                    unsignPlayers.add(mBMPlayerInfoModel);
                } else {
                    unsignPlayers.addAll(response.getUnsignPlayers());
                }
                // Temporaries always end with a "btn" row that renders the create-temporary
                // button; addTemporary inserts new players just before it.
                temporaries.addAll(response.getTemporaries());
                BMPlayerInfoModel mBMPlayerInfoModel = new BMPlayerInfoModel();
                mBMPlayerInfoModel.setTag("btn");
                temporaries.add(mBMPlayerInfoModel);


                // Placeholder and button rows are included in this loop, so their ids are appended
                // too.
                for (BMPlayerInfoModel mSignPlayer : signPlayers) {
                    totalParticipateIds.append(mSignPlayer.getId()).append(",");
                }
                for (BMPlayerInfoModel mUnsignPlayer : unsignPlayers) {
                    totalParticipateIds.append(mUnsignPlayer.getId()).append(",");
                }
                for (BMPlayerInfoModel temporarie : temporaries) {
                    totalParticipateIds.append(temporarie.getId()).append(",");
                }

                // The copies are taken after the placeholders were added, so the search lists hold
                // exactly what the main adapter shows.
                searchSignPlayers.addAll(signPlayers);
                searchUnsignPlayers.addAll(unsignPlayers);
                searchTemporaries.addAll(temporaries);

                // The count and adapter are refreshed before isReady is set, and the request slot
                // is freed only after the data is in place.
                bmNotifyDataSetChanged();
                isReady = true;
                dismissLoading();
                mRequest = null;

                //重新设置文本以触发搜索过滤
                searchEdit.setText(searchEdit.getText());
                // setText moves the cursor, so it is put back at the end of the text.
                searchEdit.setSelection(searchEdit.getText().length());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                dismissLoading();
                mRequest = null;
            }
        });
    }

    /**
     * Returns {checked rows, rows whose id StringUtils.isEmpty does not flag}. The header shows these as
     * "checked/total".
     */
    private int[] getCheckCount(List<BMPlayerInfoModel> players) {
        int[] checkCount = {0, 0};
        for (BMPlayerInfoModel player : players) {
            if (player.getIsParticipate() > 0) {
                ++checkCount[0];
            }

            // Example: rows [checked with id, unchecked with id, row with empty id] give {1, 2}.
            if (!StringUtils.isEmpty(player.getId())) {
                ++checkCount[1];
            }

        }
        return checkCount;
    }

    /**
     * Sums the checked counts over the search copies, not the working lists, so the title count
     * covers every loaded player even while a filter hides some of them.
     */
    private int getTotalCheckCount() {
        return getCheckCount(searchSignPlayers)[0] + getCheckCount(searchUnsignPlayers)[0] + getCheckCount(searchTemporaries)[0];
    }

    /**
     * Rewrites the title count and notifies the main adapter. The data observer set up in init
     * then invalidates the sticky headers, so their checked/total numbers are redrawn.
     */
    private void bmNotifyDataSetChanged() {
        mPaticipateCount.setText("本次活动到场" + getTotalCheckCount() + "人");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Presents the three working lists as one index space. Positions [0, s) are signed, [s, s+u)
     * are unsigned and the rest are temporary, and header ids 0, 1 and 2 follow the same ranges.
     * For example, with s=3, u=2 and t=4, position 4 is unsigned index 1, position 5 is temporary
     * index 0, and the count is 9.
     */
    public class BMGameUserRecycleAdaptor extends cn.solnoto.bmbase.widget.baseadapter.BMBaseAdapter<BMGameUserRecycleAdaptor.ViewHolder> implements ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter<RecyclerView.ViewHolder>, BMViewHolder.OnItemClickListener, View.OnClickListener {

        /**
         * View type for the "btn" row; every other row, including placeholders, uses BTN + 1.
         */
        private static final int BTN = 0;

        private BMGameUserRecycleAdaptor() {
        }

        public class ViewHolder extends BMViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * The button row is hidden with GONE while its model is marked hideable, which happens
             * when its section header is tapped. Member rows pass the multi-select flag and the
             * duplicate phone to the view.
             */
            public void setData(BMPlayerInfoModel player) {
                if ("btn".equals(player.getTag())) {
                    if (player.isHideable()) {
                        itemView.setVisibility(View.GONE);
                    } else {
                        itemView.setVisibility(View.VISIBLE);
                    }

                } else {
                    BMTeamMemberSelectView itemView = (BMTeamMemberSelectView) this.itemView;
                    itemView.setupView(player, max > 0, mRepeatMobile);
                }
            }
        }

        /**
         * Example with s=2 and u=1: position 1 gives signPlayers[1], position 2 gives
         * unsignPlayers[0], and position 3 gives temporaries[0].
         */
        private BMPlayerInfoModel getItem(int position) {
            if (position < signPlayers.size()) {
                return signPlayers.get(position);
            }
            if (position < unsignPlayers.size() + signPlayers.size()) {
                return unsignPlayers.get(position - signPlayers.size());
            }
            return temporaries.get(position - (signPlayers.size() + unsignPlayers.size()));
        }


        @Override
        public long getHeaderId(int position) {
            if (position < signPlayers.size()) {
                return 0;
            }
            if (position < unsignPlayers.size() + signPlayers.size()) {
                return 1;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            BMGameUserListSectionView view = new BMGameUserListSectionView(GameUserSelectActivity.this);
            return new BMViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            BMGameUserListSectionView sectionView = (BMGameUserListSectionView) viewholder.itemView;
            if (getHeaderId(position) == 0) {
                int[] checkCount = getCheckCount(signPlayers);
                sectionView.setupView("报名队员(" + checkCount[0] + "/" + checkCount[1] + ")");
                sectionView.setupListArrow(signPlayers.size() > 0 && signPlayers.get(0).isHideable());
            } else if (getHeaderId(position) == 1) {
                int[] checkCount = getCheckCount(unsignPlayers);
                sectionView.setupView("未报名队员(" + checkCount[0] + "/" + checkCount[1] + ")");
                sectionView.setupListArrow(unsignPlayers.size() > 0 && unsignPlayers.get(0).isHideable());
            } else {
                int[] checkCount = getCheckCount(temporaries);
                sectionView.setupView("临时队员(" + checkCount[0] + "/" + checkCount[1] + ")");
                sectionView.setupListArrow(temporaries.size() > 0 && temporaries.get(0).isHideable());
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (view instanceof BMTeamMemberSelectView) {
                if (max == 0) {
                    // The result carries id, avatar and the name from
                    // AccountManager.getRemarkName; userNumber is added only when non-empty, so
                    // callers must handle its absence.
                    BMPlayerInfoModel playerInfo = getItem(position);
                    Bundle b = new Bundle();
                    b.putString("userId", playerInfo.getId());
                    b.putString("userAvatar", playerInfo.getAvatar());
                    b.putString("nickName", AccountManager.getInstance().getRemarkName(playerInfo.getId(), playerInfo.getNickName()));
                    if (!StringUtils.isEmpty(playerInfo.getNumber())) {
                        b.putString("userNumber", playerInfo.getNumber());
                    }
                    Intent data = new Intent();
                    data.putExtras(b);
                    setResult(RESULT_OK, data);
                    onBackPressed();
                } else {
                    BMTeamMemberSelectView bmTeamMemberSelectView = (BMTeamMemberSelectView) view;
                    // Toggles the view directly, then refreshes so the title and header counts are
                    // recomputed.
                    bmTeamMemberSelectView.setChecked(!bmTeamMemberSelectView.isChecked());
                    bmNotifyDataSetChanged();
                }
            } else {
                PermissionManager.getInstance().requestPermission(GameUserSelectActivity.this, new PermissionManager.PermissionCallback() {
                    @Override
                    public void agreePermission() {
                        showAddTemporaryDialog();
                    }

                    @Override
                    public void disagreePermission() {
                        PermissionManager.getInstance().showPermissionTip("\n" + "在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                    }
                }, Manifest.permission.READ_CONTACTS);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if ("btn".equals(getItem(position).getTag())) {
                return BTN;
            }

            return BTN + 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ViewHolder viewHolder = null;
            if (viewType == BTN + 1) {
                BMTeamMemberSelectView view = new BMTeamMemberSelectView(GameUserSelectActivity.this);
                viewHolder = new ViewHolder(view);
                viewHolder.setOnItemClickListener(this);
                view.setOnCheckBoxClickListener(this);
            } else {
                View view = LayoutInflater.from(GameUserSelectActivity.this).inflate(R.layout.invite_btn_item_view, null);
                TextView tvInviteBtn = (TextView) view.findViewById(R.id.tv_invite_btn);
                tvInviteBtn.setText("创建临时球员");
                ViewGroup viewGroup1 = (ViewGroup) view;
                View tvTagBtn = viewGroup1.findViewById(R.id.tv_tag_btn);
                tvTagBtn.setVisibility(View.GONE);
                viewHolder = new ViewHolder(view);
                viewHolder.setOnItemClickListener(this);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.setData(getItem(position));
        }

        @Override
        public int getItemCount() {
            return signPlayers.size() + unsignPlayers.size() + temporaries.size();
        }

        @Override
        public void onClick(View v) {
            bmNotifyDataSetChanged();
        }
    }

    /**
     * Returns true when the create-temporary form must not be sent, meaning a field is empty or
     * the phone fails the pattern, and false when it may proceed. Every path that returns true
     * clears mRepeatMobile; the false path stores the phone there for checkTempPlayerExist.
     */
    private boolean checkParams() {
        if (StringUtils.isEmpty(etPhoneNumber.getText().toString()) || StringUtils.isEmpty(etName.getText().toString()) || StringUtils.isEmpty(etClothNumber.getText().toString())) {
            // With some field empty, the notices are still set field by field, so the user sees
            // every problem at once; a non-empty phone is checked against the pattern as well.
            if (StringUtils.isEmpty(etPhoneNumber.getText().toString())) {
                tvPhoneNotice.setVisibility(View.VISIBLE);
                tvPhoneNotice.setText("手机号必填");
            } else {
                String phone = etPhoneNumber.getText().toString();
                // The pattern needs exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8,
                // then nine digits. A number starting "13" with 11 digits passes; one starting
                // "16", or only 10 digits long, fails.
                if (!(phone.startsWith("1") && phone.matches("[1][34578]\\d{9}"))) {
                    tvPhoneNotice.setVisibility(View.VISIBLE);
                    tvPhoneNotice.setText("请输入11位手机号");
                } else {
                    tvPhoneNotice.setVisibility(View.GONE);
                }
            }

            if (StringUtils.isEmpty(etName.getText().toString())) {
                tvNameNotice.setVisibility(View.VISIBLE);
            } else {
                tvNameNotice.setVisibility(View.GONE);
            }

            if (StringUtils.isEmpty(etClothNumber.getText().toString())) {
                tvNumberNotice.setVisibility(View.VISIBLE);
            } else {
                tvNumberNotice.setVisibility(View.GONE);
            }
            mRepeatMobile = null;
            return true;
        } else {
            if (!StringUtils.isBlank(etPhoneNumber.getText())) {
                String phone = etPhoneNumber.getText().toString();
                if (!(phone.startsWith("1") && phone.matches("[1][34578]\\d{9}"))) {
                    tvPhoneNotice.setVisibility(View.VISIBLE);
                    tvPhoneNotice.setText("请输入11位手机号");
                    mRepeatMobile = null;
                    return true;
                } else {
                    tvPhoneNotice.setVisibility(View.GONE);
                }
            }
            mRepeatMobile = etPhoneNumber.getText().toString();
            return false;
        }
    }

    /**
     * Requires mRepeatMobile to be non-null, as set by checkParams returning false. It scans the
     * working lists in order for a matching mobile. On a match it closes the dialog, redraws so
     * rows given mRepeatMobile can mark the match, scrolls near it and returns true, with
     * mRepeatMobile left set. With no match it clears the field and returns false.
     */
    private boolean checkTempPlayerExist() {
        BMPlayerInfoModel player;
        for (int i = 0; i < signPlayers.size(); i++) {
            player = signPlayers.get(i);
            if (mRepeatMobile.equals(player.getMobile())) {
                showToast("该球员已存在");
                temporaryDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // Scrolls one row above the match once i exceeds 1: i=3 scrolls to 2, while i=0 or
                // i=1 scroll to i itself.
                int index = i > 1 ? i - 1 : i;
                recyclerView.smoothScrollToPosition(index);
                return true;
            }
        }

        for (int i = 0; i < unsignPlayers.size(); i++) {
            player = unsignPlayers.get(i);
            if (mRepeatMobile.equals(player.getMobile())) {
                showToast("该球员已存在");
                temporaryDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // The test adds signPlayers.size() but the result does not: with s=2 and i=0 the
                // index becomes -1, so the scroll target is position 1.
                int index = i + signPlayers.size() > 1 ? i - 1 : i;
                recyclerView.smoothScrollToPosition(signPlayers.size() + index);
                return true;
            }
        }

        for (int i = 0; i < temporaries.size(); i++) {
            player = temporaries.get(i);
            if (mRepeatMobile.equals(player.getMobile())) {
                showToast("该球员已存在");
                temporaryDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                int index = i + signPlayers.size() + unsignPlayers.size() > 1 ? i - 1 : i;
                recyclerView.smoothScrollToPosition(signPlayers.size() + unsignPlayers.size() + index);
                return true;
            }
        }

        mRepeatMobile = null;
        return false;
    }

    /**
     * Dialog widgets, created on the first showAddTemporaryDialog call and reused afterwards;
     * methods that read them run only after the dialog has been shown once.
     */
    private EditText etPhoneNumber;
    private EditText etName;
    private EditText etClothNumber;
    private TextView tvNumberNotice;
    private TextView tvNameNotice;
    private TextView tvPhoneNotice;
    private AlertDialog temporaryDialog;
    /**
     * Display name of the last picked contact, written into the name field and used in the
     * number-picker title.
     */
    private String mUserName;

    /**
     * Builds the dialog once and shows it again on later calls, so text typed earlier stays in the
     * fields. The three watchers hide all notices as soon as any field gets text. The contact icon
     * and create button are routed to the activity's onClick.
     */
    private void showAddTemporaryDialog() {
        if (temporaryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = View.inflate(this, R.layout.add_temporary_dialog, null);

            ImageView ivContact = (ImageView) v.findViewById(R.id.iv_contact);
            etPhoneNumber = (EditText) v.findViewById(R.id.et_phone_number);
            etName = (EditText) v.findViewById(R.id.et_name);
            etClothNumber = (EditText) v.findViewById(R.id.et_cloth_number);
            tvNumberNotice = (TextView) v.findViewById(R.id.tv_number_notice);
            tvNameNotice = (TextView) v.findViewById(R.id.tv_name_notice);
            tvPhoneNotice = (TextView) v.findViewById(R.id.tv_phone_notice);
            etPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        tvNumberNotice.setVisibility(View.GONE);
                        tvNameNotice.setVisibility(View.GONE);
                        tvPhoneNotice.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        tvNumberNotice.setVisibility(View.GONE);
                        tvNameNotice.setVisibility(View.GONE);
                        tvPhoneNotice.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etClothNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        tvNumberNotice.setVisibility(View.GONE);
                        tvNameNotice.setVisibility(View.GONE);
                        tvPhoneNotice.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            Button btnCreateTemp = (Button) v.findViewById(R.id.btn_create_temp);
            ivContact.setOnClickListener(this);
            btnCreateTemp.setOnClickListener(this);

            temporaryDialog = builder.create();
            temporaryDialog.setView(v);
        }
        // Notices are reset on every show, so errors from the last attempt are not displayed
        // again.
        tvNumberNotice.setVisibility(View.GONE);
        tvNameNotice.setVisibility(View.GONE);
        tvPhoneNotice.setVisibility(View.GONE);
        temporaryDialog.show();
    }

    /**
     * Handles both dialog buttons by id. The contact icon starts the picker with request code 100,
     * which onActivityResult handles. The create button proceeds only when checkParams returns
     * false and no existing row has the same mobile.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_contact) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 100);
        } else if (id == R.id.btn_create_temp) {
            if (!checkParams() && !checkTempPlayerExist()) {
                addTemporary();
                TalkingDataSDK.onEvent(this, "activedetail_create_player", null);
            }
        }
    }

    /**
     * Closes the dialog, shows a progress dialog and posts the new player. On success the form is
     * emptied and the returned player is placed by its oldUser flag. On error only the progress
     * dialog is closed and a toast shown, so the dialog's fields keep what was typed.
     */
    private void addTemporary() {
        temporaryDialog.dismiss();
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "AddBMTeamTemporary.json?";
        String passport = AccountManager.getInstance().getSessionValue().getId();
        Map<String, String> params = new HashMap<>();
        params.put("passport", passport);
        params.put("teamId", teamId);
        params.put("nickName", etName.getText().toString());
        params.put("mobile", etPhoneNumber.getText().toString());
        params.put("number", etClothNumber.getText().toString());
        RequestManager.getInstance().post(url, params, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel response) {
                etPhoneNumber.setText("");
                etName.setText("");
                etClothNumber.setText("");
                // oldUser of 1 puts the player at the end of the unsigned section, in both the
                // working and search lists. The phone is kept in mRepeatMobile so the row is
                // marked when drawn.
                if (response.getPlayer().getOldUser() == 1) {
                    unsignPlayers.add(response.getPlayer());
                    searchUnsignPlayers.add(response.getPlayer());
                    mRepeatMobile = response.getPlayer().getMobile();
                    showToast("该球员是已注册用户");
                    mAdapter.notifyDataSetChanged();
                    // The scroll is posted so it runs after the adapter change is laid out. With
                    // s=2 and u=3 the sum 5 exceeds 1, so it scrolls to position 3, one row above
                    // the new player.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (signPlayers.size() + unsignPlayers.size() > 1) {
                                recyclerView.smoothScrollToPosition(signPlayers.size() + unsignPlayers.size() - 2);
                            } else {
                                recyclerView.smoothScrollToPosition(signPlayers.size() + unsignPlayers.size() - 1);
                            }
                        }
                    });
                } else {
                    // Removes the trailing "btn" row, appends the player and puts the button back,
                    // so the button stays last. The search copy gets the same insertion one slot
                    // before its own last row.
                    BMPlayerInfoModel addBtn = temporaries.remove(temporaries.size() - 1);
                    temporaries.add(response.getPlayer());
                    temporaries.add(addBtn);
                    searchTemporaries.add(searchTemporaries.size() - 1, response.getPlayer());
                    mAdapter.notifyDataSetChanged();
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Targets the last position, which is the button row just below the
                            // new player.
                            recyclerView.smoothScrollToPosition(signPlayers.size() + unsignPlayers.size() + temporaries.size() - 1);
                        }
                    });
                }
                TalkingDataSDK.onEvent(GameUserSelectActivity.this, "activedetail_create_player_success", null);
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (100):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    ContentResolver cr = getContentResolver();
                    Cursor cur = managedQuery(contactData, null, null, null, null);
                    // A null or empty cursor is reported with a permission hint.
                    if (cur != null && cur.moveToNext()) {
                        cur.moveToFirst();
                        mUserName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                        + contactId, null, null);
                        if (phone != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            while (phone.moveToNext()) {
                                String strPhoneNumber = phone.getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                strPhoneNumber = strPhoneNumber.replaceAll("-", "");
                                strPhoneNumber = strPhoneNumber.replaceAll(" ", "");
                                strPhoneNumber = strPhoneNumber.trim();
                                strPhoneNumber = strPhoneNumber.replace("+86", "");
                                stringBuilder.append(strPhoneNumber);
                                stringBuilder.append(",");
                            }
                            String[] phoneNum = stringBuilder.toString().split(",");
                            if (phoneNum.length > 1) {
                                selectContactNumDialog(phoneNum);
                            } else {
                                etPhoneNumber.setText(phoneNum[0]);
                                etPhoneNumber.setSelection(phoneNum[0].length());
                            }
                            // The name is filled in whichever number path was taken.
                            etName.setText(mUserName);
                        }
                    } else {
                        showToast("没有权限,请到设置中打开应用联系人权限");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers several numbers of one contact, with the first preselected. OK writes the choice and
     * moves the cursor to its end, while Cancel or a tap outside leaves the field unchanged.
     */
    private void selectContactNumDialog(String[] phoneNum) {
        final BMNumberPickerDialogView numberPicker = new BMNumberPickerDialogView(this);
        numberPicker.setValues(phoneNum[0], phoneNum);
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle("请选择 " + mUserName + " 的号码")
                .setView(numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etPhoneNumber.setText(numberPicker.getSelectValue());
                        etPhoneNumber.setSelection(numberPicker.getSelectValue().length());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    public void init() {
        super.initWithoutRefreshAndLoadingView();
        showLoading();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag hides the soft keyboard, so the search box does not cover the
                // list while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        if (StringUtils.isEmpty(teamId)) {
            // Fallback for launches without a teamId extra, using the "teamId" query parameter of
            // the intent's data URI.
            teamId = getIntent().getData().getQueryParameter("teamId");
        }
        mAdapter = new BMGameUserRecycleAdaptor();
        searchAdapter = new BMGameUserSearchRecycleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        headersDecor = new ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        touchListener = new ca.barrenechea.widget.recyclerview.decoration.StickyHeaderTouchListener(recyclerView, headersDecor);
        touchListener.setOnHeaderClickListener(this);
        recyclerView.addOnItemTouchListener(touchListener);

        // notifyDataSetChanged reaches onChanged here, which drops cached headers so their counts
        // and arrows are rebuilt.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        getUserList();
    }

    /**
     * Flips hideable on every row of the tapped section, which collapses or expands it; the button
     * row reads the flag in setData. bmNotifyDataSetChanged then redraws rows and headers.
     */
    @Override
    public void onHeaderClick(View view, int position, long headerId) {
        if (headerId == 0) {
            for (BMPlayerInfoModel mBMPlayerInfoModel : signPlayers) {
                mBMPlayerInfoModel.setHideable(!mBMPlayerInfoModel.isHideable());
            }
        } else if (headerId == 1) {
            for (BMPlayerInfoModel mBMPlayerInfoModel : unsignPlayers) {
                mBMPlayerInfoModel.setHideable(!mBMPlayerInfoModel.isHideable());
            }
        } else {
            for (BMPlayerInfoModel temporarie : temporaries) {
                temporarie.setHideable(!temporarie.isHideable());
            }
        }

        bmNotifyDataSetChanged();
    }

    /**
     * Used only by the search adapter; every row, including placeholder and button rows, is drawn
     * by setupViewBySearch.
     */
    public class SearchViewHolder extends BMViewHolder {

        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(BMPlayerInfoModel player) {
            BMTeamMemberSelectView itemView = (BMTeamMemberSelectView) this.itemView;
            itemView.setupViewBySearch(player, max > 0, mRepeatMobile);
        }
    }

    /**
     * Adapter shown while searching: it has one view type and no section headers. getItem reads
     * unsignPlayers first, and the search watcher fills unsignPlayers with matches from
     * searchSignPlayers and signPlayers with matches from searchUnsignPlayers. As a result, signed
     * matches are listed first, then unsigned matches, then temporaries.
     */
    public class BMGameUserSearchRecycleAdapter extends cn.solnoto.bmbase.widget.baseadapter.BMBaseAdapter<SearchViewHolder> implements BMViewHolder.OnItemClickListener, View.OnClickListener {
        private BMGameUserSearchRecycleAdapter() {
        }

        /**
         * Example with u=2 and s=1: positions 0 and 1 come from unsignPlayers, position 2 from
         * signPlayers, and 3 onward from temporaries.
         */
        private BMPlayerInfoModel getItem(int position) {
            if (position < unsignPlayers.size()) {
                return unsignPlayers.get(position);
            }
            if (position < signPlayers.size() + unsignPlayers.size()) {
                return signPlayers.get(position - unsignPlayers.size());
            }
            return temporaries.get(position - (signPlayers.size() + unsignPlayers.size()));
        }

        public int getItemCount() {
            return signPlayers.size() + unsignPlayers.size() + temporaries.size();
        }

        @Override
        public void onBindViewHolder(SearchViewHolder holder, int position) {
            holder.setData(getItem(position));
        }

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BMTeamMemberSelectView view = new BMTeamMemberSelectView(GameUserSelectActivity.this);
            SearchViewHolder viewHolder = new SearchViewHolder(view);
            viewHolder.setOnItemClickListener(this);
            view.setOnCheckBoxClickListener(this);
            return viewHolder;
        }

        /**
         * Same behaviour as the main adapter's member branch; this adapter has no separate path
         * for the button row.
         */
        public void onItemClick(View view, int position) {
            if (max == 0) {
                BMPlayerInfoModel playerInfo = getItem(position);
                Bundle b = new Bundle();
                b.putString("userId", playerInfo.getId());
                b.putString("userAvatar", playerInfo.getAvatar());
                b.putString("nickName", AccountManager.getInstance().getRemarkName(playerInfo.getId(), playerInfo.getNickName()));
                if (!StringUtils.isEmpty(playerInfo.getNumber())) {
                    b.putString("userNumber", playerInfo.getNumber());
                }
                Intent data = new Intent();
                data.putExtras(b);
                setResult(RESULT_OK, data);
                onBackPressed();
            } else {
                BMTeamMemberSelectView bmTeamMemberSelectView = (BMTeamMemberSelectView) view;
                bmTeamMemberSelectView.setChecked(!bmTeamMemberSelectView.isChecked());
                bmNotifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            bmNotifyDataSetChanged();
        }
    }

    /**
     * Attaches the search watcher. Each text change clears the working lists and removes the
     * sticky decoration and touch listener. Non-empty text then refills the lists with matches and
     * shows the search adapter; empty text restores the full copies and the main adapter.
     */
    private void setSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                signPlayers.clear();
                unsignPlayers.clear();
                temporaries.clear();
                // Removing these on every change, and creating fresh ones only when the search is
                // cleared, keeps exactly one decoration and listener attached after any sequence
                // of edits.
                recyclerView.removeItemDecoration(headersDecor);
                recyclerView.removeOnItemTouchListener(touchListener);
                if (!StringUtils.isEmpty(s.toString())) {
                    isSearch = true;
                    searchDelete.setVisibility(View.VISIBLE);
                    // Results land in the opposite list on purpose: the search adapter's getItem
                    // reads them back in swapped order.
                    for (int i = 0; i < searchUnsignPlayers.size(); ++i) {
                        BMPlayerInfoModel player = searchUnsignPlayers.get(i);
                        addSearchPlayerInfo(player, signPlayers, s.toString());
                    }
                    for (int i = 0; i < searchSignPlayers.size(); ++i) {
                        BMPlayerInfoModel player = searchSignPlayers.get(i);
                        addSearchPlayerInfo(player, unsignPlayers, s.toString());
                    }
                    for (int i = 0; i < searchTemporaries.size(); ++i) {
                        BMPlayerInfoModel player = searchTemporaries.get(i);
                        addSearchPlayerInfo(player, temporaries, s.toString());
                    }

                    // Empty result sections get a placeholder row, and a fresh "btn" row is always
                    // appended, as in getUserList.
                    if (signPlayers.size() == 0) {
                        BMPlayerInfoModel mBMPlayerInfoModel = new BMPlayerInfoModel();
                        mBMPlayerInfoModel.setTag("holder");
                        signPlayers.add(mBMPlayerInfoModel);
                    }
                    if (unsignPlayers.size() == 0) {
                        BMPlayerInfoModel mBMPlayerInfoModel = new BMPlayerInfoModel();
                        mBMPlayerInfoModel.setTag("holder");
                        unsignPlayers.add(mBMPlayerInfoModel);
                    }

                    BMPlayerInfoModel player = new BMPlayerInfoModel();
                    player.setTag("btn");
                    temporaries.add(player);


                    // 右侧按钮仅在 max > 0 时创建
                    if (rightButton != null) {
                        rightButton.setTitle("确定");
                    }
                    recyclerView.setAdapter(searchAdapter);
                } else {
                    isSearch = false;
                    searchDelete.setVisibility(View.GONE);

                    // Clearing the search expands every section by resetting hideable before the
                    // full lists are restored.
                    for (BMPlayerInfoModel searchSignPlayer : searchSignPlayers) {
                        searchSignPlayer.setHideable(false);
                    }

                    for (BMPlayerInfoModel searchUnsignPlayer : searchUnsignPlayers) {
                        searchUnsignPlayer.setHideable(false);
                    }

                    for (BMPlayerInfoModel searchTemporary : searchTemporaries) {
                        searchTemporary.setHideable(false);
                    }
                    signPlayers.addAll(searchSignPlayers);
                    unsignPlayers.addAll(searchUnsignPlayers);
                    temporaries.addAll(searchTemporaries);

                    headersDecor = new ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration(mAdapter);
                    recyclerView.addItemDecoration(headersDecor);
                    touchListener = new ca.barrenechea.widget.recyclerview.decoration.StickyHeaderTouchListener(recyclerView, headersDecor);
                    touchListener.setOnHeaderClickListener(GameUserSelectActivity.this);
                    recyclerView.addOnItemTouchListener(touchListener);

                    // The main adapter is set after the new decoration, so headers are drawn from
                    // the restored data.
                    recyclerView.setAdapter(mAdapter);
                    if (rightButton != null) {
                        rightButton.setTitle("提交");
                    }
                }
            }
        });
    }

    /**
     * Tries four name fields in order, and the player is added at most once. The first field that
     * matches is the one stored by setTempName, because later calls return early once the player
     * is already in the list.
     */
    private void addSearchPlayerInfo(BMPlayerInfoModel player, List<BMPlayerInfoModel> players, String content) {
        PinyinHelper m2 = new PinyinHelper();
        String bmTrueName = player.getBmTrueName();
        String nickName = player.getNickName();
        String searchNickName = player.getSearchNickName();
        String teamRemarkName = player.getTeamRemarkName();
        addPlayInfoByThreeType(player, players, content, m2, bmTrueName);
        addPlayInfoByThreeType(player, players, content, m2, nickName);
        addPlayInfoByThreeType(player, players, content, m2, searchNickName);
        addPlayInfoByThreeType(player, players, content, m2, teamRemarkName);
    }

    /**
     * Ignores empty names. A match is tried as a case-sensitive substring of the name, then as a
     * case-insensitive substring of toInitials' output, then of toPinyin's output. For example, if
     * toInitials returns "ZS", the query "zs" matches after both are uppercased.
     */
    private void addPlayInfoByThreeType(BMPlayerInfoModel player, List<BMPlayerInfoModel> players, String content, PinyinHelper m2, String bmTrueName) {
        if (!StringUtils.isEmpty(bmTrueName)) {
            if (players.contains(player)) {
                return;
            }
            if (bmTrueName.contains(content)) {
                player.setTempName(bmTrueName);
                players.add(player);
            } else {
                String initial = m2.toInitials(bmTrueName);
                if (initial.toUpperCase().contains(content.toUpperCase())) {
                    player.setTempName(bmTrueName);
                    players.add(player);
                } else {
                    String pinyin = m2.toPinyin(bmTrueName);
                    if (pinyin.toUpperCase().contains(content.toUpperCase())) {
                        player.setTempName(bmTrueName);
                        players.add(player);
                    }
                }
            }
        }
    }

    /**
     * The overlay is added on top of the list inside flUserSelect and removed by dismissLoading.
     */
    private void showLoading() {
        loadingView = new BMLoadingView(this);
        flUserSelect.addView(loadingView);
    }

    private void dismissLoading() {
        // The null check and reset make repeated calls harmless, for example after both a success
        // and a later failed refresh.
        if (loadingView != null) {
            flUserSelect.removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The TalkingData pause and resume calls are paired with the activity's own lifecycle
        // callbacks.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

}
