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
		dialog.setShowInfo("Right back", "");
		assertEquals("Right back", message.getText().toString());
		assertEquals("120", time.getText().toString());
	}

	@Test
	public void aRestoredDialogWithoutListenerClosesAtTheEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StudyDialogFragment dialog = new StudyDialogFragment();
		dialog.show(activity.getFragmentManager(), null);
		shadowOf(Looper.getMainLooper()).idle();
		dialog.getDialog().findViewById(R.id.study_btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isAdded());
	}
}
