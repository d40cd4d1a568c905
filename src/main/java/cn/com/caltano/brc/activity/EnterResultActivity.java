/*
 * Supplies a fresh EnterResultFragment to SingleFragmentActivity, built with no arguments from the
 * intent.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.EnterResultFragment;

public class EnterResultActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return EnterResultFragment.newInstance();
	}
}
