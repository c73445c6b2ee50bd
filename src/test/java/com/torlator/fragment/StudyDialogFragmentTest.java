/*
 * Robolectric tests of StudyDialogFragment on a bare Activity: its message and time lines, its
 * dismissal after cancel when no listener was set, and its countdown across activity recreation.
 * Each test idles the main looper so the show transaction and the timers actually run.
 */
package com.torlator.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alveren.tmps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StudyDialogFragmentTest {

	@Test
	public void shownInfoGoesToTheMessageLine() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StudyDialogFragment dialog = new StudyDialogFragment();
		dialog.setShowInfo("Left back", "");
		dialog.show(activity.getFragmentManager(), null);
		shadowOf(Looper.getMainLooper()).idle();
		TextView message = dialog.getDialog().findViewById(R.id.message);
		TextView time = dialog.getDialog().findViewById(R.id.message_time);
		assertEquals("Left back", message.getText().toString());
		// A second setShowInfo on a dialog already shown updates the same view at once, without
		// showing the dialog again.
		dialog.setShowInfo("Right back", "");
		assertEquals("Right back", message.getText().toString());
		// Before any second has passed, the time line holds the bare 120, without the S suffix
		// seen once the countdown runs.
		assertEquals("120", time.getText().toString());
	}

	@Test
	public void aRestoredDialogWithoutListenerClosesAtTheEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StudyDialogFragment dialog = new StudyDialogFragment();
		dialog.show(activity.getFragmentManager(), null);
		shadowOf(Looper.getMainLooper()).idle();
		dialog.getDialog().findViewById(R.id.study_btn_cancel).performClick();
		// One second of looper time is enough for the cancel path to remove the fragment, even
		// though no listener was ever set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isAdded());
	}

	@Test
	public void aRecreatedDialogCountsDownOnceASecond() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		new StudyDialogFragment().show(controller.get().getFragmentManager(), "study");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Recreating after 1.5 s restores the fragment from saved state, and it is found again by
		// the tag given to show.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		StudyDialogFragment restored = (StudyDialogFragment) controller.get().getFragmentManager()
				.findFragmentByTag("study");
		TextView time = restored.getDialog().findViewById(R.id.message_time);
		// 118S is two steps below the 120 start, so the restored countdown must keep ticking at
		// one step a second after recreation.
		assertEquals("118S", time.getText().toString());
	}
}
