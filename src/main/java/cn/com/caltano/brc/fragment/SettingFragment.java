/*
 * Lets the user edit the BRC server IP and port, save them, and then log off before returning to
 * the section list. The fields are filled from BRCServerInfoLab's stored info when the view is
 * created. The centre button parses the port, writes both values back through the lab and saves
 * them, and only after a successful save does it run LogoffTask. The logoff result is never
 * inspected: onPostExecute cancels the dialog and goes to section selection either way.
 */
package cn.com.caltano.brc.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCServerInfo;
import cn.com.caltano.brc.model.BRCServerInfoLab;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

public class SettingFragment extends Fragment {

	public static final String TAG = "SettingFragment";
	private EditText mTxtIP;
	private EditText mTxtPort;
	private ProgressDialog mProgressDialog;
    
    public static SettingFragment newInstance(){
		Bundle args = new Bundle();		
		SettingFragment fragment = new SettingFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        getActivity().setTitle("");
        MenuUtil.displayMenuInActionBar(getActivity());
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// A progress dialog still showing when the screen resumes is dismissed here.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
        	mProgressDialog.dismiss();
        }
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, parent, false);
        mTxtIP = (EditText) v.findViewById(R.id.setting_ip_edit);
        mTxtPort = (EditText) v.findViewById(R.id.setting_port_edit);
        
        BRCServerInfo serverInfo = BRCServerInfoLab.get(getActivity()).getBRCServerInfo();
        mTxtIP.setText(serverInfo.getServerIP());
        // The int port is turned into text by concatenating it with an empty string.
        mTxtPort.setText(serverInfo.getServerPort()+"");
        
        Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener(){
        	@Override
 			public void onClick(View view){
        		// Leaves without saving, so any edits in the two fields are dropped.
        		BRCUtils.gotoSelectSection(getActivity());
            }
		});
        
        Button nextBtn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
        // Only back and the centre save button are used on this screen.
        nextBtn.setVisibility(View.GONE);
        
        Button recapBtn = (Button) v.findViewById(R.id.brc_navigation_center_btn);
        recapBtn.setVisibility(View.VISIBLE);
        recapBtn.setText(R.string.setting);
        recapBtn.setOnClickListener(new View.OnClickListener(){
        	@Override
 			public void onClick(View view){
        		// A port that is not a decimal integer shows the Failed alert before anything is
        		// saved.
        		int port;
        		try {
        			port = Integer.parseInt(mTxtPort.getText().toString());
        		} catch (NumberFormatException e) {
        			ErrorCode.createAlert(getActivity(), ErrorCode.FAILED).show();
        			return;
        		}
        		BRCServerInfoLab serverInfoLab = BRCServerInfoLab.get(getActivity());
        		BRCServerInfo serverInfo = serverInfoLab.getBRCServerInfo();
        		// The IP is stored exactly as typed, with no format check.
        		serverInfo.setServerIP(mTxtIP.getText().toString());
        		serverInfo.setServerPort(port);	
        		// The edited object is handed back to the lab before saving, so saveBRCServerInfo
        		// writes these values.
        		serverInfoLab.setBRCServerInfo(serverInfo);
        		// A failed save shows the IOError alert and skips the logoff, so the screen stays
        		// open for another try.
        		if(serverInfoLab.saveBRCServerInfo() == false){
        			Dialog dialog = ErrorCode.createAlert(getActivity(), "IOError");
    	        	dialog.show();
    	        	return;
        		}
        		
        		mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
        		new LogoffTask().execute();
            }
		});
		
        return v;
    }
	
	private class LogoffTask extends AsyncTask<Void, Void, ReturnType> {
		 
		@Override
	    protected ReturnType doInBackground(Void... params) {
			// Runs on the worker thread, after the new server values have been saved.
			return BRCClient.get(getActivity()).logoff();
		}
		
		@Override
		protected void onPostExecute(ReturnType result) {
    	    mProgressDialog.cancel();
    	    // Navigates away even if logoff failed, because the returned result is ignored.
    	    BRCUtils.gotoSelectSection(getActivity());
	    } 
	}
}
