/*
 * Lets the user pick one report reason from a fixed list, with a free-text box that appears only
 * for the last entry, and sends the report when the title-bar button is pressed. onCreate reads
 * the reported object's id and type from the intent extras, then init builds the list, the footer
 * edit box and the button. Row clicks and checkbox clicks both update shared state: the isCheck
 * flags in positionList, checkView (the box currently checked), count (number of checked entries,
 * kept at 0 or 1) and curPosition (the last touched index). reportOut reads that state to build
 * the request.
 */
package cn.solnoto.banma.activity.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AccountManager;
import cn.solnoto.banma.activity.user.view.BMNormalEditTextView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMReportTypeActivity extends BMBaseActivity {

	/**
	 * The checkbox that was last marked checked, so the next selection can clear it directly;
	 * getView also updates it when it binds the checked row.
	 */
	private CheckBox checkView = null;
	private ListView listView;
	private String[] typeArray;
	private BMNormalEditTextView customOption;
	private Myadapter adapter;
	/**
	 * Number of checked entries; the click handlers keep it at 0 or 1 and never let it drop below
	 * zero.
	 */
	private int count;
	/**
	 * Index of the last touched entry; it stays 0 if nothing was touched, which would send the
	 * first type.
	 */
	private int curPosition;
	private String content = "";
	private String objId;
	private String objType;

	private List<Position> positionList;


	private void findViews() {
		listView = (ListView) findViewById(R.id.list_view);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			objId = bundle.getString("objId");
			objType = bundle.getString("objType");
		}
	}


	/**
	 * True if any entry is checked; the success callback uses it to choose between a toast and
	 * closing the screen.
	 */
	private boolean reportChecked()
	{
		for (int i = 0; i < positionList.size(); i++) {
			if (positionList.get(i).isCheck==true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * content is the custom text when the footer box is non-empty. Otherwise the loop sets content
	 * to each name in turn while the last entry is checked, so it ends as that last entry's name,
	 * and if the last entry is not checked content keeps its previous value. objId and objType are
	 * sent only when the intent supplied them. The activity finishes right after the request is
	 * queued, without waiting for either callback.
	 */
	private void reportOut() {
		String url = ServerConfig.getInstance(this).getContentUrl() + "CreateUserIssueReport.json?";
		Map<String, String> params = new HashMap<>();
		params.put("passport", AccountManager.getInstance().getSessionValue().getId());
		if (customOption != null && !StringUtils.isEmpty(customOption.getContent())) {
			content = customOption.getContent();
		} else {
			for (int i = 0; i < positionList.size(); i++) {
				if (positionList.get(positionList.size() - 1).isCheck == true) {
					content = positionList.get(i).name;
				}
			}
		}
		if(objId != null) {
			params.put("objId", objId);
		}
		if(objType != null) {
			params.put("objType", objType);
		}
		// Taken from typeArray by curPosition, so it sends the label at that index, for example
		// index 2 gives the third type.
		params.put("issueType", typeArray[curPosition]);
		if(!StringUtils.isEmpty(content))
			params.put("content", content);


		RequestManager.getInstance().request(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject jsonObject) {
				if (reportChecked()) {
					showToast("举报成功~");
					dismissDialog();
				} else {
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(error.getMessage());
				dismissDialog();
				finish();
			}
		});

		finish();

	}

	private void setRightTitleButton() {
		TitleView topBtn = new TitleView(this);
		topBtn.setTitle("完成");
		getTitleBar().addButton(topBtn, "1000", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportOut();
			}
		});
	}


	/**
	 * The text is cleared on both show and hide, so text typed earlier is not sent after switching
	 * away from the last entry. When showing, the box takes focus before the keyboard is toggled.
	 * When hiding, the keyboard is closed using the box's window token.
	 */
	private void showCustom(boolean show) {
		customOption.setContent("");
		adapter.notifyDataSetChanged();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			customOption.requestFocus();
			customOption.setVisibility(View.VISIBLE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			customOption.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(customOption.getWindowToken(), 0);
		}
	}

	public void init() {
		setTitle("举报类型");

		// The last entry is the one that opens the free-text box; the click handlers test for it
		// with positionList.size() - 1.
		typeArray = new String[] {"广告", "色情", "暴力","敏感","谣言", "其他问题"};
		FrameLayout container = new FrameLayout(this);
		customOption = new BMNormalEditTextView(this);
		customOption.setSingleLine(false);
		customOption.setHint("输入你想要的举报类型");
		customOption.setVisibility(View.GONE);
		// The edit box is wrapped in a container and added as a list footer, so it scrolls under
		// the six rows and its visibility can change without touching the adapter.
		container.addView(customOption);
		listView.addFooterView(container);
		positionList = new ArrayList<>(4);
		for (String type: typeArray) {
			Position position = new Position();
			position.name = type;
			positionList.add(position);
		}

		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps a single selection: the first checked entry found is cleared, and the
				// custom box is hidden if that entry was the last one, then the tapped row is
				// checked. Tapping the last row shows the custom box. For example, if entry 1 is
				// checked and the user taps entry 5, entry 1 is cleared, count goes 1 to 0 to 1,
				// and the box appears.
				curPosition = position;
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				int len = positionList.size();
				for (int i = 0; i < len; i++) {
					Position item = positionList.get(i);
					if (item.isCheck == true) {
						item.isCheck = false;
						checkView.setChecked(false);
						if (count > 0) count--;

						if (i == positionList.size() - 1) {
							showCustom(false);
						}
						break;
					}
				}
				viewHolder.box.setChecked(true);
				checkView = viewHolder.box;
				positionList.get(position).isCheck = true;
				count++;
				if (position == positionList.size() - 1) {
					showCustom(true);
				}

				adapter.notifyDataSetChanged();
			}
		});

		adapter = new Myadapter();
		listView.setAdapter(adapter);

		setRightTitleButton();
	}

	public final class ViewHolder {
		TextView area;
		CheckBox box;

		public ViewHolder(TextView area, CheckBox box) {
			super();
			this.area = area;
			this.box = box;
		}
	}

	public final class Position {
		public boolean isCheck;
		public String name;

		private Position() {}
	}

	/**
	 * Adapts positionList to rows; each row's checkbox state is rebuilt from the isCheck flags on
	 * every bind, so notifyDataSetChanged brings the checkboxes back in line with the model.
	 */
	public final class Myadapter extends BaseAdapter {

		private Myadapter() {}

		@Override
		public int getCount() {
			return positionList.size();
		}

		@Override
		public Object getItem(int position) {
			return positionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.activity_area_list_item, parent, false);
				TextView area = (TextView) convertView.findViewById(R.id.area);
				CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_radio_bg, 0, 0, 0);
				viewHolder = new ViewHolder(area, checkBox);
				// The row's position is read from the checkbox tag set at the end of getView,
				// because the same listener stays on a recycled row. isChecked here is the state
				// after the click's toggle. A box that became checked goes through the same
				// single-selection steps as a row click. A box that became unchecked clears its
				// entry only while count is above zero, and otherwise is forced back to checked.
				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						curPosition = (int) v.getTag();
						CheckBox box = (CheckBox) v;
						if (box.isChecked()) {
							int len = positionList.size();
							for (int i = 0; i < len; i++) {
								Position item = positionList.get(i);
								if (item.isCheck == true) {
									item.isCheck = false;
									checkView.setChecked(false);
									if (count > 0) count--;

									if (i == positionList.size() - 1) {
										showCustom(false);
									}
									break;
								}
							}
							checkView = box;
							positionList.get(curPosition).isCheck = true;
							count++;
							if (curPosition == positionList.size() - 1) {
								showCustom(true);
							}

							adapter.notifyDataSetChanged();
						} else {
							if (count > 0) {
								positionList.get(curPosition).isCheck = false;
								count--;
								if (curPosition == positionList.size() - 1) {
									showCustom(false);
								}
							} else {
								box.setChecked(true);
							}
						}
					}
				});
				// The holder is stored on the row so a recycled view skips the inflate and lookups
				// in the branch below.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.area.setText(positionList.get(position).name);
			if (positionList.get(position).isCheck == true) {
				viewHolder.box.setChecked(true);
				checkView = viewHolder.box;
			} else {
				viewHolder.box.setChecked(false);
			}
			// Refreshed on every bind so the checkbox listener reads the index of the entry
			// currently shown in this row.
			viewHolder.box.setTag(position);
			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		// findViews has to run first, because init uses the list view it looks up.
		findViews();
		init();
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
