/*
 * Shows the table number, short table info, and the member number and name of each of the four
 * seats, all taken from the stored table info, for the players to confirm. onCreate caches that
 * table info, and onCreateView fills the header and seat rows from it. The OK button then moves on
 * to contract entry, and there is no back step. The options menu shows TD, exit and setting, and
 * the TD item opens a password dialog that TDTask closes after a successful result.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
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
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.task.TDPasswordTask;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

public class DisplayNameFragment extends Fragment {
	private static final String TAG = "BRCDisplayNameFragment";

	private AlertDialog mTDPasswordDialog;

	private BRCTableInfo mTableInfo;

	/**
	 * Uses an empty argument bundle; the table info is read from its lab in onCreate.
	 */
	public static DisplayNameFragment newInstance() {
		Bundle args = new Bundle();

		DisplayNameFragment fragment = new DisplayNameFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cached once here; the header and all eight seat fields in onCreateView read from this
		// object.
		mTableInfo = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		
		setHasOptionsMenu(true);

		getActivity().setTitle("");
		
		MenuUtil.displayMenuInActionBar(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflates the shared menu and keeps only TD, exit and setting visible.
		inflater.inflate(R.menu.brc, menu);
		menu.findItem(R.id.menu_brc_td).setVisible(true);
		menu.findItem(R.id.menu_brc_help).setVisible(false);
		menu.findItem(R.id.menu_brc_logon_force).setVisible(false);
		menu.findItem(R.id.menu_brc_exit).setVisible(true);
		menu.findItem(R.id.menu_brc_setting).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_brc_td:
			TDTask task = new TDTask(getActivity());
			TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
			// The shown dialog is stored so TDTask can cancel it after a successful check.
			mTDPasswordDialog = dialog.show();
			return true;
		case R.id.menu_brc_exit:
			BRCUtils.logoff(getActivity());
			return true;
		case R.id.menu_brc_setting:
			BRCUtils.gotoSetting(getActivity());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_display_name, parent, false);

		Button tableNOBtn = (Button) v
				.findViewById(R.id.brc_header_table_no_btn);
		tableNOBtn.setText(mTableInfo.getTableNOString(getActivity()));
		tableNOBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new TableInfoDialog(getActivity()).show();
			}
		});

		// No board is being played yet on this screen, so the board text and the board number row
		// in the header are both hidden.
		TextView boardNOText = (TextView) v.findViewById(R.id.brc_header_board_text);
		boardNOText.setVisibility(View.GONE);

		TextView shortInfoText = (TextView) v
				.findViewById(R.id.brc_header_table_info_text);
		shortInfoText.setText(mTableInfo.getShortString(getActivity()));

		LinearLayout newLinear = (LinearLayout) v.findViewById(R.id.brc_header_board_no_linear);
		newLinear.setVisibility(View.GONE);
		
		TextView descriptionText = (TextView) v
				.findViewById(R.id.brc_header_discription_text);
		descriptionText.setText(R.string.confirm);

		// Each seat fills two views, member number then name, in the order north, south, east,
		// west.
		TextView northMemberNO = (TextView) v
				.findViewById(R.id.display_name_north_no_text);
		northMemberNO.setText(mTableInfo.getPlayerNMemberNO());

		TextView northMemberName = (TextView) v
				.findViewById(R.id.display_name_north_name_text);
		northMemberName.setText(mTableInfo.getPlayerNName());

		TextView southMemberNO = (TextView) v
				.findViewById(R.id.display_name_south_no_text);
		southMemberNO.setText(mTableInfo.getPlayerSMemberNO());

		TextView southMemberName = (TextView) v
				.findViewById(R.id.display_name_south_name_text);
		southMemberName.setText(mTableInfo.getPlayerSName());

		TextView eastMemberNO = (TextView) v
				.findViewById(R.id.display_name_east_no_text);
		eastMemberNO.setText(mTableInfo.getPlayerEMemberNO());

		TextView eastMemberName = (TextView) v
				.findViewById(R.id.display_name_east_name_text);
		eastMemberName.setText(mTableInfo.getPlayerEName());

		TextView westMemberNO = (TextView) v
				.findViewById(R.id.display_name_west_no_text);
		westMemberNO.setText(mTableInfo.getPlayerWMemberNO());

		TextView westMemberName = (TextView) v
				.findViewById(R.id.display_name_west_name_text);
		westMemberName.setText(mTableInfo.getPlayerWName());

		Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
		// Hidden rather than removed, so the navigation bar keeps its layout while offering no way
		// back.
		backBtn.setVisibility(View.INVISIBLE);

		Button nextBtn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
		// The next button is relabelled OK and is the only way forward, to contract entry.
		nextBtn.setText(R.string.ok);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BRCUtils.gotoEnterContract(getActivity());
			}
		});

		return v;
	}

	/**
	 * Handles the TD password result for this screen, using the dialog stored by
	 * onOptionsItemSelected.
	 */
	private class TDTask extends TDPasswordTask {
		public TDTask(FragmentActivity activity) {
			super(activity);
		}

		@Override
		public TDPasswordTask createTask(FragmentActivity activity) {
			// Returns a TDTask rather than a plain TDPasswordTask, so any task created from this
			// one keeps the same result handling.
			return new TDTask(activity);
		}

		@Override
		protected void onPostExecute(ReturnType result) {
			super.onPostExecute(result);

			// Only a successful result closes the password dialog and switches the TD menu; a
			// failure leaves the dialog showing.
			if (result.isResult()) {
				mTDPasswordDialog.cancel();
				BRCUtils.displayTDMenuUnEnterBoard(getActivity(), false);
			}
		}
	}
}
