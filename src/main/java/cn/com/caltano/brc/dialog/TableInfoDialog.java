/*
 * Shows a read-only dialog with the current table's details: section name, short table string,
 * team numbers and names, and the member numbers and names of the N, S, E and W seats. The section
 * and table info are read once in the constructor through SectionLab.get and BRCTableInfoLab.get.
 * A dialog built early therefore shows values from the moment it was built, not from when show()
 * was called. show() inflates the layout, copies each value into its text view and displays the
 * dialog.
 */
package cn.com.caltano.brc.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.Section;
import cn.com.caltano.brc.model.SectionLab;

/**
 * 显示当前BRC主机上保存的 TableInfo
 */
public class TableInfoDialog {
	private static final String TAG ="TableInfoDialog"; 
	private FragmentActivity mActivity;
	private BRCTableInfo mTableInfo;
	private Section mSection;

	public TableInfoDialog(FragmentActivity activity) {
		mActivity = activity;
		// Both lookups run here and not in show(), so each dialog object keeps the values it was
		// built with.
		mSection = SectionLab.get(activity).getSection();
		mTableInfo = BRCTableInfoLab.get(activity).getBRCTableInfo();
	}
	
	public void show(){
		AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
		ad.setTitle(R.string.table_info);

		View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_brc_table_info, null);
		ad.setView(v);
		
		TextView sectionText = (TextView) v.findViewById(R.id.dialog_brc_table_info_section_name_text);
		
		String sectionNameDisplay = mSection.getSectionName();		
		// The pair letter is appended only when it has non-blank content, e.g. section "A" with
		// pair letter "N" shows "A (N)", while a letter of spaces leaves just "A".
		if (mTableInfo.getPairLetter().trim().length() > 0) {
			sectionNameDisplay += String.format(" (%s)", mTableInfo.getPairLetter());
		}			
		sectionText.setText(sectionNameDisplay);
		
		TextView tableShortInfoText = (TextView) v.findViewById(R.id.dialog_brc_table_info_table_info_text);
		tableShortInfoText.setText(mTableInfo.getShortString(mActivity));
		
		TextView teamNSText = (TextView) v.findViewById(R.id.dialog_brc_table_info_team_ns_no_text);
		// Team numbers get a "#" suffix, e.g. team 5 shows "5#"; the EW line does the same.
		teamNSText.setText(mTableInfo.getTeamNS()+"#");
		
		TextView teamEWText = (TextView) v.findViewById(R.id.dialog_brc_table_info_team_ew_no_text);
		teamEWText.setText(mTableInfo.getTeamEW()+"#");
		
		// Team names and, below, the member numbers and names of the four seats are copied to
		// their views unchanged.
		TextView teamNSNameText = (TextView) v.findViewById(R.id.dialog_brc_table_info_team_ns_name_text);
		teamNSNameText.setText(mTableInfo.getTeamNSName());
		
		TextView teamEWNameText = (TextView) v.findViewById(R.id.dialog_brc_table_info_team_ew_name_text);
		teamEWNameText.setText(mTableInfo.getTeamEWName());	
		
		TextView playerNText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_n_member_text);
		playerNText.setText(mTableInfo.getPlayerNMemberNO());	
		
		TextView playerSText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_s_member_text);
		playerSText.setText(mTableInfo.getPlayerSMemberNO());	
		
		TextView playerEText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_e_member_text);
		playerEText.setText(mTableInfo.getPlayerEMemberNO());	
		
		TextView playerWText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_w_member_text);
		playerWText.setText(mTableInfo.getPlayerWMemberNO());		
		
		TextView playerNNameText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_n_name_text);
		playerNNameText.setText(mTableInfo.getPlayerNName());	
		
		TextView playerSNameText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_s_name_text);
		playerSNameText.setText(mTableInfo.getPlayerSName());	
		
		TextView playerENameText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_e_name_text);
		playerENameText.setText(mTableInfo.getPlayerEName());	
		
		TextView playerWNameText = (TextView) v.findViewById(R.id.dialog_brc_table_info_player_w_name_text);
		playerWNameText.setText(mTableInfo.getPlayerWName());		
					
		// OK sits on the negative button with an empty listener; the click only closes the dialog.
		ad.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		// Nothing is returned, so callers cannot close this dialog from code the way they can with
		// TDPasswordDialog.show.
		ad.show();			
	}

}
