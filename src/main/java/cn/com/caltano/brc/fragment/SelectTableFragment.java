/*
 * Collects a table number from an on-screen keypad and logs on to the BRC server for the section
 * and pair letter passed as arguments. Keypad digits build up in mTableNOText. Either the OK
 * button, when a pair letter is set, or the Open Room and Closed Room buttons, when it is blank,
 * set mRoomType and call brcLogon. brcLogon checks that a number was entered, shows a progress
 * dialog and runs LogonTask, which calls BRCClient.login. On success LogonTask goes to the default
 * activity; otherwise it shows an alert. The force-logon menu item opens a TD password dialog, and
 * when its TDTask succeeds it sets mForce, which the next LogonTask sends and then clears.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.SelectSectionActivity;
import cn.com.caltano.brc.dialog.TDPasswordDialog;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.model.RoomTypes;
import cn.com.caltano.brc.task.TDPasswordTask;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

public class SelectTableFragment extends Fragment {

	private static final String TAG = "SelectTableFragment";
	/**
	 * Argument keys. newInstance stores the values with putSerializable and onCreate reads them
	 * with getString, which works because the values are Strings.
	 */
	public static final String KEY_SECTION_ID = "SelectTableFragment.key_section_id";
	public static final String KEY_PAIR_LETTER = "SelectTableFragment.key_pair_letter";
	public static final String KEY_SECTION_NAME = "SelectTableFragment.key_section_name";
	
	public String mSectionID;
	public String mPairLetter;
	public String mSectionName;
	/**
	 * True only between a successful TD password check and the end of the next logon attempt.
	 */
	public boolean mForce;
	/**
	 * Set just before each brcLogon: None from the OK button, OpenRoom or ClosedRoom from the room
	 * buttons.
	 */
	public RoomTypes mRoomType;
	private TextView mTableNOText;
	private ProgressDialog mProgressDialog;
	private AlertDialog mTDMenuDialog;
    /**
     * Kept so that TDTask can close the password dialog once the password is accepted.
     */
    private AlertDialog mTDPasswordDialog;
    
    public static SelectTableFragment newInstance(String sectionID, String sectionName, String pairLetter){
		Bundle args = new Bundle();
		args.putSerializable(KEY_SECTION_ID, sectionID);
		args.putSerializable(KEY_SECTION_NAME, sectionName);
		args.putSerializable(KEY_PAIR_LETTER, pairLetter);
		SelectTableFragment fragment = new SelectTableFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private void addNumber(int number){
		// Appends the digit as text, so "1" followed by addNumber(2) gives "12". No length limit
		// is enforced here.
		mTableNOText.setText(mTableNOText.getText().toString()+ number);
	}
	
	/**
	 * Both the OK button and brcLogon call this, so on the OK path it runs twice. An empty number
	 * stops at the first call and shows only one alert.
	 */
	private boolean checkTableNOText(){
		if(mTableNOText.getText().length() == 0){
			Dialog dialog = ErrorCode.createAlert(getActivity(), "PleaseEnterTableNO");
	        dialog.show();
			return false;
		}
		return true;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mSectionID = args.getString(KEY_SECTION_ID);
        mSectionName = args.getString(KEY_SECTION_NAME);
        mPairLetter = args.getString(KEY_PAIR_LETTER);
        // A new fragment never starts forced; only a successful TDTask turns this on.
        mForce = false;
        
        getActivity().setTitle("");
        setHasOptionsMenu(true);
        MenuUtil.displayMenuInActionBar(getActivity());
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if(mProgressDialog != null && mProgressDialog.isShowing()){
        	mProgressDialog.dismiss();
        }
    }   
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.brc, menu);
        menu.findItem(R.id.menu_brc_td).setVisible(false);
        menu.findItem(R.id.menu_brc_help).setVisible(false);
        menu.findItem(R.id.menu_brc_logon_force).setVisible(true);
        menu.findItem(R.id.menu_brc_exit).setVisible(false);
        MenuItem itemSetting = menu.findItem(R.id.menu_brc_setting);
        itemSetting.setVisible(true);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_brc_logon_force:
        	// The TDTask is handed to the dialog, and the AlertDialog returned by show() is stored
        	// so TDTask.onPostExecute can cancel it.
        	TDPasswordTask task = new TDTask(getActivity());
            TDPasswordDialog dialog = new TDPasswordDialog(task, getActivity());
            mTDPasswordDialog = dialog.show();
            return true;
        case R.id.menu_brc_setting:
        	BRCUtils.gotoSetting(getActivity());
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_table, parent, false);
        Button sectionBtn = (Button) v.findViewById(R.id.brc_enter_table_no_section_btn);
        // The pair letter is shown as the button text. When it is blank, the block at the end of
        // this method hides the button.
        sectionBtn.setText(mPairLetter);
        TextView sectionLabel = (TextView) v.findViewById(R.id.brc_enter_table_no_section_label);
        TextView labelSectionName = (TextView) v.findViewById(R.id.brc_enter_table_no_section_name_label);
        labelSectionName.setText(mSectionName);
        mTableNOText = (TextView) v.findViewById(R.id.brc_enter_table_no_text);
        ImageButton delBtn = (ImageButton) v.findViewById(R.id.brc_enter_table_no_del_btn);
        delBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	String code = mTableNOText.getText().toString();
            	if(code.length() > 0){
                    // Removes the last digit, so "123" becomes "12". An empty field is left as it
                    // is.
                    mTableNOText.setText(code.subSequence(0, code.length()-1));
            	}
            }
        });
        Button num0Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number0_btn);
        num0Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(0);
            }
        });
        Button num1Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number1_btn);
        num1Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(1);
            }
        });
        Button num2Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number2_btn);
        num2Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(2);
            }
        });
        Button num3Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number3_btn);
        num3Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(3);
            }
        });
        Button num4Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number4_btn);
        num4Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(4);
            }
        });
        Button num5Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number5_btn);
        num5Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(5);
            }
        });
        Button num6Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number6_btn);
        num6Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(6);
            }
        });
        Button num7Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number7_btn);
        num7Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(7);
            }
        });
        Button num8Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number8_btn);
        num8Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(8);
            }
        });
        Button num9Btn = (Button) v.findViewById(R.id.brc_enter_table_no_number9_btn);
        num9Btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	addNumber(9);
            }
        });
        
        Button btnOpenRoom = (Button) v.findViewById(R.id.brc_enter_table_no_open_room_btn);
        btnOpenRoom.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	// The room buttons call brcLogon directly, and it still refuses an empty table
            	// number.
            	mRoomType = RoomTypes.OpenRoom;
            	brcLogon();
            }
        });
        
        Button btnClosedRoom = (Button) v.findViewById(R.id.brc_enter_table_no_closed_room_btn);
        btnClosedRoom.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	mRoomType = RoomTypes.ClosedRoom;
            	brcLogon();
            }
        });
        
        Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener(){
        	@Override
 			public void onClick(View view){
			    Intent i = new Intent(getActivity(), SelectSectionActivity.class);
			    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing section screen and drops the
			    // activities above it.
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
		});
        
        Button nextBtn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
        nextBtn.setText(R.string.ok);
        nextBtn.setOnClickListener(new View.OnClickListener(){
        	@Override
 			public void onClick(View view){
			    if(checkTableNOText()){
			        // The paired flow logs on without a room type.
			        mRoomType = RoomTypes.None;
			    	brcLogon();
			    }
            }
		});
        
        // A pair letter that is empty or only spaces selects the room-button layout. Any other
        // letter selects the OK-button layout. GONE removes the room buttons from the layout,
        // while INVISIBLE only hides the OK button and keeps its space.
        if(mPairLetter.trim().length() == 0){
        	sectionBtn.setVisibility(View.INVISIBLE);
        	sectionLabel.setVisibility(View.INVISIBLE);
        	btnOpenRoom.setVisibility(View.VISIBLE);
        	btnClosedRoom.setVisibility(View.VISIBLE);
        	nextBtn.setVisibility(View.INVISIBLE);
        }
        else{
        	sectionBtn.setVisibility(View.VISIBLE);
        	sectionLabel.setVisibility(View.VISIBLE);
        	btnOpenRoom.setVisibility(View.GONE);
        	btnClosedRoom.setVisibility(View.GONE);
        	nextBtn.setVisibility(View.VISIBLE);
        }
        
        return v;
    }
	
	private void brcLogon(){
		if(checkTableNOText()){
		    // The dialog is cancelled in LogonTask.onPostExecute, or dismissed in onPause if the
		    // screen is left first.
		    mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.signing), getString(R.string.loading), true);
		    new LogonTask().execute();
	    }
	}
	
	private class TDTask extends TDPasswordTask {
		public TDTask(FragmentActivity activity) {
	        super(activity);
        }

		@Override
		public TDPasswordTask createTask(FragmentActivity activity) {
			// Gives a fresh TDTask for the given activity. Being an inner class, it still reports
			// back to this fragment's mForce and mTDPasswordDialog.
			return new TDTask(activity);
		}
		
		@Override
        protected void onPostExecute(ReturnType returnType) {
            // The base class's handling runs first. Only a successful result then closes the
            // password dialog and arms the forced logon.
            super.onPostExecute(returnType);
            
            if(returnType.isResult()){
            	mTDPasswordDialog.cancel();            	
            	mForce = true;
            }
        }
    }
	
	private class LogonTask extends AsyncTask<Void, Void, ReturnType> {
		 
		@Override
	    protected ReturnType doInBackground(Void... args) {
			// The text holds only keypad digits, and brcLogon has already checked that it is not
			// empty. A number too long for an int names no table.
			int tableNO;
			try {
				// Leading zeros are dropped, so "0012" becomes 12. A number above
				// Integer.MAX_VALUE, such as "99999999999", throws and is reported as
				// TableNotFoundInServer.
				tableNO = Integer.parseInt(mTableNOText.getText().toString());
			} catch (NumberFormatException e) {
				return new ReturnType(false, ErrorCode.TableNotFoundInServer);
			}
	        BRCClient brcClient = BRCClient.get(getActivity());
	        // mRoomType and mForce are read here as they were when brcLogon started the task.
	        return brcClient.login(mSectionID, mPairLetter, tableNO, mRoomType, mForce);
	    }
	   
	    @Override
	    protected void onPostExecute(ReturnType returnType) {
	    	mProgressDialog.cancel();
	    	// Cleared whether the logon worked or not, so one accepted TD password forces only a
	    	// single attempt.
	    	mForce = false;
	        if(returnType.isResult()){   
	    	    Log.d(TAG, "brc log on success");
	    	    BRCUtils.gotoDefaultActivity(getActivity());
	        }
	        else{	        	
	        	// The alert uses the error code returned by login, or TableNotFoundInServer from
	        	// the parse above.
	        	Dialog dialog = ErrorCode.createAlert(getActivity(), returnType.ErrorCode);
	        	dialog.show();
	        }
	    }
	}
}
