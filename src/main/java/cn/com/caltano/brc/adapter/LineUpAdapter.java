/*
 * Lists players one row each, showing each player's member number and name taken from
 * PlayerResourceData.
 */
package cn.com.caltano.brc.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.model.PlayerResourceData;

import java.util.List;

public class LineUpAdapter extends ArrayAdapter<PlayerResourceData> {
	@SuppressWarnings("unused")
	private static final String TAG = "LineUpAdapter";
	private FragmentActivity mActivity;
	/**
	 * The same list the ArrayAdapter was given; getView reads rows through getItem rather than
	 * this field.
	 */
	private List<PlayerResourceData> mPlayers;
	
	public LineUpAdapter(FragmentActivity activity, List<PlayerResourceData> players) {
		super(activity, 0, players);
		mActivity = activity;
		mPlayers = players;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call without reusing convertView.
		View view = mActivity.getLayoutInflater().inflate(R.layout.list_item_lineup_player, null);
		
		// The row's player is the item at this position in the adapter's list.
		final PlayerResourceData player = getItem(position);
		
		TextView noView = (TextView)view.findViewById(R.id.brc_lineup_player_member_no);
		noView.setText(player.getMemberNO());

		TextView nameView = (TextView)view.findViewById(R.id.brc_lineup_player_member_name);
		nameView.setText(player.getName());

		return view;
	}
}
