/*
 * Hosts SaintsCalendarFragment in a navigation drawer screen.
 */
package hu.ralranex.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hu.RalraNex.R;

import app.ralranex.listeners.NavDrawerActivity;

import app.calendar.SaintsCalendarFragment;

public class ActivityIgeNaptar extends NavDrawerActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activityigenaptar;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.igenaptar);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// On recreation the fragment manager restores the fragment itself, so adding it only when
		// there is no saved state prevents a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.igenaptar_content_fragment, new SaintsCalendarFragment());
			ft.commit();
		}
	}
}
