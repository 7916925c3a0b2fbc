/*
 * Shows a bottom sheet for one team, with its logo, name and message, and one of six button
 * layouts picked by an integer state. newInstance packs these values into the fragment arguments,
 * and onViewCreated reads them back once the view exists. Every button in every layout gets a
 * click handler, whether or not its layout is visible. Each click goes through handleCallback,
 * which reads the listener field at click time. A listener set after the dialog is shown still
 * receives clicks, but no handler here dismisses the dialog, so the listener has to do that
 * itself.
 */
package cn.solnoto.banma.widget;

import text.StringChecker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MatchResponseDialogFragment extends BottomSheetDialogFragment {

    /**
     * These keys are shared by newInstance, which writes the arguments, and setupData, which reads
     * them, so both sides must use the same constants.
     */
    private static final String ARG_TEAM_LOGO = "team_logo";
    private static final String ARG_TEAM_NAME = "team_name";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_STATE = "state";

    // 状态常量
    public static final int STATE_RESPONSE = 0;  // 应战状态
    /**
     * Values 0 to 5 each select exactly one layout in updateVisibilityByState; any other value
     * hides all six.
     */
    public static final int STATE_INVITATION = 1;  // 未约战状态
    public static final int STATE_SIMPLE_INVITATION = 2;  // 仅有两个按钮的状态
    public static final int STATE_REJECTED = 3;  // 已拒绝状态
    public static final int STATE_NO_RESPONSE = 4;  // 未应战状态
    public static final int STATE_NO_PARTICIPATE = 5;  // 不参与状态

    private ImageView ivTeamLogo;
    private TextView tvTeamName;
    private TextView tvMessage;
    private LinearLayout layoutResponseState;
    private LinearLayout layoutInvitationState;
    private LinearLayout layoutSimpleInvitationState; // 仅拒绝和应战
    private LinearLayout layoutRejectedState;
    private LinearLayout layoutNoResponseState;
    private LinearLayout layoutNoParticipateState;

    /**
     * This is a plain field and is not stored in the arguments, so a fragment rebuilt from its
     * arguments alone starts with no listener and every click shows the toast.
     */
    private OnDialogActionListener listener;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_match_response, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: setupData and setupListeners both use the views that initViews looks
        // up.
        initViews(view);
        setupData();
        setupListeners();
    }

    private void initViews(View view) {
        ivTeamLogo = view.findViewById(R.id.iv_team_logo);
        tvTeamName = view.findViewById(R.id.tv_team_name);
        tvMessage = view.findViewById(R.id.tv_message);
        layoutResponseState = view.findViewById(R.id.layout_response_state);
        layoutInvitationState = view.findViewById(R.id.layout_invitation_state);
        layoutSimpleInvitationState = view.findViewById(R.id.layout_simple_invitation_state);
        layoutRejectedState = view.findViewById(R.id.layout_rejected_state);
        layoutNoResponseState = view.findViewById(R.id.layout_no_response_state);
        layoutNoParticipateState = view.findViewById(R.id.layout_no_participate_state);
    }

    private void setupData() {
        Bundle args = getArguments();
        // With no arguments, the texts, the logo and the visibility of every layout keep their
        // defaults from the layout XML.
        if (args == null) return;

        // 设置队伍logo
        String teamLogo = args.getString(ARG_TEAM_LOGO);
        final String teamLogoSmall = ServerConfig.getSizedImageUrlMode1(teamLogo, 2);
        // The logo view is given R.drawable.default_team and a corner radius of 100.
        ImageLoader2.displayRoundedWithRadius(getContext(),teamLogoSmall, ivTeamLogo, R.drawable.default_team, 100);

        // 设置队伍名称
        String teamName = args.getString(ARG_TEAM_NAME);
        tvTeamName.setText(teamName);

        // 设置信息文本
        String message = args.getString(ARG_MESSAGE);
        // A null or empty message leaves the text view's default text and colour as they are.
        if (StringChecker.hasText(message)) {
            tvMessage.setText(message);
            // A message containing the invitation phrase is drawn in green (0xFF3FD57B); any other
            // message is drawn in grey (0xFF606266).
            if (message.contains("向球队发来约战邀请")) {
                tvMessage.setTextColor(0xFF3FD57B);
            } else {
                tvMessage.setTextColor(0xFF606266);
            }
        }

        // 根据状态更新界面
        int state = args.getInt(ARG_STATE, STATE_RESPONSE);
        // If the state key is missing, the response layout is shown.
        updateVisibilityByState(state);
    }

    /**
     * 更新界面显示状态
     */
    private void updateVisibilityByState(int state) {
        // 根据状态设置可见性
        layoutResponseState.setVisibility(state == STATE_RESPONSE ? View.VISIBLE : View.GONE);
        // Each check compares against one constant, so at most one layout ends up visible. For
        // example, state 3 shows only the rejected layout and hides the other five.
        layoutInvitationState.setVisibility(state == STATE_INVITATION ? View.VISIBLE : View.GONE);
        layoutSimpleInvitationState.setVisibility(state == STATE_SIMPLE_INVITATION ? View.VISIBLE : View.GONE);
        layoutRejectedState.setVisibility(state == STATE_REJECTED ? View.VISIBLE : View.GONE);
        layoutNoResponseState.setVisibility(state == STATE_NO_RESPONSE ? View.VISIBLE : View.GONE);
        layoutNoParticipateState.setVisibility(state == STATE_NO_PARTICIPATE ? View.VISIBLE : View.GONE);
    }

    /**
     * Each setup method dereferences its findViewById results directly, so a layout without one of
     * the expected ids throws a NullPointerException here. It relies on getView() already
     * returning the inflated view.
     */
    private void setupListeners() {
        // 应战状态监听器
        setupResponseStateListeners();

        // 未约战状态监听器
        setupInvitationStateListeners();

        // 仅拒绝和应战状态监听器
        setupSimpleInvitationStateListeners();
        // 拒绝状态监听器
        setupRejectedStateListeners();

        // 未应战状态监听器
        setupNoResponseStateListeners();

    }

    private void setupSimpleInvitationStateListeners() {

        // 拒绝和应战按钮监听器
        View btnSimpleReject = getView().findViewById(R.id.btn_simple_reject);
        View btnSimpleAccept = getView().findViewById(R.id.btn_simple_accept);

        // These two buttons send the same callbacks as btn_reject and btn_accept in the response
        // layout, so the listener cannot tell which layout was clicked.
        btnSimpleReject.setOnClickListener(v -> handleCallback(() -> listener.onSimpleRejectClick()));

        btnSimpleAccept.setOnClickListener(v -> handleCallback(() -> listener.onSimpleAcceptClick()));
    }

    private void setupInvitationStateListeners() {
        // 未约战状态按钮（多个）
        View btnSendInvitation = getView().findViewById(R.id.btn_send_invitation);
        View btnCancelInvitation = getView().findViewById(R.id.btn_cancel_invitation);

        btnSendInvitation.setOnClickListener(v -> handleCallback(() -> listener.onSendInvitationClick()));

        btnCancelInvitation.setOnClickListener(v -> handleCallback(() -> listener.onCancelInvitationClick()));
    }

    private void setupRejectedStateListeners() {

        View btnChangeToTraining = getView().findViewById(R.id.btn_change_to_training);
        View btnEditOpponent = getView().findViewById(R.id.btn_edit_opponent);
        View tvCancelActivity = getView().findViewById(R.id.tv_cancel_activity);

        btnChangeToTraining.setOnClickListener(v -> handleCallback(() -> listener.onChangeToTrainingClick()));

        btnEditOpponent.setOnClickListener(v -> handleCallback(() -> listener.onEditOpponentClick()));

        tvCancelActivity.setOnClickListener(v -> handleCallback(() -> listener.onCancelActivityClick()));

    }

    /**
     * Both btn_cancel and il_close report onCancelClick, so either one cancels.
     */
    private void setupResponseStateListeners() {
        View btnReject = getView().findViewById(R.id.btn_reject);
        View btnAccept = getView().findViewById(R.id.btn_accept);
        View btnCancel = getView().findViewById(R.id.btn_cancel);
        btnReject.setOnClickListener(v -> handleCallback(() -> listener.onSimpleRejectClick()));

        btnAccept.setOnClickListener(v -> handleCallback(() -> listener.onSimpleAcceptClick()));

        btnCancel.setOnClickListener(v -> handleCallback(() -> listener.onCancelClick()));

        getView().findViewById(R.id.il_close).setOnClickListener(v -> handleCallback(() -> listener.onCancelClick()));
    }

    private void setupNoResponseStateListeners() {
        // 未应战状态按钮
        View tvActivityCancel = getView().findViewById(R.id.tv_activity_cancel);
        View tvConvertToTraining = getView().findViewById(R.id.tv_convert_to_training);
        View tvChangeOpponent = getView().findViewById(R.id.tv_change_opponent);
        View btnNormalProceed = getView().findViewById(R.id.btn_normal_proceed);

        tvActivityCancel.setOnClickListener(v -> handleCallback(() -> listener.onActivityCancelClick()));

        tvConvertToTraining.setOnClickListener(v -> handleCallback(() -> listener.onConvertToTrainingClick()));

        tvChangeOpponent.setOnClickListener(v -> handleCallback(() -> listener.onChangeOpponentClick()));

        btnNormalProceed.setOnClickListener(v -> handleCallback(() -> listener.onNormalProceedClick()));

        // This button sits in the no-participate layout but is wired here. It reports the same
        // onNormalProceedClick as btn_normal_proceed.
        View btnNormalNoParticipateProceed = getView().findViewById(R.id.btn_normal_no_participate_proceed);
        btnNormalNoParticipateProceed.setOnClickListener(v -> handleCallback(() -> listener.onNormalProceedClick()));
    }

    /**
     * 统一处理回调，避免重复检查listener
     */
    private void handleCallback(Runnable callback) {
        // The listener is checked when the click happens, not when the handler is attached, which
        // is why it can be set after showing.
        if (listener != null) {
            callback.run();
        } else {
            Toast.makeText(getActivity(), "未设置监听器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建对话框
     *
     * @param teamLogo 队伍logo
     * @param teamName 队伍名称
     * @param message  信息文本
     * @param state    状态类型
     * @return MatchResponseDialogFragment
     */
    public static MatchResponseDialogFragment newInstance(String teamLogo, String teamName,
                                                          String message, int state) {
        // The state is stored without any check; a value outside 0 to 5 leads to a sheet with all
        // six button layouts hidden.
        MatchResponseDialogFragment dialog = new MatchResponseDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEAM_LOGO, teamLogo);
        args.putString(ARG_TEAM_NAME, teamName);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_STATE, state);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 设置监听器
     */
    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * 对话框操作监听器
     */
    public interface OnDialogActionListener {
        // 应战状态操作
        void onSimpleRejectClick();           // 简单拒绝（应战状态）
        /**
         * This callback, like onSimpleRejectClick, is fired from both the response layout and the
         * simple invitation layout.
         */
        void onSimpleAcceptClick();           // 简单接受（应战状态）
        void onCancelClick();                 // 取消（应战状态）

        // 未约战状态操作
        void onSendInvitationClick();         // 发布约战进入球队
        void onCancelInvitationClick();       // 返回

        // 拒绝状态操作
        void onChangeToTrainingClick();       // 修改为训练赛
        void onEditOpponentClick();           // 编辑对手信息
        void onCancelActivityClick();         // 取消活动
        // 未应战状态操作
        void onActivityCancelClick();        // 活动取消
        void onConvertToTrainingClick();     // 转为训练
        void onChangeOpponentClick();        // 更换对手
        /**
         * This callback is fired from both the no-response layout and the no-participate layout.
         */
        void onNormalProceedClick();         // 正常进行
    }
}
