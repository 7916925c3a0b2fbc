/*
 * Header with four tappable areas. Each area selects one team type string and shows a mark image
 * only for the selected type. A tap stores the type, refreshes the marks and then tells the
 * OnChangeListener. A call to setTeamType from code only refreshes the marks and sends no callback
 * unless notifyDataChanged is called afterwards.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class BMTeamTypeHeaderView extends LinearLayout implements android.view.View.OnClickListener{

	private String type;
	private OnChangeListener mListener;
	private TextView sportTypeTitle;

	ImageView type01 ;
	ImageView type02 ;
	ImageView type03 ;
	ImageView type04 ;


	public BMTeamTypeHeaderView(Context context) {
		this(context, null);
	}

	public void hideSportTypeTitle(){
		sportTypeTitle.setVisibility(GONE);
	}

	/**
	 * Sends the stored type even when it is still null because nothing has been selected yet.
	 */
	public void notifyDataChanged(){
		if(mListener!=null){
			mListener.onChange(this.type);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.div_01){
			setTeamType("业余");
			notifyDataChanged();
		}else if(id == R.id.div_02){
			setTeamType("企业");
			notifyDataChanged();
		}else if(id == R.id.div_03){
			setTeamType("校园");
			notifyDataChanged();
		}else if(id == R.id.div_04){
			setTeamType("青训");
			notifyDataChanged();
		}

	}
	
	public interface OnChangeListener {
		void onChange(String selectedType);
	}
	
	public BMTeamTypeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.team_type_header_view, this,true);
		type01 = (ImageView) findViewById(R.id.type_01);
		type02 = (ImageView) findViewById(R.id.type_02);
		type03 = (ImageView) findViewById(R.id.type_03);
		type04 = (ImageView) findViewById(R.id.type_04);
		sportTypeTitle = (TextView) findViewById(R.id.sport_type_title);
		findViewById(R.id.div_01).setOnClickListener(this);
		findViewById(R.id.div_02).setOnClickListener(this);
		findViewById(R.id.div_03).setOnClickListener(this);
		findViewById(R.id.div_04).setOnClickListener(this);
	}

	public void setOnChangeListener(OnChangeListener listener){
		this.mListener = listener;
	}
	
	/**
	 * Does not notify the listener, so code can preselect a type without firing onChange.
	 */
	public void setTeamType(String selected){
		this.type = selected;
		updateTeamType();
	}
	
	public void updateTeamType(){
		// All marks are hidden first, so at most one is visible; a null or unknown type leaves all
		// four hidden.
		type01.setVisibility(View.GONE);
		type02.setVisibility(View.GONE);
		type03.setVisibility(View.GONE);
		type04.setVisibility(View.GONE);

		if("业余".equals(type)){
			type01.setVisibility(View.VISIBLE);
		}else if("企业".equals(type)){
			type02.setVisibility(View.VISIBLE);
		}else if("校园".equals(type)){
			type03.setVisibility(View.VISIBLE);
		}else if("青训".equals(type)){
			type04.setVisibility(View.VISIBLE);
		}
	}
}
