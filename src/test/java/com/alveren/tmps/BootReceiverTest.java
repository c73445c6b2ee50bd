/*
 * Checks that a boot-completed broadcast makes the app start a service whose intent carries
 * com.android.ACTION_START_TMPS and resolves to TmpsService.
 */
package com.alveren.tmps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torlator.service.TmpsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootStartsTheProgramsTmpsService() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast to its receiver before the started service
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.android.ACTION_START_TMPS", started.getAction());
		// Resolving through the package manager gives the service class that the started intent
		// reaches.
		assertEquals(TmpsService.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}
}
