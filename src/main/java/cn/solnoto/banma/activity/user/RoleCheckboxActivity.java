/*
 * Shows a list of options chosen by intent flags and lets the user check up to max of them. The
 * finish button returns the choices joined with "|" under "role". findViews reads the extras, and
 * init picks the option array by priority: isTeamType, fromTeam, fromUserCard, fromHistory, then
 * the default. init then pre-checks entries found in prePosition and wires the list and adapter.
 * The list row click and the adapter's checkbox click share positionList and count. When max is 1,
 * checkView holds the checked box so that a new pick replaces the old one. Team-type and history
 * modes add a hidden custom text field as a list footer, and its text takes priority on finish.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.content.Intent;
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

import cn.solnoto.banma.activity.user.view.BMNormalEditTextView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class RoleCheckboxActivity extends BMBaseActivity {
	/**
	 * Default title, replaced by the "title" extra when extras are present.
	 */
	private String         title            = "位置";
	private ListView       listView;
	private MyAdaptor      adaptor;
	/**
	 * Number of entries with isCheck set. Both click handlers keep it in step and stop it from
	 * exceeding max.
	 */
	private int            count;
	private boolean        fromTeam;
	private boolean        fromHistory;
	private boolean        isTeamType;
	private boolean        fromUserCard;
	private int            relation;
	/**
	 * An extra value of 0 (or no extras at all) becomes 3 in init.
	 */
	private int            max;
	private List<Position> positionList;
	/**
	 * Matched by substring in init. For example, "队员|教练" pre-checks both "队员" and "教练".
	 */
	private String         prePosition;
	private BMNormalEditTextView customOption;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		findViews();
		init();
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.list_view);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromTeam = bundle.getBoolean("fromTeam", false);
			fromHistory = bundle.getBoolean("fromHistory", false);
			isTeamType = bundle.getBoolean("isTeamType", false);
			fromUserCard = bundle.getBoolean("fromUserCard", false);
			relation = bundle.getInt("relation", 0);
			max = bundle.getInt("max", 0);
			title = bundle.getString("title", "位置");
			prePosition = bundle.getString("position");
			type = bundle.getString("type");
			// Assigned to the field declared further down, whose default "足球" is already set
			// before onCreate runs.
			sportType = bundle.getString("sportType", "足球");
		}
	}

	private void setRightTitleButton() {
		TitleView titleView = new TitleView(this);
		titleView.setTitle("完成");
		getTitleBar().addButton(titleView, "1000", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String choiced = "";
				// Non-empty custom text wins. For example, "U12" returns "U12|" and ignores the
				// checked rows.
				if (customOption!=null&&!StringUtils.isEmpty(customOption.getContent())) {
					choiced = customOption.getContent()+"|";
				} else {
					// Each checked name gets a trailing "|", e.g. "队员|教练|". With nothing checked
					// the result is "".
					for (int i = 0; i < positionList.size(); i++) {
						if (positionList.get(i).isCheck) {
							choiced += positionList.get(i).name + "|";
						}
					}
				}
				Intent data = new Intent();
				data.putExtra("role", choiced);
				setResult(RESULT_OK, data);
				onBackPressed();

			}
		});
	}

	private String   sportType = "足球";

	public void init() {
		setTitle(title);
		String[] positionArray;
		if (isTeamType) {
			setTitle("类型");
			positionArray = BMSportTypeInfo.sports;
			FrameLayout frameLayout = new FrameLayout(this);
			customOption = new BMNormalEditTextView(this);
			customOption.setHint("输入你想要的球队类型");
			customOption.setVisibility(View.GONE);
			frameLayout.addView(customOption);
			listView.addFooterView(frameLayout);
		} else if (fromTeam) {
			positionArray = BMSportTypeInfo.getPositionArray(false,sportType);
		} else if (fromUserCard) {
			setTitle("职务");
			if ("青训".equals(type)) {
				// A relation above 90, exactly 81, exactly 82, or anything else gives a
				// progressively different role list. The "青训" type adds "家长" at the end of each
				// list.
				if (relation > 90) {
					positionArray = new String[]{"队员", "副队", "领队", "财务", "教练", "摄影师", "啦啦队", "家长"};
				} else if (relation == 81) {
					positionArray = new String[]{"队员", "队长", "副队", "财务", "教练", "摄影师", "啦啦队", "家长"};
				} else if (relation == 82) {
					positionArray = new String[]{"队员", "财务", "教练", "摄影师", "啦啦队", "家长"};
				} else {
					positionArray = new String[]{"队员", "教练", "摄影师", "啦啦队", "家长"};
				}
			} else {
				if (relation > 90) {
					positionArray = new String[]{"队员", "副队", "领队", "财务", "教练", "摄影师", "啦啦队"};
				} else if (relation == 81) {
					positionArray = new String[]{"队员", "队长", "副队", "财务", "教练", "摄影师", "啦啦队"};
				} else if (relation == 82) {
					positionArray = new String[]{"队员", "财务", "教练", "摄影师", "啦啦队"};
				} else {
					positionArray = new String[]{"队员", "教练", "摄影师", "啦啦队"};
				}
			}
		} else if (fromHistory) {
			positionArray = new String[]{"冠军", "亚军", "季军", "四强", "八强", "无名次"};
			FrameLayout frameLayout = new FrameLayout(this);
			customOption = new BMNormalEditTextView(this);
			customOption.setHint("输入你想要的名次");
			customOption.setVisibility(View.GONE);
			frameLayout.addView(customOption);
			listView.addFooterView(frameLayout);
		} else {
			positionArray = BMSportTypeInfo.getPositionArray(false,sportType);
		}
		if (max == 0) max = 3;
		// The capacity of 4 is only a starting size. The list grows to fit every option.
		positionList = new ArrayList<Position>(4);
		for (String aPositionArray : positionArray) {
			Position position = new Position();
			position.name = aPositionArray;
			if (!StringUtils.isEmpty(prePosition) && prePosition.contains(aPositionArray)) {
				position.isCheck = true;
				count++;
			}
			positionList.add(position);
		}
		// A team-type picker always starts with one entry checked. With no prePosition the first
		// entry is checked. With an unmatched prePosition the last entry is checked, and the
		// custom field shows that text.
		if (isTeamType) {
			if (count == 0) {
				count++;
				if (StringUtils.isEmpty(prePosition)) {
					positionList.get(0).isCheck = true;
				} else {
					positionList.get(positionList.size() - 1).isCheck = true;
					customOption.setContent(prePosition);
					customOption.setVisibility(View.VISIBLE);
				}
			}
		}

		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position1, long l) {
				// The tag is the ViewHolder that MyAdaptor.getView attaches to each row.
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				if (positionList.get(position1).isCheck) {
					positionList.get(position1).isCheck = false;
					viewHolder.box.setChecked(false);
					// The guard stops count going below zero if the flags and the counter ever
					// disagree.
					if (count > 0) count--;
					if (isTeamType && position1 == positionList.size()-1) {
						showCustom(false);
					}
				} else {
					if (count < max) {
						viewHolder.box.setChecked(true);
						if(max==1){
							// Recorded so that a later pick in single-choice mode can uncheck this
							// box directly.
							checkView = viewHolder.box;
						}
						positionList.get(position1).isCheck = true;
						count++;
						if (isTeamType && position1 == positionList.size()-1) {
							showCustom(true);
						}
					} else {
						// A full multi-choice list ignores the click. Single choice instead clears
						// the first checked entry through checkView and checks the new one.
						if (max == 1) {
							for (int i = 0, size = positionList.size(); i < size; i++) {
								Position position = positionList.get(i);
								if (position.isCheck) {
									position.isCheck = false;
									checkView.setChecked(false);
									if (count > 0) count--;
									if (isTeamType && i == positionList.size()-1) {
										showCustom(false);
									}
									break;
								}
							}
							viewHolder.box.setChecked(true);
							if(max==1){
								checkView = viewHolder.box;
							}
							positionList.get(position1).isCheck = true;
							count++;
							if (isTeamType && position1 == positionList.size()-1) {
								showCustom(true);
							}
							// Redraws the rows so every visible checkbox matches the updated
							// flags.
							adaptor.notifyDataSetChanged();
						}

					}
				}
			}
		});

		adaptor = new MyAdaptor();
		listView.setAdapter(adaptor);

		setRightTitleButton();
	}

	/**
	 * Only maintained when max is 1. It points at the box of the currently checked entry.
	 */
	private CheckBox checkView = null;

	public final class ViewHolder {
		public ViewHolder(TextView area, CheckBox box) {
			this.area = area;
			this.box = box;
		}

		TextView area;
		CheckBox box;
	}

	private void showCustom(boolean isShow) {
		// The custom text is cleared on every show or hide, so switching entries never carries old
		// input over.
		customOption.setContent("");
		adaptor.notifyDataSetChanged();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			customOption.requestFocus();
			customOption.setVisibility(View.VISIBLE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			customOption.setVisibility(View.GONE);
			// Hides the keyboard using the field's window token, after the field itself is hidden.
			imm.hideSoftInputFromWindow(customOption.getWindowToken(), 0);
		}
	}

	public final class Position {
		public String  name;
		public boolean isCheck;

		private Position() {
		}
	}

	public final class MyAdaptor extends BaseAdapter {
		private MyAdaptor() {
		}

		@Override
		public int getCount() {
			return positionList.size();
		}

		@Override
		public Object getItem(int i) {
			return positionList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.activity_area_list_item, viewGroup, false);
				TextView textView = (TextView) view.findViewById(R.id.area);
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				checkBox.setVisibility(View.VISIBLE);
				// Single choice swaps the checkbox drawable for a radio-style one.
				if(max==1){
					checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_radio_bg,0,0,0);
				}
				holder = new ViewHolder(textView, checkBox);
				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The row index stored at each bind, so a recycled view still maps to the
						// row it now shows.
						int position = (Integer) view.getTag();
						CheckBox checkBox = (CheckBox) view;
						// isChecked already holds the state after the tap, so the branches below
						// either accept the new state or undo it.
						if (checkBox.isChecked()) {
							if (count < max) {
								positionList.get(position).isCheck = true;
								if(max ==1){
									checkView = checkBox;
								}
								count++;
								if (isTeamType && position == positionList.size()-1) {
									showCustom(true);
								}
							} else {
								if (max == 1) {
									for (int i = 0, size = positionList.size(); i < size; i++) {
										Position position1 = positionList.get(i);
										if (position1.isCheck) {
											position1.isCheck = false;
											checkView.setChecked(false);
											if (count > 0) count--;
											if (isTeamType && i == positionList.size()-1) {
												showCustom(false);
											}
											break;
										}
									}
									checkView = checkBox;
									positionList.get(position).isCheck = true;
									count++;
									if (isTeamType && position == positionList.size()-1) {
										showCustom(true);
									}
									adaptor.notifyDataSetChanged();
								} else {
									// In a full multi-choice list the tap is undone, because count
									// would otherwise go over max.
									checkBox.setChecked(false);
								}
							}
						} else {
							if (count > 0) {
								positionList.get(position).isCheck = false;
								count--;
								if (isTeamType && position == positionList.size()-1) {
									showCustom(false);
								}
							} else {
								// With count already at zero the uncheck is undone, keeping the
								// box in line with the counter.
								checkBox.setChecked(true);
							}
						}

					}
				});
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.area.setText(positionList.get(position).name);
			if (positionList.get(position).isCheck) {
				holder.box.setChecked(true);
				if(max==1){
					// Binding a checked row in single-choice mode refreshes checkView to the box
					// now on screen.
					checkView = holder.box;
				}
			} else {
				holder.box.setChecked(false);
			}
			holder.box.setTag(position);
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
}
