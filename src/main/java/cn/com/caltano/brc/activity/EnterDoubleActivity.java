/*
 * Hands SingleFragmentActivity a new EnterDoubleFragment, created with no arguments from the
 * intent.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.EnterDoubleFragment;

public class EnterDoubleActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return EnterDoubleFragment.newInstance();
	}
}
