/*
 * Lets the user pick game participants from a team. It loads signed, unsigned and temporary
 * players from the server and shows them in three collapsible sections with sticky headers. When
 * the "max" extra is 0, one tapped player is returned; otherwise, in multi-select mode, the
 * title-bar button returns every player whose participate flag is set. The three display lists
 * feed both adapters by position, while the three search lists keep the full loaded data: typing
 * in the search box refills the display lists from them and swaps to the search adapter, and
 * clearing the box restores them. A dialog, opened once the contacts permission is granted,
 * creates a temporary player from typed or contact-picked details, checks them, posts them and
 * inserts the result into the matching section.
 */
package cn.solnoto.banma.activity.team;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import cn.solnoto.bmbase.widget.BMLoadingView;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.BMTitleBar;
import cn.solnoto.bmbase.widget.TitleBarButton;
import cn.solnoto.bmbase.widget.baseadapter.BMBaseAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BMViewHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;

import app.net.RequestManager;
import app.net.ApiRequest;
import app.net.ServerConfig;

import app.util.AccountManager;
import util.PermissionManager;
import util.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderTouchListener;

/**
 * Serves as the header click callback that collapses sections, and as the click callback for the
 * contact icon and the create button in the temporary player dialog.
 */
public class BMGameUserSelectActivity extends BMRefreshRecyclerViewActivity implements StickyHeaderTouchListener.OnHeaderClickListener, View.OnClickListener {

    private EditText etPhoneNumber;
    private EditText etName;
    private EditText etClothNumber;
    private TextView tvNumberNotice;
    private TextView tvNameNotice;
    private TextView tvPhoneNotice;
    private AlertDialog temporaryDialog;
    private StickyHeaderTouchListener touchListener;
    private StickyHeaderDecoration headersDecor;
    /**
     * Display lists that both adapters read by position. They are cleared and refilled on each
     * load and on every search text change, so they hold either the whole data or the current
     * matches.
     */
    private List<BMPlayerInfoModel> signPlayers = new ArrayList<>();
    private List<BMPlayerInfoModel> unsignPlayers = new ArrayList<>();
    private List<BMPlayerInfoModel> temporaries = new ArrayList<>();
    /**
     * Full loaded data, holding the same model objects as the display lists. Filtering reads from
     * these lists, and they restore the display lists when the search text is cleared.
     */
    private List<BMPlayerInfoModel> searchSignPlayers = new ArrayList<>();
    private List<BMPlayerInfoModel> searchUnsignPlayers = new ArrayList<>();
    private List<BMPlayerInfoModel> searchTemporaries = new ArrayList<>();
    private TitleBarButton rightButton;
    private BMGameUserRecycleAdaptor mAdapter;
    private BMGameUserSearchRecycleAdapter searchAdapter;
    /**
     * Non-null while a list request is running; getUserList returns early in that case, so only
     * one load runs at a time.
     */
    private ApiRequest mRequest = null;
    private String teamId;
    private String gameId;
    /**
     * Read from the "max" extra with default 0. A value of 0 means a tap returns a single player;
     * any positive value turns on check boxes and the submit button.
     */
    private int max;
    /**
     * Phone number passed to every row setup. checkParams sets it to the entered number before the
     * duplicate check, and addTemporary sets it to the number of a returned registered user.
     */
    private String mRepeatMobile = null;
    private EditText searchEdit;
    private ImageView searchDelete;
    private TextView mPaticipateCount;
    private FrameLayout flUserSelect;
    private String mUserName;
    private String tempName;

    public class SearchViewHolder extends BMViewHolder {

        public SearchViewHolder(View v) {
            super(v);
        }

        /**
         * Passes max > 0 as the multi-select flag together with the current mRepeatMobile.
         */
        public void setData(BMPlayerInfoModel user) {
            ((BMTeamMemberSelectView) itemView).setupViewBySearch(user, max > 0, mRepeatMobile);
        }
    }

    /**
     * Adapter used while a search is active. It has no section headers and no button view type, so
     * the "btn" item at the end of temporaries is bound through setupViewBySearch like any player
     * row.
     */
    public class BMGameUserSearchRecycleAdapter extends BMBaseAdapter<SearchViewHolder> implements BMViewHolder.OnItemClickListener, View.OnClickListener {

        private BMGameUserSearchRecycleAdapter() {
        }

        @Override
        public int getItemCount() {
            return signPlayers.size() + unsignPlayers.size() + temporaries.size();
        }

        /**
         * Maps positions as unsignPlayers first, then signPlayers, then temporaries. Example: with
         * 2 items in unsignPlayers and 3 in signPlayers, position 4 is signPlayers index 2.
         */
        private BMPlayerInfoModel getItem(int pos) {

            if (pos < unsignPlayers.size()) {
                return unsignPlayers.get(pos);
            } else if (pos < unsignPlayers.size() + signPlayers.size()) {
                return signPlayers.get(pos - unsignPlayers.size());
            } else {
                return temporaries.get(pos - signPlayers.size() - unsignPlayers.size());
            }
        }

        @Override
        public void onBindViewHolder(SearchViewHolder holder, int position) {
            holder.setData(getItem(position));
        }

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BMTeamMemberSelectView itemView = new BMTeamMemberSelectView(BMGameUserSelectActivity.this);
            SearchViewHolder viewHolder = new SearchViewHolder(itemView);
            viewHolder.setOnItemClickListener(this);
            itemView.setOnCheckBoxClickListener(this);
            return viewHolder;
        }

        @Override
        public void onItemClick(View view, int position) {
            // With max 0 a tap ends the screen. The id, avatar and display name (from
            // AccountManager, given the id and nickname) go back as RESULT_OK extras, and
            // "userNumber" is added only when the number is non-empty.
            if (max == 0) {
                BMPlayerInfoModel userInfo = getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("userId", userInfo.getId());
                bundle.putString("userAvatar", userInfo.getAvatar());
                bundle.putString("nickName", AccountManager.getInstance().getDisplayName(userInfo.getId(), userInfo.getNickName()));
                if (!StringUtils.isEmpty(userInfo.getNumber())) {
                    bundle.putString("userNumber", userInfo.getNumber());
                }

                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            } else {
                // In multi-select mode the tap flips the row's check state and then refreshes the
                // count label.
                BMTeamMemberSelectView itemView = (BMTeamMemberSelectView) view;
                itemView.setChecked(!itemView.isChecked());
                bmNotifyDataSetChanged();
            }


        }

        /**
         * Check box clicks only refresh the count label and notify the main adapter.
         */
        @Override
        public void onClick(View v) {
            bmNotifyDataSetChanged();
        }
    }

    /**
     * Main adapter for the sectioned list. It also supplies the sticky headers, whose ids follow
     * the same position ranges as getItem.
     */
    public class BMGameUserRecycleAdaptor extends BMBaseAdapter<BMGameUserRecycleAdaptor.ViewHolder>
            implements StickyHeaderAdapter<RecyclerView.ViewHolder>, BMViewHolder.OnItemClickListener, View.OnClickListener {
        /**
         * View type of the "btn" item; every other item uses type 1.
         */
        private static final int BTN = 0;

        private BMGameUserRecycleAdaptor() {
        }

        public class ViewHolder extends BMViewHolder {


            public ViewHolder(View v) {
                super(v);
            }

            /**
             * Only the "btn" item's visibility is set here. Player and placeholder items are
             * passed to setupView with the multi-select flag and mRepeatMobile.
             */
            public void setData(BMPlayerInfoModel userInfo) {
                if ("btn".equals(userInfo.getTag())) {
                    // 按钮项跟随分组的收起状态显示或隐藏
                    if (userInfo.isHideable()) {
                        itemView.setVisibility(View.GONE);
                    } else {
                        itemView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((BMTeamMemberSelectView) itemView).setupView(userInfo, max > 0, mRepeatMobile);
                }
            }

        }

        /**
         * Positions run through signPlayers, then unsignPlayers, then temporaries. Example: with 3
         * signed, 2 unsigned and 4 temporaries (the last being the "btn" item), position 4 is
         * unsignPlayers index 1 and position 8 is the button.
         */
        private BMPlayerInfoModel getItem(int pos) {
            if (pos < signPlayers.size()) {
                return signPlayers.get(pos);
            } else if (pos < unsignPlayers.size() + signPlayers.size()) {
                return unsignPlayers.get(pos - signPlayers.size());
            } else {
                return temporaries.get(pos - signPlayers.size() - unsignPlayers.size());
            }
        }

        /**
         * Returns 0, 1 or 2 for the three sections. With the sizes above, positions 0 to 2 share
         * header 0, positions 3 and 4 share header 1, and positions 5 to 8 share header 2, so the
         * decoration draws one header per run.
         */
        @Override
        public long getHeaderId(int pos) {

            if (pos < signPlayers.size()) {
                return 0;
            } else if (pos < unsignPlayers.size() + signPlayers.size()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            BMGameUserListSectionView itemView = new BMGameUserListSectionView(BMGameUserSelectActivity.this);
            return new BMViewHolder(itemView);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each header shows the checked count over the number of members with a non-empty id,
            // both from getCheckCount. Its arrow follows the hideable flag of the section's first
            // item, which onHeaderClick toggles for the whole section at once.
            BMGameUserListSectionView itemView = (BMGameUserListSectionView) holder.itemView;
            if (getHeaderId(position) == 0) {
                int[] numbers = getCheckCount(signPlayers);
                itemView.setupView("报名队员(" + numbers[0] + "/" + numbers[1] + ")");
                itemView.setupListArrow(signPlayers.size() > 0 && signPlayers.get(0).isHideable());
            } else if (getHeaderId(position) == 1) {
                int[] numbers = getCheckCount(unsignPlayers);
                itemView.setupView("未报名队员(" + numbers[0] + "/" + numbers[1] + ")");
                itemView.setupListArrow(unsignPlayers.size() > 0 && unsignPlayers.get(0).isHideable());
            } else {
                int[] numbers = getCheckCount(temporaries);
                itemView.setupView("临时队员(" + numbers[0] + "/" + numbers[1] + ")");
                itemView.setupListArrow(temporaries.size() > 0 && temporaries.get(0).isHideable());
            }
        }

        /**
         * The type is decided by the tag alone, so placeholders and players share the member view
         * and only the "btn" item gets the inflated button layout.
         */
        @Override
        public int getItemViewType(int position) {
            if ("btn".equals(getItem(position).getTag())) {
                return BTN;
            }
            return 1;
        }

        @Override
        public int getItemCount() {

            return signPlayers.size() + unsignPlayers.size() + temporaries.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(getItem(position));
        }

        /**
         * Button rows get only the item click listener. Member rows also route check box clicks to
         * onClick so the count refreshes.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != BTN) {
                BMTeamMemberSelectView itemView = new BMTeamMemberSelectView(BMGameUserSelectActivity.this);
                ViewHolder viewHolder = new ViewHolder(itemView);
                viewHolder.setOnItemClickListener(this);
                itemView.setOnCheckBoxClickListener(this);
                return viewHolder;
            } else {
                // The button row reuses the invite item layout, with its own label set and the tag
                // view hidden.
                View v = LayoutInflater.from(BMGameUserSelectActivity.this).inflate(R.layout.invite_btn_item_view, null);
                ((TextView) v.findViewById(R.id.tv_invite_btn)).setText("创建临时球员");
                v.findViewById(R.id.tv_tag_btn).setVisibility(View.GONE);
                ViewHolder viewHolder = new ViewHolder(v);
                viewHolder.setOnItemClickListener(this);
                return viewHolder;
            }
        }

        /**
         * Member views behave as in the search adapter. Any other view is the button row, which
         * first asks for the contacts permission and opens the create dialog only when it is
         * granted; the dialog's contact icon reads the contacts.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (view instanceof BMTeamMemberSelectView) {

                if (BMGameUserSelectActivity.this.max == 0) {
                    BMPlayerInfoModel userInfo = getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userInfo.getId());
                    bundle.putString("userAvatar", userInfo.getAvatar());
                    bundle.putString("nickName", AccountManager.getInstance().getDisplayName(userInfo.getId(), userInfo.getNickName()));
                    if (!StringUtils.isEmpty(userInfo.getNumber())) {
                        bundle.putString("userNumber", userInfo.getNumber());
                    }

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                } else {
                    BMTeamMemberSelectView itemView = (BMTeamMemberSelectView) view;
                    itemView.setChecked(!itemView.isChecked());
                    bmNotifyDataSetChanged();
                }
            } else {
                PermissionManager.getInstance().requestPermission(BMGameUserSelectActivity.this, new PermissionManager.PermissionCallback() {
                    @Override
                    public void agreePermission() {
                        showAddTemporaryDialog();
                    }

                    @Override
                    public void disagreePermission() {
                        // When the permission is refused, only a tip is shown and no dialog opens.
                        PermissionManager.getInstance().showPermissionTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                    }
                }, Manifest.permission.READ_CONTACTS);

            }
        }

        @Override
        public void onClick(View v) {
            bmNotifyDataSetChanged();
        }
    }

    /**
     * Pull-to-refresh reloads the list; a call made while a load is running is ignored by
     * getUserList.
     */
    @Override
    public void refresh() {
        getUserList();
    }

    /**
     * Set after the first successful load. Until then the submit button closes the screen without
     * setting a result.
     */
    boolean isReady = false;

    /**
     * Lets the user choose one of several numbers of the picked contact, with the first
     * preselected. Confirming writes the choice into the phone field and moves the cursor to its
     * end; cancel or a touch outside leaves the field unchanged.
     */
    private void selectContactNumDialog(String[] items) {
        BMNumberPickerDialogView pickerView = new BMNumberPickerDialogView(this);
        pickerView.setupData(items[0], items);
        Dialog numberPickerDialog = new AlertDialog.Builder(this).setTitle("请选择 "+mUserName+" 的号码")
                .setView(pickerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etPhoneNumber.setText(pickerView.getSelectValue());
                        etPhoneNumber.setSelection(pickerView.getSelectValue().length());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        numberPickerDialog.setCanceledOnTouchOutside(true);
        numberPickerDialog.show();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_contact) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 100);
        } else if (id == R.id.btn_create_temp) {
            if (!checkParams() && !checkTempPlayerExist()) {
                addTemporary();
                TalkingDataSDK.onEvent(this, "activedetail_create_player", null);
            }
        }
    }

    /**
     * Only RESULT_OK for request code 100 is handled. The picked contact's display name and id are
     * read, then every phone row of that contact is normalised and joined with commas. More than
     * one number opens the picker dialog; otherwise the single value is written directly. The name
     * field is filled in either case once the phone query returns a cursor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    Cursor cursor = this.managedQuery(contactData, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        cursor.moveToFirst();
                        mUserName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId},
                                null);
                        if (phone != null) {
                            // Each number loses dashes and spaces and every "+86", so it can pass
                            // the 11-digit check in checkParams. For example, "+86 139-1234-5678"
                            // becomes "13912345678".
                            StringBuilder stringBuilder = new StringBuilder();
                            while (phone.moveToNext()) {
                                String mobile = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                mobile = mobile.replaceAll("-", "");
                                mobile = mobile.replaceAll(" ", "");
                                mobile = mobile.trim();
                                mobile = mobile.replace("+86", "");
                                stringBuilder.append(mobile);
                                stringBuilder.append(",");
                            }
                            String[] numbers = stringBuilder.toString().split(",");
                            if (numbers.length > 1) {
                                //弹出数字选择框
                                selectContactNumDialog(numbers);
                            } else {
                                etPhoneNumber.setText(numbers[0]);
                                etPhoneNumber.setSelection(numbers[0].length());
                            }
                            etName.setText(mUserName);
                        }
                    }else{
                        showToast("没有权限,请到设置中打开应用联系人权限");
                    }
                    break;
            }
        }
    }

    /**
     * findViews must run first. It reads the extras, so max is known before deciding whether to
     * add the submit button, and it wires searchEdit, which getUserList uses later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_user_select);
        findViews();

        if (max > 0) {
            addRightButton();

        }

        init();
    }

    /**
     * Title-bar button, present only in multi-select mode. While searching, a press clears the
     * search text, and the text watcher then restores the full sectioned list; otherwise the press
     * returns the checked players.
     */
    private void addRightButton() {
        rightButton = new TitleBarButton(this);
        rightButton.setTitle("提交");
        getTitleBar().addRightView(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearch) {
                    searchEdit.setText("");
                } else {
                    // The result is set only once data has loaded. The selection is collected from
                    // the three display lists in section order, keeping entries whose participate
                    // flag is above zero, and the screen closes either way.
                    if (isReady && max > 0) {
                        ArrayList<BMPlayerInfoModel> selectedPlayer = new ArrayList<>();

                        for (BMPlayerInfoModel item : signPlayers) {
                            if (item.getIsParticipate() > 0) {
                                selectedPlayer.add(item);
                            }
                        }

                        for (BMPlayerInfoModel item : unsignPlayers) {
                            if (item.getIsParticipate() > 0) {
                                selectedPlayer.add(item);
                            }
                        }
                        for (BMPlayerInfoModel item : temporaries) {
                            if (item.getIsParticipate() > 0) {
                                selectedPlayer.add(item);
                            }
                        }
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("selectedPlayers", selectedPlayer);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    /**
     * Loads the game's player lists, sending the current user's id, teamId and gameId as query
     * parameters. The request is kept in mRequest so overlapping calls return early, and both
     * callbacks reset it.
     */
    private void getUserList() {
        if (mRequest != null) {
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getApiUrl()).append("GetBMGameUserList.json?")
                .append("passport=").append(AccountManager.getInstance().getCurrentUser().getId())
                .append("&teamId=").append(teamId)
                .append("&gameId=").append(gameId);
        mRequest = RequestManager.getInstance().get(url.toString(), BMGameUserListModel.class, new Response.Listener<BMGameUserListModel>() {
            @Override
            public void onResponse(BMGameUserListModel response) {
                // All six lists are rebuilt from the response. An empty signed or unsigned section
                // gets a "holder" item so the section still has a position and therefore a header.
                // The temporary section always ends with a "btn" item, so it always has at least
                // one row. The search lists then take the same objects as the display lists.
                signPlayers.clear();
                unsignPlayers.clear();
                temporaries.clear();
                searchSignPlayers.clear();
                searchUnsignPlayers.clear();
                searchTemporaries.clear();
                if (response.getSignPlayers().size() == 0) {
                    BMPlayerInfoModel placeHolder = new BMPlayerInfoModel();
                    placeHolder.setTag("holder");
                    signPlayers.add(placeHolder);
                } else {
                    signPlayers.addAll(response.getSignPlayers());
                }
                if (response.getUnsignPlayers().size() == 0) {
                    BMPlayerInfoModel placeHolder = new BMPlayerInfoModel();
                    placeHolder.setTag("holder");
                    unsignPlayers.add(placeHolder);
                } else {
                    unsignPlayers.addAll(response.getUnsignPlayers());
                }

                temporaries.addAll(response.getTemporaries());

                BMPlayerInfoModel btnItem = new BMPlayerInfoModel();
                btnItem.setTag("btn");
                temporaries.add(btnItem);
                searchSignPlayers.addAll(signPlayers);
                searchUnsignPlayers.addAll(unsignPlayers);
                searchTemporaries.addAll(temporaries);

                bmNotifyDataSetChanged();

                // Marks the data as ready for the submit button and removes the loading view
                // before the request slot is freed.
                isReady = true;
                dismissLoading();
                mRequest = null;
                // Setting the search text to itself fires afterTextChanged, which reapplies any
                // current filter to the new data. With an empty query it rebuilds the full list
                // and the sticky headers.
                searchEdit.setText(searchEdit.getText());
                searchEdit.setSelection(searchEdit.getText().length());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the lists keep their previous contents, and mRequest is cleared so a
                // refresh can retry.
                showToast(error.getMessage());
                dismissLoading();
                mRequest = null;
            }
        });
    }

    /*获取选择人数方法*/
    private int getTotalCheckCount() {
        // Counts checked players across the three search lists, which hold the full data, so the
        // total does not shrink while a filter hides rows.
        return getCheckCount(searchSignPlayers)[0] + getCheckCount(searchUnsignPlayers)[0]
                + getCheckCount(searchTemporaries)[0];
    }

    /**
     * Every check change and section toggle goes through here. It updates the participant count in
     * the title bar and notifies the main adapter, whose observer from init invalidates the sticky
     * headers.
     */
    private void bmNotifyDataSetChanged() {
        mPaticipateCount.setText("本次活动到场" + getTotalCheckCount() + "人");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping a header flips hideable on every item of that section, including its placeholder or
     * its "btn" item. The header arrow and the button row read this flag on the next bind.
     */
    @Override
    public void onHeaderClick(View header, int position, long headerId) {

        if (headerId == 0) {
            for (BMPlayerInfoModel m : signPlayers) {
                m.setHideable(!m.isHideable());
            }
        } else if (headerId == 1) {
            for (BMPlayerInfoModel m : unsignPlayers) {
                m.setHideable(!m.isHideable());
            }
        } else {
            for (BMPlayerInfoModel m : temporaries) {
                m.setHideable(!m.isHideable());
            }
        }
        bmNotifyDataSetChanged();

    }

    /**
     * Must run after findViews. It uses the base set-up without the refresh and loading views and
     * adds this screen's own loading view. It then attaches the main adapter with sticky headers
     * and a header touch listener, and starts the first load.
     */
    @Override
    public void init() {
        super.initWithoutRefreshAndLoadingView();
        showLoading();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Starting a drag hides the soft keyboard opened by the search box.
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

        // teamId normally comes from the extras in findViews. When it is empty, it is taken from
        // the "teamId" query parameter of the launching intent's data URI.
        Intent intent = getIntent();
        if (StringUtils.isEmpty(teamId)) {
            Uri uri = intent.getData();
            teamId = uri.getQueryParameter("teamId");
        }

        mAdapter = new BMGameUserRecycleAdaptor();
        searchAdapter = new BMGameUserSearchRecycleAdapter();
        // Set layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set adapter
        recyclerView.setAdapter(mAdapter);

        // Add sticky header
        headersDecor = new StickyHeaderDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);

        // Add touch listener for handling clicks on header
        touchListener =
                new StickyHeaderTouchListener(recyclerView, headersDecor);
        touchListener.setOnHeaderClickListener(this);
        recyclerView.addOnItemTouchListener(touchListener);

        // Register Adapter data observer in order to invalidate headers on adapter data changes
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        getUserList();

    }

    /**
     * Adds a new loading view on top of the list container. dismissLoading removes it and clears
     * the field, so repeated dismiss calls return early.
     */
    private void showLoading() {
        loadingView = new BMLoadingView(this);
        flUserSelect.addView(loadingView);
    }

    private void dismissLoading() {
        if (loadingView == null) {
            return;
        }
        flUserSelect.removeView(loadingView);
        loadingView = null;
    }

    /**
     * Looks up the search box, its clear icon, the loading view container and the title bar, and
     * puts the participant count view into the title bar. It also reads teamId, gameId and max
     * from the extras; max stays 0 when the extras are missing.
     */
    private void findViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchDelete = (ImageView) findViewById(R.id.search_delete);
        flUserSelect = (FrameLayout) findViewById(R.id.fl_user_select);
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        View countLayout = getLayoutInflater().inflate(R.layout.paticipate_count_view, null);
        mPaticipateCount = (TextView) countLayout.findViewById(R.id.paticipate_count);
        getTitleBar().setCustomContentView(countLayout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
            max = bundle.getInt("max", 0);
        }
    }

    // 返回数组：第0位是被选中人数，第1位是有id的队员人数
    private int[] getCheckCount(List<BMPlayerInfoModel> players) {
        // Example: three players with ids, two of them checked, plus one item with an empty id
        // that is not checked, give {2, 3}.
        int[] numbers = new int[]{0, 0};
        for (BMPlayerInfoModel player : players) {
            if (player.getIsParticipate() > 0) {
                numbers[0] += 1;
            }
            if (!StringUtils.isEmpty(player.getId())) {
                numbers[1] += 1;
            }
        }
        return numbers;
    }

    /**
     * True while the search box holds text; the submit button reads it to clear the search instead
     * of submitting.
     */
    private boolean isSearch = false;

    /**
     * Tries the four name fields in order: true name, nickname, search nickname, then team remark
     * name. The first field that matches is stored as the item's tempName, and the item is added
     * to the list once.
     */
    private void addSearchPlayerInfo(final BMPlayerInfoModel userInfo,
                                     final List<BMPlayerInfoModel> list, String text) {
        PinyinHelper pinyinHelper = new PinyinHelper();
        String bmTrueName = userInfo.getBmTrueName();
        String nickName = userInfo.getNickName();
        String searchNickName = userInfo.getSearchNickName();
        String teamRemarkName = userInfo.getTeamRemarkName();
        addPlayInfoByThreeType(userInfo, list, text, pinyinHelper, bmTrueName);
        addPlayInfoByThreeType(userInfo, list, text, pinyinHelper, nickName);
        addPlayInfoByThreeType(userInfo, list, text, pinyinHelper, searchNickName);
        addPlayInfoByThreeType(userInfo, list, text, pinyinHelper, teamRemarkName);
    }

    /**
     * A field matches when it contains the query as typed, or when its pinyin or its initials,
     * upper-cased, contain the upper-cased query. For example, "zs" matches a name whose
     * PinyinHelper initials contain "ZS". Empty fields, and items already in the list, are
     * skipped, which stops later fields from adding duplicates or overwriting tempName.
     */
    private void addPlayInfoByThreeType(BMPlayerInfoModel userInfo, List<BMPlayerInfoModel> list, String text, PinyinHelper pinyinHelper, String str) {
        if (!StringUtils.isEmpty(str)) {
            if (list.contains(userInfo)) {
                return;
            }
            if (str.contains(text)) {
                userInfo.setTempName(str);
                list.add(userInfo);
            } else if (pinyinHelper.toPinyin(str).toUpperCase().contains(text.toUpperCase())) {
                userInfo.setTempName(str);
                list.add(userInfo);
            } else if (pinyinHelper.toInitials(str).toUpperCase().contains(text.toUpperCase())) {
                userInfo.setTempName(str);
                list.add(userInfo);
            }
        }
    }

    /**
     * Every text change clears the display lists and detaches the sticky header decoration and its
     * touch listener, so the search view has no headers. Non-empty text filters each search list
     * into a display list, adds "holder" items to empty signed and unsigned results plus a
     * trailing "btn" item, and shows the search adapter. Empty text expands every section by
     * clearing hideable, copies the full lists back, and reattaches a new decoration, a touch
     * listener and the main adapter.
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

                recyclerView.removeItemDecoration(headersDecor);
                recyclerView.removeOnItemTouchListener(touchListener);
                if (!StringUtils.isEmpty(s.toString())) {
                    isSearch = true;
                    searchDelete.setVisibility(View.VISIBLE);
                    // Matches from searchUnsignPlayers go into signPlayers, and matches from
                    // searchSignPlayers go into unsignPlayers. The search adapter lists
                    // unsignPlayers first, so matched players from searchSignPlayers appear at the
                    // top.
                    for (int i = 0; i < searchUnsignPlayers.size(); i++) {
                        BMPlayerInfoModel player = searchUnsignPlayers.get(i);
                        addSearchPlayerInfo(player, signPlayers, s.toString());
                    }
                    for (int i = 0; i < searchSignPlayers.size(); i++) {
                        BMPlayerInfoModel player = searchSignPlayers.get(i);
                        addSearchPlayerInfo(player, unsignPlayers, s.toString());
                    }

                    for (int i = 0; i < searchTemporaries.size(); i++) {
                        BMPlayerInfoModel player = searchTemporaries.get(i);
                        addSearchPlayerInfo(player, temporaries, s.toString());
                    }
                    if (signPlayers.size() == 0) {
                        BMPlayerInfoModel placeHolder = new BMPlayerInfoModel();
                        placeHolder.setTag("holder");
                        signPlayers.add(placeHolder);
                    }
                    if (unsignPlayers.size() == 0) {
                        BMPlayerInfoModel placeHolder = new BMPlayerInfoModel();
                        placeHolder.setTag("holder");
                        unsignPlayers.add(placeHolder);
                    }

                    BMPlayerInfoModel btnItem = new BMPlayerInfoModel();
                    btnItem.setTag("btn");
                    temporaries.add(btnItem);


                    // rightButton exists only in multi-select mode, hence the null checks.
                    if (rightButton != null) {
                        rightButton.setTitle("确定");
                    }
                    recyclerView.setAdapter(searchAdapter);
                } else {
                    isSearch = false;

                    searchDelete.setVisibility(View.GONE);
                    for (BMPlayerInfoModel model : searchSignPlayers) {
                        model.setHideable(false);
                    }
                    for (BMPlayerInfoModel model : searchUnsignPlayers) {
                        model.setHideable(false);
                    }
                    for (BMPlayerInfoModel model : searchTemporaries) {
                        model.setHideable(false);
                    }

                    signPlayers.addAll(searchSignPlayers);
                    unsignPlayers.addAll(searchUnsignPlayers);
                    temporaries.addAll(searchTemporaries);

                    // A fresh decoration and touch listener are created because the old ones were
                    // removed above. The header click listener is this activity again.
                    headersDecor = new StickyHeaderDecoration(mAdapter);
                    recyclerView.addItemDecoration(headersDecor);

                    touchListener =
                            new StickyHeaderTouchListener(recyclerView, headersDecor);
                    touchListener.setOnHeaderClickListener(BMGameUserSelectActivity.this);
                    recyclerView.addOnItemTouchListener(touchListener);

                    recyclerView.setAdapter(mAdapter);
                    if (rightButton != null) {
                        rightButton.setTitle("提交");
                    }
                }
            }
        });
    }

    /**
     * Builds the dialog once and keeps it, so later calls reuse the same views. The fields keep
     * any text left from an earlier attempt until a successful addTemporary clears them. All three
     * notices are hidden before each show.
     */
    private void showAddTemporaryDialog() {
        if (temporaryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.add_temporary_dialog, null);
            ImageView ivContact = (ImageView) view.findViewById(R.id.iv_contact);
            etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
            etName = (EditText) view.findViewById(R.id.et_name);
            etClothNumber = (EditText) view.findViewById(R.id.et_cloth_number);
            tvNumberNotice = (TextView) view.findViewById(R.id.tv_number_notice);
            tvNameNotice = (TextView) view.findViewById(R.id.tv_name_notice);
            tvPhoneNotice = (TextView) view.findViewById(R.id.tv_phone_notice);

            // Typing non-empty text into any of the three fields hides all three notices, not only
            // the one for that field.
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
            Button btnCreateTemp = (Button) view.findViewById(R.id.btn_create_temp);

            // Both clicks go to the activity's onClick, which tells them apart by view id.
            ivContact.setOnClickListener(this);
            btnCreateTemp.setOnClickListener(this);
            temporaryDialog = builder.create();
            temporaryDialog.setView(view);
        }
        tvNumberNotice.setVisibility(View.GONE);
        tvNameNotice.setVisibility(View.GONE);
        tvPhoneNotice.setVisibility(View.GONE);
        temporaryDialog.show();
    }

    /**
     * Closes the dialog, shows a progress dialog, then posts the three fields together with
     * passport and teamId. A returned player who is a registered user (oldUser 1) is added to the
     * unsigned section and their number is stored in mRepeatMobile; any other player becomes a
     * temporary. Only the main adapter is notified here.
     */
    private void addTemporary() {
        temporaryDialog.dismiss();
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getApiUrl() + "AddBMTeamTemporary.json?";
        Map<String, String> param = new HashMap<>();
        param.put("passport", AccountManager.getInstance().getCurrentUser().getId());
        param.put("teamId", teamId);
        param.put("nickName", etName.getText().toString());
        param.put("mobile", etPhoneNumber.getText().toString());
        param.put("number", etClothNumber.getText().toString());
        RequestManager.getInstance().post(url, param, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel response) {
                etPhoneNumber.setText("");
                etName.setText("");
                etClothNumber.setText("");
                // The registered user goes to the end of unsignPlayers. After layout, the list
                // scrolls to one row before them when the signed and unsigned sections hold more
                // than one row. Example: 3 signed and 2 unsigned before the add gives 6 rows, so
                // the scroll goes to position 4.
                if (response.getPlayer().getOldUser() == 1) {
                    unsignPlayers.add(response.getPlayer());
                    searchUnsignPlayers.add(response.getPlayer());
                    mRepeatMobile = response.getPlayer().getMobile();
                    showToast("该球员是已注册用户");
                    mAdapter.notifyDataSetChanged();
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
                    // The "btn" item is taken off the end, the new player is appended and the
                    // button is put back, so the button stays the last row. In searchTemporaries
                    // the player is inserted before the last item for the same reason. The scroll
                    // then goes to the last row, which is the button.
                    BMPlayerInfoModel btnModel = temporaries.remove(temporaries.size() - 1);
                    temporaries.add(response.getPlayer());
                    temporaries.add(btnModel);
                    searchTemporaries.add(searchTemporaries.size() - 1, response.getPlayer());
                    mAdapter.notifyDataSetChanged();
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(signPlayers.size() + unsignPlayers.size() + temporaries.size() - 1);
                        }
                    });
                }
                // Runs for both outcomes, after which the progress dialog is closed.
                TalkingDataSDK.onEvent(BMGameUserSelectActivity.this, "activedetail_create_player_success", null);
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the create dialog stays closed, and the entered text stays in its
                // fields for the next show.
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Returns true when the input is rejected, showing the matching notices and clearing
     * mRepeatMobile. Returns false, and stores the entered phone number in mRepeatMobile, only
     * when all three fields are filled and the number passes.
     */
    private boolean checkParams() {
        if (StringUtils.isEmpty(etPhoneNumber.getText().toString()) ||
                StringUtils.isEmpty(etName.getText().toString()) ||
                StringUtils.isEmpty(etClothNumber.getText().toString())) {

            if (StringUtils.isEmpty(etPhoneNumber.getText().toString())) {
                tvPhoneNotice.setVisibility(View.VISIBLE);
                tvPhoneNotice.setText("手机号必填");
            } else {
                String mobile = etPhoneNumber.getText().toString();
                // The phone must be 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
                // digits. "13912345678" passes; "12912345678" and any 10-digit number fail.
                if (mobile.startsWith("1") && mobile.matches("[1][34578]\\d{9}")) {
                    tvPhoneNotice.setVisibility(View.GONE);
                } else {
                    tvPhoneNotice.setVisibility(View.VISIBLE);
                    tvPhoneNotice.setText("请输入11位手机号");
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
        }
        // All three fields are non-empty here, so only the phone format can still reject the
        // input.
        if (!StringUtils.isEmpty(etPhoneNumber.getText())) {
            String mobile = etPhoneNumber.getText().toString();
            if (mobile.startsWith("1") && mobile.matches("[1][34578]\\d{9}")) {
                tvPhoneNotice.setVisibility(View.GONE);
            } else {
                tvPhoneNotice.setVisibility(View.VISIBLE);
                tvPhoneNotice.setText("请输入11位手机号");
                mRepeatMobile = null;
                return true;
            }
        }
        mRepeatMobile = etPhoneNumber.getText().toString();
        return false;
    }

    /**
     * Needs mRepeatMobile to have been set by checkParams. Scans the signed, unsigned and
     * temporary display lists for the same phone number. On the first match it closes the dialog,
     * shows a toast, refreshes, scrolls near the match and returns true. Otherwise it clears
     * mRepeatMobile and returns false, so addTemporary runs.
     */
    private boolean checkTempPlayerExist() {
        for (int i = 0; i < signPlayers.size(); i++) {
            BMPlayerInfoModel player = signPlayers.get(i);
            if (mRepeatMobile.equals(player.getMobile())) {
                showToast("该球员已存在");
                temporaryDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // Scrolls one row above the match once the match is past index 1: index 3 scrolls
                // to 2, while index 1 stays at 1.
                int smooth = i > 1 ? i - 1 : i;
                recyclerView.smoothScrollToPosition(smooth);
                return true;
            }
        }
        for (int i = 0; i < unsignPlayers.size(); i++) {
            BMPlayerInfoModel player = unsignPlayers.get(i);
            if (mRepeatMobile.equals(player.getMobile())) {
                showToast("该球员已存在");
                temporaryDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // The test adds signPlayers.size(), but the step back uses i alone. With 2 signed
                // players and a match at index 0, the target is 2 + (0 - 1) = 1, the last signed
                // row.
                int smooth = signPlayers.size() + i > 1 ? i - 1 : i;
                recyclerView.smoothScrollToPosition(signPlayers.size() + smooth);
                return true;
            }
        }
        for (int i = 0; i < temporaries.size(); i++) {
            BMPlayerInfoModel player = temporaries.get(i);
            if (mRepeatMobile.equals(player.getMobile())) {
                showToast("该球员已存在");
                temporaryDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // Same rule over both earlier sections. With 2 signed, 1 unsigned and a match at
                // temporary index 0, the target is 3 + (0 - 1) = 2.
                int smooth = signPlayers.size() + unsignPlayers.size() + i > 1 ? i - 1 : i;
                recyclerView.smoothScrollToPosition(signPlayers.size() + unsignPlayers.size() + smooth);
                return true;
            }
        }
        mRepeatMobile = null;
        return false;
    }
}
