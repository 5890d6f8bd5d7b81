package hu.ralranex.activities;

import android.os.Bundle;

import androidx.fragment.app.a0_2;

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
		// Added only on first creation. After recreation the fragment manager restores it, and
		// adding again would stack a second copy.
		if (savedInstanceState == null) {
			a0_2 fm = this.s();
			androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
			ft.d(R.id.igenaptar_content_fragment, new SaintsCalendarFragment());
			ft.f();
		}
	}
}
