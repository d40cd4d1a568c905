/*
 * Shows the sections fetched from the BRC server and opens the group screen for the section the
 * user taps. onCreate shows a progress dialog and starts FillSectionsTask. Its worker calls
 * setSectionList to fill mLoadedSections, and onPostExecute then copies those sections into
 * mSections, the list the adapter shows, and raises an alert if the load failed. The refresh
 * button in the navigation bar runs the same load again. When the stored client state reports a
 * login, onCreate also calls BRCUtils.gotoDefaultActivity, after the load has already been
 * started.
 */
package cn.com.caltano.brc.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.SelectGroupActivity;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCClientState;
import cn.com.caltano.brc.model.BRCClientStateLab;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.model.Section;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

@TargetApi(11)
public class SelectSectionFragment extends Fragment {

	private static final String TAG = "SelectSectionFragment";
	/**
	 * Backing list of SectionAdapter. onPostExecute changes it only with clear and addAll, so the
	 * instance stays the same and the adapter keeps seeing it.
	 */
	private ArrayList<Section> mSections = new ArrayList<Section>();
	/**
	 * Replaced by setSectionList on the worker thread on every load. onPostExecute reads it once
	 * to refill mSections.
	 */
	private ArrayList<Section> mLoadedSections = new ArrayList<Section>();
    private SectionAdapter mListAdapter;
    private ProgressDialog mProgressDialog;

    public static SelectSectionFragment newInstance(){
		Bundle args = new Bundle();
		SelectSectionFragment fragment = new SelectSectionFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        MenuUtil.displayMenuInActionBar(getActivity());
        getActivity().setTitle("");
        // The indeterminate dialog stays up until onPostExecute cancels it, or until onPause
        // dismisses it if the screen is left first.
        mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
        new FillSectionsTask().execute();
        // The state may be null when nothing is stored yet. Only a non-null state that reports a
        // login redirects away.
        BRCClientState state = BRCClientStateLab.get(getActivity()).getBRCClientState();          
        if(state != null && state.isLogin()){
        	BRCUtils.gotoDefaultActivity(getActivity());
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
        if(mProgressDialog != null && mProgressDialog.isShowing()){
        	mProgressDialog.dismiss();
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
    }
	
	/**
	 * Runs on the AsyncTask worker thread. It fills mLoadedSections, which onPostExecute copies
	 * into the shown list; that list is emptied first, so any failure leaves it empty. The error
	 * string is later passed to ErrorCode.createAlert as its key.
	 */
	private ReturnType setSectionList(){
		// A fresh list on each call means a load that throws leaves it empty rather than holding
		// the previous result.
		mLoadedSections = new ArrayList<Section>();
        ArrayList<Section> sections = null;
        try {
			sections = BRCClient.get(getActivity()).getAllSection();
		} catch (SocketTimeoutException e) {
			Log.d(TAG, "Timeout");
			return new ReturnType(false, "Timeout");
		} catch (IOException e) {
			Log.d(TAG, "IOError");
			return new ReturnType(false, "IOError");
		} catch(Exception e){
			Log.d(TAG, "InnerError");
			return new ReturnType(false, "InnerError");
		}
        
        // A null or empty result still counts as success, so the screen shows an empty list and no
        // alert.
        if(sections != null && sections.size() > 0){
        	for(Section s: sections){
        		mLoadedSections.add(s);
        	}
        }
        return new ReturnType(true, "");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.brc, menu);
        // Of the shared menu, only the settings item is left visible on this screen.
        menu.findItem(R.id.menu_brc_help).setVisible(false);
        menu.findItem(R.id.menu_brc_td).setVisible(false);
        menu.findItem(R.id.menu_brc_logon_force).setVisible(false);
        menu.findItem(R.id.menu_brc_exit).setVisible(false);
        MenuItem itemSetting = menu.findItem(R.id.menu_brc_setting);
        itemSetting.setVisible(true);
        // SHOW_AS_ACTION_ALWAYS keeps settings in the action bar instead of the overflow menu.
        itemSetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_brc_setting:
        	BRCUtils.gotoSetting(getActivity());
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_select_section, parent, false);
    	ListView listView = (ListView)v.findViewById(android.R.id.list);
        // The adapter wraps mSections itself, so later changes to that list show up after
        // notifyDataSetChanged.
        mListAdapter = new SectionAdapter(mSections);
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int index,
    				long id) {
        		// The clicked index is used on mSections directly, which works because it is the
        		// adapter's own list.
        		Section selSection = mSections.get(index);
				Intent i = new Intent(getActivity(), SelectGroupActivity.class);
				i.putExtra(SelectGroupFragment.KEY_SECTION_ID, selSection.getID());
				i.putExtra(SelectGroupFragment.KEY_SECTION_NAME, selSection.getSectionName());
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing SelectGroupActivity in the task and
				// drops the activities above it, rather than stacking another copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(i);
        	}        	
        });
        
        Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
        // This is the first screen, so back and next are hidden and only the centre button, used
        // as refresh, is shown.
        backBtn.setVisibility(View.INVISIBLE);
        
        Button btnCenter = (Button) v.findViewById(R.id.brc_navigation_center_btn);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_refresh);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set here to the
		// drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnCenter.setCompoundDrawables(drawable, null, null, null);
		btnCenter.setVisibility(View.VISIBLE);
        btnCenter.setOnClickListener(new View.OnClickListener(){
        	@Override
 			public void onClick(View view){
        		// Each tap shows a new dialog and overwrites mProgressDialog. onPostExecute
        		// cancels whichever dialog was stored last.
        		mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
        		new FillSectionsTask().execute();
            }
		});
                
        Button btnNext = (Button) v.findViewById(R.id.brc_navigation_next_btn);
        btnNext.setVisibility(View.INVISIBLE);
        return v;
    }
    
    private class FillSectionsTask extends AsyncTask<Void, Void, ReturnType> {
   	 
		@Override
	    protected ReturnType doInBackground(Void... params) {
			return setSectionList();
		}
		
		@Override
	    protected void onPostExecute(ReturnType returnType) {
    	    // Runs on the UI thread, so mSections and the adapter are only touched here and never
    	    // from the worker.
    	    mProgressDialog.cancel();
	        mSections.clear();
	        mSections.addAll(mLoadedSections);
	        mListAdapter.notifyDataSetChanged();
	        // A screen left meanwhile has no activity to show an alert in.
	        if(returnType.isResult() == false && getActivity() != null){
	        	// The error string set in setSectionList, such as "Timeout", is used as the alert
	        	// key.
	        	Dialog dialog = ErrorCode.createAlert(getActivity(), returnType.ErrorCode);
	        	dialog.show();
	        }
	    } 
	}
	
	private class SectionAdapter extends ArrayAdapter<Section> {
		
		public SectionAdapter(ArrayList<Section> sections) {
			// The resource id is 0 because getView inflates list_item_section itself and never
			// uses the adapter's default layout.
			super(getActivity(), 0, sections);
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// A recycled row is reused as it is. Only its text is reset below, so every field a
        	// row shows must be set on each call.
        	if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                .inflate(R.layout.list_item_section, null);
            }

            Section section = mSections.get(position);

            TextView txtSection = (TextView)convertView.findViewById(R.id.list_item_section_text);
            txtSection.setText(section.getSectionName());
            
            return convertView;
        }
    }

}
