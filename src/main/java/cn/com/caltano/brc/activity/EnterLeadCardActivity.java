/*
 * Gives SingleFragmentActivity a new EnterLeadCardFragment, made without reading any launch intent
 * extras.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.EnterLeadCardFragment;

public class EnterLeadCardActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return EnterLeadCardFragment.newInstance();
	}
}
