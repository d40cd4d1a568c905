/*
 * Reads four int extras, round, seg, nsno and ewno, from the launching intent and passes them to
 * NextSeatingFragment.newInstance.
 */
package cn.com.caltano.brc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.caltano.brc.fragment.NextSeatingFragment;

public class NextSeatingActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
        Intent intent = getIntent();
		// Each missing extra reads as 0.
		int round = intent.getIntExtra(NextSeatingFragment.KEY_ROUND, 0);
		int seg = intent.getIntExtra(NextSeatingFragment.KEY_SEG, 0);
		int nsno = intent.getIntExtra(NextSeatingFragment.KEY_NSNO, 0);
		int ewno = intent.getIntExtra(NextSeatingFragment.KEY_EWNO, 0);
        // The order must match newInstance's parameters; all four are ints, so a swap would still
        // compile.
        return NextSeatingFragment.newInstance(round, seg, nsno, ewno);
	}
}
