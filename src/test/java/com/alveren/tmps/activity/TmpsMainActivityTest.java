package com.alveren.tmps.activity;

import static org.junit.Assert.assertNotNull;

import com.alveren.tmps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpsMainActivityTest {

	@Test
	public void launchShowsTabsAndMonitor() {
		TmpsMainActivity activity = Robolectric.buildActivity(TmpsMainActivity.class).setup().get();
		for (int id : new int[] { R.id.main_monitor, R.id.main_study, R.id.main_exchange,
				R.id.main_setting, R.id.main_help, R.id.main_sound }) {
			assertNotNull(activity.findViewById(id));
		}
		assertNotNull(activity.findViewById(R.id.left_front_pressure));
	}
}
