/*
 * A dialog for typing a whole number on its own keypad of ten digit buttons and a delete button,
 * starting from the number given to newInstance. The digits live only as text in mText until OK,
 * which parses the text into mNum and passes it to the target fragment's onActivityResult. If the
 * text is not a valid integer, a toast appears and nothing is sent. Cancel closes the dialog
 * without sending anything.
 */
package cn.com.caltano.brc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.caltano.brc.R;

public class NumberPickerFragment extends DialogFragment {
	public static final String ARGS_KEY_TITLE = "NumberPickerFragment.title";
	public static final String ARGS_KEY_NUM   = "NumberPickerFragment.num";
	
	private TextView mText;
	
	private String mTitle;
	private int mNum;
	
	public static NumberPickerFragment newInstance(int num, String title) {
		Bundle args = new Bundle();
		args.putInt(ARGS_KEY_NUM, num);
		args.putString(ARGS_KEY_TITLE, title);
		
		NumberPickerFragment fragment = new NumberPickerFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Nothing is sent when no target fragment was set. The result goes under the same ARGS_KEY_NUM
	 * key used for the argument, so the target reads it back with that key.
	 */
	private void sendResult(int resultCode) {
		if (getTargetFragment() == null)
			return;
		
		Intent i = new Intent();
		i.putExtra(ARGS_KEY_NUM, mNum);
		
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
	}
	
	/**
	 * Appends to the end of the current text, e.g. "12" plus "3" gives "123"; the length is not
	 * limited here, so a value past the int range only fails when OK parses it.
	 */
	private void addText(String text) {
		String numText = mText.getText().toString();
		mText.setText(numText + text);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mTitle = getArguments().getString(ARGS_KEY_TITLE);
		mNum = getArguments().getInt(ARGS_KEY_NUM);

		View v = getActivity().getLayoutInflater().inflate(R.layout.number_sel, null);
		mText = (TextView) v.findViewById(R.id.number_sel_num_text);
		// The starting number is shown as text, so with 0 and a press of 5 the text becomes "05",
		// which OK parses as 5.
		mText.setText(mNum + "");
		
		ImageButton delBtn = (ImageButton) v.findViewById(R.id.number_sel_del);
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = mText.getText().toString();
				// Empty text has nothing to delete; otherwise the last character is dropped, e.g.
				// "123" becomes "12".
				if (text.length() == 0)
					return;
				
				mText.setText(text.subSequence(0, text.length() - 1));
			}
		});
		
		ImageButton num0Btn = (ImageButton) v.findViewById(R.id.number_sel_num_0);
		num0Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("0");
			}
		});
		
		ImageButton num1Btn = (ImageButton) v.findViewById(R.id.number_sel_num_1);
		num1Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("1");
			}
		});
		
		ImageButton num2Btn = (ImageButton) v.findViewById(R.id.number_sel_num_2);
		num2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("2");
			}
		});

		ImageButton num3Btn = (ImageButton) v.findViewById(R.id.number_sel_num_3);
		num3Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("3");
			}
		});
		
		ImageButton num4Btn = (ImageButton) v.findViewById(R.id.number_sel_num_4);
		num4Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("4");
			}
		});

		ImageButton num5Btn = (ImageButton) v.findViewById(R.id.number_sel_num_5);
		num5Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("5");
			}
		});
		
		ImageButton num6Btn = (ImageButton) v.findViewById(R.id.number_sel_num_6);
		num6Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("6");
			}
		});

		ImageButton num7Btn = (ImageButton) v.findViewById(R.id.number_sel_num_7);
		num7Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("7");
			}
		});
		
		ImageButton num8Btn = (ImageButton) v.findViewById(R.id.number_sel_num_8);
		num8Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("8");
			}
		});

		ImageButton num9Btn = (ImageButton) v.findViewById(R.id.number_sel_num_9);
		num9Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addText("9");
			}
		});
		
		return new AlertDialog.Builder(getActivity())
			.setView(v)
			.setTitle(mTitle)
			.setPositiveButton(
				R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							// Empty text or a value outside the int range throws
							// NumberFormatException, so mNum keeps its old value and the toast is
							// shown instead of a result.
							mNum = Integer.valueOf(mText.getText().toString());
							
							sendResult(Activity.RESULT_OK);
						}catch (NumberFormatException e) {
							Toast.makeText(getActivity(), R.string.number_format_exception, Toast.LENGTH_LONG).show();
						}
					}
				})
		   .setNegativeButton(
			R.string.cancel,
			new DialogInterface.OnClickListener() {
				// Cancel sends nothing, so the target's onActivityResult is not called.
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			})
			.create();
	}
}
