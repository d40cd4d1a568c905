/*
 * Lets the user pick a round earlier than the current one, lists that round's entered boards, and
 * sends the boards picked in the list for erasing. On each resume, GetBeforeRoundsTask fetches all
 * rounds and fills the spinner with the earlier ones. Choosing a spinner item starts GetBoardTask,
 * which loads that round's boards into an ErasedResultAdapter along with mErasedBoards. OK passes
 * mErasedBoards to ErasedResultTask when the list is not empty. Both tasks assign mRounds or
 * mBoards on a background thread and share mProgressDialog with the UI callbacks.
 */
package cn.com.caltano.brc.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.adapter.ErasedResultAdapter;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.model.RoundData;
import cn.com.caltano.brc.model.RoundDataLab;
import cn.com.caltano.brc.task.ErasedResultTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class ErasedBeforeRoundDialog extends DialogFragment {
	public static final String TAG = "ErasedBeforeRoundDialog";
	
	private Spinner mRoundSpinner;
	private ListView mListView;
	/**
	 * Holds every round after the fetch, then only the earlier ones; spinner position i maps to
	 * mRounds.get(i).
	 */
	private List<RoundData> mRounds = new ArrayList<RoundData>();
	private List<ReceiveData> mBoards = new ArrayList<ReceiveData>();
	/**
	 * Handed to the adapter with the boards; on OK its contents are sent for erasing, and it is
	 * cleared each time a new round loads.
	 */
	private List<ReceiveData> mErasedBoards = new ArrayList<ReceiveData>(); 
	private ProgressDialog mProgressDialog;
	
	
	/**
	 * Loads one round's entered boards using the round and segment numbers of the RoundData it is
	 * given.
	 */
	private class GetBoardTask extends AsyncTask<RoundData, Void, ReturnType> {

		@Override
		protected ReturnType doInBackground(RoundData... rounds) {
			RoundData round = rounds[0];
			try {
				mBoards = BRCClient.get(getActivity()).getTableEnteredBoards(
						round.getRound(), round.getSeg(), true);
			} catch (SocketTimeoutException e) {
				return new ReturnType(false, "Timeout");
			} catch (IOException e) {
				return new ReturnType(false, "IOError");
			}
			
			// A null reply is treated as an empty list, so the loop and the adapter still work.
			if (mBoards == null)
				mBoards = new ArrayList<ReceiveData>();
			
			//erased result in dialog,thus it's entered
			for (ReceiveData board : mBoards) {
				board.setEntered(true);
			}
			
			return new ReturnType(true, "");
		}

		@Override
		protected void onPostExecute(ReturnType result) {
			// The progress dialog is cancelled only if it is still showing.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}

			if (result.isResult()) {
				mErasedBoards.clear();//reset erased board
				//erase result
				ErasedResultAdapter adapter = new ErasedResultAdapter(getActivity(), mBoards, mErasedBoards);
				mListView.setAdapter(adapter);
			} else {
				Dialog dialog = ErrorCode.createAlert(getActivity(),
						result.getErrorCode());
				dialog.show();
			}
		}

	}
	
	
	private class GetBeforeRoundsTask extends AsyncTask<Void, Void, ReturnType> {

		@Override
		protected ReturnType doInBackground(Void... arg) {
			try {
				// A null reply becomes an empty list, so the filter loop in onPostExecute runs
				// without a null check.
				mRounds = BRCClient.get(getActivity()).getAllRoundData();
				if (mRounds == null)
					mRounds = new ArrayList<RoundData>();
				return new ReturnType(true, "");
				
			} catch (SocketTimeoutException e) {
				return new ReturnType(false, "Timeout");
			} catch (IOException e) {
				return new ReturnType(false, "IOError");
			}
		}

		@Override
		protected void onPostExecute(ReturnType result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}

			if (result.isResult()) {
				RoundData currentRD = RoundDataLab.get(getActivity()).getRoundData();
				ArrayList<RoundData> beforeRounds = new ArrayList<RoundData>();
				for (RoundData rd : mRounds) {
					// Rounds are compared by their round-or-segment number: with the current round
					// at 3, rounds 1 and 2 are kept, and 3 and later are dropped.
					if (rd.getRoundOrSegNumber() < currentRD.getRoundOrSegNumber()) {
						beforeRounds.add(rd);
					}
				}
				// The spinner's positions index this list.
				mRounds = beforeRounds;
				CharSequence[] roundArray = new CharSequence[beforeRounds.size()];
				for (int i=0; i<beforeRounds.size(); i++) {
					// The spinner shows each round's number as text, in the same order as mRounds.
					roundArray[i] = "" + beforeRounds.get(i).getRoundOrSegNumber();
				}
					
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, roundArray);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mRoundSpinner.setAdapter(adapter);
			} else {
				Dialog dialog = ErrorCode.createAlert(getActivity(),
						result.getErrorCode());
				dialog.show();
			}
		}

	}
	
	public ErasedBeforeRoundDialog() {
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_td_menu_erased_result_before_round, null);
		builder.setView(v);
		//title
		BRCTableInfo table = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		TextView roundText = (TextView)v.findViewById(R.id.dialog_td_menu_erased_result_before_round_title_text);
		// The title is the table number placed between the table prefix and suffix strings.
		roundText.setText(getActivity().getString(R.string.table_pre_short) + table.getTableNOString(getActivity()) + getActivity().getString(R.string.table_next_short));
		
		//round number
		mRoundSpinner = (Spinner) v.findViewById(R.id.dialog_td_menu_erased_result_before_round_round_spinner);
		mRoundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is valid in mRounds only because mRounds was replaced by the
				// filtered list in the same order as the spinner entries.
				RoundData selRound = mRounds.get(position);
				// A new progress dialog is shown for every selection and closed by GetBoardTask
				// when it finishes.
				mProgressDialog = ProgressDialog.show(getActivity(), "",
						getString(R.string.loading), true);

				new GetBoardTask().execute(selRound);
			}
			

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		//listview
		mListView = (ListView) v.findViewById(R.id.dialog_td_menu_erased_result_before_round_list);
		
		//button
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// When no board has been picked, pressing OK sends nothing.
				if (mErasedBoards.size() > 0) {
					new ErasedResultTask(true, getActivity()).execute(mErasedBoards);
				}
			}
		});
		
		return builder.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the rounds are fetched again each time the dialog comes back to
		// the foreground.
		mProgressDialog = ProgressDialog.show(getActivity(), "",
				getString(R.string.loading), true);

		new GetBeforeRoundsTask().execute();
	}

}
