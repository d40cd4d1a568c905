/*
 * Gives SingleFragmentActivity a new EnterContractFragment, made without arguments from the launch
 * intent.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.EnterContractFragment;

public class EnterContractActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return EnterContractFragment.newInstance();
	}
}
