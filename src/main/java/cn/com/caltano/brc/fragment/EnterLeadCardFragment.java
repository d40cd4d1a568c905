/*
 * Shows the current board's contract and declarer and lets the user pick an opening lead by
 * tapping a suit button and a rank label, storing the choice straight into the shared board
 * object. onCreate loads the table info and current board and clears any earlier result and
 * scores. onCreateView wires the header, the thirteen rank labels, the four suit buttons and the
 * back, next and recap navigation. setSuit and setNumber update the board and redraw the lead, and
 * may jump to result entry. A nested password task reacts to the referee (TD) menu once its
 * password check succeeds.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.EnterLeadCardActivity;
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

public class EnterLeadCardFragment extends Fragment {
	private static final String TAG = "EnterLeadCardFragment";

	/**
	 * Table details used only to fill the header button and the short info text.
	 */
	private BRCTableInfo mTable;
	/**
	 * The board returned by BRCClient.getCurrentBoard(); lead edits go into this object through
	 * setLeadCard, so other screens reading the same board see them. It is null when no current
	 * board exists.
	 */
	private ReceiveData mBoard;
	private ImageView mLeadSuitImage; // 首攻花色图标
	private TextView mLeadNumberText; // 首攻牌点
	/**
	 * Fixed once in onCreate from the lead card the board had on arrival; it is false when there
	 * is no board.
	 */
	private boolean mCanAutoNext = false;
	/**
	 * Holds the dialog opened from the TD menu so that TDTask can close it after a successful
	 * check.
	 */
	private AlertDialog mTDPasswordDialog;

	public static EnterLeadCardFragment newInstance() {
		Bundle args = new Bundle();
		EnterLeadCardFragment fragment = new EnterLeadCardFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Merges a rank into the stored lead card, redraws the lead views, then decides whether to
	 * move on to result entry. It is reached only from rank-label clicks, so the two lead views
	 * have already been assigned in onCreateView.
	 */
	private void setNumber(String number) {
		mBoard.setLeadCard(LeadUtils.setLeadNumber(mBoard.getLeadCard(), number));
		LeadUtils.setLeadView(mBoard.getLeadCard(), mLeadSuitImage,
				mLeadNumberText, ContractUtils.sSuitSizeMiddle);
		// Auto-advance fires only when canAutoNext was true for the lead held on arrival and is
		// false for the edited lead. If canAutoNext was false on arrival, every change waits for
		// the next button.
		if (mCanAutoNext && !LeadUtils.canAutoNext(mBoard.getLeadCard())) {
			BRCUtils.gotoEnterResult(getActivity());
		}
	}

	/**
	 * Same flow as setNumber, but it merges a suit letter ("S", "H", "D" or "C") into the lead
	 * card.
	 */
	private void setSuit(String suit) {
		mBoard.setLeadCard(LeadUtils.setLeadSuit(mBoard.getLeadCard(), suit));
		LeadUtils.setLeadView(mBoard.getLeadCard(), mLeadSuitImage,
				mLeadNumberText, ContractUtils.sSuitSizeMiddle);
		if (mCanAutoNext && !LeadUtils.canAutoNext(mBoard.getLeadCard())) {
			BRCUtils.gotoEnterResult(getActivity());
		}
	}

	/**
	 * Reads login state, table info and the current board before any view exists. onCreateView
	 * relies on mBoard and mTable being set here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getArguments();
		BRCClientState state = BRCClientStateLab.get(getActivity())
				.getBRCClientState();
		// After this redirect the method keeps running, so the board lookup below still happens.
		if (state.isLogin() == false) {
			BRCUtils.gotoSelectSection(getActivity());
		}
		mTable = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		BRCClient brcClient = BRCClient.get(getActivity());
		mBoard = brcClient.getCurrentBoard();
		// With no board, an error alert is shown and a logoff task starts; the view later stays
		// bare and auto-advance stays off.
		if (mBoard == null) {
			Dialog dialog = ErrorCode.createAlert(getActivity(), "BoardNOError");
			dialog.show();
			new LogoffTask(getActivity()).execute();
		} else {
			// Entering the lead starts the result over: the result text is emptied and both side
			// scores are set to 0.
			mBoard.setResult("");
			mBoard.setNSScore(0);
			mBoard.setEWScore(0);
		}
		// The null check comes first, so a missing board never reaches getLeadCard.
		mCanAutoNext = mBoard != null && LeadUtils.canAutoNext(mBoard.getLeadCard());
		
		setHasOptionsMenu(true);

		MenuUtil.displayMenuInActionBar(getActivity());

		getActivity().setTitle("");
	}

	/**
	 * Shares the common brc menu and shows only TD, exit and settings; help and forced logon are
	 * hidden.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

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
		case R.id.menu_brc_setting:
			BRCUtils.gotoSetting(getActivity());
			return true;		
		case R.id.menu_brc_exit:
			BRCUtils.logoff(getActivity());
			return true;
		case R.id.menu_brc_td:
			// 弹出提示输入密码的对话框
			TDTask task = new TDTask(getActivity());
			// The task is handed to the dialog, and the returned dialog is kept in
			// mTDPasswordDialog for TDTask.onPostExecute.
			TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
			mTDPasswordDialog = dialog.show();		
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_enter_lead_card, container,
				false);

		// With no board there is nothing to show, so the bare layout is returned.
		if (mBoard == null) return v;

		// 设置头
		Button btn = (Button) v.findViewById(R.id.brc_header_table_no_btn);
		// Tapping the table number opens a dialog with the table details.
		btn.setText(mTable.getTableNOString(getActivity()));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TableInfoDialog dialog = new TableInfoDialog(getActivity());
				dialog.show();
			}
		});

		BRCUtils.setBoardVulnVisibility(v, mBoard.getBoard());

		TextView textView = (TextView) v
				.findViewById(R.id.brc_header_table_info_text);
		textView.setText(mTable.getShortString(getActivity()));

		textView = (TextView) v.findViewById(R.id.brc_header_discription_text);
		textView.setText(R.string.enter_lead_card);

		// 合同代码
		TextView contractText = (TextView) v
				.findViewById(R.id.enter_lead_contract_text);
		ImageView suitImage = (ImageView) v
				.findViewById(R.id.enter_lead_contract_image);
		TextView doubleText = (TextView) v
				.findViewById(R.id.enter_lead_double_text);
		// The contract text, suit icon and double marker all draw the board's contract at the
		// middle suit size, the same size used for the lead.
		ContractUtils.setContractView(mBoard.getContract(), contractText,
				suitImage, doubleText, ContractUtils.sSuitSizeMiddle);

		TextView declareText = (TextView) v
				.findViewById(R.id.enter_lead_declared_text);
		declareText.setText(mBoard.getDeclarer());

		mLeadSuitImage = (ImageView) v.findViewById(R.id.enter_lead_suit_image);
		mLeadNumberText = (TextView) v.findViewById(R.id.enter_lead_number_text);
		// Shows any lead already stored on the board, so returning to this screen keeps an earlier
		// choice.
		LeadUtils.setLeadView(mBoard.getLeadCard(), mLeadSuitImage,
				mLeadNumberText, ContractUtils.sSuitSizeMiddle);

		ImageButton imageBtn = (ImageButton) v
				.findViewById(R.id.enter_lead_spades_image_btn);
		// Each suit button passes its one-letter code to setSuit, for example spades passes "S".
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSuit("S");
			}
		});

		imageBtn = (ImageButton) v.findViewById(R.id.enter_lead_hearts_image_btn);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSuit("H");
			}
		});

		imageBtn = (ImageButton) v
				.findViewById(R.id.enter_lead_diamond_image_btn);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSuit("D");
			}
		});

		imageBtn = (ImageButton) v.findViewById(R.id.enter_lead_clubs_image_btn);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSuit("C");
			}
		});

		TextView handText = (TextView) v.findViewById(R.id.enter_lead_A_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("A");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_K_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("K");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_Q_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("Q");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_J_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("J");
			}
		});

		// The ten label sends "T" rather than "10", so every rank is a single character, like "A"
		// or "9".
		handText = (TextView) v.findViewById(R.id.enter_lead_10_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("T");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_9_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("9");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_8_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("8");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_7_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("7");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_6_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("6");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_5_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("5");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_4_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("4");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_3_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("3");
			}
		});

		handText = (TextView) v.findViewById(R.id.enter_lead_2_text);
		handText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNumber("2");
			}
		});

		// 上一步按钮
		btn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
		// The back button goes to declarer entry. The lead stays stored on the board.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				BRCUtils.gotoEnterDeclared(getActivity());
			}
		});

		// 下一步按钮
		btn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
		// The next button is labelled OK and always opens result entry, whatever state the lead is
		// in.
		btn.setText(R.string.ok);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				BRCUtils.gotoEnterResult(getActivity());
			}
		});

		// The centre button is hidden by default in the shared navigation layout and is made
		// visible here for the score recap.
		btn = (Button) v.findViewById(R.id.brc_navigation_center_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setText(R.string.score_recap);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), BoardRecapActivity.class);
				// The recap screen receives this screen's activity class under
				// BoardRecapFragment.KEY_ACTIVITY_CLASS.
				i.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS,
						EnterLeadCardActivity.class);
				// With CLEAR_TOP, an existing recap activity in the task is brought forward and
				// the activities above it are finished, so no second copy is stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		return v;
	}
	
	/**
	 * An inner, non-static class, so it can reach mTDPasswordDialog and getActivity() of the
	 * enclosing fragment.
	 */
	private class TDTask extends TDPasswordTask {
		public TDTask(FragmentActivity activity) {
			super(activity);
		}

		/**
		 * Returns this subclass rather than the base type, so any task built through createTask
		 * keeps the success handling below.
		 */
		@Override
		public TDPasswordTask createTask(FragmentActivity activity) {
			return new TDTask(activity);
		}

		@Override
		public void onPostExecute(ReturnType result) {
			super.onPostExecute(result);
			// On a failed check nothing happens here, and the password dialog stays open; on
			// success the dialog is cancelled and displayTDMenuEnterBoard is called with false.
			if (result.isResult() == true) {
				mTDPasswordDialog.cancel();
				BRCUtils.displayTDMenuEnterBoard(getActivity(), false);
			}
		}
	}

}
