/*
 * Supplies SingleFragmentActivity with a fresh DisplayNameFragment, built from no intent extras,
 * whenever createFragment is called.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.DisplayNameFragment;

public class BRCDisplayNameActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return DisplayNameFragment.newInstance();
	}
}
