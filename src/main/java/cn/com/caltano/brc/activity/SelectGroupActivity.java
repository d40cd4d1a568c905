/*
 * Passes the section ID and section name string extras from the launch intent to a new
 * SelectGroupFragment.
 */
package cn.com.caltano.brc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.SelectGroupFragment;

public class SelectGroupActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        Intent intent = getIntent();
		// Both values are null when absent.
		String sectionID = intent.getStringExtra(SelectGroupFragment.KEY_SECTION_ID);
		String sectionName = intent.getStringExtra(SelectGroupFragment.KEY_SECTION_NAME);
        // Both are Strings, so swapping them here would compile yet mislabel the section.
        return SelectGroupFragment.newInstance(sectionID, sectionName);
	}
}
