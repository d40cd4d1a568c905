/*
 * Shows a plain AlertDialog, not a fragment, that lists the players on one side of the current
 * table. The constructor reads the table from BRCTableInfoLab and uses the direction to choose the
 * NS or the EW player list. show() titles the dialog with the direction's letter and binds the
 * chosen players to a LineUpAdapter.
 */
package cn.com.caltano.brc.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.adapter.LineUpAdapter;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.DirectionType;
import cn.com.caltano.brc.model.PlayerResourceData;
import cn.com.caltano.brc.task.TDPasswordTask;

import java.util.ArrayList;

public class LineUpDialog{


	public static final String KEY_SECTION_ID = "TDPasswordDialog.key_section_id";
	public static final String KEY_ACTIVITY = "TDPasswordDialog.key_activity";
	public static final String KEY_TASK = "TDPasswordDialog.key_task";
	
	private FragmentActivity mActivity;
	private BRCTableInfo mTable;
	private ListView mListView;
	
	//USED for display
	public ArrayList<PlayerResourceData> mPlayers;
	private TDPasswordTask mTask;
	private String mPassword = "";
	private TextView mTxt;
	public DirectionType mDirection;
	private static final int MAX_LENGTH = 4;
	

	public LineUpDialog(FragmentActivity activity, DirectionType direction) {
		mActivity = activity;
		mDirection = direction;
		mTable = BRCTableInfoLab.get(activity).getBRCTableInfo();

		// North and South share the NS list, and East and West share the EW list.
		switch(mDirection) {
		case North:
		case South:
			mPlayers = mTable.getPlayersNS();
			break;
		case East:
		case West:
			mPlayers = mTable.getPlayersEW();
			break;
		}
		
	}

	private void sendCheck() {
		ProgressDialog progressDialog = ProgressDialog.show(mActivity, "", "",
				true);
		TDPasswordTask task = mTask.createTask(mActivity);
		task.setProgressDialog(progressDialog);
		task.execute(mPassword);
	}
	
	public AlertDialog show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_lineup, null);
		builder.setView(v);

		String directionText = "";
		// The title is one letter: N, S, E or W.
		switch(mDirection) {
		case North:
			directionText = "N";
			break;
		case South:
			directionText = "S";
			break;
		case East:
			directionText = "E";
			break;
		case West:
			directionText = "W";
			break;
		}
		builder.setTitle(directionText);

		mListView = (ListView)v.findViewById(R.id.dialog_lineup_player_list);
		
		LineUpAdapter adapter = new LineUpAdapter(mActivity, mPlayers);
		mListView.setAdapter(adapter);
		
		// The built dialog is shown at once and returned to the caller.
		return builder.show();
	}

}
