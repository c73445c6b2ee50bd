/*
 * Drives the whole app through TmpsStart and checks each job a user can see, end to end. The jobs
 * are the monitor readings and alarms, sensor pairing, id exchange, the unit, threshold, language
 * and sound settings, factory restore, the help text, the heartbeat reply, the alarm overlay, and
 * the home and back keys. Each test starts from the fresh start made in setUp and acts through
 * step: taps, seek releases, keys, sensor readings and raw frames. It then reads views by id name,
 * the frames Ch9326Receiver got, the voice clips played, stored Settings.System keys and the
 * activities started. Waits let the receiver thread and the delayed main-looper posts run before
 * the asserts.
 */
package com.alveren.tmps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alveren.tmps.activity.TmpsMainActivity;
import com.torlator.service.USBTmpsCommunication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Each job of the app, run from the start on the receiver stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Each test gets one TmpsStart. It owns the receiver, the activity controller and the lists of
	 * started activities and voices that the asserts read.
	 */
	private final TmpsStart start = new TmpsStart();
	private TmpsMainActivity activity;

	/**
	 * The fresh start for each test reads a temporary copy of the receiver's data file, changed as
	 * below.
	 */
	@Before
	public void setUp() throws Exception {
		// the data file but with no sensor at right back, so that its pairing fails
		java.nio.file.Path data = java.nio.file.Files.createTempFile("receiver", ".properties");
		// Every line beginning sensor3= is cut down to just sensor3=, and all other lines are
		// copied unchanged, so the other tyres keep their readings.
		java.nio.file.Files.write(data, java.nio.file.Files.readAllLines(
				java.nio.file.Paths.get(ch9326.Ch9326Receiver.DATA_FILE)).stream()
				.map(line -> line.startsWith("sensor3=") ? "sensor3=" : line).toList());
		// TmpsStart.start reads this property, so it is set just before the start and cleared
		// right after. Otherwise any later start in this JVM would also read the changed file.
		System.setProperty("receiver", data.toString());
		activity = start.start();
		System.clearProperty("receiver");
	}

	/**
	 * Looks up the view by its resource id name through TmpsStart.find, so a showing dialog or the
	 * overlay is searched before the activity.
	 */
	private String text(String name) {
		return ((TextView) start.find(name)).getText().toString();
	}

	/**
	 * Resolves a colour resource so it can be compared with getCurrentTextColor.
	 */
	private int colour(int id) {
		return activity.getResources().getColor(id);
	}

	@Test
	public void launchShowsTabsAndTheDataFileReadings() {
		for (String tab : new String[] { "main_monitor", "main_study", "main_exchange",
				"main_setting", "main_help", "main_sound" }) {
			assertNotNull(start.find(tab));
		}
		// The monitor tab is selected right after launch.
		assertTrue(start.find("main_monitor").isSelected());
		// stubs/receiver.properties: 320, 325 and 318 (0.1 psi) at 65, 66 and 64 (+ 40), in Bar and ℃
		assertEquals("2.2", text("left_front_pressure"));
		assertEquals("Bar", text("left_front_pressure_unit"));
		assertEquals("25  ℃", text("left_front_temperature"));
		assertEquals("26  ℃", text("right_front_temperature"));
		assertEquals("24  ℃", text("left_back_temperature"));
		// Launch sends $TO#, the same frame that TmpsManager.requestIntoAutoMode writes. contains
		// is used because launch may send other frames as well.
		assertTrue(start.receiver.takeReceived().contains("$TO#"));
	}

	@Test
	public void monitorShowsAlarmsAsksThresholdsAndClearsOnLostLink() throws Exception {
		// Left back is position 2. Its reading of 250 tenths is 25.0 psi, which is below the 26.0
		// psi lower threshold the setting tab shows. So its name line becomes visible with Low
		// pressure and its pressure turns red-blue, while the other tyres keep their name lines
		// invisible.
		start.step("sensor", "2", "250", "65", "02");
		start.waitSeconds(0.5);
		TextView name = (TextView) start.find("left_back_name");
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("Low pressure", name.getText().toString());
		assertEquals(colour(R.color.tmps_all_text_blue_red),
				((TextView) start.find("left_back_pressure")).getCurrentTextColor());
		assertEquals(View.INVISIBLE, start.find("left_front_name").getVisibility());

		// Draining the received frames first leaves only what the monitor tap sends, which must be
		// exactly $T5#.
		start.receiver.takeReceived();
		start.step("tap", "monitor");
		assertEquals(List.of("$T5#"), start.receiver.takeReceived());

		// the receiver opened again on the same driver: a reader follows the new connection
		USBTmpsCommunication.instance.mDriver.ResumeUsbList();
		// After ResumeUsbList, left front gets two readings. The display shows the second, 350 /
		// 145 ≈ 2.4 bar, which proves the reader on the new connection received it.
		start.step("sensor", "0", "300", "65", "00");
		start.step("sensor", "0", "350", "65", "00");
		assertEquals("2.4", text("left_front_pressure"));

		// After the device closes and 2.5 s pass, the monitor falls back to 0.0 and 0 ℃.
		USBTmpsCommunication.instance.mDriver.CloseDevice();
		start.waitSeconds(2.5);
		assertEquals("0.0", text("left_front_pressure"));
		assertEquals("0  ℃", text("left_front_temperature"));
	}

	@Test
	public void studyPairsASensorAndReportsAFailure() throws Exception {
		start.step("tap", "main_study");
		// Draining first means the next assert sees only the frame sent by the pairing tap.
		start.receiver.takeReceived();
		// Tapping left back opens the pairing dialog with its countdown text starting at 120, and
		// it sends exactly $L2#.
		start.step("tap", "study_btn_leftback");
		assertNotNull(start.dialog());
		assertTrue(text("message_time").startsWith("120"));
		assertEquals(List.of("$L2#"), start.receiver.takeReceived());
		// 4.5 s is long enough for the receiver to answer the pairing. The result is the success
		// toast, the dialog closed, a $T4# among the sent frames and the paired id E5F6 shown
		// under left back.
		start.waitSeconds(4.5);
		assertEquals("Study success", ShadowToast.getTextOfLatestToast());
		assertNull(start.dialog());
		assertTrue(start.receiver.takeReceived().contains("$T4#"));
		assertEquals("E5F6", text("study_tv_leftback"));
		assertEquals(View.VISIBLE, start.find("study_tv_leftback").getVisibility());

		// setUp left right back without a sensor, so the same wait ends in the Study failed toast.
		start.step("tap", "study_btn_rightback");
		start.waitSeconds(4.5);
		assertEquals("Study failed", ShadowToast.getTextOfLatestToast());

		start.receiver.takeReceived();
		// Cancelling right after starting left front sends $L0# and then $LX#, and the dialog
		// closes within a second. The failure toast still arrives about 3 s later.
		start.step("tap", "study_btn_leftfront");
		start.step("tap", "study_btn_cancel");
		start.waitSeconds(1);
		assertNull(start.dialog());
		assertEquals(List.of("$L0#", "$LX#"), start.receiver.takeReceived());
		assertEquals(View.VISIBLE, start.find("study_tv_leftfront").getVisibility());
		start.waitSeconds(3);
		assertEquals("Study failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exchangeConfirmsAndSwapsTwoIds() throws Exception {
		start.step("tap", "main_exchange");
		// Tapping the same tile twice unselects it, so no dialog opens. A second, different tile
		// opens the confirm dialog, which names both tiles.
		start.step("tap", "leftfront");
		start.step("tap", "leftfront");
		assertNull(start.dialog());
		start.step("tap", "rightback");
		assertEquals("Exchange Left front and Right back", text("tv_password"));
		// Cancel closes the dialog and turns leftfront's text colour back to white.
		start.step("tap", "study_btn_cancel");
		assertNull(start.dialog());
		assertEquals(colour(R.color.white), ((TextView) start.find("leftfront")).getCurrentTextColor());

		// Confirming left front with right front by OK sends $E01#. The study tab then shows their
		// ids swapped: C3D4 at left front and A1B2 at right front.
		start.step("tap", "leftfront");
		start.step("tap", "rightfront");
		start.receiver.takeReceived();
		start.step("tap", "study_btn_ok");
		assertEquals(List.of("$E01#"), start.receiver.takeReceived());
		assertEquals("Exchange success", text("tv_password"));
		start.step("tap", "main_study");
		assertEquals("C3D4", text("study_tv_leftfront"));
		assertEquals("A1B2", text("study_tv_rightfront"));
	}

	@Test
	public void unitsAreStoredAndShown() throws Exception {
		start.step("tap", "main_setting");
		// The kpa and ℉ choices store 2 and 1, the same unit codes that TmpsUtil takes.
		start.step("tap", "setting_pressure_kpa");
		start.step("tap", "setting_temp_sheshiduf");
		assertEquals(2, Settings.System.getInt(activity.getContentResolver(), "tmps_pressure_key"));
		assertEquals(1, Settings.System.getInt(activity.getContentResolver(), "tmps_temperature_key"));
		// 460 tenths of a psi / 10 × 6.895 = 317.17, which formats with 0.0 as 317.2Kpa, as
		// TmpsUtil.getPressure computes it.
		assertEquals("317.2Kpa", text("tv_pressure_alarm_upper_value"));
		assertEquals(colour(R.color.light_green),
				((TextView) start.find("setting_pressure_kpa")).getCurrentTextColor());
		assertEquals(colour(R.color.white),
				((TextView) start.find("setting_pressure_bar")).getCurrentTextColor());
		start.step("tap", "main_monitor");
		assertEquals("220.7", text("left_front_pressure"));
		assertEquals("Kpa", text("left_front_pressure_unit"));
		// 25 ℃ × 1.8 + 32 = 77.0 ℉.
		assertEquals("77.0  ℉", text("left_front_temperature"));
	}

	@Test
	public void monitorShowsKgAndPsi() throws Exception {
		start.step("tap", "main_setting");
		start.step("tap", "setting_pressure_kg");
		start.step("tap", "main_monitor");
		// 320 tenths / 10 / 14.5 ≈ 2.2 kg. Back in psi, right front's 325 tenths show as 32.5.
		assertEquals("2.2", text("left_front_pressure"));
		assertEquals("Kg", text("left_front_pressure_unit"));
		start.step("tap", "main_setting");
		start.step("tap", "setting_pressure_psi");
		start.step("tap", "main_monitor");
		assertEquals("32.5", text("right_front_pressure"));
		assertEquals("Psi", text("right_front_pressure_unit"));
	}

	@Test
	public void releasingASeekBarSetsTheThreshold() throws Exception {
		start.step("tap", "main_setting");
		// These are the default thresholds in psi and ℃, read before any change.
		assertEquals("46.0Psi", text("tv_pressure_alarm_upper_value"));
		assertEquals("26.0Psi", text("tv_ressure_alarm_low_value"));
		assertEquals("70℃", text("tv_temperaure_alart_value"));
		start.receiver.takeReceived();
		// Each seek step ends in onStopTrackingTouch. The asserted list holds exactly one frame
		// per bar, in the order the bars were released.
		start.step("seek", "seek_pressure_alarm_upper", "40");
		start.step("seek", "seek_temperature_alarm", "20");
		assertEquals(List.of("$AU37#", "$AT50#"), start.receiver.takeReceived());
		// The upper label follows the new progress and reads 55.0Psi after progress 40.
		assertEquals("55.0Psi", text("tv_pressure_alarm_upper_value"));
	}

	@Test
	public void restoreFactorySendsRAndRestarts() throws Exception {
		start.step("tap", "main_setting");
		// Clearing the started activities and the sent frames first ties both asserts to this one
		// tap.
		start.started.clear();
		start.receiver.takeReceived();
		start.step("tap", "setting_restore_factory");
		assertTrue(start.receiver.takeReceived().contains("$R#"));
		assertTrue(start.started.contains("TmpsMainActivity"));
	}

	@Test
	public void languageIsStoredAndTheActivityRestartsInIt() throws Exception {
		start.step("tap", "main_setting");
		start.step("tap", "setting_lauguage_fanti");
		// Choosing fanti stores 1 and restarts TmpsMainActivity. Its tab labels then read 監測 and
		// 設置, with the monitor tab still selected.
		assertEquals(1, Settings.System.getInt(activity.getContentResolver(), "tmps_language_key"));
		assertTrue(start.started.contains("TmpsMainActivity"));
		assertEquals("監測", text("main_monitor"));
		assertEquals("設置", text("main_setting"));
		assertTrue(start.find("main_monitor").isSelected());
		// In this language the right front low alarm plays the clip without the _en suffix. After
		// switching to english, the same reading plays right_front_tire_low_en instead.
		start.step("sensor", "1", "200", "65", "02");
		assertEquals(List.of("right_front_tire_low"), start.voices);
		start.voices.clear();
		start.step("tap", "main_setting");
		start.step("tap", "setting_lauguage_english");
		start.step("sensor", "1", "200", "65", "02");
		assertTrue(start.voices.contains("right_front_tire_low_en"));
		assertFalse(start.voices.contains("right_front_tire_low"));
	}

	@Test
	public void helpShowsTheHelpText() throws Exception {
		start.step("tap", "main_help");
		assertEquals(activity.getString(R.string.help_text), text("help_info"));
	}

	@Test
	public void soundButtonTogglesTheKeyAndTheVoice() throws Exception {
		// The first tap stores 1, and a later high-pressure reading then plays no clip. A second
		// tap stores 0, and the same reading plays left_front_tire_hight_en.
		start.step("tap", "main_sound");
		assertEquals(1, Settings.System.getInt(activity.getContentResolver(), "tmps_sound_key"));
		start.step("sensor", "0", "500", "65", "04");
		start.waitSeconds(1);
		assertTrue(start.voices.isEmpty());
		start.step("tap", "main_sound");
		assertEquals(0, Settings.System.getInt(activity.getContentResolver(), "tmps_sound_key"));
		start.step("sensor", "0", "500", "65", "04");
		assertEquals(List.of("left_front_tire_hight_en"), start.voices);
	}

	@Test
	public void alarmPlaysTheTyreVoiceAndShowsTheOverlayOverAnotherApp() throws Exception {
		// While TmpsMainActivity is on top, an alarm only plays the voice. After the home key, the
		// same alarm also puts the overlay with its message on the window manager.
		start.step("sensor", "1", "200", "65", "02");
		assertEquals(List.of("right_front_tire_low_en"), start.voices);
		assertNull(start.overlay());
		start.step("key", "home");
		start.step("sensor", "1", "200", "65", "02");
		assertNotNull(start.overlay());
		assertEquals("Tyre alarm, please check", text("message"));
		// Cancel takes the overlay off the window manager.
		start.step("tap", "study_btn_cancel");
		assertNull(start.overlay());

		// The test comes back through the notification, chooses jianti and goes home again. The
		// overlay's OK button now reads 查看, and tapping it removes the overlay and starts
		// TmpsMainActivity.
		start.step("tap", "notification");
		start.step("tap", "main_setting");
		start.step("tap", "setting_lauguage_jianti");
		start.step("key", "home");
		start.step("sensor", "1", "200", "65", "02");
		assertEquals("查看", text("study_btn_ok"));
		start.started.clear();
		start.step("tap", "study_btn_ok");
		assertNull(start.overlay());
		assertTrue(start.started.contains("TmpsMainActivity"));
	}

	@Test
	public void heartbeatIsAnsweredThreeTimesASecondApart() throws Exception {
		start.receiver.takeReceived();
		// A $P1# frame is answered at once with $PS#, then again after about 1 s and 2 s. Each
		// drain expects exactly one reply for its interval.
		start.step("send", "$P1#");
		assertEquals(List.of("$PS#"), start.receiver.takeReceived());
		start.waitSeconds(1);
		assertEquals(List.of("$PS#"), start.receiver.takeReceived());
		start.waitSeconds(1.2);
		assertEquals(List.of("$PS#"), start.receiver.takeReceived());
	}

	@Test
	public void homeKeyPostsTheNotificationThatBringsMonitorBack() throws Exception {
		start.step("tap", "main_help");
		// The home key leaves exactly one posted notification. Sending its content intent restarts
		// TmpsMainActivity on the monitor tab, even though help was open before.
		start.step("key", "home");
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		start.started.clear();
		start.step("tap", "notification");
		assertTrue(start.started.contains("TmpsMainActivity"));
		assertTrue(start.find("main_monitor").isSelected());
		assertNotNull(start.find("left_front_pressure"));
	}

	@Test
	public void backKeyStartsTheHomeScreen() throws Exception {
		start.started.clear();
		// The back key starts an intent in the home category, which TmpsStart records as home
		// screen.
		start.step("key", "back");
		assertTrue(start.started.contains("home screen"));
	}
}
