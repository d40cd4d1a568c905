/*
 * An adapter that shows each CanBRCSection as a row with its item name and section name. Rows are
 * inflated from list_item_can_brc_section only when no recycled view is offered.
 */
package cn.com.caltano.brc.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.model.CanBRCSection;

import java.util.ArrayList;

/**
 * 用于显示处于可以 brc 状态下的 Section列表
 */
public class CanBRCListAdapter extends ArrayAdapter<CanBRCSection> {
	private FragmentActivity mActivity;
	public CanBRCListAdapter(ArrayList<CanBRCSection> sections,FragmentActivity activity) {
		// Resource 0 is fine because getView inflates its own layout; the activity is kept for its
		// layout inflater.
		super(activity,0,sections);
		mActivity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//如果没有存在的view，则新建一个
		if (convertView == null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_can_brc_section, null);
		}
		
		// getItem reads from the list given to the constructor, so the row matches its position.
		CanBRCSection section = getItem(position);
		
		TextView itemNameText = (TextView) convertView.findViewById(R.id.list_item_can_brc_section_itemname_text);
		itemNameText.setText(section.getItemName());
		
		TextView sectionNameText = (TextView) convertView.findViewById(R.id.list_item_can_brc_section_sectionname_text);
		sectionNameText.setText(section.getSectionName());
		return convertView;
	}
	
}
