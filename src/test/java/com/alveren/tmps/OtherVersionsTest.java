/*
 * Exercises com.alveren.tmps classes on their own, without the main screen. It covers TmpsManager
 * parsing frames and writing commands, the Parcel round trip of TmpsBean, TmpsService broadcasting
 * readings, ConfirmDialog, SetFragment before any service connects, and StudyDialogFragment with
 * no listener. Each test builds only what it needs through Robolectric and checks state or sent
 * data directly.
 */
package com.alveren.tmps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alveren.tmps.activity.TmpsMainActivity;
import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.dialog.ConfirmDialog;
import com.alveren.tmps.fragment.SetFragment;
import com.alveren.tmps.fragment.StudyDialogFragment;
import com.yt.uart.SentCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** The com.alveren.tmps classes from other versions, which no screen of the program uses. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

	@Test
	public void managerReadsHexFlagsAndAlarmValueIdsAndAsksForAutoMode() throws Exception {
		// SentCommands collects the frames the manager writes, so the test can compare it with a
		// list.
		SentCommands sent = new SentCommands();
		TmpsManager manager = new TmpsManager(RuntimeEnvironment.getApplication(), sent);
		// One data frame for left back sets its four alarm flags and a pressure of 263.
		manager.receive(("$2AC3" + "1A" + "2D#").getBytes());
		TmpsBean bean = manager.getmTmpsBean();
		assertEquals(1, bean.getmLeftBackLossEffects());
		assertEquals(1, bean.getmLeftBackSlowleak());
		assertEquals(1, bean.getmLeftBackHighTemperature());
		assertEquals(1, bean.getmLeftBackHighPressure());
		assertEquals(263, bean.getmLeftBackPressure());
		// The digits after $A are read as four-character ids. The second, 2222, goes to right
		// front and the third, 3333, goes to left back.
		manager.responseTmpsAlartValue("$A111122223333");
		assertEquals("2222", bean.getmRightFrontId());
		assertEquals("3333", bean.getmLeftBackId());
		manager.requestIntoAutoMode();
		assertEquals(List.of("$TO#"), sent);
	}

	@Test
	public void beanComesBackWholeThroughAParcel() {
		TmpsBean bean = new TmpsBean();
		bean.setmRightFrontLossEffects(1);
		bean.setmLeftBackLowPressure(1);
		bean.setmRightFrontTemp(65);
		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		// The parcel is read back from position 0. Fields that were never set come back as 0,
		// which shows each value returned to its own field.
		parcel.setDataPosition(0);
		TmpsBean copy = TmpsBean.CREATOR.createFromParcel(parcel);
		assertEquals(1, copy.getmRightFrontLossEffects());
		assertEquals(1, copy.getmLeftBackLowPressure());
		assertEquals(0, copy.getmLeftFrontLowPressure());
		assertEquals(65, copy.getmRightFrontTemp());
		assertEquals(0, copy.getmLeftBackTemp());
	}

	@Test
	public void serviceBroadcastsReadingsWithNoClientInACommaLocaleAndReleases() {
		Locale before = Locale.getDefault();
		// A German default locale formats decimals with a comma. The broadcast JSON must still
		// hold 2.2 with a dot, which Gson writes whatever the locale is.
		Locale.setDefault(Locale.GERMANY);
		try {
			TmpsService service = Robolectric.buildService(TmpsService.class).create().get();
			service.mTmpsManager.receive(("$0000" + "20" + "41#").getBytes());
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			Intent last = sent.get(sent.size() - 1);
			assertEquals("com.example.tmps.CUSTOM_BROADCAST", last.getAction());
			assertTrue(last.getStringExtra("my_custom_extra_data").contains("\"mLeftFrontPressure\":2.2"));
			// Destroying the service must leave USBTmpsCommunication.instance null.
			service.onDestroy();
			assertNull(USBTmpsCommunication.instance);
		} finally {
			// The default locale is restored even when an assert fails, so other tests keep their
			// own.
			Locale.setDefault(before);
		}
	}

	@Test
	public void confirmDialogShowsCancelOnlyForAPair() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConfirmDialog dialog = new ConfirmDialog(activity);
		View cancel = dialog.findViewById(R.id.study_btn_cancel);
		// A non-empty second argument shows cancel, and an empty one hides it with GONE.
		dialog.setShowInfo("Exchange left front and right back", "03");
		assertEquals(View.VISIBLE, cancel.getVisibility());
		dialog.setShowInfo("Exchange success", "");
		assertEquals(View.GONE, cancel.getVisibility());
	}

	@Test
	public void setFragmentBeforeTheServiceConnectsDoesNotCrash() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The fragment is added to a bare Activity, so no service is connected when the seek bar
		// is released and restore is clicked. The test passes if neither step throws and restore
		// still starts TmpsMainActivity.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, new SetFragment())
				.commitNow();
		SeekBar bar = activity.findViewById(R.id.seekbar_temp_alarm);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		activity.findViewById(R.id.setting_restore_factory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TmpsMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void studyDialogWithoutListenerShowsInfoAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StudyDialogFragment dialog = new StudyDialogFragment();
		// No listener is set. Cancel must still dismiss the dialog, which is checked after the
		// looper runs for 1 s.
		dialog.setShowInfo("Left back", "");
		dialog.show(activity.getFragmentManager(), null);
		shadowOf(Looper.getMainLooper()).idle();
		TextView message = dialog.getDialog().findViewById(R.id.message);
		assertEquals("Left back", message.getText().toString());
		dialog.getDialog().findViewById(R.id.study_btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isAdded());
	}
}
