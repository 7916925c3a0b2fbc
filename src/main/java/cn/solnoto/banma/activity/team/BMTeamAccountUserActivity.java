/*
 * Shows a team's account balances as a list with sticky headers: a summary row with the total
 * balance, then registered members, temporary players, sponsors and other entries, each group
 * under its own header. Intent extras decide which groups the server request asks for and which
 * title is shown. init builds the adapter and starts a load through getTeamAccountUser, which
 * copies the response into four lists. The adapter maps list positions onto those lists in a fixed
 * order, and tapping a row opens a detail screen. A clear callback from a player row opens a
 * confirmation dialog; confirming it posts a clear request, broadcasts an update and leaves the
 * screen.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMTeamAccountUserModel;
import cn.solnoto.banma.activity.team.view.BMTeamAccountPlayerSelectView;
import cn.solnoto.banma.activity.team.view.BMTeamAccountUserTotalMoneyView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

public class BMTeamAccountUserActivity extends BMRefreshRecyclerViewActivity implements
        View.OnClickListener, BMTeamAccountPlayerSelectView.OnClearClickListener {

    /**
     * Read once from the intent extras and placed into every request URL, the share link and every
     * detail route.
     */
    private String mTeamId = null; //球队ID
    private MyRecycleAdapter mAdapter;
    /**
     * Last successful response; it stays null until the first load succeeds, and sharing does
     * nothing while it is null.
     */
    private BMTeamAccountUserModel mData;
    /**
     * The four lists are what the adapter reads, laid out in the order users, players, sponsors,
     * others; each successful response clears and refills them.
     */
    private List<BMPlayerInfoModel> mUserList = new ArrayList<BMPlayerInfoModel>();
    private List<BMPlayerInfoModel> mPlayerList = new ArrayList<BMPlayerInfoModel>();
    private List<BMSponsor> mSponsorList = new ArrayList<BMSponsor>();
    private List<BMSponsor> mOtherList = new ArrayList<BMSponsor>();
    private BMShareUtil shareUtil;
    /**
     * Created together with the dialog; its tag carries the userId of the player whose clear is
     * waiting for confirmation.
     */
    private TextView mClearTitleView;
    /**
     * Built on first use and reused for every later clear, so one dialog instance shows whichever
     * player was tapped last.
     */
    private AlertDialog temporaryDialog;
    /**
     * Total balance from the last response, shown in the summary row; 0 until a response arrives.
     */
    private double balance;
    /**
     * Comes from the extras; the SMS bar is made visible only when this is above zero, and only
     * after a response arrives.
     */
    private int oweCount;

    /**
     * Non-null while a load is in flight; it blocks duplicate loads and is reset in both the
     * success and error listeners.
     */
    private ApiRequest mRequest;

    /**
     * notNeedUser has the inverted sense: when false, members are requested (user=1), and the
     * title becomes the general balance title.
     */
    private boolean needSponsor;
    private boolean needOther;
    private boolean notNeedUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_account_user);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void init() {
        super.init();
        shareUtil = new BMShareUtil(BMTeamAccountUserActivity.this);

        recyclerView.setBackgroundResource(R.color.background_gray);
        recyclerView.setClipToPadding(false);

        // The share icon works only after a load has filled mData.
        getTitleBar().addRightIcon("1003", R.drawable.title_icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAccountAmountDetail();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras every flag stays false and oweCount stays 0, so the screen requests
        // members only and uses the general balance title.
        if (bundle != null) {
            oweCount = bundle.getInt("oweCount");
            mTeamId = bundle.getString("teamId");
            notNeedUser = bundle.getBoolean("notNeedUser");
            needSponsor = bundle.getBoolean("needSponsor");
            needOther = bundle.getBoolean("needOther");
        }

        if (!notNeedUser) {
            setTitle("余额明细");
        } else {
            // When notNeedUser is true and neither sponsor nor other mode is set, no title is set
            // here.
            if (needSponsor) {
                setTitle("赞助商余额");
            } else if (needOther) {
                setTitle("其它余额");
            }
        }

        mAdapter = new MyRecycleAdapter();
        // The decoration asks the adapter for header ids, which depend on the list sizes, so its
        // header cache is dropped on each onChanged, which notifyDataSetChanged triggers.
        final StickyHeaderDecoration decor = new StickyHeaderDecoration(mAdapter);
        recyclerView.addItemDecoration(decor);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decor.clearHeaderCache();
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Initial load; the same path runs again on pull to refresh through the refresh override.
        this.onRefresh();

        // The SMS bar gets its click handler and text here, but its visibility is only changed in
        // the response listener.
        TextView textView = (TextView) this.findViewById(R.id.sms_layout);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BMBaseRouter.BMTeamAccountSMSNoticeActivity(BMTeamAccountUserActivity.this.mTeamId);

                TalkingDataSDK.onEvent(BMTeamAccountUserActivity.this,
                        "account_balance_message", null);
            }
        });
        textView.setText("短信通知需要缴费的队员");
    }

    private void getTeamAccountUser() {

        // A load already in flight wins; further calls return until a listener clears mRequest.
        if (mRequest != null) {
            return;
        }
        // Flag to query example: notNeedUser=false, needSponsor=true, needOther=false gives
        // user=1&sponsor=1&other=0.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(BMTeamAccountUserActivity.this).getContentUrl())
                .append("GetBMTeamAccountUser.json?teamId=")
                .append(mTeamId)
                .append("&user=")
                .append(notNeedUser ? 0 : 1)
                .append("&sponsor=")
                .append(needSponsor ? 1 : 0)
                .append("&other=")
                .append(needOther ? 1 : 0)
                .append("&passport=")
                .append(AccountManager.getInstance().getSessionValue().getId());

        mRequest = RequestManager.getInstance().addRequest(sb.toString(), BMTeamAccountUserModel.class,
                new Response.Listener<BMTeamAccountUserModel>() {
                    @Override
                    public void onResponse(BMTeamAccountUserModel bmTeamAccountUserModel) {
                        balance = bmTeamAccountUserModel.getBalance();
                        if (oweCount > 0) {
                            findViewById(R.id.sms_layout).setVisibility(View.VISIBLE);
                        }

                        mData = bmTeamAccountUserModel;

                        // Clearing before refilling keeps repeated refreshes from adding duplicate
                        // rows.
                        mUserList.clear();
                        mPlayerList.clear();
                        mSponsorList.clear();
                        mOtherList.clear();

                        if (bmTeamAccountUserModel.getUserList() != null) {
                            mUserList.addAll(bmTeamAccountUserModel.getUserList());
                        }

                        if (bmTeamAccountUserModel.getPlayerList() != null) {
                            mPlayerList.addAll(bmTeamAccountUserModel.getPlayerList());
                        }

                        // With no detailed sponsor list, a single aggregate row is built from the
                        // count and amount, except in other-only mode. Example: sponsorCount 3 and
                        // sponsorAmount 500 give one row named 赞助商 with amount 500.
                        if (bmTeamAccountUserModel.getSponsorList() != null) {
                            mSponsorList.addAll(bmTeamAccountUserModel.getSponsorList());
                        } else {
                            if (bmTeamAccountUserModel.getSponsorCount() > 0 && !needOther) {
                                BMSponsor bmSponsor = new BMSponsor();
                                bmSponsor.setName("赞助商");
                                bmSponsor.setAmount(bmTeamAccountUserModel.getSponsorAmount());
                                mSponsorList.add(bmSponsor);
                            }
                        }

                        if (bmTeamAccountUserModel.getOtherList() != null) {
                            mOtherList.addAll(bmTeamAccountUserModel.getOtherList());
                        } else {
                            // This mirrors the sponsor case: an aggregate 其它 row appears only when
                            // the count is positive and the screen is not in sponsor mode.
                            if (bmTeamAccountUserModel.getOtherCount() > 0 && !needSponsor) {
                                BMSponsor bmSponsor1 = new BMSponsor();
                                bmSponsor1.setName("其它");
                                bmSponsor1.setAmount(bmTeamAccountUserModel.getOtherAmount());
                                mOtherList.add(bmSponsor1);
                            }
                        }

                        // The adapter is notified only after all four lists are filled, so the
                        // position mapping never sees partly updated sizes.
                        mAdapter.notifyDataSetChanged();

                        // Clearing the guard here lets the next refresh start a new request.
                        mRequest = null;
                        stopRefresh();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the lists keep their previous contents; only the spinner
                        // stops and the message is shown.
                        stopRefresh();
                        mRequest = null;
                        showToast(error.getMessage());
                    }
                });
    }

    @Override
    public void refresh() {
        getTeamAccountUser();
    }

    @Override
    public void onClearClick(BMPlayerInfoModel playerInfoModel) {
        showAddTemporaryDialog(playerInfoModel);
    }

    private void shareAccountAmountDetail() {

        // Before the first successful load there is no team name or badge to share.
        if (mData == null) {
            return;
        }
        String title = mData.getTeam().getName() + " 账本";
        String imageUrl = ServerConfig.getSizedImageUrlMode1(mData.getTeam().getBadge(), 2);
        // The link reaches the balance-detail page of the account book site for this team.
        String url = ServerConfig.getInstance(BMApplication.getInstance())
                .getBMAccountBookBaseUrl() + "/default.html?redirect=balance-detail&teamId=" + mTeamId;
        String desc = "球队余额明细，快来查看吧~";

        shareUtil.shareWithWeibo(title,
                desc,
                url,
                imageUrl,
                null,
                false);
    }

    public final class MyRecycleAdapter extends StateRecyclerAdapter<MyRecycleAdapter.ViewHolder> implements
            ClickableViewHolder.ItemClickListener, StickyHeaderAdapter<BMTeamAccountUserActivity.MyRecycleAdapter.ViewHolder> {

        /**
         * These values double as view types and header ids; TOTALAMOUNT is negative so it cannot
         * collide with the group types.
         */
        private static final int TOTALAMOUNT = -1;//汇总控件
        private static final int USERVIEW = 1;//用户列表
        private static final int PLAYERVIEW = 2;//临时队员
        private static final int SPONSORVIEW = 3;//赞助商
        private static final int OTHERVIEW = 4;//其它

        private MyRecycleAdapter() {
        }

        @Override
        public MyRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TOTALAMOUNT) {
                return new MyRecycleAdapter.ViewHolder(new BMTeamAccountUserTotalMoneyView(BMTeamAccountUserActivity.this));
            } else if (viewType == USERVIEW) {
                MyRecycleAdapter.ViewHolder holder = new MyRecycleAdapter.ViewHolder(new BMTeamAccountPlayerSelectView(BMTeamAccountUserActivity.this));
                holder.setOnItemClickListener(this);
                return holder;
            } else if (viewType == PLAYERVIEW) {
                MyRecycleAdapter.ViewHolder holder = new MyRecycleAdapter.ViewHolder(new BMTeamAccountPlayerSelectView(BMTeamAccountUserActivity.this));
                holder.setOnItemClickListener(this);
                return holder;
            } else if (viewType == SPONSORVIEW) {
                MyRecycleAdapter.ViewHolder holder = new MyRecycleAdapter.ViewHolder(new BMTeamAccountPlayerSelectView(BMTeamAccountUserActivity.this));
                holder.setOnItemClickListener(this);
                return holder;
            } else {
                MyRecycleAdapter.ViewHolder holder = new MyRecycleAdapter.ViewHolder(new BMTeamAccountPlayerSelectView(BMTeamAccountUserActivity.this));
                holder.setOnItemClickListener(this);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(MyRecycleAdapter.ViewHolder holder, int position) {
            holder.setData(getItem(position));
        }

        /**
         * Position 0 is the summary row, and the rest follow list by list. Example with 2 users, 1
         * player, 1 sponsor and 1 other: 1-2 are users, 3 is the player, 4 the sponsor, and 5 maps
         * to other index 5-2-1-1-1 = 0.
         */
        public Object getItem(int position) {
            if (position == 0) {
                return null;
            }

            if (position < mUserList.size() + 1) {
                return mUserList.get(position - 1);
            } else if (position < mUserList.size() + mPlayerList.size() + 1) {
                return mPlayerList.get(position - mUserList.size() - 1);
            } else if (position < mUserList.size() + mPlayerList.size() + mSponsorList.size() + 1) {
                return mSponsorList.get(position - mUserList.size() - mPlayerList.size() - 1);
            } else {
                // The order of the subtraction differs from the cases above, but the sum is the
                // same offset.
                return mOtherList.get(position - mUserList.size() - mSponsorList.size() - mPlayerList.size() - 1);
            }
        }

        @Override
        public int getItemCount() {
            // The +1 is the summary row, which is always present even when all lists are empty.
            return mUserList.size() + mPlayerList.size() + mSponsorList.size() + mOtherList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TOTALAMOUNT;
            }

            if (position < mUserList.size() + 1) {
                return USERVIEW;
            } else if (position < mUserList.size() + mPlayerList.size() + 1) {
                return PLAYERVIEW;
            } else if (position < mUserList.size() + mPlayerList.size() + mSponsorList.size() + 1) {
                return SPONSORVIEW;
            } else {
                return OTHERVIEW;
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // The summary row has no detail screen.
            if (position == 0) {
                return;
            }
            if (position < mUserList.size() + 1) {
                BMBaseRouter.BMTeamAccountUserDetailActivity(mTeamId, mUserList.get(position - 1).getUserId(), null, null);
            } else if (position < mUserList.size() + mPlayerList.size() + 1) {
                BMBaseRouter.BMTeamAccountUserDetailActivity(mTeamId, mPlayerList.get(position - mUserList.size() - 1).getUserId(), null, null);
            } else if (position < mUserList.size() + mPlayerList.size() + mSponsorList.size() + 1) {
                // Sponsor rows pass no user id and the marker "0", while other rows pass "1"; this
                // holds for every row in the group, whichever one is tapped.
                BMBaseRouter.BMTeamAccountUserDetailActivity(mTeamId, null, "0", null);
            } else {
                BMBaseRouter.BMTeamAccountUserDetailActivity(mTeamId, null, "1", null);
            }
        }

        @Override
        public long getHeaderId(int position) {
            // Using the view type as header id makes consecutive rows of one group share a header,
            // and the summary row gets its own id of -1.
            return getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // Header rows reuse the account text item layout with its checkbox hidden, at full
            // screen width and a fixed 35dp height.
            View view = LayoutInflater.from(BMTeamAccountUserActivity.this).inflate(R.layout.team_account_text_item_view, null);
            view.findViewById(R.id.checkbox).setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), DensityUtil.dp2px(35.0F));
            view.setLayoutParams(lp);
            return new MyRecycleAdapter.ViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(ViewHolder viewholder, final int position) {
            int id = (int) getHeaderId(position);

            switch (id) {
                case TOTALAMOUNT:
                    // The summary row's header is collapsed to zero height and its texts emptied,
                    // so no header shows above the total.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), 0);
                    viewholder.itemView.setLayoutParams(lp);
                    ((TextView) viewholder.itemView.findViewById(R.id.tv_discovery)).setText("");
                    ((TextView) viewholder.itemView.findViewById(R.id.tv_balance)).setText("");
                    break;
                case USERVIEW:
                    ((TextView) viewholder.itemView.findViewById(R.id.tv_discovery)).setText("入驻队员");
                    break;
                case PLAYERVIEW:
                    ((TextView) viewholder.itemView.findViewById(R.id.tv_discovery)).setText("临时队员");
                    break;
                case SPONSORVIEW:
                    ((TextView) viewholder.itemView.findViewById(R.id.tv_discovery)).setText("赞助商");
                    break;
                default:
                    ((TextView) viewholder.itemView.findViewById(R.id.tv_discovery)).setText("其它");
                    break;
            }
        }

        public class ViewHolder extends ClickableViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }

            public void setData(Object obj) {
                // The row kind comes from the holder's view type, not from the object's class; obj
                // is null for the summary row.
                if (this.getItemViewType() == TOTALAMOUNT) {
                    ((BMTeamAccountUserTotalMoneyView) itemView).setAmount(balance);
                } else if (this.getItemViewType() == USERVIEW) {
                    ((BMTeamAccountPlayerSelectView) itemView).setPlayer((BMPlayerInfoModel) obj, false, BMTeamAccountUserActivity.this);
                } else if (this.getItemViewType() == PLAYERVIEW) {
                    ((BMTeamAccountPlayerSelectView) itemView).setPlayer((BMPlayerInfoModel) obj, false, BMTeamAccountUserActivity.this);
                } else if (this.getItemViewType() == SPONSORVIEW) {
                    ((BMTeamAccountPlayerSelectView) itemView).setSponsor((BMSponsor) obj, false, false);
                } else {
                    ((BMTeamAccountPlayerSelectView) itemView).setSponsor((BMSponsor) obj, false, true);
                }
            }
        }
    }

    // 显示离队队员销账确认框
    private void showAddTemporaryDialog(final BMPlayerInfoModel playerInfoModel) {
        // The dialog and its text view are built only on the first call; later calls just update
        // the text and tag.
        if (temporaryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    temporaryDialog.dismiss();
                }
            }).setPositiveButton("确认销账", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // The tag set below always holds the userId of the player most recently shown
                    // in the dialog.
                    onClearUser((String) mClearTitleView.getTag());
                    temporaryDialog.dismiss();
                }
            });

            mClearTitleView = new TextView(this);
            mClearTitleView.setGravity(Gravity.CENTER);
            mClearTitleView.setPadding(0, DensityUtil.dp2px(30.0F), 0, DensityUtil.dp2px(15.0F));
            mClearTitleView.setTextSize(16.0F);
            mClearTitleView.setLineSpacing(DensityUtil.dp2px(12.0F), mClearTitleView.getLineSpacingMultiplier());
            mClearTitleView.setTextColor(getResources().getColor(R.color.text_color_dark));

            temporaryDialog = builder.create();
            temporaryDialog.setView(mClearTitleView);
        }

        // Example: nickname A with amount 12.5 shows “A”已离队, a line break, then 从账本中销除账户余额  12.50.
        mClearTitleView.setText(String.format("“%s”已离队\n从账本中销除账户余额  %.2f", playerInfoModel.getNickName(), playerInfoModel.getAmount()));
        mClearTitleView.setTag(playerInfoModel.getUserId());
        temporaryDialog.show();
    }

    /**
     * 临时队员销账
     */
    public void onClearUser(String userId) {
        // The progress dialog is closed in both listeners.
        showProgressDialog("提交中...");

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(BMTeamAccountUserActivity.this).getContentUrl() + "ClearBMTeamAccountUser.json?teamId=")
                .append(mTeamId)
                .append("&passport=")
                .append(AccountManager.getInstance().getSessionValue().getId())
                .append("&userId=")
                .append(userId);

        // The response body is parsed as a plain Object and never read; only success or failure
        // matters.
        RequestManager.getInstance().addRequest(sb.toString(), Object.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();

                        showToast("提交成功!");
                        // The broadcast tells other screens that listen for this action to reload
                        // account data, and the screen then closes instead of reloading itself.
                        LocalBroadcastHelper.getInstance(BMTeamAccountUserActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_ACCOUNT_UPDATE"));

                        BMTeamAccountUserActivity.this.onBackPressed();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View view) {

        // Each branch below does nothing if the user is not logged in; the ones that run only show
        // a toast naming the share channel.
        if (!isUserLogin()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_sms) {
            showToast("短信分享");

        } else if (id == R.id.btn_wx
                || id == R.id.share_btn_wx) {

            showToast("微信分享");

        } else if (id == R.id.btn_fc
                || id == R.id.share_btn_fc) {

            showToast("朋友圈");

        } else if (id == R.id.btn_qq) {

            showToast("qq分享");

        }
    }
}
