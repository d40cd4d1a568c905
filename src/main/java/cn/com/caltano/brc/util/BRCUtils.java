/*
 * Static helpers shared across screens: navigation to each activity, simple alert and confirm
 * dialogs, the vulnerability markers on a board header, and the TD menu with its erase-result
 * flow. Every navigation helper starts an explicit Intent with FLAG_ACTIVITY_CLEAR_TOP, so an
 * instance of the target already in the task is reused and the activities above it are finished.
 * gotoDefaultActivity reads login, section and table state through the Lab get(context) calls to
 * pick one of four screens. Both TD menus open showErasedResultList, and its OK button passes the
 * boards collected for erasing to ErasedResultTask.
 */
package cn.com.caltano.brc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BRCDisplayNameActivity;
import cn.com.caltano.brc.activity.ConfirmResultActivity;
import cn.com.caltano.brc.activity.EnterContractActivity;
import cn.com.caltano.brc.activity.EnterDeclaredActivity;
import cn.com.caltano.brc.activity.EnterDoubleActivity;
import cn.com.caltano.brc.activity.EnterLeadCardActivity;
import cn.com.caltano.brc.activity.EnterResultActivity;
import cn.com.caltano.brc.activity.LineUpActivity;
import cn.com.caltano.brc.activity.NextSeatingActivity;
import cn.com.caltano.brc.activity.SelectSectionActivity;
import cn.com.caltano.brc.activity.SettingActivity;
import cn.com.caltano.brc.adapter.ErasedResultAdapter;
import cn.com.caltano.brc.dialog.AdjustBoardDialog;
import cn.com.caltano.brc.dialog.ErasedBeforeRoundDialog;
import cn.com.caltano.brc.fragment.LineUpFragment;
import cn.com.caltano.brc.fragment.NextSeatingFragment;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCClientState;
import cn.com.caltano.brc.model.BRCClientStateLab;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.Section;
import cn.com.caltano.brc.model.SectionFormatTypes;
import cn.com.caltano.brc.model.SectionLab;
import cn.com.caltano.brc.task.ErasedResultTask;
import cn.com.caltano.brc.task.LogoffTask;

import java.util.ArrayList;
import java.util.List;

public class BRCUtils {

	public static void gotoSetting(final Context context) {
		Intent i = new Intent(context, SettingActivity.class);
		// CLEAR_TOP is set by every goto helper; without it, repeated navigation between these
		// screens would stack duplicate activities.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoSelectSection(final Context context) {
		Intent i = new Intent(context, SelectSectionActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	/**
	 * Called with true from the TD menu's line-up row and with false from gotoDefaultActivity.
	 */
	public static void gotoLineUp(final Context context, boolean fromTD) {
		Intent i = new Intent(context, LineUpActivity.class);
		// True marks entry from the TD menu rather than the normal flow.
		i.putExtra(LineUpFragment.KEY_FROM_TD, fromTD);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoDisplayName(final Context context) {
		Intent i = new Intent(context, BRCDisplayNameActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoEnterContract(final Context context) {
		Intent i = new Intent(context, EnterContractActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoEnterDouble(final Context context) {
		Intent i = new Intent(context, EnterDoubleActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoEnterDeclared(final Context context) {
		Intent i = new Intent(context, EnterDeclaredActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoEnterLeadCard(final Context context) {
		Intent i = new Intent(context, EnterLeadCardActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoEnterResult(final Context context) {
		Intent i = new Intent(context, EnterResultActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoConfirmResultBoard(final Context context) {
		Intent i = new Intent(context, ConfirmResultActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	public static void gotoNextSeat(final Context context, int round,
			int seg, int nsno, int ewno) {
		Intent i = new Intent(context, NextSeatingActivity.class);
		// All four extras are always sent.
		i.putExtra(NextSeatingFragment.KEY_ROUND, round);
		// The four ints are forwarded unchanged under NextSeatingFragment's keys. No range or
		// validity checks are made here.
		i.putExtra(NextSeatingFragment.KEY_SEG, seg);
		i.putExtra(NextSeatingFragment.KEY_NSNO, nsno);
		i.putExtra(NextSeatingFragment.KEY_EWNO, ewno);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	/**
	 * Picks the start screen from stored state. A client that is not logged in goes to section
	 * selection. A logged-in client goes to line-up entry if the section's isRoundLineUp is true
	 * for the table's current round, otherwise to the name display if isDisplayLineUP is true,
	 * otherwise to contract entry. For example, a logged-in client whose section reports
	 * isRoundLineUp(3) true while the table is at round 3 lands on LineUpActivity with fromTD
	 * false.
	 */
	public static void gotoDefaultActivity(final Context context) {
		BRCClientState state = BRCClientStateLab.get(context).getBRCClientState();
		if (state.isLogin()) {
			Section section = SectionLab.get(context).getSection();
			BRCTableInfo tableInfo = BRCTableInfoLab.get(context).getBRCTableInfo();
			// The round line-up check comes first, so a section where both checks hold opens
			// line-up entry rather than the name display.
			if (section.isRoundLineUp(tableInfo.getRound())) {
				gotoLineUp(context, false);
			} else if (section.isDisplayLineUP()) {
				gotoDisplayName(context);
			} else {
				gotoEnterContract(context);
			}
		} else {
			gotoSelectSection(context);
		}
	}
	
	/**
	 * Asks for confirmation first. Only OK creates a LogoffTask and calls execute; Cancel's empty
	 * listener just lets the dialog dismiss.
	 */
	public static void logoff(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.are_you_sure_exit);
		// The message is left blank because the question is carried in the title.
		builder.setMessage("");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LogoffTask logoffTask = new LogoffTask(context);
				logoffTask.execute();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	/**
	 * One-button dialog built from string resource IDs; OK only dismisses it.
	 */
	public static void showAlertDialog(final Context context, int titleID, int messageID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleID);
		builder.setMessage(messageID);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
		});
		builder.show();
	}
	
	/**
	 * Same shape as showAlertDialog, but with a fixed help title.
	 */
	public static void displayHelpDialog(final Context context, int messageID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.help);
		builder.setMessage(messageID);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
		});
		builder.show();
	}
	
	public static void exitBRC(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.are_you_sure_exit);
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	/**
	 * Writes the board number into the header and shows each seat's marker only when
	 * ScoreUtils.haveVuln reports that seat vulnerable on this board. The view must contain all
	 * five IDs, otherwise findViewById returns null and the setters throw.
	 */
	public static void setBoardVulnVisibility(final View v, int boardNO) {
		TextView boardNOText = (TextView)v.findViewById(R.id.board_no_board_no_text);
		// The int is concatenated into a String because setText(int) would treat the number as a
		// string resource ID.
		boardNOText.setText("" + boardNO);
		
		TextView northText = (TextView)v.findViewById(R.id.board_no_north_vuln);
		// Each seat gets its own lookup, so any combination of the four markers can show.
		// INVISIBLE rather than GONE keeps the header's spacing fixed either way.
		if(ScoreUtils.get().haveVuln("N", boardNO)) {
			northText.setVisibility(View.VISIBLE);
		} else {
			northText.setVisibility(View.INVISIBLE);
		}

		TextView southText = (TextView)v.findViewById(R.id.board_no_south_vuln);
		if(ScoreUtils.get().haveVuln("S", boardNO)) {
			southText.setVisibility(View.VISIBLE);
		} else {
			southText.setVisibility(View.INVISIBLE);
		}
		
		TextView eastText = (TextView)v.findViewById(R.id.board_no_east_vuln);
		if(ScoreUtils.get().haveVuln("E", boardNO)) {
			eastText.setVisibility(View.VISIBLE);
		} else {
			eastText.setVisibility(View.INVISIBLE);
		}
		
		TextView westText = (TextView)v.findViewById(R.id.board_no_west_vuln);
		if(ScoreUtils.get().haveVuln("W", boardNO)) {
			westText.setVisibility(View.VISIBLE);
		} else {
			westText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Opens the TD menu for a screen where a board is being entered. The two erase rows are always
	 * shown, the adjust-board row only in pair sections, and the line-up row only in team sections
	 * that enter line-ups. needSetTableState is only passed on to showErasedResultList.
	 */
	public static void displayTDMenuEnterBoard(final FragmentActivity activity, final boolean needSetTableState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View v = activity.getLayoutInflater().inflate(R.layout.dialog_td_menu, null);
		builder.setView(v);
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
		});
		// show() returns the AlertDialog that the row listeners capture to close the menu. The
		// listeners are attached after showing, which works because v is the dialog's own content
		// view.
		final AlertDialog tDMenuDialog = builder.show();
		
		LinearLayout erasedResultLinear = (LinearLayout)v.findViewById(R.id.dialog_td_menu_erased_result);
		erasedResultLinear.setVisibility(View.VISIBLE);
		erasedResultLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showErasedResultList(activity, needSetTableState);
				// The follow-up dialog is built independently, so cancelling the menu afterwards
				// does not close the erase list.
				tDMenuDialog.cancel();
			}
		});
		
		LinearLayout erasedResultBeforeRoundLinear = (LinearLayout)v.findViewById(R.id.dialog_td_menu_erased_result_before_round);
		erasedResultBeforeRoundLinear.setVisibility(View.VISIBLE);
		erasedResultBeforeRoundLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				(new ErasedBeforeRoundDialog()).show(activity.getSupportFragmentManager(), "ErasedBeforeRoundDialog");
				tDMenuDialog.cancel();
			}
		});
		
		LinearLayout adjustBoardLinear = (LinearLayout)v.findViewById(R.id.dialog_td_menu_adjust_board);
		// The section is read once and reused for both the adjust-board and line-up visibility
		// checks.
		Section section = SectionLab.get(activity).getSection();
		if (section.getSectionFormat() == SectionFormatTypes.Pair) {
			adjustBoardLinear.setVisibility(View.VISIBLE);
		} else {
			// GONE collapses the row so the menu shows no gap, and a gone view receives no taps
			// even though its listener is still set.
			adjustBoardLinear.setVisibility(View.GONE);
		}
		adjustBoardLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				(new AdjustBoardDialog(activity)).show(activity.getSupportFragmentManager(), "AdjustBoardDialog");
				tDMenuDialog.cancel();
			}
		});
		
		LinearLayout lineUpLinear = (LinearLayout)v.findViewById(R.id.dialog_td_menu_line_up);
		// Both conditions must hold: a team section that also reports isEnterLineUP.
		if (section.getSectionFormat() == SectionFormatTypes.Team && section.isEnterLineUP()) {
			lineUpLinear.setVisibility(View.VISIBLE);
		} else {
			lineUpLinear.setVisibility(View.GONE);
		}
		lineUpLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens line-up entry with fromTD true so LineUpActivity gets the TD flag.
				gotoLineUp(activity, true);
			}
		});
	}
	
	/**
	 * Uses the same menu layout, but only the two erase rows are set visible and wired. The
	 * adjust-board and line-up rows keep whatever visibility the layout gives them and get no
	 * listeners.
	 */
	public static void displayTDMenuUnEnterBoard(final FragmentActivity activity, final boolean needSetTableState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View v = activity.getLayoutInflater().inflate(R.layout.dialog_td_menu, null);
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
		});
		// setView comes after the button setup here; either order works as long as it is before
		// show().
		builder.setView(v);
		final AlertDialog tDMenuDialog = builder.show();
		
		LinearLayout erasedResultLinear = (LinearLayout)v.findViewById(R.id.dialog_td_menu_erased_result);
		erasedResultLinear.setVisibility(View.VISIBLE);
		erasedResultLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showErasedResultList(activity, needSetTableState);
				tDMenuDialog.cancel();
			}
		});
		
		LinearLayout erasedResultBeforeRoundLinear = (LinearLayout)v.findViewById(R.id.dialog_td_menu_erased_result_before_round);
		erasedResultBeforeRoundLinear.setVisibility(View.VISIBLE);
		erasedResultBeforeRoundLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				(new ErasedBeforeRoundDialog()).show(activity.getSupportFragmentManager(), "ErasedBeforeRoundDialog");
				tDMenuDialog.cancel();
			}
		});
	}
	
	/**
	 * Builds the erase list. The title shows the round and table, and the list is backed by every
	 * board from BRCClient. erasedBoards starts empty and is handed to ErasedResultAdapter along
	 * with the boards. The OK listener reads whatever erasedBoards holds at the moment it is
	 * tapped.
	 */
	private static void showErasedResultList(final FragmentActivity activity, final boolean needSetTableState) {
		View v = activity.getLayoutInflater().inflate(R.layout.dialog_td_menu_erased_result, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(v);
		
		BRCTableInfo table = BRCTableInfoLab.get(activity).getBRCTableInfo();
		TextView roundText = (TextView)v.findViewById(R.id.dialog_td_menu_erased_result_title_text);
		// Title layout: round string, a space, the short prefix, the table string, then the short
		// suffix. With a round string R and table string 5 it reads "R " + prefix + "5" + suffix.
		roundText.setText(table.getRoundString(activity) + " " + activity.getString(R.string.table_pre_short) + table.getTableNOString(activity) + activity.getString(R.string.table_next_short));
		
		List<ReceiveData> boards = BRCClient.get(activity).getBoards();
		// Declared final so the OK listener can reach it; the adapter and the listener share this
		// same list object.
		final ArrayList<ReceiveData> erasedBoards = new ArrayList<ReceiveData>();
		ListView listView = (ListView)v.findViewById(R.id.dialog_td_menu_erased_result_list);
		
		ErasedResultAdapter adapter = new ErasedResultAdapter(activity, boards, erasedBoards);
		listView.setAdapter(adapter);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// An empty selection starts no task, so OK with nothing picked only closes the dialog.
			if (erasedBoards != null && erasedBoards.size() > 0) {
				ErasedResultTask task = new ErasedResultTask(needSetTableState, activity);
				// needSetTableState comes unchanged from the TD menu caller, and the list is the
				// task's single execute argument.
				task.execute(erasedBoards);
			}
		}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
		});
		builder.show();
	}
	
}
