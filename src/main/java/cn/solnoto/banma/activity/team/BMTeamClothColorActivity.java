/*
 * Shows 27 tappable tiles, each paired with a marker image whose visibility is the only record of
 * whether that numbered option is selected, and returns the selected option numbers to the calling
 * activity. onCreate binds the views and reads "maxSelect" (default 1; any value above 1 switches
 * to toggle mode). It also reads an optional pipe-separated "color" string whose numbers are
 * marked up front. Tile taps go through onClick to setChecked: in single mode every marker is
 * cleared first, and in multi mode one marker is toggled while selectCount and checkSelect enforce
 * the cap. The title-bar button builds the result with checkColor and finishes with RESULT_OK,
 * writing the string back in the same format the "color" extra is read in.
 */
package cn.solnoto.banma.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import app.common.StringUtils;

public class BMTeamClothColorActivity extends BMBaseActivity implements View.OnClickListener {

	/**
	 * Upper bound on how many markers may be visible in multi mode; replaced in onCreate by the
	 * "maxSelect" extra, which also defaults to 1.
	 */
	private int maxSelect = 1;
	/**
	 * Running count of selected options; zeroed by removeAllSelect, seeded in onCreate from the
	 * incoming token count, and moved up or down by setChecked.
	 */
	private int selectCount = 0;
	/**
	 * Set only when maxSelect is above 1; decides whether onClick clears all markers before
	 * selecting and whether setChecked toggles or just selects.
	 */
	private boolean isMulti = false;

	/**
	 * Scans markers 1 to 27 in ascending order and appends "n|" for each visible one, so the
	 * result follows numeric order, not tap order. For example, tapping 7 then 3 gives "3|7|".
	 * With nothing visible it returns an empty string, which the finish button rejects. The
	 * trailing pipe does no harm when fed back through onCreate, because String.split drops
	 * trailing empty strings.
	 */
	private String checkColor() {
		StringBuffer buffer = new StringBuffer();
		if (type_01.getVisibility() == View.VISIBLE) {
			buffer.append(1);
			buffer.append("|");
		}
		if (type_02.getVisibility() == View.VISIBLE) {
			buffer.append(2);
			buffer.append("|");
		}
		if (type_03.getVisibility() == View.VISIBLE) {
			buffer.append(3);
			buffer.append("|");
		}
		if (type_04.getVisibility() == View.VISIBLE) {
			buffer.append(4);
			buffer.append("|");
		}
		if (type_05.getVisibility() == View.VISIBLE) {
			buffer.append(5);
			buffer.append("|");
		}
		if (type_06.getVisibility() == View.VISIBLE) {
			buffer.append(6);
			buffer.append("|");
		}
		if (type_07.getVisibility() == View.VISIBLE) {
			buffer.append(7);
			buffer.append("|");
		}
		if (type_08.getVisibility() == View.VISIBLE) {
			buffer.append(8);
			buffer.append("|");
		}
		if (type_09.getVisibility() == View.VISIBLE) {
			buffer.append(9);
			buffer.append("|");
		}
		if (type_10.getVisibility() == View.VISIBLE) {
			buffer.append(10);
			buffer.append("|");
		}
		if (type_11.getVisibility() == View.VISIBLE) {
			buffer.append(11);
			buffer.append("|");
		}
		if (type_12.getVisibility() == View.VISIBLE) {
			buffer.append(12);
			buffer.append("|");
		}
		if (type_13.getVisibility() == View.VISIBLE) {
			buffer.append(13);
			buffer.append("|");
		}
		if (type_14.getVisibility() == View.VISIBLE) {
			buffer.append(14);
			buffer.append("|");
		}
		if (type_15.getVisibility() == View.VISIBLE) {
			buffer.append(15);
			buffer.append("|");
		}
		if (type_16.getVisibility() == View.VISIBLE) {
			buffer.append(16);
			buffer.append("|");
		}
		if (type_17.getVisibility() == View.VISIBLE) {
			buffer.append(17);
			buffer.append("|");
		}
		if (type_18.getVisibility() == View.VISIBLE) {
			buffer.append(18);
			buffer.append("|");
		}
		if (type_19.getVisibility() == View.VISIBLE) {
			buffer.append(19);
			buffer.append("|");
		}
		if (type_20.getVisibility() == View.VISIBLE) {
			buffer.append(20);
			buffer.append("|");
		}
		if (type_21.getVisibility() == View.VISIBLE) {
			buffer.append(21);
			buffer.append("|");
		}
		if (type_22.getVisibility() == View.VISIBLE) {
			buffer.append(22);
			buffer.append("|");
		}
		if (type_23.getVisibility() == View.VISIBLE) {
			buffer.append(23);
			buffer.append("|");
		}
		if (type_24.getVisibility() == View.VISIBLE) {
			buffer.append(24);
			buffer.append("|");
		}
		if (type_25.getVisibility() == View.VISIBLE) {
			buffer.append(25);
			buffer.append("|");
		}
		if (type_26.getVisibility() == View.VISIBLE) {
			buffer.append(26);
			buffer.append("|");
		}
		if (type_27.getVisibility() == View.VISIBLE) {
			buffer.append(27);
			buffer.append("|");
		}
		return buffer.toString();
	}

	/**
	 * Consulted only from setChecked in multi mode before showing a marker. With maxSelect 3 and
	 * selectCount 3 it shows a toast naming the limit and returns false, so the marker stays
	 * hidden.
	 */
	private boolean checkSelect() {
		if (selectCount >= maxSelect) {
			showToast("最多选择" + maxSelect + "种队服");
			return false;
		}
		return true;
	}

	/**
	 * Shows the marker for each token exactly equal to "1" through "27". Any other token, such as
	 * "0" or " 3" with a space, matches no branch and is skipped. It only ever makes markers
	 * visible, never hides them. It must run after initView, since it dereferences the type_
	 * fields.
	 */
	private void initColors(String[] arys) {
		for (String tmp : arys) {
			if (tmp.equals("1")) {
				type_01.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("2")) {
				type_02.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("3")) {
				type_03.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("4")) {
				type_04.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("5")) {
				type_05.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("6")) {
				type_06.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("7")) {
				type_07.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("8")) {
				type_08.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("9")) {
				type_09.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("10")) {
				type_10.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("11")) {
				type_11.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("12")) {
				type_12.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("13")) {
				type_13.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("14")) {
				type_14.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("15")) {
				type_15.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("16")) {
				type_16.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("17")) {
				type_17.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("18")) {
				type_18.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("19")) {
				type_19.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("20")) {
				type_20.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("21")) {
				type_21.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("22")) {
				type_22.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("23")) {
				type_23.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("24")) {
				type_24.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("25")) {
				type_25.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("26")) {
				type_26.setVisibility(View.VISIBLE);
				continue;
			} else if (tmp.equals("27")) {
				type_27.setVisibility(View.VISIBLE);
				continue;
			}
		}
	}

	/**
	 * Binds the 27 tiles and 27 markers by resource id and registers this activity as click
	 * listener on the tiles only, so every selection change is routed by tile id through onClick.
	 * Every other method touching div_ or type_ fields depends on this having run first.
	 */
	private void initView() {
		div_01 = (FrameLayout) findViewById(R.id.div_01);
		div_02 = (FrameLayout) findViewById(R.id.div_02);
		div_03 = (FrameLayout) findViewById(R.id.div_03);
		div_04 = (FrameLayout) findViewById(R.id.div_04);
		div_05 = (FrameLayout) findViewById(R.id.div_05);
		div_06 = (FrameLayout) findViewById(R.id.div_06);
		div_07 = (FrameLayout) findViewById(R.id.div_07);
		div_08 = (FrameLayout) findViewById(R.id.div_08);
		div_09 = (FrameLayout) findViewById(R.id.div_09);
		div_10 = (FrameLayout) findViewById(R.id.div_10);
		div_11 = (FrameLayout) findViewById(R.id.div_11);
		div_12 = (FrameLayout) findViewById(R.id.div_12);
		div_13 = (FrameLayout) findViewById(R.id.div_13);
		div_14 = (FrameLayout) findViewById(R.id.div_14);
		div_15 = (FrameLayout) findViewById(R.id.div_15);
		div_16 = (FrameLayout) findViewById(R.id.div_16);
		div_17 = (FrameLayout) findViewById(R.id.div_17);
		div_18 = (FrameLayout) findViewById(R.id.div_18);
		div_19 = (FrameLayout) findViewById(R.id.div_19);
		div_20 = (FrameLayout) findViewById(R.id.div_20);
		div_21 = (FrameLayout) findViewById(R.id.div_21);
		div_22 = (FrameLayout) findViewById(R.id.div_22);
		div_23 = (FrameLayout) findViewById(R.id.div_23);
		div_24 = (FrameLayout) findViewById(R.id.div_24);
		div_25 = (FrameLayout) findViewById(R.id.div_25);
		div_26 = (FrameLayout) findViewById(R.id.div_26);
		div_27 = (FrameLayout) findViewById(R.id.div_27);

		type_01 = (ImageView) findViewById(R.id.type_01);
		type_02 = (ImageView) findViewById(R.id.type_02);
		type_03 = (ImageView) findViewById(R.id.type_03);
		type_04 = (ImageView) findViewById(R.id.type_04);
		type_05 = (ImageView) findViewById(R.id.type_05);
		type_06 = (ImageView) findViewById(R.id.type_06);
		type_07 = (ImageView) findViewById(R.id.type_07);
		type_08 = (ImageView) findViewById(R.id.type_08);
		type_09 = (ImageView) findViewById(R.id.type_09);
		type_10 = (ImageView) findViewById(R.id.type_10);
		type_11 = (ImageView) findViewById(R.id.type_11);
		type_12 = (ImageView) findViewById(R.id.type_12);
		type_13 = (ImageView) findViewById(R.id.type_13);
		type_14 = (ImageView) findViewById(R.id.type_14);
		type_15 = (ImageView) findViewById(R.id.type_15);
		type_16 = (ImageView) findViewById(R.id.type_16);
		type_17 = (ImageView) findViewById(R.id.type_17);
		type_18 = (ImageView) findViewById(R.id.type_18);
		type_19 = (ImageView) findViewById(R.id.type_19);
		type_20 = (ImageView) findViewById(R.id.type_20);
		type_21 = (ImageView) findViewById(R.id.type_21);
		type_22 = (ImageView) findViewById(R.id.type_22);
		type_23 = (ImageView) findViewById(R.id.type_23);
		type_24 = (ImageView) findViewById(R.id.type_24);
		type_25 = (ImageView) findViewById(R.id.type_25);
		type_26 = (ImageView) findViewById(R.id.type_26);
		type_27 = (ImageView) findViewById(R.id.type_27);

		div_01.setOnClickListener(this);
		div_02.setOnClickListener(this);
		div_03.setOnClickListener(this);
		div_04.setOnClickListener(this);
		div_05.setOnClickListener(this);
		div_06.setOnClickListener(this);
		div_07.setOnClickListener(this);
		div_08.setOnClickListener(this);
		div_09.setOnClickListener(this);
		div_10.setOnClickListener(this);
		div_11.setOnClickListener(this);
		div_12.setOnClickListener(this);
		div_13.setOnClickListener(this);
		div_14.setOnClickListener(this);
		div_15.setOnClickListener(this);
		div_16.setOnClickListener(this);
		div_17.setOnClickListener(this);
		div_18.setOnClickListener(this);
		div_19.setOnClickListener(this);
		div_20.setOnClickListener(this);
		div_21.setOnClickListener(this);
		div_22.setOnClickListener(this);
		div_23.setOnClickListener(this);
		div_24.setOnClickListener(this);
		div_25.setOnClickListener(this);
		div_26.setOnClickListener(this);
		div_27.setOnClickListener(this);
	}

	/**
	 * Hides every marker and zeroes selectCount in the same step, so the counter again matches
	 * what is on screen; onClick calls it before each tap in single mode.
	 */
	private void removeAllSelect() {
		type_01.setVisibility(View.GONE);
		type_02.setVisibility(View.GONE);
		type_03.setVisibility(View.GONE);
		type_04.setVisibility(View.GONE);
		type_05.setVisibility(View.GONE);
		type_06.setVisibility(View.GONE);
		type_07.setVisibility(View.GONE);
		type_08.setVisibility(View.GONE);
		type_09.setVisibility(View.GONE);
		type_10.setVisibility(View.GONE);
		type_11.setVisibility(View.GONE);
		type_12.setVisibility(View.GONE);
		type_13.setVisibility(View.GONE);
		type_14.setVisibility(View.GONE);
		type_15.setVisibility(View.GONE);
		type_16.setVisibility(View.GONE);
		type_17.setVisibility(View.GONE);
		type_18.setVisibility(View.GONE);
		type_19.setVisibility(View.GONE);
		type_20.setVisibility(View.GONE);
		type_21.setVisibility(View.GONE);
		type_22.setVisibility(View.GONE);
		type_23.setVisibility(View.GONE);
		type_24.setVisibility(View.GONE);
		type_25.setVisibility(View.GONE);
		type_26.setVisibility(View.GONE);
		type_27.setVisibility(View.GONE);
		selectCount = 0;
	}

	/**
	 * In multi mode a visible marker is hidden and the count drops, while a hidden one is shown
	 * only if checkSelect allows it. In single mode it always shows the marker and increments.
	 * Because onClick has just run removeAllSelect, the count goes from 0 to 1, and tapping the
	 * already-chosen tile leaves it selected rather than clearing it.
	 */
	private void setChecked(ImageView type) {
		if (isMulti) {
			if (type.getVisibility() == View.VISIBLE) {
				type.setVisibility(View.GONE);
				selectCount--;
			} else {
				if (checkSelect()) {
					type.setVisibility(View.VISIBLE);
					selectCount++;
				}
			}
		} else {
			type.setVisibility(View.VISIBLE);
			selectCount++;
		}
	}

	/**
	 * Adds the finish button to the title bar. On tap, an empty selection shows a toast and keeps
	 * the screen open; otherwise the selection is returned under the "color" extra with RESULT_OK
	 * and the activity finishes.
	 */
	private void setRightTitleButton() {
		TitleView titleView = new TitleView(this);
		titleView.setTitle("完成");
		getTitleBar().addRightButton(titleView, "1000", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read from the markers at tap time rather than from selectCount, so the returned
				// string always reflects what is visible.
				String color = checkColor();
				if (StringUtils.isEmpty(color)) {
					showToast("至少选择一种颜色");
				} else {
					Intent intent = new Intent();
					intent.putExtra("color", color);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * In single mode markers are cleared before the tile id is matched, so after a tile tap
	 * exactly one marker remains. Each div_NN id maps to type_NN. An id outside the 27 tiles
	 * matches no branch, but in single mode the markers would already have been cleared by then.
	 */
	@Override
	public void onClick(View v) {
		if (!isMulti) {
			removeAllSelect();
		}
		int id = v.getId();
		if (id == R.id.div_01) {
			setChecked(type_01);
		} else if (id == R.id.div_02) {
			setChecked(type_02);
		} else if (id == R.id.div_03) {
			setChecked(type_03);
		} else if (id == R.id.div_04) {
			setChecked(type_04);
		} else if (id == R.id.div_05) {
			setChecked(type_05);
		} else if (id == R.id.div_06) {
			setChecked(type_06);
		} else if (id == R.id.div_07) {
			setChecked(type_07);
		} else if (id == R.id.div_08) {
			setChecked(type_08);
		} else if (id == R.id.div_09) {
			setChecked(type_09);
		} else if (id == R.id.div_10) {
			setChecked(type_10);
		} else if (id == R.id.div_11) {
			setChecked(type_11);
		} else if (id == R.id.div_12) {
			setChecked(type_12);
		} else if (id == R.id.div_13) {
			setChecked(type_13);
		} else if (id == R.id.div_14) {
			setChecked(type_14);
		} else if (id == R.id.div_15) {
			setChecked(type_15);
		} else if (id == R.id.div_16) {
			setChecked(type_16);
		} else if (id == R.id.div_17) {
			setChecked(type_17);
		} else if (id == R.id.div_18) {
			setChecked(type_18);
		} else if (id == R.id.div_19) {
			setChecked(type_19);
		} else if (id == R.id.div_20) {
			setChecked(type_20);
		} else if (id == R.id.div_21) {
			setChecked(type_21);
		} else if (id == R.id.div_22) {
			setChecked(type_22);
		} else if (id == R.id.div_23) {
			setChecked(type_23);
		} else if (id == R.id.div_24) {
			setChecked(type_24);
		} else if (id == R.id.div_25) {
			setChecked(type_25);
		} else if (id == R.id.div_26) {
			setChecked(type_26);
		} else if (id == R.id.div_27) {
			setChecked(type_27);
		}
	}

	/**
	 * The order matters here. setContentView must come before initView so findViewById can resolve
	 * the ids, and initView must come before initColors, which uses the bound markers. A maxSelect
	 * of 0 or below leaves isMulti false, so it behaves like single mode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_cloth_color_activity);
		setTitle("队服颜色");
		setRightTitleButton();
		initView();
		// Without the extra this is 1, giving single-select behaviour.
		maxSelect = getIntent().getIntExtra("maxSelect", 1);
		String color = getIntent().getStringExtra("color");

		if (maxSelect > 1) {
			isMulti = true;
		}
		if (!StringUtils.isEmpty(color)) {
			// The pipe is escaped because split takes a regex, and a bare "|" would split between
			// every character. For example, "3|7|" becomes ["3","7"], so selectCount is 2 and
			// markers 3 and 7 are shown.
			String[] arys = color.split("\\|");
			selectCount = arys.length;
			initColors(arys);
		}
	}

	/**
	 * Tappable tiles bound in initView; tapping div_NN selects option NN through onClick.
	 */
	FrameLayout div_01;
	FrameLayout div_02;
	FrameLayout div_03;
	FrameLayout div_04;
	FrameLayout div_05;
	FrameLayout div_06;
	FrameLayout div_07;
	FrameLayout div_08;
	FrameLayout div_09;
	FrameLayout div_10;
	FrameLayout div_11;
	FrameLayout div_12;
	FrameLayout div_13;
	FrameLayout div_14;
	FrameLayout div_15;
	FrameLayout div_16;
	FrameLayout div_17;
	FrameLayout div_18;
	FrameLayout div_19;
	FrameLayout div_20;
	FrameLayout div_21;
	FrameLayout div_22;
	FrameLayout div_23;
	FrameLayout div_24;
	FrameLayout div_25;
	FrameLayout div_26;
	FrameLayout div_27;

	/**
	 * Selection markers, one per tile; type_NN being VISIBLE means option NN is chosen, and
	 * checkColor and initColors use the number in the name as the option number.
	 */
	ImageView type_01;
	ImageView type_02;
	ImageView type_03;
	ImageView type_04;
	ImageView type_05;
	ImageView type_06;
	ImageView type_07;
	ImageView type_08;
	ImageView type_09;
	ImageView type_10;
	ImageView type_11;
	ImageView type_12;
	ImageView type_13;
	ImageView type_14;
	ImageView type_15;
	ImageView type_16;
	ImageView type_17;
	ImageView type_18;
	ImageView type_19;
	ImageView type_20;
	ImageView type_21;
	ImageView type_22;
	ImageView type_23;
	ImageView type_24;
	ImageView type_25;
	ImageView type_26;
	ImageView type_27;
}
