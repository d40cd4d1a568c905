/*
 * Shows the screen where the trick result of the current board is entered. onCreate checks the
 * login state and loads the table info and the current board from BRCClient. onCreateView then
 * builds the result buttons, hiding those the contract cannot reach, and fills the header,
 * contract, declarer and lead views. A tap on a result button writes its label into the shared
 * board, scores the board through ScoreUtils and moves on to the confirm screen. The options menu
 * offers settings, exit and a TD password dialog, and the nested TDTask closes that dialog once
 * the check succeeds.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.EnterResultActivity;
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
import cn.com.caltano.brc.util.ScoreUtils;

public class EnterResultFragment extends Fragment {
	private static final String TAG = "EnterResultFragment";

	/**
	 * Table shown in the header, read once in onCreate from BRCTableInfoLab.
	 */
	private BRCTableInfo mTable;
	/**
	 * Board held by BRCClient as the current board; result and scores are written straight into
	 * it, so the next screen sees them. Stays null when there is no current board, and
	 * onCreateView then skips all setup.
	 */
	private ReceiveData mBoard;

	/**
	 * Index i holds the button for i+1 over-tricks (+1 to +6), in layout order.
	 */
	private TextView[] plusBtns = new TextView[6];
	/**
	 * Index i holds the button for i+1 under-tricks (down 1 to down 13), in layout order.
	 */
	private TextView[] downBtns = new TextView[13];

    /**
     * Kept so TDTask can cancel the password dialog when its task reports success.
     */
    private AlertDialog mTDPasswordDialog;

	/**
	 * The argument bundle is created empty; nothing is read from it.
	 */
	public static EnterResultFragment newInstance() {
		Bundle args = new Bundle();
		
		EnterResultFragment fragment = new EnterResultFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * ScoringNSEW returns the North-South score at index 0 and the East-West score at index 1.
	 * Both are stored on the board before navigating, so the confirm screen reads the fresh
	 * totals.
	 */
	private void goToNext() {
		int[] scoreArray = ScoreUtils.get().ScoringNSEW(mBoard.getBoard(),
				mBoard.getDeclarer(), mBoard.getContract(), mBoard.getResult());
		mBoard.setNSScore(scoreArray[0]);
		mBoard.setEWScore(scoreArray[1]);
		BRCUtils.gotoConfirmResultBoard(this.getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getArguments();
		
		BRCClientState brcClientState = BRCClientStateLab.get(getActivity()).getBRCClientState();
		// Navigation to section selection starts here, but the method does not return, so the
		// loading below still runs.
		if (!brcClientState.isLogin()) {
			BRCUtils.gotoSelectSection(getActivity());
		}
		
		mTable = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		
		BRCClient client = BRCClient.get(getActivity());
		mBoard = client.getCurrentBoard();
        // With no current board, an error dialog is shown and a logoff runs; mBoard stays null,
        // which onCreateView checks before touching any view.
        if(mBoard == null) {
            Dialog dialog = ErrorCode.createAlert(this.getActivity(), "BoardNOError");
            dialog.show();
            new LogoffTask(getActivity()).execute();
        } else {
            // Resets any scores left on the board, so only goToNext sets new ones.
            mBoard.setNSScore(0);
            mBoard.setEWScore(0);
        }

        setHasOptionsMenu(true);
        getActivity().setTitle("");
        MenuUtil.displayMenuInActionBar(getActivity());
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.brc, menu);

        // Help and forced logon are hidden here; TD, exit and settings stay visible.
        menu.findItem(R.id.menu_brc_help).setVisible(false);
        menu.findItem(R.id.menu_brc_td).setVisible(true);
        menu.findItem(R.id.menu_brc_logon_force).setVisible(false);
        menu.findItem(R.id.menu_brc_exit).setVisible(true);
        menu.findItem(R.id.menu_brc_setting).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            case R.id.menu_brc_setting:
                BRCUtils.gotoSetting(getActivity());
                return true;
            case R.id.menu_brc_exit:
                BRCUtils.logoff(getActivity());
                return true;
            case R.id.menu_brc_td: {
                // The task goes to the dialog, and the dialog returned by show() is kept in
                // mTDPasswordDialog so the task's success handler can close it.
                TDTask task = new TDTask(getActivity());
                TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
                mTDPasswordDialog = dialog.show();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_enter_result, container,
				false);

		// With no board there is nothing to show, so the bare layout is returned.
		if (mBoard == null) return v;

		TextView plus1Btn = (TextView) v
				.findViewById(R.id.enter_result_plus1_text);
		TextView plus2Btn = (TextView) v
				.findViewById(R.id.enter_result_plus2_text);
		TextView plus3Btn = (TextView) v
				.findViewById(R.id.enter_result_plus3_text);
		TextView plus4Btn = (TextView) v
				.findViewById(R.id.enter_result_plus4_text);
		TextView plus5Btn = (TextView) v
				.findViewById(R.id.enter_result_plus5_text);
		TextView plus6Btn = (TextView) v
				.findViewById(R.id.enter_result_plus6_text);
		plusBtns[0] = plus1Btn;
		plusBtns[1] = plus2Btn;
		plusBtns[2] = plus3Btn;
		plusBtns[3] = plus4Btn;
		plusBtns[4] = plus5Btn;
		plusBtns[5] = plus6Btn;

		TextView down1Btn = (TextView) v
				.findViewById(R.id.enter_result_down1_text);
		TextView down2Btn = (TextView) v
				.findViewById(R.id.enter_result_down2_text);
		TextView down3Btn = (TextView) v
				.findViewById(R.id.enter_result_down3_text);
		TextView down4Btn = (TextView) v
				.findViewById(R.id.enter_result_down4_text);
		TextView down5Btn = (TextView) v
				.findViewById(R.id.enter_result_down5_text);
		TextView down6Btn = (TextView) v
				.findViewById(R.id.enter_result_down6_text);
		TextView down7Btn = (TextView) v
				.findViewById(R.id.enter_result_down7_text);
		TextView down8Btn = (TextView) v
				.findViewById(R.id.enter_result_down8_text);
		TextView down9Btn = (TextView) v
				.findViewById(R.id.enter_result_down9_text);
		TextView down10Btn = (TextView) v
				.findViewById(R.id.enter_result_down10_text);
		TextView down11Btn = (TextView) v
				.findViewById(R.id.enter_result_down11_text);
		TextView down12Btn = (TextView) v
				.findViewById(R.id.enter_result_down12_text);
		TextView down13Btn = (TextView) v
				.findViewById(R.id.enter_result_down13_text);
		downBtns[0] = down1Btn;
		downBtns[1] = down2Btn;
		downBtns[2] = down3Btn;
		downBtns[3] = down4Btn;
		downBtns[4] = down5Btn;
		downBtns[5] = down6Btn;
		downBtns[6] = down7Btn;
		downBtns[7] = down8Btn;
		downBtns[8] = down9Btn;
		downBtns[9] = down10Btn;
		downBtns[10] = down11Btn;
		downBtns[11] = down12Btn;
		downBtns[12] = down13Btn;
		
		// Hide the over- and under-trick buttons that the contract level cannot reach
		int contractTrick = ScoreUtils.get().mContractMap.get(mBoard.getContract())[ScoreUtils.sTricksIndex];
        // The first hidden index is 7 minus the contract's trick value. For a value of 1 it starts
        // at 6, past the last index, so all six plus buttons stay. For a value of 4, indices 3 to
        // 5 (+4 to +6) are hidden, leaving +1 to +3. A value above 7 makes the start index
        // negative and the loop throws.
        for(int i=7-contractTrick; i<plusBtns.length; i++) {
        	plusBtns[i].setVisibility(View.GONE);
        }
        // The first hidden index is 6 plus the trick value. For a value of 1, indices 7 to 12 are
        // hidden, leaving down 1 to down 7. For a value of 7 the start is 13, so all thirteen
        // stay.
        for(int i=7+contractTrick-1; i<downBtns.length; i++) {
        	downBtns[i].setVisibility(View.GONE);
		}

		
		//标题栏
		Button tableNOBtn = (Button) v.findViewById(R.id.brc_header_table_no_btn);
		tableNOBtn.setText(mTable.getTableNOString(getActivity()));
		// Tapping the table number in the header opens the table info dialog.
		tableNOBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TableInfoDialog(getActivity()).show();
			}
		});
		
		// Vulnerability indicators are set from the board number alone.
		BRCUtils.setBoardVulnVisibility(v, mBoard.getBoard());


		TextView shortInfoText = (TextView) v.findViewById(R.id.brc_header_table_info_text);
		shortInfoText.setText(mTable.getShortString(getActivity()));

		TextView descriptionText = (TextView) v
				.findViewById(R.id.brc_header_discription_text);
		descriptionText.setText(R.string.enter_result);

		//合同
		TextView contractText = (TextView) v
				.findViewById(R.id.enter_result_contract_text);
		ImageView contractImage = (ImageView) v
				.findViewById(R.id.enter_result_contract_image);
		TextView doubleText = (TextView) v
				.findViewById(R.id.enter_result_double_text);
		
		// One call fills the level text, suit image and double marker for the contract at the
		// middle suit size.
		ContractUtils.setContractView(mBoard.getContract(), contractText, contractImage, doubleText, ContractUtils.sSuitSizeMiddle);

		TextView declaredText = (TextView) v
				.findViewById(R.id.enter_result_declared_text);
		declaredText.setText(mBoard.getDeclarer());
		ImageView leadSuitImage = (ImageView) v
				.findViewById(R.id.enter_result_lead_image);
		TextView leadNumberText = (TextView) v
				.findViewById(R.id.enter_result_lead_text);
		// The lead card is drawn as a suit image and a number text at normal size.
		LeadUtils.setLeadView(mBoard.getLeadCard(), leadSuitImage,
				leadNumberText, ContractUtils.sSuitSizeNormal);

		for(TextView t: plusBtns) {
			t.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The stored result is the button's own label text. Changing a label in the
					// layout changes what ScoringNSEW receives.
					TextView t = (TextView)v;
					mBoard.setResult(t.getText().toString());
					
					goToNext();
				}
				
			});
		}
		
		for(TextView t: downBtns) {
			t.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					TextView t = (TextView)v;
					mBoard.setResult(t.getText().toString());
					
					goToNext();
				}
	    	});
		}
		
		// The make button stores its label the same way as the over- and under-trick buttons.
		TextView makeText = (TextView) v.findViewById(R.id.enter_result_make_text);
		makeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView t = (TextView)v;
				mBoard.setResult(t.getText().toString());
				
				goToNext();
			}
		});
		
		//------------NavigationTabs---------------------------------
		Button leftBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns to lead card entry, where the lead stored on the board can be
				// changed.
				BRCUtils.gotoEnterLeadCard(getActivity());
			}
		});
		
		Button centerBtn = (Button) v
				.findViewById(R.id.brc_navigation_center_btn);
		centerBtn.setVisibility(View.VISIBLE);
		centerBtn.setText(R.string.score_recap);
		centerBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BoardRecapActivity.class);
        		// The extra names this screen's activity, so the recap screen can return here.
        		// CLEAR_TOP reuses a recap activity already in the stack instead of adding
        		// another.
        		intent.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS, EnterResultActivity.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(intent);
			}
		});
		
		Button rightBtn = (Button) v
				.findViewById(R.id.brc_navigation_next_btn);
		// INVISIBLE rather than GONE keeps the button's space, so the back and center buttons stay
		// where they are.
		rightBtn.setVisibility(View.INVISIBLE);
		
		

		return v;
	}

    /**
     * Runs the TD password check and, on success, closes the dialog and updates the TD menu
     * through BRCUtils.
     */
    private class TDTask extends TDPasswordTask {

        public TDTask(FragmentActivity a) {
            super(a);
        }

        @Override
        public TDPasswordTask createTask(FragmentActivity a) {
            return new TDTask(a);
        }

        @Override
        public void onPostExecute(ReturnType returnType) {
            // The base class handling runs first. On a failed result this override does nothing
            // more, and the dialog stays open.
            super.onPostExecute(returnType);

            if (returnType.isResult()) {
                mTDPasswordDialog.cancel();
                // Passing false is all the shown code tells about this call; the TD menu is
                // updated only after a successful check.
                BRCUtils.displayTDMenuEnterBoard(getActivity(), false);
            }
        }

    }

}
