/*
 * Shows one list row per board, drawing vulnerability, contract, declarer, result, lead card and
 * the NS and EW scores through the util classes, and lets the user tick boards. Ticks live in the
 * erasedBoards list the caller passes in; the adapter keeps that same reference and adds or
 * removes boards in it, so the caller reads the chosen boards from its own list. Only boards whose
 * isComplete is true get an enabled checkbox.
 */
package cn.com.caltano.brc.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.ContractUtils;
import cn.com.caltano.brc.util.LeadUtils;
import cn.com.caltano.brc.util.ResultUtils;
import cn.com.caltano.brc.util.ScoreUtils;

import java.util.List;

public class ErasedResultAdapter extends ArrayAdapter<ReceiveData> {
	@SuppressWarnings("unused")
	private static final String TAG = "ErasedResultAdapter";
	private FragmentActivity mActivity;
	/**
	 * Shared with the caller; contains and remove use ReceiveData's equals, which decides which
	 * rows show as ticked.
	 */
	private List<ReceiveData> mErasedBoards;
	
	public ErasedResultAdapter(FragmentActivity activity, List<ReceiveData> boards, List<ReceiveData> erasedBoards) {
		super(activity, 0, boards);
		mActivity = activity;
		mErasedBoards = erasedBoards;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// with no old listener or tick.
		View view = mActivity.getLayoutInflater().inflate(R.layout.list_item_brc_erased_result, null);
		
		final ReceiveData board = getItem(position);
		
		BRCUtils.setBoardVulnVisibility(view, board.getBoard());
		
		TextView tricksView = (TextView)view.findViewById(R.id.brc_erased_result_contract_text);
		ImageView suitImage = (ImageView)view.findViewById(R.id.brc_erased_result_contract_image);
		TextView doubleOrRedoubleView = (TextView)view.findViewById(R.id.brc_erased_result_double_text);
		ContractUtils.setContractView(board.getContract(), tricksView, suitImage, doubleOrRedoubleView, ContractUtils.sSuitSizeNormal);

		TextView declaredText = (TextView)view.findViewById(R.id.brc_erased_result_declared_text);
		declaredText.setText(board.getDeclarer());

		TextView resultText = (TextView)view.findViewById(R.id.brc_erased_result_result_text);
		// The result string is trimmed before ResultUtils formats it.
		ResultUtils.setResultView(board.getResult().trim(), resultText);
		
		ImageView leadSuitImage = (ImageView)view.findViewById(R.id.brc_erased_result_lead_image);
		TextView leadNumberText = (TextView)view.findViewById(R.id.brc_erased_result_lead_text);
		// Uses the normal suit size, the same as the contract's suit image.
		LeadUtils.setLeadView(board.getLeadCard(), leadSuitImage, leadNumberText, ContractUtils.sSuitSizeNormal);

		TextView scoreText = (TextView)view.findViewById(R.id.brc_erased_result_score_text);
		ScoreUtils.get().setScoreView(board.getNSScore(), board.getEWScore(), scoreText);

		CheckBox checkBox = (CheckBox)view.findViewById(R.id.brc_erased_result_checkbox);
		// An incomplete board gets a disabled box, yet it still shows ticked if the erased list
		// already holds it.
		checkBox.setEnabled(board.isComplete());
		// A row drawn again shows the board's tick before the listener is set.
		checkBox.setChecked(mErasedBoards.contains(board));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean checked) {
				// Ticking adds the board to the shared list; unticking removes one matching entry,
				// the first equal to it.
				if (btn.isChecked()) {
					mErasedBoards.add(board);
				} else {
					mErasedBoards.remove(board);
				}
			}
		});
		
		return view;
	}
}
