/*
 * Hosts a StationsFragment in the activitykeresztut layout inside the shared navigation drawer
 * frame, titled from the keresztut string.
 */
package hu.ralranex.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hu.RalraNex.R;

import app.ralranex.listeners.NavDrawerActivity;

import app.calendar.StationsFragment;

public class ActivityKeresztUt extends NavDrawerActivity {
	@Override
	public void initContent(Bundle savedInstanceState) {
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing one, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			ft.add(R.id.keresztut_content_fragment, new StationsFragment());
			ft.commit();
		}
	}

	@Override
	public String getTitleText() {
		return getString(R.string.keresztut);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activitykeresztut;
	}

}
