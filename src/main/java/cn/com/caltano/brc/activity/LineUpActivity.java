/*
 * Creates a LineUpFragment, passing along the launch intent's boolean extra stored under
 * LineUpFragment.KEY_FROM_TD.
 */
package cn.com.caltano.brc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.LineUpFragment;

public class LineUpActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        Intent intent = getIntent();
		// False when the caller set no such extra.
		boolean fromTD = intent.getBooleanExtra(LineUpFragment.KEY_FROM_TD, false);
        return LineUpFragment.newInstance(fromTD);
	}
}
