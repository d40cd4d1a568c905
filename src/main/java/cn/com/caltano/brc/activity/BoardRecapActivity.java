/*
 * Builds a BoardRecapFragment from two launch intent extras, an activity class and a confirm-all
 * flag, read under the fragment's own key constants.
 */
package cn.com.caltano.brc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.BoardRecapFragment;

public class BoardRecapActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        Intent intent = getIntent();
        // A missing extra comes back as null and is passed on as null; the raw cast turns the
        // Serializable into a Class.
        Class<SingleFragmentActivity> activityClass = (Class)intent.getSerializableExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS);
		// Reads as false when the caller set no flag.
		boolean isConfirmAll = intent.getBooleanExtra(BoardRecapFragment.KEY_CONFIRM_ALL, false);
        return BoardRecapFragment.newInstance(activityClass, isConfirmAll);
	}
}
