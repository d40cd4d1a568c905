/*
 * Gives SingleFragmentActivity a new SettingFragment, made without launch intent extras.
 */
package cn.com.caltano.brc.activity;

import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.SettingFragment;

public class SettingActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        return SettingFragment.newInstance();
	}
}
