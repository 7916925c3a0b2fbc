/*
 * Provides a search bar with a clear icon and a sport-type selector. Every text change reports the
 * full text, and a keyboard search or Enter submits the text and hides the keyboard. The
 * sport-type button opens a popup list that is built on the first click and reused afterwards.
 * Picking an entry updates the label and the sportType field and reports the name. While the popup
 * is open, setPopupWindowBackground dims the current activity's window, and the popup's dismiss
 * listener restores full opacity. showSportTypeDialog offers a dialog-based number picker that
 * updates only the label and the listener.
 */
package cn.solnoto.banma.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AccountManager;
import app.util.ActivityHolder;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.BMPhotoFactory;

import app.common.DensityUtil;
import common.EmptyUtil;

public class BMSportTypeSearchBar extends FrameLayout {
    ImageView searchClear;
    public EditText searchEdit;
    private RelativeLayout sportTypeBtn;
    /**
     * Null until the first button click, then built once and reused.
     */
    private PopupWindow sportTypePopupWindow;
    private TextView sportTypeName;
    /**
     * A new instance is created each time the dialog opens, and the OK handler reads the choice
     * from it.
     */
    private BMNumberPickerDialogView numberPicker;

    private OnSearchListener mListener;
    private onClearListener mCListener;
    private OnSelectSportTypeListener mSportTypeListener;
    /**
     * Current sport-type name; it is used to preselect an entry only when the popup is first
     * built.
     */
    private String sportType = "全部";

    public BMSportTypeSearchBar(Context context) {
        this(context, null);
    }

    private void findViews() {
        this.searchEdit = this.findViewById(R.id.search_edit);
        this.searchClear = this.findViewById(R.id.search_clear);
        this.sportTypeBtn = this.findViewById(R.id.sport_type_btn);
        this.sportTypeName = this.findViewById(R.id.sport_type_name);
    }

    public BMSportTypeSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before findViews so that all four lookups find their children, since
        // init uses them.
        inflate(context, R.layout.sport_type_search_bar, this);
        this.findViews();
        this.init();
    }

    private void init() {
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (EmptyUtil.isEmpty(s.toString())) {
                    BMSportTypeSearchBar.this.searchClear.setVisibility(GONE);
                } else {
                    BMSportTypeSearchBar.this.searchClear.setVisibility(VISIBLE);

                }

                // Sends the whole field content on every edit, so typing "ab" reports "a" and then
                // "ab".
                if (BMSportTypeSearchBar.this.mListener != null) {
                    BMSportTypeSearchBar.this.mListener.onSearch(s.toString());
                }
            }
        });

        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key event; event is null for
                // pure IME actions, hence the null guard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (BMSportTypeSearchBar.this.mListener != null) {
                        BMSportTypeSearchBar.this.mListener.onSearch(BMSportTypeSearchBar.this.searchEdit.getText().toString());
                    }

                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard after a submit, and returning true consumes the
                    // action.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        this.searchClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setText("") runs afterTextChanged first, so onSearch("") fires before onClear.
                BMSportTypeSearchBar.this.searchEdit.setText("");

                if (BMSportTypeSearchBar.this.mCListener != null) {
                    BMSportTypeSearchBar.this.mCListener.onClear();
                }
            }
        });
        this.sportTypeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the popup on the first click, then toggles it: a click while it is
                // showing dismisses it.
                BMSportTypeSearchBar.this.initSportTypePopupWindow();
                if(BMSportTypeSearchBar.this.sportTypePopupWindow.isShowing()){
                    BMSportTypeSearchBar.this.sportTypePopupWindow.dismiss();
                }else{
                    // Gives the popup a transparent background and dims the window to 0.4 alpha
                    // before showing; the dismiss listener undoes the dimming.
                    setPopupWindowBackground(sportTypePopupWindow, new ColorDrawable(0), 0.4f);
                    // Shifting left by half the button width centres the double-width popup under
                    // the button; a 100 px button gives a 200 px popup that starts 50 px left of
                    // the button and ends 50 px past its right edge, 7 dp below it.
                    BMSportTypeSearchBar.this.sportTypePopupWindow.showAsDropDown(BMSportTypeSearchBar.this.sportTypeBtn, -BMSportTypeSearchBar.this.sportTypeBtn.getWidth()/2, DensityUtil.dp2px(7));
                }
            }
        });
    }

    private void initSportTypePopupWindow() {
        if (this.sportTypePopupWindow == null) {
            BMPhotoFactory photoFactory = new BMPhotoFactory(getContext());
            // The width is fixed at twice the button's width at build time, so the button must
            // already be laid out; later changes to the button's width are not reflected.
            this.sportTypePopupWindow = new PopupWindow(photoFactory, BMSportTypeSearchBar.this.sportTypeBtn.getWidth() * 2, WindowManager.LayoutParams.WRAP_CONTENT);
            // A background drawable together with the outside-touchable setting lets a tap outside
            // the popup dismiss it.
            this.sportTypePopupWindow.setBackgroundDrawable(new ColorDrawable());
            this.sportTypePopupWindow.setFocusable(true);
            this.sportTypePopupWindow.setOutsideTouchable(true);
            // Every dismissal, whether from a pick or an outside tap, restores full window
            // opacity.
            this.sportTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //关闭后恢复窗口透明度
                    setPopupWindowBackground(sportTypePopupWindow, null, 1.0f);
                }
            });
            photoFactory.setOnItemClickListener(new BMPhotoFactory.OnItemClickListener() {
                @Override
                public void onItemClick(Area area) {
                    // mSportTypeListener is called directly, so a listener must be registered
                    // before an entry is picked.
                    BMSportTypeSearchBar.this.sportType = area.getName();
                    BMSportTypeSearchBar.this.sportTypeName.setText(BMSportTypeSearchBar.this.sportType);
                    BMSportTypeSearchBar.this.mSportTypeListener.onSportType(BMSportTypeSearchBar.this.sportType);
                    BMSportTypeSearchBar.this.sportTypePopupWindow.dismiss();
                }
            });
            // Entries come from getSameCityDropdownList(false), and the sportType at first build
            // is preselected only here.
            photoFactory.setAreas(BMSportTypeInfo.getSameCityDropdownList(false));
            photoFactory.setInitSelectIndex(this.sportType);
        }
    }

    private void showSportTypeDialog() {
        this.numberPicker = new BMNumberPickerDialogView(this.getContext());
        BMUser user = AccountManager.getInstance().getUserValue();
        // Starts at the logged-in user's sport type, with sportsWithAll as the choices.
        this.numberPicker.setData(user.getSportType(), BMSportTypeInfo.sportsWithAll);
        AlertDialog alertDialog = new AlertDialog.Builder(this.getContext())
                .setTitle("请选择主要项目").setView(this.numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Updates only the label and the listener; the sportType field and the
                        // popup's selection keep their previous values.
                        BMSportTypeSearchBar.this.sportTypeName.setText(BMSportTypeSearchBar.this.numberPicker.getSelectValue());
                        BMSportTypeSearchBar.this.mSportTypeListener.onSportType(BMSportTypeSearchBar.this.numberPicker.getSelectValue());
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        // 点击对话框外部时关闭
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.mListener = listener;
    }

    public void setOnClearListener(onClearListener listener) {
        this.mCListener = listener;
    }

    public void setOnSelectSportTypeListener(OnSelectSportTypeListener listener) {
        // Registering a listener also makes the sport-type button visible.
        this.sportTypeBtn.setVisibility(VISIBLE);
        this.mSportTypeListener = listener;
    }

    public void setPlaceHolder(String holder) {
        this.searchEdit.setHint(holder);
    }

    public void setBackground() {
        this.searchEdit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.search_new_no_shadow));
    }

    /**
     * Goes through the text watcher, so the search listener fires with the new text.
     */
    public void setSearchText(String text) {
        this.searchEdit.setText(text);
    }

    public void setSelection(int index) {
        this.searchEdit.setSelection(index);
    }

    public final void onGetFocus() {

    }

    public interface OnSearchListener {
        void onSearch(String key);
    }

    public interface OnSelectSportTypeListener {
        void onSportType(String sportType);
    }

    public interface onClearListener {
        void onClear();
    }


    /**
     * 设置popupWindow的背景，并调整当前界面窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setPopupWindowBackground(PopupWindow popupWindow, Drawable drawable, float bgAlpha) {
        // A null drawable leaves the popup's background unchanged, and only the window alpha and
        // dim flag are updated.
        if(drawable != null)
            popupWindow.setBackgroundDrawable(drawable);
        // Targets the activity returned by ActivityHolder; the changes take effect only when
        // setAttributes writes them back.
        WindowManager.LayoutParams lp = ActivityHolder.getInstance().getCurrentActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Exactly 1 clears FLAG_DIM_BEHIND, as the dismiss listener does with 1.0; any other
        // value, such as the 0.4 used when showing, sets the flag.
        if (bgAlpha == 1) {
            ActivityHolder.getInstance().getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ActivityHolder.getInstance().getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ActivityHolder.getInstance().getCurrentActivity().getWindow().setAttributes(lp);
    }

}
