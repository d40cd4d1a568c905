/*
 * Forwards three string extras, section ID, section name and pair letter, to SelectTableFragment,
 * reading each under that fragment's key constants.
 */
package cn.com.caltano.brc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.SelectTableFragment;

public class SelectTableActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        Intent intent = getIntent();
		// getStringExtra gives null for any extra the caller left out, and that null goes straight
		// to newInstance.
		String sectionID = intent.getStringExtra(SelectTableFragment.KEY_SECTION_ID);
		String sectionName = intent.getStringExtra(SelectTableFragment.KEY_SECTION_NAME);
		String pairLetter = intent.getStringExtra(SelectTableFragment.KEY_PAIR_LETTER);
        return SelectTableFragment.newInstance(sectionID, sectionName, pairLetter);
	}
}
