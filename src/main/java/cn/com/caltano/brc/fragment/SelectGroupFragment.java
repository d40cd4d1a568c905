/*
 * Shows the groups of one section as a grid of buttons and opens table entry for the chosen group.
 * Each onResume shows a loading dialog and runs FillGroupsTask, which calls setGroupList on a
 * background thread to fill mLoadedGroups. On the main thread the task copies that list into
 * mGroups, the list behind GridAdapter. A failed fetch shows an error alert, and a section with
 * exactly one group skips the grid. The back button returns to section selection, and both this
 * and table entry start their activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.com.caltano.brc.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.SelectSectionActivity;
import cn.com.caltano.brc.activity.SelectTableActivity;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.model.SectionGroup;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.MenuUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class SelectGroupFragment extends Fragment {
	private static final String TAG = "BRCSelGroupFragment";
	
	/**
	 * Argument keys written by newInstance and read in onCreate for the section id and its display
	 * name.
	 */
	public static final String KEY_SECTION_ID   = "SelectGroupFragment.key_section_id";
	public static final String KEY_SECTION_NAME = "SelectGroupFragment.key_section_name";
	
	/**
	 * mGroups is the same list object given to GridAdapter in onCreate, so it is only cleared and
	 * refilled, never replaced; mLoadedGroups gets a new list on every fetch.
	 */
	private ArrayList<SectionGroup> mGroups = new ArrayList<SectionGroup>();
	private ArrayList<SectionGroup> mLoadedGroups = new ArrayList<SectionGroup>();
	private String mSectionID;
	private String mSectionName;
	private GridAdapter mGridAdapter;
	private ProgressDialog mProgressDialog;
	
	public static SelectGroupFragment newInstance(String sectionID, String sectionName) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_SECTION_ID, sectionID);
		args.putSerializable(KEY_SECTION_NAME, sectionName);
		
		SelectGroupFragment fragment = new SelectGroupFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Called from doInBackground, not on the main thread. It fills mLoadedGroups, which
	 * onPostExecute copies into mGroups, the adapter's backing list; mLoadedGroups is emptied
	 * before the fetch, so the grid stays empty on any failure.
	 */
	private ReturnType setGroupList() {
		mLoadedGroups = new ArrayList<SectionGroup>();
		
		ArrayList<SectionGroup> list;
		try {
			// SocketTimeoutException is a kind of IOException, so it is caught first to keep its
			// own "Timeout" code; anything else falls to "InnerError". Each failure returns a
			// false result.
			list = BRCClient.get(getActivity()).getSectionAllGroup(mSectionID);
		}catch (SocketTimeoutException e) {
			Log.d(TAG, "Timeout");
			return new ReturnType(false, "Timeout");
		}catch (IOException e) {
			Log.d(TAG, "IOError");
			return new ReturnType(false, "IOError");
		}catch (Exception e) {
			Log.d(TAG, "InnerError");
			return new ReturnType(false, "InnerError");
		}
		
		// A null or empty list is still a success, with no groups.
		if (list != null && list.size() > 0) {
			for (SectionGroup group : list) {
				mLoadedGroups.add(group);
			}
		}
		
		return new ReturnType(true, "");
	}
	
	/**
	 * The group letter is passed as the pair letter, together with the section id and name, to the
	 * table selection screen.
	 */
	private void gotoEnterTableNO(String pairLetter) {
		Intent i = new Intent(getActivity(), SelectTableActivity.class);
		i.putExtra(SelectTableFragment.KEY_SECTION_ID, mSectionID);
		i.putExtra(SelectTableFragment.KEY_SECTION_NAME, mSectionName);
		i.putExtra(SelectTableFragment.KEY_PAIR_LETTER, pairLetter);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(i);
	}
	
	private void backSelectSection() {
		Intent i = new Intent(getActivity(), SelectSectionActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		Bundle args = getArguments();
		mSectionID = args.getString(KEY_SECTION_ID);
		mSectionName = args.getString(KEY_SECTION_NAME);
		
		getActivity().setTitle("");
		setHasOptionsMenu(true);
		MenuUtil.displayMenuInActionBar(getActivity());
		// The adapter is created here, before onCreateView attaches it to the grid, and wraps
		// mGroups.
		mGridAdapter = new GridAdapter(mGroups);
	}

	@Override
	public void onPause () {
		super.onPause();
		
		// The dialog is closed when the screen pauses, so it is not left showing over a screen
		// that is going away.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.brc, menu);
		
		menu.findItem(R.id.menu_brc_help).setVisible(false);
		menu.findItem(R.id.menu_brc_td).setVisible(false);
		menu.findItem(R.id.menu_brc_exit).setVisible(false);
		menu.findItem(R.id.menu_brc_setting).setVisible(true);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_select_group, parent, false);
		
		TextView lableTitle = (TextView) v.findViewById(R.id.select_group_title_label);
		lableTitle.setText(mSectionName);
	
		GridView grid = (GridView) v.findViewById(R.id.brc_sel_group_gridview);
		grid.setAdapter(mGridAdapter);
		
		Button backBtn = (Button)v.findViewById(R.id.brc_navigation_back_btn);
		backBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				backSelectSection();
			}
		});
		
		Button nextBtn = (Button)v.findViewById(R.id.brc_navigation_next_btn);
		nextBtn.setVisibility(View.INVISIBLE);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The dialog is shown before the task starts, and onPostExecute cancels it; every resume
		// fetches the groups again.
		mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
		new FillGroupsTask().execute();
	}
	
	private class FillGroupsTask extends AsyncTask<Void, Void, ReturnType> {
		@Override
		protected ReturnType doInBackground(Void... args) {
			return setGroupList();
		}
		
		@Override
		protected void onPostExecute(ReturnType returnType) {
			mProgressDialog.cancel();
			// A screen left meanwhile has no activity to show the result in.
			if (getActivity() == null) return;
			// The adapter's list is changed here on the main thread, not in doInBackground,
			// because an ArrayAdapter's list must only change on the main thread.
			mGroups.clear();
			mGroups.addAll(mLoadedGroups);
			if (returnType.isResult()) {
				// With exactly one group there is nothing to choose, so the grid is skipped and
				// table entry opens directly. This screen is closed, so back from table entry does
				// not land here and forward again.
				if (mGroups.size() == 1) {
					gotoEnterTableNO(mGroups.get(0).getGroupLetter());
					getActivity().finish();
				}
				else {
					mGridAdapter.notifyDataSetChanged();
				}
			}
			else {
				// Failures show an alert built from the result's error code instead of updating
				// the grid.
				Dialog dialog = ErrorCode.createAlert(getActivity(), returnType.ErrorCode);
				dialog.show();
			}
		}
	}

	/**
	 * Resource id 0 is passed because getView inflates its own item layout; each item is one
	 * button labelled with the group letter.
	 */
	private class GridAdapter extends ArrayAdapter<SectionGroup> {
		public GridAdapter(ArrayList<SectionGroup> groups) {
			super(getActivity(), 0, groups);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused, but its text and click listener are set again below, so
			// the button always opens the group at its current position.
			if (convertView == null)
				convertView = getActivity().getLayoutInflater().inflate(R.layout.grid_item_group, null);

			final SectionGroup group = getItem(position);
			Button btn = (Button) convertView.findViewById(R.id.grid_item_group_btn);
			btn.setText(group.getGroupLetter());
			btn.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View arg0) {
					gotoEnterTableNO(group.getGroupLetter());
				}
			});
			
			return convertView;
		}
	}
}
