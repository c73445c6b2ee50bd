package com.alveren.tmps.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TmpsMainActivityTest {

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
		assertEquals(Locale.CHINA, localeFor(7));
	}
}
