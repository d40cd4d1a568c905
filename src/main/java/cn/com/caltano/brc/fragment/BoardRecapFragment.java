/*
 * Lists every board of the current round with its contract, declarer, result, opening lead and
 * score, in one of two modes set by the isConfirmAll argument. In confirm-all mode the list is
 * read-only and an OK button runs GotoNextRoundTask. That task asks BRCClient to advance, then
 * either moves to the next seat, shows a section-finished dialog that logs off, or shows an error.
 * In the other mode, tapping an unfinished board opens contract entry, and a back button returns
 * to the activity class passed in. The options menu opens the TD password keypad, and on success
 * TDTask closes the keypad and shows the TD options.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.SingleFragmentActivity;
import cn.com.caltano.brc.dialog.TDPasswordDialog;
import cn.com.caltano.brc.dialog.TableInfoDialog;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.model.RoundData;
import cn.com.caltano.brc.model.RoundDataLab;
import cn.com.caltano.brc.task.LogoffTask;
import cn.com.caltano.brc.task.TDPasswordTask;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.ContractUtils;
import cn.com.caltano.brc.util.LeadUtils;
import cn.com.caltano.brc.util.MenuUtil;
import cn.com.caltano.brc.util.ResultUtils;
import cn.com.caltano.brc.util.ScoreUtils;

import java.util.List;

/**
 * 显示一轮bridge中的所有 ReceiveData 列表
 */
public class BoardRecapFragment extends Fragment {
	private static final String TAG = "BoardRecapFragment";
	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	public static final String KEY_ACTIVITY_CLASS = "BoardRecapFragment.key_activity_class";
	public static final String KEY_CONFIRM_ALL = "BoardRecapFragment.key_confirm_all";

	private BRCTableInfo mTable;
	/**
	 * Taken once in onCreate and given to the adapter; row clicks read the list again from
	 * BRCClient, so both are expected to list the boards in the same order.
	 */
	private List<ReceiveData> mBoards;
	/**
	 * Activity class the back button relaunches.
	 */
	private Class<SingleFragmentActivity> mFromClass;
	private boolean mIsConfirmAll;
	/**
	 * Set when the TD keypad opens; TDTask cancels it after a successful check.
	 */
	private AlertDialog mTDPasswordDialog;

	/**
	 * 新建这个 fragment
	 * 
	 * @param activityClass
	 *            : 从哪个Activity跳转而来,并返回到该Activity
	 * @param isConfirmAll
	 *            ： 是全轮确认结果，还是其他情况
	 */
	public static BoardRecapFragment newInstance(
			Class<SingleFragmentActivity> activityClass, boolean isConfirmAll) {
		Bundle args = new Bundle();
		// A Class object is Serializable, so it can travel in the arguments Bundle, which outlives
		// fragment re-creation.
		args.putSerializable(KEY_ACTIVITY_CLASS, activityClass);
		args.putBoolean(KEY_CONFIRM_ALL, isConfirmAll);

		BoardRecapFragment f = new BoardRecapFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		mFromClass = (Class<SingleFragmentActivity>) args
				.getSerializable(KEY_ACTIVITY_CLASS);
		mIsConfirmAll = args.getBoolean(KEY_CONFIRM_ALL);

		mTable = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();
		// Table info and boards are fetched once; the view shows this snapshot until the fragment
		// is created again.
		mBoards = BRCClient.get(getActivity()).getBoards();

		// Without this call onCreateOptionsMenu would not be invoked for this fragment.
		setHasOptionsMenu(true);
		MenuUtil.displayMenuInActionBar(getActivity());
		getActivity().setTitle("");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.brc, menu);

		// Help and forced logon are hidden; TD, exit and settings are shown.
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
			// The task is only a factory: TDPasswordDialog builds a new TDTask for each code
			// entered.
			TDTask task = new TDTask(getActivity());
			TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
			// The returned dialog is kept so TDTask can close it later.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_board_recap, container,
				false);

		//赛场和队号信息
		Button tableNoBtn = (Button) v
				.findViewById(R.id.brc_header_table_no_btn);
		tableNoBtn.setText(mTable.getTableNOString(getActivity()));
		tableNoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TableInfoDialog(getActivity()).show();
			}
		});

		//不显示board no 信息
		LinearLayout boardLinear = (LinearLayout) v.findViewById(R.id.brc_header_board_no_linear);
		// The board-number header is hidden because this screen covers all boards at once.
		boardLinear.setVisibility(View.GONE);
		TextView boardText = (TextView) v.findViewById(R.id.brc_header_board_text);
		boardText.setVisibility(View.GONE);

		//当前table信息
		TextView shortInfoText = (TextView) v.findViewById(R.id.brc_header_table_info_text);
		shortInfoText.setText(mTable.getShortString(getActivity()));

		//显示描述
		TextView disText = (TextView) v.findViewById(R.id.brc_header_discription_text);
		// The header text tells the two modes apart.
		if (mIsConfirmAll)
			disText.setText(R.string.confirm_result);
		else
			disText.setText(R.string.score_recap);

		ListView listView = (ListView) v.findViewById(android.R.id.list);
		RecapAdapter adapter = new RecapAdapter(mBoards);
		listView.setAdapter(adapter);

		//列表中的点击报分，只有在全轮模式下才不能操作
		if(!mIsConfirmAll) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					BRCClient brcClient = BRCClient.get(getActivity());
					// The row position is used as the index into the client's board list.
					ReceiveData board = brcClient.getBoards().get(position);

					// A finished board raises the "BoardIsFinish" error alert; otherwise it
					// becomes the current board and contract entry opens.
					if (board.isComplete()) {//如果已经报分了
						Dialog dialog = ErrorCode.createAlert(getActivity(), "BoardIsFinish");
						dialog.show();
					} else{
						brcClient.setCurrentBoard(board.getBoard());
						BRCUtils.gotoEnterContract(getActivity());
					}
				}
			});
		}

		//向前翻页
		Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),mFromClass);
				// With CLEAR_TOP, if the target activity is already in the task, the activities
				// above it are finished and it comes to the front instead of a second copy being
				// stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		//向后翻页，仅仅是完成全部确认结果后
		Button nextBtn = (Button)v.findViewById(R.id.brc_navigation_next_btn);
		nextBtn.setText(R.string.ok);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new task for each click, because an AsyncTask instance can be executed only
				// once.
				GotoNextRoundTask task = new GotoNextRoundTask();
				task.execute();
			}
		});	
		
		// Exactly one of the two navigation buttons is visible; INVISIBLE keeps the hidden one's
		// layout space.
		if (mIsConfirmAll) {
			nextBtn.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.INVISIBLE);
		}else {
			nextBtn.setVisibility(View.INVISIBLE);
			backBtn.setVisibility(View.VISIBLE);
		}

		return v;
	}

	/**
	 * 显示board列表的适配器
	 */
	private class RecapAdapter extends ArrayAdapter<ReceiveData> {

		public RecapAdapter(List<ReceiveData> boards) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(getActivity(), 0, boards);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 如果没有存在的view，则新建一个
			if (convertView == null) {
				// Recycled rows are reused, and only a missing row is inflated.
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_brc_board_recap, null);
			}

			// Reads mBoards, the same list passed to the superclass, so the positions match.
			ReceiveData board = mBoards.get(position);

			// 根据board信息，创建view中的对象
			TextView boardNOText = (TextView) convertView.findViewById(R.id.board_no_board_no_text);
            boardNOText.setTextSize(24);
            boardNOText.setMinWidth(28);

			BRCUtils.setBoardVulnVisibility(convertView, board.getBoard());

			// 合约信息
			TextView tricksView = (TextView) convertView
					.findViewById(R.id.brc_board_recap_contract_text);
			ImageView suitImage = (ImageView) convertView
					.findViewById(R.id.brc_board_recap_contract_image);
			TextView doubleOrRedoubleView = (TextView) convertView
					.findViewById(R.id.brc_board_recap_double_text);
			// The contract uses the small suit size and the lead below uses the normal one.
			ContractUtils.setContractView(board.getContract(), tricksView,suitImage, doubleOrRedoubleView, ContractUtils.sSuitSizeSmall);

			// 定约人
			TextView declaredText = (TextView) convertView
					.findViewById(R.id.brc_board_recap_declared_text);
			declaredText.setText(board.getDeclarer());

			// 结果
			TextView resultText = (TextView) convertView
					.findViewById(R.id.brc_board_recap_result_text);
			ResultUtils.setResultView(board.getResult(), resultText);

			// 首攻信息
			ImageView leadSuitImage = (ImageView) convertView
					.findViewById(R.id.brc_board_recap_lead_image);
			TextView leadNumberText = (TextView) convertView
					.findViewById(R.id.brc_board_recap_lead_text);
			LeadUtils.setLeadView(board.getLeadCard(), leadSuitImage, leadNumberText,ContractUtils.sSuitSizeNormal);

			// 分数
			TextView scoreText = (TextView) convertView
					.findViewById(R.id.brc_board_recap_score_text);
			// NS and EW scores go together into a single text view.
			ScoreUtils.get().setScoreView(board.getNSScore(), board.getEWScore(), scoreText);

			return convertView;
		}
	}

	/**
	 * 到下一轮
	 */
	private class GotoNextRoundTask extends
			AsyncTask<Void, Void, ReturnType> {
		/**
		 * Filled in doInBackground and read in onPostExecute, which runs after it.
		 */
		int mRound = 0;
		int mSeg = 0;
		int mNSNO = 0;
		int mEWNO = 0;

		@Override
		protected ReturnType doInBackground(Void... params) {
			RoundData rd = RoundDataLab.get(getActivity()).getRoundData();
			// Worked cases: round 3 seg 0 gives round 4 seg 0; round 3 seg 2 gives round 3 seg 3.
			if (rd.getSeg() == 0) {
				// 这一轮第一节，round增加，seg=0
				mRound = rd.getRound() + 1;
				mSeg = rd.getSeg();
			} else {
				// 第N次对战,seg+1
				mRound = rd.getRound();
				mSeg = rd.getSeg() + 1;
			}

			// Pair numbers are carried over unchanged into the next-seat call.
			mNSNO = rd.getNSNO();
			mEWNO = rd.getEWNO();

			BRCClient brcClient = BRCClient.get(getActivity());
			// The returned ReturnType chooses the branch taken in onPostExecute.
			return brcClient.gotoNextRound();
		}

		@Override
		protected void onPostExecute(ReturnType result) {
			if (result.isResult()) {
				BRCUtils.gotoNextSeat(getActivity(), mRound, mSeg, mNSNO,mEWNO);
			}else if(result.getErrorCode().equals("SectionFinsh")) {
				//提示比赛结束对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.SectionFinsh);
				builder.setMessage("");
				builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logoff starts only when the user taps OK in the section-finished dialog.
						LogoffTask logoffTask = new LogoffTask(getActivity());
						logoffTask.execute();
						
					}
				});
				builder.show();
				
			} else {
				// Any other error code is shown through the shared error alert.
				Dialog dialog = ErrorCode.createAlert(getActivity(),
						result.getErrorCode());
				dialog.show();
			}
		}
	}
	
	/**
	 * A TD password task that can make copies of itself, and that closes the keypad and switches
	 * to TD options once the password is accepted.
	 */
	private class TDTask extends TDPasswordTask {

		public TDTask(FragmentActivity activity) {
			super(activity);
		}

		@Override
		public TDPasswordTask createTask(FragmentActivity activity) {
			// Called by TDPasswordDialog for each submission, so each check gets a task that has
			// not yet run.
			return new TDTask(activity);
		}
		
		@Override
		protected void onPostExecute(ReturnType result) {
			// The base handling runs before the keypad is closed.
			super.onPostExecute(result);
			if (result.isResult()){
				// mTDPasswordDialog was set in onOptionsItemSelected when this keypad opened.
				mTDPasswordDialog.cancel();
				// The current mode is passed along with the activity.
				BRCUtils.displayTDMenuUnEnterBoard(getActivity(), mIsConfirmAll);
			}
		}
	}
}
