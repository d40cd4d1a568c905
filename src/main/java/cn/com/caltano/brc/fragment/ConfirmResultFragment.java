/*
 * Shows the current board's contract, declarer, result, opening lead and score so the player can
 * check them, then either sends the result or goes back to correct it. onCreate loads the table
 * info and the client's current board into fields that onCreateView and the send task both read.
 * The OK button shows a progress dialog and starts SendResultTask. When that task finishes it
 * cancels the dialog and moves on to the next board's contract entry, or to the recap once the
 * round is finished. The back and error buttons both go through goBack, and the TD menu item opens
 * a password dialog that TDTask cancels on success.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.ConfirmResultActivity;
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
import cn.com.caltano.brc.util.ContractUtils;
import cn.com.caltano.brc.util.LeadUtils;
import cn.com.caltano.brc.util.MenuUtil;
import cn.com.caltano.brc.util.ResultUtils;

public class ConfirmResultFragment extends Fragment {
	private static final String TAG = "ConfirmResultFragment";
	
	private ProgressDialog mProgressDialog;

	private AlertDialog mTDPasswordDialog;

	private BRCTableInfo mTable;

	private ReceiveData mBoard;
	
	/**
	 * Builds the fragment with an empty argument bundle; everything it shows comes from the shared
	 * labs and client read in onCreate.
	 */
	public static ConfirmResultFragment newInstance() {
		Bundle args = new Bundle();
		ConfirmResultFragment fragment = new ConfirmResultFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Picks where a correction goes from the board's contract string alone: any value listed here,
	 * including the empty string, returns to contract entry, and every other contract returns to
	 * result entry. It is only called from buttons wired when mBoard is non-null.
	 */
	private void goBack() {
		String contract = mBoard.getContract();
		if (contract.equals("allPass") || contract.equals("cancel")
				|| contract.equals("取消")
				|| contract.equals("noPlay") || contract.equals("")
				|| contract.equals("avg")
				|| contract.equals("adj")) {
			BRCUtils.gotoEnterContract(getActivity());
		} else {
			BRCUtils.gotoEnterResult(getActivity());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Login is checked first; when the client state reports no login, navigation to section
		// selection is started.
		BRCClientState state = BRCClientStateLab.get(getActivity())
				.getBRCClientState();
		if (!state.isLogin()) {
			BRCUtils.gotoSelectSection(getActivity());
		}

		// Table and board are cached in fields so the header, the result rows and SendResultTask
		// all read the same objects.
		mTable = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		
		BRCClient brcClient = BRCClient.get(getActivity());
		
		mBoard = brcClient.getCurrentBoard();
		// With no current board, an alert is shown and logoff starts; onCreateView then returns
		// the bare layout.
		if (mBoard == null) {
			Dialog dialog = ErrorCode.createAlert(getActivity(), "BoardNOError");
			dialog.show();
			new LogoffTask(getActivity()).execute();
		}
		
		// The fragment's onCreateOptionsMenu below is only called once this is set.
		setHasOptionsMenu(true);

		getActivity().setTitle("");

		MenuUtil.displayMenuInActionBar(getActivity());

	}

	@Override
	public void onResume() {
		super.onResume();

		// A progress dialog still showing from an earlier send is dismissed when the fragment
		// returns to the front.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The shared menu is inflated and then trimmed: TD, exit and setting are shown, while help
		// and forced logon are hidden.
		inflater.inflate(R.menu.brc, menu);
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
			TDTask task = new TDTask(getActivity());
			TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
			// The dialog returned by show is kept so that TDTask can cancel it once the password
			// is accepted.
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

		View v = inflater.inflate(R.layout.fragment_confirm_result, parent,
				false);

		// With no board there is nothing to show, so the bare layout is returned.
		if (mBoard == null) return v;

		Button tableNOBtn = (Button) v.findViewById(R.id.brc_header_table_no_btn);
		tableNOBtn.setText(mTable.getTableNOString(getActivity()));
		tableNOBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new TableInfoDialog(getActivity()).show();
			}
		});
		
		BRCUtils.setBoardVulnVisibility(v, mBoard.getBoard());
		
		TextView shortInfoText = (TextView) v
				.findViewById(R.id.brc_header_table_info_text);
		shortInfoText.setText(mTable.getShortString(getActivity()));

		TextView descriptionText = (TextView) v
				.findViewById(R.id.brc_header_discription_text);
		descriptionText.setText(R.string.ew_confirm_result);

		TextView tricksText = (TextView) v
				.findViewById(R.id.confirm_result_contract_text);
		ImageView suitImage = (ImageView) v
				.findViewById(R.id.confirm_result_contract_image);
		TextView doubleText = (TextView) v
				.findViewById(R.id.confirm_result_double_text);
		// One contract string fills three views at once, the trick count, the suit image and the
		// double marker, at the middle suit size.
		ContractUtils.setContractView(mBoard.getContract(), tricksText,
				suitImage, doubleText, ContractUtils.sSuitSizeMiddle);

		TextView declaredText = (TextView) v
				.findViewById(R.id.confirm_result_declared_text);
		declaredText.setText(mBoard.getDeclarer());

		TextView resultText = (TextView) v
				.findViewById(R.id.confirm_result_result_text);
		ResultUtils.setResultView(mBoard.getResult(), resultText);

		ImageView leadSuitImage = (ImageView) v
				.findViewById(R.id.confirm_result_lead_image);
		TextView leadNumberText = (TextView) v
				.findViewById(R.id.confirm_result_lead_text);
		// The lead card is split into a suit image and a number text, at the normal suit size.
		LeadUtils.setLeadView(mBoard.getLeadCard(), leadSuitImage,
				leadNumberText, ContractUtils.sSuitSizeNormal);

		TextView directionText = (TextView) v
				.findViewById(R.id.confirm_result_direction_text);
		TextView scoreText = (TextView) v
				.findViewById(R.id.confirm_result_score_text);
		// Only one side's score is shown: NS when it is non-zero, otherwise EW, and nothing when
		// both are zero. For example, NS 0 and EW 420 shows EW 420, while NS 110 and EW 0 shows NS
		// 110.
		if (mBoard.getNSScore() == 0 && mBoard.getEWScore() == 0) {
			directionText.setVisibility(View.INVISIBLE);
			scoreText.setVisibility(View.INVISIBLE);
		} else if (mBoard.getNSScore() != 0) {
			directionText.setText(R.string.ns);
			scoreText.setText(mBoard.getNSScore() + "");
		} else {
			directionText.setText(R.string.ew);
			scoreText.setText(mBoard.getEWScore() + "");
		}

		Button errorBtn = (Button) v
				.findViewById(R.id.confirm_result_error_back_btn);
		errorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});

		Button okBtn = (Button) v.findViewById(R.id.confirm_result_ok_send_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is indeterminate and stays up until SendResultTask cancels it or
				// onResume dismisses it.
				mProgressDialog = ProgressDialog.show(getActivity(), "",
						getString(R.string.brc_sending_result), true);
				new SendResultTask().execute(mBoard);
			}
		});

		Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});

		Button recapBtn = (Button) v.findViewById(R.id.brc_navigation_center_btn);
		recapBtn.setVisibility(View.VISIBLE);
		recapBtn.setText(R.string.score_recap);
		recapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the recap and passes this screen's activity class as the caller.
				Intent i = new Intent(getActivity(),
						BoardRecapActivity.class);
				i.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS,
						ConfirmResultActivity.class);
				// With CLEAR_TOP, a recap activity already in the task is brought forward and
				// every activity above it is finished.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		Button nextBtn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
		// There is no forward step from this screen; sending is done with the OK button.
		nextBtn.setVisibility(View.INVISIBLE);

		return v;
	}

	/**
	 * Calls enterResult off the UI thread and handles the reply on it. The board arrives as the
	 * single execute parameter and is kept in a field that hides the fragment's own mBoard, and
	 * onPostExecute reads that field.
	 */
	private class SendResultTask extends AsyncTask<ReceiveData, Void, ReturnType> {
		ReceiveData mBoard;

		@Override
		protected ReturnType doInBackground(ReceiveData... boards) {
			mBoard = boards[0];
			BRCClient brcClient = BRCClient.get(getActivity());
			return brcClient.enterResult(mBoard);
		}

		@Override
		protected void onPostExecute(ReturnType result) {
			// A screen left or rotated meanwhile has no activity, and its dialog went with it.
			if (getActivity() == null) return;
			mProgressDialog.cancel();
			// On success, a finished round opens the recap with the confirm-all flag set;
			// otherwise play moves to the next board.
			if (result.isResult()) {
				BRCClient brcClient = BRCClient.get(getActivity());
				if (brcClient.isCurrentRoundFinish()) {
					Intent i = new Intent(getActivity(), BoardRecapActivity.class);
					i.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS,
							ConfirmResultActivity.class);
					i.putExtra(BoardRecapFragment.KEY_CONFIRM_ALL, true);
					startActivity(i);
				} else {
					// The next board is simply the sent board number plus one, so board 7 leads to
					// 8. If the client rejects that number, it falls back to its default board
					// before contract entry opens.
					int nextBoardNO = mBoard.getBoard() + 1;
					ReturnType rtSetNextBoard = brcClient.setCurrentBoard(nextBoardNO);
					if (!rtSetNextBoard.isResult()) {
						brcClient.setDefaultBoard();
					}
					BRCUtils.gotoEnterContract(getActivity());
				}
			} else {
				// On failure the screen stays put and an alert is built from the returned error
				// code, so the player can retry or go back.
				Dialog dialog = ErrorCode.createAlert(getActivity(),
						result.getErrorCode());
				dialog.show();
			}
		}
	}
	
	/**
	 * Handles the TD password check for this screen, using the dialog kept in mTDPasswordDialog.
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
		public void onPostExecute(ReturnType result) {
			super.onPostExecute(result);

			// Only an accepted password closes the dialog and changes the TD menu; on failure the
			// dialog stays open.
			if (result.isResult()) {
				mTDPasswordDialog.cancel();
				BRCUtils.displayTDMenuUnEnterBoard(getActivity(), false);
			}
		}
	}
}
