/*
 * Collects two figures of up to two digits, one for NS and one for EW, on a keypad, then sends
 * them as the board's contract with the other result fields blanked. The digit buttons feed
 * addChar, which appends to whichever label setCurrentPercentage last highlighted and moves input
 * from NS to EW once NS is full. OK runs sendResult, which rewrites the client's current board and
 * passes it to SendResultTask. When the send succeeds, the task opens either the board recap, if
 * the round is finished, or contract entry for the next board; when it fails, it shows an error
 * alert.
 */
package cn.com.caltano.brc.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.ConfirmResultActivity;
import cn.com.caltano.brc.fragment.BoardRecapFragment;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.util.BRCUtils;

/**
 * Keypad dialog for adjusting a board by entering an NS and an EW percentage, which are sent in
 * place of a played result. The activity constructor sets mActivity, which onCreateDialog and
 * sendResult both use; a dialog the framework recreates takes it from getActivity.
 */
@SuppressLint("ValidFragment")
public class AdjustBoardDialog extends DialogFragment {
	public static final String TAG = "AdjustBoardDialog";
	
	/**
	 * Each label takes at most two digits, so a figure runs from 0 to 99 and 100 cannot be typed.
	 */
	private static final int MAX_LENGTH = 2;
	private FragmentActivity mActivity;
	private TextView mTxtNSPercentage;
	private TextView mTxtEWPercentage;
	/**
	 * Always one of mTxtNSPercentage or mTxtEWPercentage; addChar and delChar edit only this
	 * label.
	 */
	private TextView mCurrentPercentage;
	/**
	 * Shown by sendResult and cancelled in onPostExecute; onResume also dismisses it if it is
	 * still on screen.
	 */
	private ProgressDialog mProgressDialog;
	
	public AdjustBoardDialog(FragmentActivity activity) {
		mActivity = activity;
	}
	
	public AdjustBoardDialog() {
		
	}
	
	/**
	 * Both labels are reset to grey before the chosen one is tinted, so only one label looks
	 * active at a time; both labels must already be looked up in onCreateDialog.
	 */
	private void setCurrentPercentage(TextView txt) {
		mTxtNSPercentage.setBackgroundColor(Color.LTGRAY);
		mTxtEWPercentage.setBackgroundColor(Color.LTGRAY);
		
		mCurrentPercentage = txt;
		mCurrentPercentage.setBackgroundColor(Color.parseColor("#93CDDD"));
	}
	
	private void addChar(String str) {
		String value = mCurrentPercentage.getText().toString();
		// A third digit is dropped without any feedback.
		if (value.length() < MAX_LENGTH) {
			mCurrentPercentage.setText(value + str);
		}
		// The check uses the length before the append, so it fires only on the keystroke that
		// fills NS: with "5" showing, pressing 0 gives "50" and input moves to EW.
		if (value.length() + 1 == MAX_LENGTH && mCurrentPercentage == mTxtNSPercentage) {
			setCurrentPercentage(mTxtEWPercentage);
		}
	}
	
	/**
	 * Deleting from an empty EW label does not move input back to NS; the user taps the NS label
	 * for that.
	 */
	private void delChar() {
		String value = mCurrentPercentage.getText().toString();
		if (value.length() > 0) {
			mCurrentPercentage.setText(value.substring(0, value.length() - 1));
		}
	}
	
	private void sendResult() {
		String nsStr = mTxtNSPercentage.getText().toString();
		String ewStr = mTxtEWPercentage.getText().toString();

		// Blank labels are sent as 0, so pressing OK without typing sends "0%0%".
		if (nsStr.trim().length() == 0)
			nsStr = "0";
		if (ewStr.trim().length() == 0)
			ewStr = "0";
		
		// The board's contract is replaced by the two figures, and its declarer, lead, result and
		// both scores are cleared before sending.
		ReceiveData board = BRCClient.get(mActivity).getCurrentBoard();
		
		// NS 60 and EW 40 produce the contract "60%40%".
		board.setContract(nsStr + "%" + ewStr + "%");
		board.setDeclarer("");
		board.setLeadCard("");
		board.setResult("");
		board.setNSScore(0);
		board.setEWScore(0);
		
		mProgressDialog = ProgressDialog.show(mActivity, "",
				getString(R.string.brc_sending_result), true);

		new SendResultTask().execute(board);
	}
	
	/**
	 * enterResult runs off the UI thread, and the navigation that depends on its outcome runs in
	 * onPostExecute on the UI thread.
	 */
	private class SendResultTask extends AsyncTask<ReceiveData, Void, ReturnType> {
		ReceiveData mBoard;
		
		@Override
		protected ReturnType doInBackground(ReceiveData... board2Enter) {
			// The board is kept so onPostExecute can work out the next board number from it.
			mBoard = board2Enter[0];
			return BRCClient.get(mActivity).enterResult(mBoard);
		}

		@Override
		protected void onPostExecute(ReturnType result) {
			mProgressDialog.cancel();
			if (result.isResult()) {
				BRCClient brcClient = BRCClient.get(mActivity);
				// With the round finished, the recap screen is opened with ConfirmResultActivity
				// as its activity-class extra and the confirm-all flag set.
				if (brcClient.isCurrentRoundFinish()) {
					//next round
					Intent i = new Intent(mActivity, BoardRecapActivity.class);
					i.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS,
							ConfirmResultActivity.class);
					i.putExtra(BoardRecapFragment.KEY_CONFIRM_ALL, true);
					mActivity.startActivity(i);
				} else {
					// After board 7 the client tries board 8; if setCurrentBoard reports failure,
					// it falls back to its default board before contract entry opens.
					int nextBoardNO = mBoard.getBoard() + 1;
					ReturnType rtSetNextBoard = brcClient
							.setCurrentBoard(nextBoardNO);
					if (!rtSetNextBoard.isResult()) {
						// no more board in this round
						brcClient.setDefaultBoard();
					}
					//goto EnterContract
					BRCUtils.gotoEnterContract(mActivity);
				}

			} else {
				// error
				Dialog dialog = ErrorCode.createAlert(mActivity,
						result.getErrorCode());
				dialog.show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Closes a progress dialog still showing when the fragment resumes, so it does not stay
		// over the keypad.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A fragment recreated through the no-argument constructor has no activity stored, so it
		// takes the one it is attached to.
		if (mActivity == null) mActivity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_adjust, null);
		builder.setView(v);

		mTxtNSPercentage = (TextView)v.findViewById(R.id.dialog_adjust_ns_percentage_label);
		mTxtNSPercentage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setCurrentPercentage(mTxtNSPercentage);
			}
		});
		
		mTxtEWPercentage = (TextView)v.findViewById(R.id.dialog_adjust_ew_percentage_label);
		mTxtEWPercentage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setCurrentPercentage(mTxtEWPercentage);
			}
		});
		// NS is the active label when the dialog opens.
		setCurrentPercentage(mTxtNSPercentage);
		
		// Each of the ten digit buttons appends its own digit through addChar.
		ImageButton num0 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_0);
		num0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				addChar("0");
			}
		});
		
		ImageButton num1 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_1);
		num1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				addChar("1");
			}
		});
		
		ImageButton num2 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_2);
		num2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("2");
			}
		});
		
		ImageButton num3 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_3);
		num3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("3");
			}
		});

		ImageButton num4 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_4);
		num4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("4");
			}
		});

		ImageButton num5 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_5);
		num5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("5");
			}
		});

		ImageButton num6 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_6);
		num6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("6");
			}
		});

		ImageButton num7 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_7);
		num7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("7");
			}
		});

		ImageButton num8 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_8);
		num8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("8");
			}
		});

		ImageButton num9 = (ImageButton) v.findViewById(R.id.dialog_td_password_num_9);
		num9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addChar("9");
			}
		});
		
		// Removes the last digit of the active label.
		ImageButton numDel = (ImageButton) v.findViewById(R.id.dialog_td_password_del);
		numDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				delChar();
			}
		});
		
		// Cancel only closes the dialog; no board data is changed.
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The board is rewritten and sent only from here.
				sendResult();
			}
		});
		
		// show() both builds and displays the dialog; the same instance is returned to the
		// DialogFragment.
		return builder.show();
	}
}
