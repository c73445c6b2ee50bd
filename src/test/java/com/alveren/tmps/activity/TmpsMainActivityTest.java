/*
 * Robolectric tests of TmpsMainActivity. One checks that the language number stored in
 * Settings.System picks the activity's locale when it is created. The other walks the settings
 * screen with no service bound and no TmpsController instance, and checks that it still writes its
 * settings.
 */
package com.alveren.tmps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;

import com.alveren.tmps.R;
import com.torlator.connect.service.TmpsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TmpsMainActivityTest {

	/**
	 * The code is written before the activity is built because the locale is checked on a freshly
	 * created activity; each call builds a new activity, so only the stored setting carries over
	 * between calls.
	 */
	private Locale localeFor(int language) {
		Application app = RuntimeEnvironment.getApplication();
		Settings.System.putInt(app.getContentResolver(), "tmps_language_key", language);
		return Robolectric.buildActivity(TmpsMainActivity.class).create().get().getResources()
				.getConfiguration().locale;
	}

	@Test
	public void languageCodeChoosesTheLocale() {
		assertEquals(Locale.TAIWAN, localeFor(1));
		assertEquals(Locale.ENGLISH, localeFor(2));
		assertEquals(Locale.CHINA, localeFor(0));
		// Codes other than 1 and 2, here 0 and 7, fall back to Locale.CHINA.
		assertEquals(Locale.CHINA, localeFor(7));
	}

	@Test
	public void settingButtonsBeforeTheServiceConnectsDoNotCrash() {
		Application app = RuntimeEnvironment.getApplication();
		// Making the service action unbindable and clearing the controller singleton leave the
		// activity as it is before its service connects.
		shadowOf(app).declareActionUnbindable("com.android.ACTION_START_TMPS");
		ReflectionHelpers.setStaticField(TmpsController.class, "instance", null);
		TmpsMainActivity activity = Robolectric.buildActivity(TmpsMainActivity.class).setup().get();
		activity.findViewById(R.id.main_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.setting_pressure_kpa).performClick();
		SeekBar bar = activity.findViewById(R.id.seek_pressure_alarm_upper);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		activity.findViewById(R.id.setting_restore_factory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The restore must still write tmps_pressure_key, here as 2, even though every handler
		// above ran with no controller.
		assertEquals(2, Settings.System.getInt(app.getContentResolver(), "tmps_pressure_key", -1));
	}
}
