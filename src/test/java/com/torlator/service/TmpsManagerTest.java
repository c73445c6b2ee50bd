/*
 * Feeds receiver frames, each "$", a body and "#" as raw bytes, to a TmpsManager built on a
 * SentCommands communicator and checks what it makes of them. The checks cover TmpsBean fields, a
 * parcel round trip, notifications to the DataChangeListener, commands written back, the voice
 * alert and the custom broadcast. Helpers from SettingFragment and Utils are tested here as well.
 */
package com.torlator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;

import com.alveren.tmps.activity.TmpsMainActivity;

import com.torlator.fragment.SettingFragment;
import com.torlator.fragment.Utils;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsCallback;
import com.yt.uart.SentCommands;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The receiver's answers as TmpsProtocalUtils and TmpsManager read them. */
@RunWith(RobolectricTestRunner.class)
public class TmpsManagerTest {

	/**
	 * Each command the manager writes is kept as one string, so tests can compare the whole
	 * exchange with a list.
	 */
	private final SentCommands sent = new SentCommands();
	/**
	 * Each notifyDataChange is recorded as the action followed by its bracketed arguments, for
	 * example 3[2, S].
	 */
	private final List<String> notified = new ArrayList<>();
	private TmpsManager manager;

	@Before
	public void setUp() {
		manager = new TmpsManager(RuntimeEnvironment.getApplication(), sent);
		manager.setDataChangeListener(new TmpsManager.DataChangeListener() {
			@Override
			public void registCallback(TmpsCallback callback) {
			}

			@Override
			public void unRegistCallback(TmpsCallback callback) {
			}

			@Override
			public void notifyDataChange(int action, TmpsManager tmpsManager, Object... objects) {
				notified.add(action + Arrays.toString(objects));
			}
		});
	}

	private void receive(String frame) {
		manager.receive(frame.getBytes());
	}

	@Test
	public void baseInfoSetsFlagsPressureAndTemperature() {
		// A reading is the position, two flag digits, the pressure units digit, the pressure tens
		// in hex, then the temperature in hex. Here that is position 2 (left back), flags 96,
		// pressure 3 + 0x1A × 10 = 263 and temperature 0x2D = 45.
		receive("$2963" + "1A" + "2D#");
		TmpsBean bean = manager.getmTmpsBean();
		assertEquals(1, bean.getmLeftBackLossEffects());
		// First flag digit 9 gives loss and fast leak; second digit 6 gives high and low pressure.
		assertEquals(0, bean.getmLeftBackLowPower());
		assertEquals(0, bean.getmLeftBackSlowleak());
		assertEquals(1, bean.getmLeftBackFastleak());
		assertEquals(0, bean.getmLeftBackHighTemperature());
		assertEquals(1, bean.getmLeftBackHighPressure());
		assertEquals(1, bean.getmLeftBackLowPressure());
		assertEquals(263, bean.getmLeftBackPressure());
		assertEquals(45, bean.getmLeftBackTemp());
		// Only the addressed tyre changes, so the left front still reads 0.
		assertEquals(0, bean.getmLeftFrontPressure());
		// flag digits are hex: A is loss and slow leak, C high temperature and high pressure
		receive("$0AC3" + "1A" + "2D#");
		assertEquals(1, bean.getmLeftFrontLossEffects());
		assertEquals(1, bean.getmLeftFrontSlowleak());
		assertEquals(0, bean.getmLeftFrontFastleak());
		assertEquals(1, bean.getmLeftFrontHighTemperature());
		assertEquals(1, bean.getmLeftFrontHighPressure());
		assertEquals(0, bean.getmLeftFrontLowPressure());
	}

	@Test
	public void beanComesBackWholeThroughAParcel() {
		receive("$1943" + "1A" + "2D#");
		receive("$IA1B2C3D4E5F6A7B8#");
		// The parcel is rewound before reading; otherwise createFromParcel would start after the
		// written data.
		Parcel parcel = Parcel.obtain();
		manager.getmTmpsBean().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		TmpsBean copy = TmpsBean.CREATOR.createFromParcel(parcel);
		assertEquals(1, copy.getmRightFrontLossEffects());
		assertEquals(0, copy.getmRightFrontLowPower());
		assertEquals(1, copy.getmRightFrontFastleak());
		assertEquals(1, copy.getmRightFrontHighPressure());
		assertEquals(0, copy.getmLeftBackHighPressure());
		assertEquals(263, copy.getmRightFrontPressure());
		assertEquals(45, copy.getmRightFrontTemp());
		// Fields no frame touched, such as the left back temperature, come back as zero, and the
		// pressure maximum as 46 although no threshold frame was sent.
		assertEquals(0, copy.getmLeftBackTemp());
		assertEquals("E5F6", copy.getmLeftBackId());
		assertEquals(46, copy.getmPressureMax());
	}

	@Test
	public void thresholdAnswersSetTheBean() {
		// The T answer carries three hex bytes: 0x2E = 46 upper, 0x1A = 26 lower and 00 for
		// temperature.
		receive("$T2E1A00#");
		TmpsBean bean = manager.getmTmpsBean();
		assertEquals(46, bean.getmPressureMax());
		assertEquals(26, bean.getmPressureMin());
		assertEquals(70, bean.getmTemperatureMax()); // 0 falls back to the default
		// A single-threshold answer is A, a type letter, two hex digits and S: L with 0x1C sets
		// the lower limit to 28, and T with 0x5A sets the temperature to 90.
		receive("$AL1CS#");
		assertEquals(28, bean.getmPressureMin());
		receive("$AT5AS#");
		assertEquals(90, bean.getmTemperatureMax());
		// The ids are read in four-character groups after $A: left front, right front, then left
		// back.
		manager.responseTmpsAlartValue("$A111122223333");
		assertEquals("1111", bean.getmLeftFrontId());
		assertEquals("2222", bean.getmRightFrontId());
		assertEquals("3333", bean.getmLeftBackId());
	}

	@Test
	public void autoModeAsksForAllReadings() throws Exception {
		manager.requestIntoAutoMode();
		// The request is written straight to the communicator; no answer is needed for it to be
		// recorded.
		assertEquals(List.of("$TO#"), sent);
	}

	@Test
	public void aClipStartedJustAfterTheLastOneEndedPlaysOn() throws Exception {
		// Every clip reports a 1000 ms duration, so the first alert's clip ends within the 1000 ms
		// of looper time idled below. The task list puts TmpsMainActivity on top.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), TmpsMainActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		// Position 1, flags 02 (low pressure), pressure 0 + 0x14 × 10 = 200 and temperature 0x41 =
		// 65.
		receive("$1020" + "14" + "41#");
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		Thread.sleep(1100); // the voice starts at most once a second
		receive("$1020" + "14" + "41#");
		// 600 ms into the second alert, the MediaPlayer held in the private field mp must be
		// playing, not left stopped by the end of the first clip.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		MediaPlayer second = ReflectionHelpers.getField(manager, "mp");
		assertTrue(second != null && second.isPlaying());
	}

	@Test
	public void pairStatusExchangeAndRestoreResultsAreHandedOn() {
		// A pair status goes on as action 3 with the position and the S. Exchange and restore
		// answers go as action 4 with the text after $, # included.
		receive("$L2S#");
		receive("$E13E#");
		receive("$RS#");
		assertEquals(List.of("3[2, S]", "4[13E#]", "4[RS#]"), notified);
	}

	@Test
	public void unknownFrameIsIgnoredAndHeartbeatAnswered() {
		// An unknown type letter reaches no listener, and because sent later holds only the
		// heartbeat reply, it writes nothing either.
		receive("$Z12#");
		assertEquals(List.of(), notified);
		receive("$P1#");
		// The heartbeat reply is checked only after the main looper has run its queued work.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(List.of("$PS#"), sent);
	}

	@Test
	public void thresholdIsSentAsItsLowByteInTwoHexDigits() {
		// Only the low byte is sent, as two upper-case hex digits with a leading zero: 35 gives
		// 23, 5 gives 05, and 300 & 0xFF = 44 gives 2C.
		assertEquals("23", SettingFragment.bytesToHexString(SettingFragment.intToByte(20 + 15)));
		assertEquals("05", SettingFragment.bytesToHexString(SettingFragment.intToByte(5)));
		assertEquals("2C", SettingFragment.bytesToHexString(SettingFragment.intToByte(300)));
	}

	@Test
	public void fastClickGuardTakesOneClickIn500Millis() {
		// The first call is let through and an immediate second one is refused.
		assertTrue(Utils.isFastClick());
		assertFalse(Utils.isFastClick());
	}

	@Test
	public void customBroadcastCarriesTheReadingsInACommaLocale() {
		Locale before = Locale.getDefault();
		// German formatting writes decimals with a comma, yet the JSON must hold 2.2 with a point.
		// The finally block restores the default locale so later tests do not run in German.
		Locale.setDefault(Locale.GERMANY);
		try {
			// Position 0, no flags, pressure 0 + 0x20 × 10 = 320 and temperature 0x41 = 65.
			receive("$0000" + "20" + "41#");
			TmpsUtil.sendCustomBroadcast(RuntimeEnvironment.getApplication(), manager.getmTmpsBean());
			// This local list of broadcasts hides the sent field; its last entry is the broadcast
			// just made.
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			Intent last = sent.get(sent.size() - 1);
			assertEquals("com.zestech.tmps.CUSTOM_BROADCAST", last.getAction());
			assertTrue(last.getStringExtra("my_custom_extra_data").contains("\"mLeftFrontPressure\":2.2"));
		} finally {
			Locale.setDefault(before);
		}
	}
}
