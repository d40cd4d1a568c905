/*
 * Supplies a new EnterDeclaredFragment to SingleFragmentActivity, taking no extras from the
 * launching intent.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.EnterDeclaredFragment;

public class EnterDeclaredActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return EnterDeclaredFragment.newInstance();
	}
}
