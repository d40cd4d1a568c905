/*
 * Shows the four seats of the current table and lets the user fill them from a player list, then
 * sends the line-up to move on to contract entry. onCreate decides once whether entry is allowed.
 * It is always allowed when opened from the TD path, and otherwise only while at least one seat
 * name is blank. onCreateView binds each seat to the BRCTableInfo taken from BRCTableInfoLab. When
 * entry is allowed, tapping a seat opens a LineUpDialog whose list click writes into that object
 * and whose dismiss redraws the seat. The OK button checks the line-up, shows a progress dialog
 * and runs SendTask, whose success opens contract entry.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.dialog.LineUpDialog;
import cn.com.caltano.brc.dialog.TDPasswordDialog;
import cn.com.caltano.brc.dialog.TableInfoDialog;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.DirectionType;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.PlayerResourceData;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.task.SendLineUpTask;
import cn.com.caltano.brc.task.TDPasswordTask;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

public class LineUpFragment extends Fragment {
	private final static String TAG = "LineUpFragment";
	public final static String KEY_FROM_TD = "LineUpFragment.key_from_td";

	/**
	 * Read from the arguments set by newInstance; when true, line-up entry is allowed even if
	 * every seat already has a name.
	 */
	private boolean mFromTD;
	/**
	 * Fixed in onCreate and read both when seat listeners are attached and when OK is pressed, so
	 * it does not change while the view exists.
	 */
	private boolean mCanEnterLineUp;
	/**
	 * Seat edits write straight into this object's fields, so whatever later reads the same
	 * BRCTableInfo sees the chosen players.
	 */
	private BRCTableInfo mTableInfo;
	/**
	 * Kept so SendTask.onPostExecute can close the progress dialog that the OK button opened.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Kept so TDTask.onPostExecute can close the password dialog after a correct password.
	 */
	private AlertDialog mTDPasswordDialog;
	
	/**
	 * Stores the flag in the arguments Bundle, so onCreate reads it back from there.
	 */
	public static LineUpFragment newInstance(boolean fromTD){
		Bundle args = new Bundle();
		args.putBoolean(KEY_FROM_TD, fromTD);
		LineUpFragment fragment = new LineUpFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFromTD = getArguments().getBoolean(KEY_FROM_TD);
		mTableInfo = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		if(mFromTD){
			mCanEnterLineUp = true;
		} else {
			// A name that is only spaces trims to length 0 and counts as blank, so names "A", "B",
			// "C", " " still allow entry; only four non-blank names lock it.
			if(mTableInfo.playerNName.trim().length() > 0 &&
					mTableInfo.playerSName.trim().length() > 0 &&
					mTableInfo.playerEName.trim().length() > 0 &&
					mTableInfo.playerWName.trim().length() > 0)
			{
				mCanEnterLineUp = false;
			} else {
				mCanEnterLineUp = true;
			}
		}
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);
		getActivity().setTitle("");
		MenuUtil.displayMenuInActionBar(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.brc, menu);
		// The shared brc menu is trimmed here: TD, exit and setting are shown, while help and
		// forced logon are hidden.
		MenuItem tdMenuItem = menu.findItem(R.id.menu_brc_td);
		tdMenuItem.setVisible(true);
		MenuItem helpMenuItem = menu.findItem(R.id.menu_brc_help);
		helpMenuItem.setVisible(false);
		MenuItem LogonForceMenuItem = menu.findItem(R.id.menu_brc_logon_force);
		LogonForceMenuItem.setVisible(false);
		MenuItem exitMenuItem = menu.findItem(R.id.menu_brc_exit);
		exitMenuItem.setVisible(true);
		MenuItem settingMenuItem = menu.findItem(R.id.menu_brc_setting);
		settingMenuItem.setVisible(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_brc_td:
			// The task goes to the dialog, which runs it with the entered password; its result
			// handling is in TDTask below.
			TDTask task = new TDTask(getActivity());
			TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
			// The returned dialog must be saved before the task can finish, because
			// TDTask.onPostExecute cancels it through this field.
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
		
		View v = inflater.inflate(R.layout.fragment_line_up, parent, false);
		Button tableNOBtn = (Button) v.findViewById(R.id.brc_header_table_no_btn);
		// Tapping the table number opens the table details dialog; this works whether or not entry
		// is allowed.
		tableNOBtn.setText(mTableInfo.getTableNOString(getActivity()));
		tableNOBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new TableInfoDialog(getActivity()).show();

			}
		});
		TextView boardNOText = (TextView) v.findViewById(R.id.brc_header_board_text);
		boardNOText.setVisibility(View.GONE);
		//display short table info
		TextView shortInfoText = (TextView) v.findViewById(R.id.brc_header_table_info_text);
		shortInfoText.setText(mTableInfo.getShortString(getActivity()));

		LinearLayout boardLinear = (LinearLayout) v.findViewById(R.id.brc_header_board_no_linear);
		boardLinear.setVisibility(View.GONE);

		TextView discriptionText = (TextView) v.findViewById(R.id.brc_header_discription_text);
		discriptionText.setText(R.string.line_up);
				
		final TextView northMemberNO = (TextView) v.findViewById(R.id.display_name_north_no_text);
		northMemberNO.setText(mTableInfo.getPlayerNMemberNO());
		final TextView northMemberName = (TextView) v.findViewById(R.id.display_name_north_name_text);
		northMemberName.setText(mTableInfo.getPlayerNName());
		LinearLayout llNorth = (LinearLayout)v.findViewById(R.id.display_name_north_linear);
		// Without this listener the North row ignores taps, so a locked line-up is view-only.
		if (mCanEnterLineUp) {
			llNorth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final LineUpDialog lineUpD = new LineUpDialog(getActivity(),
							DirectionType.North);
					// The dialog is shown first, so its list view exists for the findViewById
					// below.
					final AlertDialog d = lineUpD.show();
					// Redraws the North texts from mTableInfo on any dismiss, after both a pick
					// and a cancel, so the screen always matches the stored values.
					d.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							northMemberNO.setText(mTableInfo
									.getPlayerNMemberNO());
							northMemberName.setText(mTableInfo
									.getPlayerNName());

						}
					});

					ListView listView = (ListView) d
							.findViewById(R.id.dialog_lineup_player_list);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int index, long id) {
							// The clicked position indexes lineUpD.mPlayers directly, so the
							// list's rows must be in the same order as that list.
							PlayerResourceData selPlayer = lineUpD.mPlayers
									.get(index);
							mTableInfo.playerNName = selPlayer.getName();
							mTableInfo.playerNMemberNO = selPlayer
									.getMemberNO();
							// Dismissing fires the listener above, which shows the new North
							// player.
							d.dismiss();

						}
					});
				}
			});
		}
		final TextView southMemberNO = (TextView) v.findViewById(R.id.display_name_south_no_text);
		southMemberNO.setText(mTableInfo.getPlayerSMemberNO());
		final TextView southMemberName = (TextView) v.findViewById(R.id.display_name_south_name_text);
		southMemberName.setText(mTableInfo.getPlayerSName());
		LinearLayout llSouth = (LinearLayout)v.findViewById(R.id.display_name_south_linear);
		// Same pattern as North, writing the South fields.
		if (mCanEnterLineUp) {
			llSouth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final LineUpDialog lineUpD = new LineUpDialog(getActivity(),
							DirectionType.South);
					final AlertDialog d = lineUpD.show();
					d.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							southMemberNO.setText(mTableInfo
									.getPlayerSMemberNO());
							southMemberName.setText(mTableInfo
									.getPlayerSName());

						}
					});

					ListView listView = (ListView) d
							.findViewById(R.id.dialog_lineup_player_list);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int index, long id) {
							PlayerResourceData selPlayer = lineUpD.mPlayers
									.get(index);
							// Only the South name and member number change; the other seats keep
							// their values.
							mTableInfo.playerSName = selPlayer.getName();
							mTableInfo.playerSMemberNO = selPlayer
									.getMemberNO();
							d.dismiss();

						}
					});
				}
			});
		}
		final TextView eastMemberNO = (TextView) v.findViewById(R.id.display_name_east_no_text);
		eastMemberNO.setText(mTableInfo.getPlayerEMemberNO());
		final TextView eastMemberName = (TextView) v.findViewById(R.id.display_name_east_name_text);
		eastMemberName.setText(mTableInfo.getPlayerEName());
		LinearLayout llEast = (LinearLayout)v.findViewById(R.id.display_name_east_linear);
		// Same pattern as North, writing the East fields.
		if (mCanEnterLineUp) {
			llEast.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final LineUpDialog lineUpD = new LineUpDialog(getActivity(),
							DirectionType.East);
					final AlertDialog d = lineUpD.show();
					d.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							eastMemberNO.setText(mTableInfo
									.getPlayerEMemberNO());
							eastMemberName.setText(mTableInfo
									.getPlayerEName());

						}
					});

					ListView listView = (ListView) d
							.findViewById(R.id.dialog_lineup_player_list);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int index, long id) {
							PlayerResourceData selPlayer = lineUpD.mPlayers
									.get(index);
							// Only the East name and member number change; the other seats keep
							// their values.
							mTableInfo.playerEName = selPlayer.getName();
							mTableInfo.playerEMemberNO = selPlayer
									.getMemberNO();
							d.dismiss();

						}
					});

				}
			});
		}
		final TextView westMenberNO = (TextView) v.findViewById(R.id.display_name_west_no_text);
		westMenberNO.setText(mTableInfo.getPlayerWMemberNO());
		final TextView westMemberName = (TextView) v.findViewById(R.id.display_name_west_name_text);
		westMemberName.setText(mTableInfo.getPlayerWName());
		LinearLayout llWest = (LinearLayout)v.findViewById(R.id.display_name_west_linear);
		// Same pattern as North, writing the West fields.
		if (mCanEnterLineUp) {
			llWest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final LineUpDialog lineUpD = new LineUpDialog(getActivity(),
							DirectionType.West);
					final AlertDialog d = lineUpD.show();
					d.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							westMenberNO.setText(mTableInfo
									.getPlayerWMemberNO());
							westMemberName.setText(mTableInfo
									.getPlayerWName());

						}
					});

					ListView listView = (ListView) d
							.findViewById(R.id.dialog_lineup_player_list);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int index, long id) {
							PlayerResourceData selPlayer = lineUpD.mPlayers
									.get(index);
							// Only the West name and member number change; the other seats keep
							// their values.
							mTableInfo.playerWName = selPlayer.getName();
							mTableInfo.playerWMemberNO = selPlayer
									.getMemberNO();
							d.dismiss();

						}
					});

				}
			});
		}
		
		Button backBtn = (Button)v.findViewById(R.id.brc_navigation_back_btn);
		// INVISIBLE hides the back button but keeps its space, so the OK button stays in place.
		backBtn.setVisibility(View.INVISIBLE);
		Button nextBtn = (Button)v.findViewById(R.id.brc_navigation_next_btn);
		nextBtn.setText(R.string.ok);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: any blank seat first, then a repeated North/South pair,
				// then a repeated East/West pair. The first failing check shows its alert and
				// stops.
				if (mCanEnterLineUp) {
					if (mTableInfo.playerNName.trim().length() == 0
							|| mTableInfo.playerSName.trim().length() == 0
							|| mTableInfo.playerEName.trim().length() == 0
							|| mTableInfo.playerWName.trim().length() == 0) {
						Dialog dialog = ErrorCode.createAlert(getActivity(),
								"LineUpNotFill");
						dialog.show();
						return;
					} else if (mTableInfo.playerNMemberNO.trim().equals(mTableInfo.playerSMemberNO
							.trim())
							&& mTableInfo.playerNName.trim().equals(mTableInfo.playerSName
									.trim())) {
						Dialog dialog = ErrorCode.createAlert(getActivity(),
								"LineUpPlayerRepeat", mTableInfo.playerNName);
						dialog.show();
						return;
					} else if (mTableInfo.playerEMemberNO.trim().equals(mTableInfo.playerWMemberNO
							.trim())
							&& mTableInfo.playerEName.trim().equals(mTableInfo.playerWName
									.trim())) {
						Dialog dialog = ErrorCode.createAlert(getActivity(),
								"LineUpPlayerRepeat", mTableInfo.playerEName);
						dialog.show();
						return;
					}
					// The dialog is indeterminate and stays until SendTask closes it on success.
					mProgressDialog = ProgressDialog.show(getActivity(), "",
								getString(R.string.brc_sending_lineup), true);
					// The same mTableInfo that the seat dialogs edited is sent.
					new SendTask(getActivity()).execute(mTableInfo); 
				} else {
					// With a locked line-up nothing is checked or sent, and the app goes straight
					// to contract entry.
					BRCUtils.gotoEnterContract(getActivity());
				}
				
			}
		});
		return v;
	}

	/**
	 * Inner class, so it reaches the fragment's mTDPasswordDialog and getActivity.
	 */
	private class TDTask extends TDPasswordTask{
		public TDTask(FragmentActivity activity) {
			super(activity);
		}

		@Override
		public TDPasswordTask createTask(FragmentActivity activity) {
			// Returns another TDTask for the given activity, so any task the base class builds
			// through this method keeps the onPostExecute below.
			return new TDTask(activity);
		}
		@Override
		protected void onPostExecute(ReturnType result) {
			super.onPostExecute(result);
			// Only on success is the password dialog closed and the TD menu shown; on a failed
			// result the dialog stays open.
			if(result.isResult()){
				mTDPasswordDialog.cancel();
				BRCUtils.displayTDMenuUnEnterBoard(getActivity(), false);
			}
		}
	}
	/**
	 * Inner class, so it reaches the fragment's mProgressDialog and getActivity.
	 */
	private class SendTask extends SendLineUpTask{
		
		public SendTask(FragmentActivity activity) {
			super(activity);
		}

		@Override
		public SendLineUpTask createTask(FragmentActivity activity) {
			// Returns another SendTask, so any task the base class builds through this method also
			// leads to contract entry on success.
			return new SendTask(activity);
		}
		
		@Override
		protected void onPostExecute(ReturnType result) {
			super.onPostExecute(result);
			// On a successful send the progress dialog closes and contract entry opens.
			if(result.isResult()){
				mProgressDialog.cancel();
				//go to set contract
				BRCUtils.gotoEnterContract(getActivity());
			}
		}

	
	}
}
