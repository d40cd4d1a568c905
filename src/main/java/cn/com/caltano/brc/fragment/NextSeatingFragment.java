/*
 * Shows which tables the north-south and east-west pairs move to in a given round and segment.
 * newInstance stores the round, segment and both pair numbers as arguments, and onCreate reads
 * them back together with the current table info from BRCTableInfoLab. Each onResume starts
 * NextSeatingTask, which asks BRCClient for both positions on a background thread and then, on the
 * main thread, fills the two table texts or hides them. A menu item opens a password dialog whose
 * TDTask, on success, closes that dialog and switches to the TD menu. The OK button returns to the
 * default activity.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.dialog.TDPasswordDialog;
import cn.com.caltano.brc.dialog.TableInfoDialog;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCClientState;
import cn.com.caltano.brc.model.BRCClientStateLab;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.Position;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.task.TDPasswordTask;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

/**
 * 查询下次对阵
 */
public class NextSeatingFragment extends Fragment {
	private static final String TAG = "NextSeatingFragment";
	
	/**
	 * Argument keys written by newInstance and read with getInt in onCreate, so a missing key
	 * reads as 0.
	 */
	public static final String KEY_ROUND    = "NextSeatingFragment.key_round";
	public static final String KEY_SEG      = "NextSeatingFragment.key_seg";
	public static final String KEY_NSNO     = "NextSeatingFragment.key_nsno";
	public static final String KEY_EWNO     = "NextSeatingFragment.key_ewno";
	
	private int mRound;
	private int mSeg;
	private int mNSNO;
	private int mEWNO;
	private BRCTableInfo mTable;
	
	private TextView mTableNSText;
	private TextView mTableEWText;
	private TextView mDirectionNSText;
	private TextView mDirectionEWText;
	private AlertDialog mTDPasswordDialog;
	
	/**
	 * Values go into the arguments bundle rather than fields, so they are still there when the
	 * framework recreates the fragment and onCreate runs again.
	 */
	public static NextSeatingFragment newInstance(int round, int seg,int nsno,int ewno) {
		Bundle args = new Bundle();
		args.putInt(KEY_ROUND, round);
		args.putInt(KEY_SEG, seg);
		args.putInt(KEY_NSNO, nsno);
		args.putInt(KEY_EWNO, ewno);
		
		NextSeatingFragment fragment = new NextSeatingFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		mRound = args.getInt(KEY_ROUND);
		mSeg = args.getInt(KEY_SEG);
		mNSNO = args.getInt(KEY_NSNO);
		mEWNO = args.getInt(KEY_EWNO);
		
		// Without a login the user is sent to section selection.
		BRCClientState mState = BRCClientStateLab.get(getActivity()).getBRCClientState();
		if (!mState.isLogin())
			BRCUtils.gotoSelectSection(getActivity());
		
		// Read once here; onCreateView calls methods on it to fill the header, so the lab must
		// already hold table info when this screen opens.
		mTable = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		
		setHasOptionsMenu(true);
		getActivity().setTitle("");
		MenuUtil.displayMenuInActionBar(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new task is built on every resume, so coming back to this screen fetches both
		// positions again; its constructor shows the loading dialog at once, on the main thread.
		new NextSeatingTask().execute();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.brc, menu);
		
		// Of the shared menu, this screen shows the TD, exit and setting items and hides help and
		// forced logon.
		menu.findItem(R.id.menu_brc_help).setVisible(false);
		menu.findItem(R.id.menu_brc_td).setVisible(true);
		menu.findItem(R.id.menu_brc_logon_force).setVisible(false);
		menu.findItem(R.id.menu_brc_exit).setVisible(true);
		menu.findItem(R.id.menu_brc_setting).setVisible(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_brc_td:
				// The dialog is kept in mTDPasswordDialog so that TDTask.onPostExecute can cancel
				// it after a correct password.
				TDTask task = new TDTask(getActivity());
				TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
				mTDPasswordDialog = dialog.show();
				return true;
			case R.id.menu_brc_setting:
				BRCUtils.gotoSetting(getActivity());
				return true;
			case R.id.menu_brc_exit:
				BRCUtils.logoff(getActivity());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_next_seating, parent, false);

		Button tableNOBtn = (Button) v.findViewById(R.id.brc_header_table_no_btn);
		tableNOBtn.setText(mTable.getTableNOString(getActivity()));
		tableNOBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				new TableInfoDialog(getActivity()).show();
			}
		});
		
		LinearLayout boardLinear = (LinearLayout) v.findViewById(R.id.brc_header_board_no_linear);
		// The board number parts of the shared header do not apply here; the short table info is
		// set but also hidden.
		boardLinear.setVisibility(View.GONE);
		TextView boardText = (TextView) v.findViewById(R.id.brc_header_board_text);
		boardText.setVisibility(View.GONE);
		TextView shortInfoText = (TextView) v.findViewById(R.id.brc_header_table_info_text);
		shortInfoText.setText(mTable.getShortString(getActivity()));
		shortInfoText.setVisibility(View.GONE);
		TextView desc = (TextView) v.findViewById(R.id.brc_header_discription_text);
		desc.setText(R.string.next_seating);
		
		mTableNSText = (TextView) v.findViewById(R.id.next_seating_ns_table_text);
		mTableEWText = (TextView) v.findViewById(R.id.next_seating_ew_table_text);
		mDirectionNSText = (TextView) v.findViewById(R.id.next_seating_ns_direction_text);
		mDirectionEWText = (TextView) v.findViewById(R.id.next_seating_ew_direction_text);
		
		Button backBtn = (Button)v.findViewById(R.id.brc_navigation_back_btn);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		backBtn.setVisibility(View.INVISIBLE);
		
		Button nextBtn = (Button)v.findViewById(R.id.brc_navigation_next_btn);
		nextBtn.setText(R.string.ok);
		nextBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				BRCUtils.gotoDefaultActivity(getActivity());
			}
		});
		
		return v;
	}
	
	/**
	 * createTask returns another TDTask, so any task made through it keeps this class's
	 * onPostExecute behaviour.
	 */
	private class TDTask extends TDPasswordTask {
		public TDTask(FragmentActivity activity) {
			super(activity);
		}
	
		@Override
		public TDPasswordTask createTask(FragmentActivity activity) {
			return new TDTask(activity);
		}
		
		@Override
		protected void onPostExecute(ReturnType result) {
			super.onPostExecute(result);
			// Only a successful result closes the password dialog and shows the TD menu; on
			// failure the dialog stays open for another try.
			if (result.isResult()) {
				mTDPasswordDialog.cancel();
				BRCUtils.displayTDMenuUnEnterBoard(getActivity(), true);
			}
		}
	}
	
	private class NextSeatingTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;
		private Position mNSPosition;
		private Position mEWPosition;
	
		public NextSeatingTask() {
			// Built and shown in the constructor, which runs on the main thread in onResume before
			// execute.
			mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
		}
		
		@Override
		protected Void doInBackground(Void... args) {
			BRCClient brcClient = BRCClient.get(getActivity());
			
			// Both lookups use the same round and segment and differ only in pair number; a null
			// result means no position and is handled in onPostExecute.
			mNSPosition = brcClient.getRoundPosition(mRound, mSeg, mNSNO);
			mEWPosition = brcClient.getRoundPosition(mRound, mSeg, mEWNO);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// A screen left or rotated meanwhile has no activity, and its dialog went with it.
			if (getActivity() == null) return;
			mProgressDialog.cancel();
			// A null position hides its text with INVISIBLE, so the other pair's text keeps its
			// place.
			if (mNSPosition != null) {
				mTableNSText.setText(mNSPosition.getDisplayStr(getActivity()));
				mTableNSText.setVisibility(View.VISIBLE);
			} else
				mTableNSText.setVisibility(View.INVISIBLE);
			if (mEWPosition != null) {
				mTableEWText.setText(mEWPosition.getDisplayStr(getActivity()));
				mTableEWText.setVisibility(View.VISIBLE);
			} else
				mTableEWText.setVisibility(View.INVISIBLE);
		}
	}
}
