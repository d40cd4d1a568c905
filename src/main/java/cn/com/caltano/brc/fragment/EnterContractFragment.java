/*
 * Lets the user pick the contract for the current board, or record it as passed out. onCreate
 * checks the login state, loads the table info and the client's current board, and clears that
 * board's contract, declarer, result and both scores. onCreateView then wires one text per
 * contract to setContract, which stores the contract string on the board and moves on to entering
 * the double. All-pass skips that step and goes straight to result confirmation. The options menu
 * opens a TD password dialog; its task closes the dialog and shows the TD menu when the check
 * succeeds.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.EnterContractActivity;
import cn.com.caltano.brc.dialog.TDPasswordDialog;
import cn.com.caltano.brc.dialog.TableInfoDialog;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCClientState;
import cn.com.caltano.brc.model.BRCClientStateLab;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.task.LogoffTask;
import cn.com.caltano.brc.task.TDPasswordTask;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

public class EnterContractFragment extends Fragment {
	private static final String TAG = "EnterContractFragment";
	
	/**
	 * Table header data, read once in onCreate and used only in onCreateView for the table-number
	 * button and the short info text.
	 */
	private BRCTableInfo mTableInfo;
	/**
	 * The client's current board, shared with the later entry screens through BRCClient. When it
	 * is null, onCreateView returns the bare layout with no bid listeners, so setContract is never
	 * reached with a null board.
	 */
	private ReceiveData mBoard;
	/**
	 * Set only when the TD menu item is chosen, holding the dialog that show returned, so TDTask
	 * can cancel it after a successful password check.
	 */
	private AlertDialog mTDPasswordDialog;

	/**
	 * The argument bundle is empty because all state comes from the app-wide labs and client in
	 * onCreate, so re-creating the fragment needs nothing passed in.
	 */
	public static EnterContractFragment newInstance() {
		Bundle args = new Bundle();

		EnterContractFragment fragment = new EnterContractFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Called by each bid listener with a fixed string such as "3NT". It writes that string onto
	 * the shared board before navigating, so the double-entry screen finds the contract already
	 * set.
	 */
	private void setContract(String contract) {
		mBoard.setContract(contract);
		BRCUtils.gotoEnterDouble(getActivity());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// always require login
		BRCClientState cs = BRCClientStateLab.get(getActivity())
				.getBRCClientState();
		// The navigation to section selection does not return from onCreate. The table info and
		// board are still loaded below, and the menu and title are still set up.
		if (!cs.isLogin()) {
			// need to login, start from the beginning
			BRCUtils.gotoSelectSection(getActivity());
		}
		
		mTableInfo = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		BRCClient brcClient = BRCClient.get(getActivity());

		mBoard = brcClient.getCurrentBoard();
		// With no current board there is nothing to enter a contract for. An alert keyed
		// "BoardNOError" is shown and a logoff task ends the session, while mBoard stays null for
		// onCreateView's guard.
		if (mBoard == null) {
			// something is wrong, close current session
			Dialog dialog = ErrorCode.createAlert(getActivity(), "BoardNOError");
			dialog.show();
			new LogoffTask(getActivity()).execute();
		}
		else {
			// Reset every field this flow fills in, so coming back to this screen for a board
			// entered before starts it blank. The declarer and result become empty strings, and NS
			// and EW both become 0.
			mBoard.setContract(""); 
			mBoard.setDeclarer("");
			mBoard.setResult("");
			mBoard.setNSScore(0);
			mBoard.setEWScore(0);
		}
		
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
		// called for the activity's menu.
		setHasOptionsMenu(true);

		MenuUtil.displayMenuInActionBar(getActivity());
		getActivity().setTitle("");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.brc, menu);
		// Of the shared brc menu, help and forced logon are hidden here, while TD, exit and
		// settings are shown.
		menu.findItem(R.id.menu_brc_help).setVisible(false);
		menu.findItem(R.id.menu_brc_td).setVisible(true);
		menu.findItem(R.id.menu_brc_logon_force).setVisible(false);
		menu.findItem(R.id.menu_brc_exit).setVisible(true);
		menu.findItem(R.id.menu_brc_setting).setVisible(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True marks the item as handled by the three cases below. Any other id falls to the
		// default branch, which reports whatever the superclass returns.
		boolean ret = true;
		switch (item.getItemId()) {		
		case R.id.menu_brc_td:
		{
			// The task is handed to the dialog. The dialog object returned by show is kept in a
			// field because TDTask's onPostExecute has to close it later.
			TDTask task = new TDTask(getActivity());
			TDPasswordDialog d = new TDPasswordDialog(task, getActivity());
			mTDPasswordDialog = d.show();
			break;
		}
		
		case R.id.menu_brc_exit:
			BRCUtils.logoff(getActivity());
			break;
		
		case R.id.menu_brc_setting:
			BRCUtils.gotoSetting(getActivity());
			break;
	
		default:
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_enter_contract, parent, false);
		
		// Same guard as in onCreate. The layout is still returned so the fragment has a view while
		// the error alert and logoff run.
		if (mBoard == null) return v;

		Button button = (Button) v.findViewById(R.id.brc_header_table_no_btn);
		// The header button shows the table number, and a tap opens a TableInfoDialog with the
		// full table details.
		button.setText(mTableInfo.getTableNOString(getActivity()));
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TableInfoDialog diag = new TableInfoDialog(
						EnterContractFragment.this.getActivity());
				diag.show();
			}

		});
		
		// Shows or hides the layout's vulnerability indicators according to the board number.
		BRCUtils.setBoardVulnVisibility(v, mBoard.getBoard());
		
		TextView textView = (TextView) v.findViewById(R.id.brc_header_table_info_text);
		textView.setText(mTableInfo.getShortString(getActivity()));
		
		textView = (TextView) v.findViewById(R.id.brc_header_discription_text);
		textView.setText(R.string.enter_contract);
		
		// create contract bid buttons
		textView = (TextView) v.findViewById(R.id.enter_contract_1_clubs_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("1C");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_1_diamond_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("1D");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_1_hearts_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("1H");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_1_spades_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("1S");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_1_nt_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("1NT");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_2_clubs_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("2C");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_2_diamond_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("2D");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_2_hearts_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("2H");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_2_spades_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("2S");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_2_nt_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("2NT");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_3_clubs_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("3C");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_3_diamond_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("3D");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_3_hearts_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("3H");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_3_spades_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("3S");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_3_nt_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("3NT");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_4_clubs_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("4C");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_4_diamond_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("4D");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_4_hearts_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("4H");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_4_spades_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("4S");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_4_nt_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("4NT");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_5_clubs_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("5C");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_5_diamond_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("5D");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_5_hearts_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("5H");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_5_spades_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("5S");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_5_nt_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("5NT");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_6_clubs_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("6C");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_6_diamond_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("6D");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_6_hearts_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("6H");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_6_spades_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("6S");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_6_nt_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("6NT");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_7_clubs_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("7C");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_7_diamond_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("7D");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_7_hearts_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("7H");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_7_spades_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("7S");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_7_nt_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContract("7NT");
			}

		});
		
		textView = (TextView) v.findViewById(R.id.enter_contract_all_pass_text);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A passed-out board has no declarer or double, so "allPass" is stored directly
				// and the flow goes straight to confirming the board result instead of through
				// setContract.
				mBoard.setContract("allPass");
				BRCUtils.gotoConfirmResultBoard(getActivity());
			}

		});
		
		// hide back and next button
		Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
		// INVISIBLE rather than GONE keeps the space of both navigation buttons in the layout, so
		// the centre button stays where it is.
		backBtn.setVisibility(View.INVISIBLE);
		Button nextBtn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
		nextBtn.setVisibility(View.INVISIBLE);

		// display recap button
		Button b = (Button) v.findViewById(R.id.brc_navigation_center_btn);
		b.setVisibility(View.VISIBLE);
		b.setText(R.string.score_recap);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), BoardRecapActivity.class);
				// The recap screen gets this flow's activity class as an extra, through the
				// Serializable overload since Class is Serializable.
				i.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS, 
						EnterContractActivity.class);
				// With CLEAR_TOP, if a BoardRecapActivity is already in the task's back stack, the
				// activities above it are finished instead of another recap being stacked on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		});
		
		return v;
	}
	
	/**
	 * Adds this screen's success handling to the password task. createTask returns another TDTask,
	 * so any caller that makes a new task from it keeps the dialog-closing and TD-menu behaviour.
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
			// The superclass handling runs first. Only after it does this screen react to the
			// outcome.
			super.onPostExecute(result);
			// Only when isResult is true is the password dialog cancelled and the TD menu shown
			// with the false flag. Otherwise the dialog stays open for another try.
			if (result.isResult()) {
				mTDPasswordDialog.cancel();
				BRCUtils.displayTDMenuEnterBoard(getActivity(), false);
			}
		}
		
	}

} // end of EnterContractFragment
