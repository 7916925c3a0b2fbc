/*
 * A dialog form for adding a temporary team player from a phone number, a name and a cloth number.
 * The contact icon asks for contact-read permission and then hands off to the listener. The host
 * can later feed a picked contact back through setData. The create button hands the raw field
 * texts to the listener. checkParams shows inline notices for missing or bad input, and
 * createTemporaryPlayer posts the player to the server, clearing and closing the dialog on
 * success.
 */
package cn.solnoto.banma.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerListModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.PermissionHelper;
import util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import app.common.AppUtils;
import common.EmptyUtil;

public class TemporaryDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView ivContact;
    public EditText etPhoneNumber;
    private EditText etName;
    private EditText etClothNumber;
    private TextView tvNumberNotice;
    private TextView tvNameNotice;
    private TextView tvPhoneNotice;
    private Button btnCreateTemp;

    private OnTemporaryDialogListener listener;
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. matches() needs the whole
     * string to fit, so spaces or a country prefix fail.
     */
    String telRegex = "[1][3456789]\\d{9}";

    /**
     * These are callbacks the host supplies. They must be set through setOnTemporaryDialogListener
     * before the user taps a button or a create request finishes, since those paths call the
     * listener directly.
     */
    public interface OnTemporaryDialogListener {
        void gotoContactPage();

        void confirmCreateTemporary(String phone, String name, String clothNum);

        void onCreateTemporaryPlayerSuccess();
    }

    public TemporaryDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Views are looked up only after the layout is set, because findViewById before
        // setContentView finds nothing.
        this.setContentView(R.layout.add_temporary_dialog);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        ivContact = (ImageView) findViewById(R.id.iv_contact);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etName = (EditText) findViewById(R.id.et_name);
        etClothNumber = (EditText) findViewById(R.id.et_cloth_number);
        tvNumberNotice = (TextView) findViewById(R.id.tv_number_notice);
        tvNameNotice = (TextView) findViewById(R.id.tv_name_notice);
        tvPhoneNotice = (TextView) findViewById(R.id.tv_phone_notice);
        btnCreateTemp = (Button) findViewById(R.id.btn_create_temp);
    }

    private void setupView() {

    }

    private void initListener() {
        ivContact.setOnClickListener(this);
        btnCreateTemp.setOnClickListener(this);

        // Any non-empty edit to any of the three fields hides all three notices at once, so
        // notices from a previous checkParams vanish as soon as the user types. Clearing a field
        // to empty leaves them as they are.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!EmptyUtil.isEmpty(s.toString())) {
                    tvNumberNotice.setVisibility(View.GONE);
                    tvNameNotice.setVisibility(View.GONE);
                    tvPhoneNotice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule as the phone watcher: a non-empty edit hides every notice.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!EmptyUtil.isEmpty(s.toString())) {
                    tvNumberNotice.setVisibility(View.GONE);
                    tvNameNotice.setVisibility(View.GONE);
                    tvPhoneNotice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule as the phone watcher: a non-empty edit hides every notice.
        etClothNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!EmptyUtil.isEmpty(s.toString())) {
                    tvNumberNotice.setVisibility(View.GONE);
                    tvNameNotice.setVisibility(View.GONE);
                    tvPhoneNotice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows a picker over a contact's numbers with the first one preselected, so numbers must hold
     * at least one entry. Confirming copies the chosen number into the phone field and moves the
     * cursor to its end. Cancelling or tapping outside leaves the field unchanged.
     */
    private void selectContactNumDialog(String name, final String[] numbers) {
        final BMNumberPickerDialogView numberPicker = new BMNumberPickerDialogView(context);
        numberPicker.setValues(numbers[0], numbers);
        Dialog dialog = new AlertDialog.Builder(context).setTitle("请选择 " + name + " 的号码")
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

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == ivContact) {
            // Permission is asked through the current foreground activity. If there is none, the
            // tap does nothing.
            Activity activity = AppUtils.getCurrentActivity();
            if (activity != null) {
                PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void agreePermission() {
                        listener.gotoContactPage();
                    }

                    @Override
                    public void disagreePermission() {
                        PermissionHelper.getInstance().showMessageDialog("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                    }
                }, Manifest.permission.READ_CONTACTS);
            }
        } else if (v == btnCreateTemp) {
            // Texts are passed exactly as typed; no trimming or checkParams happens here.
            listener.confirmCreateTemporary(etPhoneNumber.getText().toString(), etName.getText().toString(),
                    etClothNumber.getText().toString());
        }
    }

    /**
     * Fills the form from a picked contact. With two or more numbers the user chooses one in a
     * picker; otherwise the single number goes straight in, so numbers must not be empty. The name
     * is set at once either way, while with a picker the phone field only changes after
     * confirmation.
     */
    public void setData(String name, final String[] numbers) {
        if (numbers.length > 1) {
            selectContactNumDialog(name, numbers);
        } else {
            etPhoneNumber.setText(numbers[0]);
            etPhoneNumber.setSelection(numbers[0].length());
        }
        etName.setText(name);
    }

    /**
     * Setting empty text does not meet the watchers' non-empty rule, so any visible notices stay
     * shown.
     */
    public void reSetData() {
        etPhoneNumber.setText("");
        etName.setText("");
        etClothNumber.setText("");
    }

    /**
     * Returns true when the form is not ready: any field is empty, or the phone does not match
     * telRegex. It returns false only when all three are filled and the phone is valid. Example:
     * phone 1381234567 (ten digits) with name and number filled reaches the second branch and
     * returns true, showing the 11-digit notice.
     */
    public boolean checkParams() {
        // 任一项为空时给出提示
        if (EmptyUtil.isEmpty(etPhoneNumber.getText().toString()) ||
                EmptyUtil.isEmpty(etName.getText().toString()) ||
                EmptyUtil.isEmpty(etClothNumber.getText().toString())) {
            //给出提示
            if (EmptyUtil.isEmpty(etPhoneNumber.getText().toString())) {// 手机号码必填
                tvPhoneNotice.setVisibility(View.VISIBLE);
                tvPhoneNotice.setText("手机号必填");
            } else {
                String mobile = etPhoneNumber.getText().toString();
                // Even when only another field is empty, the filled phone is still checked so
                // every problem shows at once; the method returns true regardless.
                if (mobile.startsWith("1") && mobile.matches(telRegex)) {
                    tvPhoneNotice.setVisibility(View.GONE);
                } else {
                    tvPhoneNotice.setVisibility(View.VISIBLE);
                    tvPhoneNotice.setText("请输入11位手机号");
                }
            }

            if (EmptyUtil.isEmpty(etName.getText().toString())) {
                tvNameNotice.setVisibility(View.VISIBLE);
            } else {
                tvNameNotice.setVisibility(View.GONE);
            }
            if (EmptyUtil.isEmpty(etClothNumber.getText().toString())) {
                tvNumberNotice.setVisibility(View.VISIBLE);
            } else {
                tvNumberNotice.setVisibility(View.GONE);
            }
            return true;
        } else {
            if (!EmptyUtil.isEmpty(etPhoneNumber.getText().toString())) {
                String mobile = etPhoneNumber.getText().toString();
                if (!mobile.startsWith("1") || !mobile.matches(telRegex)) {
                    tvPhoneNotice.setVisibility(View.VISIBLE);
                    tvPhoneNotice.setText("请输入11位手机号");
                    return true;
                }
                tvPhoneNotice.setVisibility(View.GONE);
            }
            return false;
        }
    }

    public void setOnTemporaryDialogListener(OnTemporaryDialogListener listener) {
        this.listener = listener;
    }

    public void createTemporaryPlayer(String mTeamId, String tel, String name, String clothNum) {
        // Posts the new player with the current session id as passport. The parsed
        // BMPlayerListModel response is not read.
        final String url = ServerConfig.getInstance(context).getContentUrl() + "AddBMTeamTemporary.json?";
        Map<String, String> param = new HashMap<>();
        param.put("passport", AccountManager.getInstance().getSessionValue().getId());
        param.put("teamId", mTeamId);
        param.put("nickName", name);
        param.put("mobile", tel);
        param.put("number", clothNum);
        RequestManager.getInstance().post(url,
                param,
                BMPlayerListModel.class,
                new Response.Listener<BMPlayerListModel>() {
                    @Override
                    public void onResponse(BMPlayerListModel response) {
                        // The form is cleared before dismissing so a reopened dialog starts empty,
                        // then the host is told.
                        reSetData();
                        dismiss();
                        listener.onCreateTemporaryPlayerSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog closes but keeps its field texts, and the error's
                        // message is shown as a toast.
                        dismiss();
                        ToastUtil.showToast(error.getMessage());
                    }
                });
    }
}
