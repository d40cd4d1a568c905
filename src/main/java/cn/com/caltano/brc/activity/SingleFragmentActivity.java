package cn.com.caltano.brc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.com.caltano.brc.R;

/**
 * Base of every screen: hosts the one fragment that createFragment() builds in
 * R.layout.activity_fragment's container.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		FragmentManager fm = getSupportFragmentManager();
		// A recreated activity already holds its fragment.
		if (fm.findFragmentById(R.id.FragmentContainer) == null) {
			fm.beginTransaction().add(R.id.FragmentContainer, createFragment()).commit();
		}
	}
}
