/*
 * Hands SingleFragmentActivity a new ConfirmResultFragment, built without reading any intent
 * extras.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.ConfirmResultFragment;

public class ConfirmResultActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return ConfirmResultFragment.newInstance();
	}
}
