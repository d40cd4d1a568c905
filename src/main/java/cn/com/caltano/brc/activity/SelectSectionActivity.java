/*
 * Hands SingleFragmentActivity a new SelectSectionFragment, created without any intent extras.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.SelectSectionFragment;

public class SelectSectionActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return SelectSectionFragment.newInstance();
	}
}
