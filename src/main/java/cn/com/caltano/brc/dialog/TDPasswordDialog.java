/*
 * Collects a four-digit code from an on-screen keypad in an alert dialog and submits it through a
 * new task built from the one supplied. show() inflates the keypad layout, keeps the masked text
 * view, and wires digit buttons 0 to 9 to addChar and the delete button to delChar. Both methods
 * keep mPassword and the row of asterisks the same length. When the fourth digit arrives,
 * sendCheck opens a progress dialog and runs a task made by mTask.createTask with the code, and
 * then the entry is cleared. show() must run before any key handler fires, because mTxt is only
 * set there.
 */
package cn.com.caltano.brc.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.task.TDPasswordTask;

/**
 * TD 密码对话框
 */
public class TDPasswordDialog {
	public static final String KEY_SECTION_ID = "TDPasswordDialog.key_section_id";
	public static final String KEY_TASK = "TDPasswordDialog.key_task";
	public static final String KEY_ACTIVITY = "TDPasswordDialog.key_activity";
	
	// 最大密码位数
	private static final int MAX_LENGTH = 4;

	/**
	 * Digits typed so far, never longer than MAX_LENGTH; its length matches the number of
	 * asterisks in mTxt, and it goes back to empty after each submission.
	 */
	private String mPassword = "";
	private FragmentActivity mActivity;
	/**
	 * Used here only as a factory through createTask; execute is called on the new task, never on
	 * this instance.
	 */
	private TDPasswordTask mTask;
	/**
	 * Null until show() runs; every key handler writes to it.
	 */
	private TextView mTxt;

	public TDPasswordDialog(TDPasswordTask task,FragmentActivity activity) {
		mTask = task;
		mActivity = activity;
	}

	/**
	 * 添加一位密码，满位后发送校验
	 */
	private void addChar(String abc) {
		if (mPassword.length() < MAX_LENGTH) {
			mTxt.setText(mTxt.getText().toString() + "*");
			mPassword += abc;
		}
		// Checked apart from the append so the code goes out on the same press that fills the last
		// slot, e.g. with "123" held, pressing 4 makes "1234", the length reaches 4, sendCheck
		// runs with "1234", and then both the string and the masked text are cleared for the next
		// try.
		if (mPassword.length() == MAX_LENGTH) {
			sendCheck();
			// Reset after sendCheck has handed the value to execute; strings are immutable, so
			// clearing the field does not change what was sent.
			mPassword = "";
			mTxt.setText("");
		}
	}

	/**
	 * 删除一位密码
	 */
	private void delChar() {
		if (mPassword.length() > 0) {
			// Drops the last digit and rebuilds the mask from the new length instead of trimming
			// the shown text, e.g. "123" becomes "12" and the view shows "**"; with nothing typed,
			// nothing changes.
			mPassword = mPassword.substring(0, mPassword.length() - 1);
			String txt = "";
			for (int i = 0; i < mPassword.length(); i++) {
				txt += "*";
			}
			mTxt.setText(txt);
		}
	}

	/**
	 * 发送请求到服务器端
	 */
	private void sendCheck() {
		// Indeterminate progress dialog with empty title and message, passed to the task that runs
		// the check.
		ProgressDialog pd = ProgressDialog.show(mActivity, "", "", true);
		// A new task is made for each submission, so a second full entry never re-runs an already
		// executed task.
		TDPasswordTask task = mTask.createTask(mActivity);
		task.setProgressDialog(pd);
		task.execute(mPassword);
	}

	/**
	 * 显示对话框
	 */
	public AlertDialog show() {
		AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);

		View v = mActivity.getLayoutInflater().inflate(
				R.layout.dialog_td_password, null);
		ad.setView(v);

		// Kept in a field because the key handlers, which run later, update the mask through it.
		mTxt = (TextView) v.findViewById(R.id.dialog_td_password_text);

		ImageButton num0 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_0);
		// Each digit button passes its own digit as a one-character string; all ten follow the
		// same pattern.
		num0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("0");
			}
		});

		ImageButton num1 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_1);
		num1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("1");
			}
		});

		ImageButton num2 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_2);
		num2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("2");
			}
		});

		ImageButton num3 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_3);
		num3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("3");
			}
		});

		ImageButton num4 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_4);
		num4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("4");
			}
		});

		ImageButton num5 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_5);
		num5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("5");
			}
		});

		ImageButton num6 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_6);
		num6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("6");
			}
		});

		ImageButton num7 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_7);
		num7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("7");
			}
		});

		ImageButton num8 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_8);
		num8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("8");
			}
		});

		ImageButton num9 = (ImageButton) v
				.findViewById(R.id.dialog_td_password_num_9);
		num9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addChar("9");
			}
		});

		ImageButton numDel = (ImageButton) v
				.findViewById(R.id.dialog_td_password_del);
		numDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete button removes one digit, or does nothing when the entry is empty.
				delChar();
			}
		});

		// Cancel is placed on the positive button with an empty listener; clicking any alert
		// dialog button closes the dialog, so no code is needed.
		ad.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Returns the shown dialog so the caller can close it, e.g. after a successful check.
		return ad.show();
	}

}
