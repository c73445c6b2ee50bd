/*
 * Runs the whole app under Robolectric for JobsTest or for a script file. start resets the app's
 * static singletons, plugs in Ch9326Receiver, binds a real TmpsService and launches
 * TmpsMainActivity. step then replays one user or receiver action, and waitSeconds lets both sides
 * run. Robolectric only records started activities and moves the looper clock only when asked, so
 * waitSeconds advances the clock in 10 ms slices and deliverStartedActivities turns each started
 * intent into lifecycle calls; stopped tracks whether Home stopped the activity. find, dialog and
 * overlay look views up across the three windows, and show prints and pictures the current state.
 */
package com.alveren.tmps;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import ch9326.Ch9326Receiver;

import com.alveren.tmps.activity.TmpsMainActivity;
import com.torlator.connect.service.TmpsController;
import com.torlator.service.TmpsService;
import com.torlator.service.USBTmpsCommunication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app under Robolectric, its host here, on the receiver stand-in in stubs/, then runs
 * the steps of the script file named by -Dscript (one a line; without one, "show"):
 * tap NAME | tap notification | seek NAME N | key home | key back | sensor POS PRESSURE TEMP FLAGS
 * | send FRAME | wait S | show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpsStart {

	/**
	 * This launcher component is reported as the top activity while the app is in the back.
	 */
	static final ComponentName HOME = new ComponentName("com.android.launcher", "Launcher");

	public Application app;
	public ActivityController<TmpsMainActivity> controller;
	public Ch9326Receiver receiver;
	/**
	 * Holds the activities started, in order: TmpsMainActivity, home screen, or the intent's text
	 * for anything else.
	 */
	public final List<String> started = new ArrayList<>();
	/**
	 * Holds the names of the raw clips played, in order, as registerVoices records them.
	 */
	public final List<String> voices = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Counts the picture files that show writes, for their names.
	 */
	private int shots;
	/** True from Home until the activity is started again: it is then paused and stopped. */
	private boolean stopped;
	/** The start before this one in the JVM: its process is ended when a new one starts. */
	private static TmpsStart previous;

	/**
	 * Steps come from the -Dscript file. Blank lines and lines starting with # are skipped, and
	 * every other line is split on whitespace into words for step.
	 */
	@Test
	public void run() throws Exception {
		start();
		String script = System.getProperty("script", "");
		List<String> steps = script.isEmpty() ? List.of("show")
				: Files.readAllLines(Paths.get(script));
		for (String step : steps) {
			if (!step.isBlank() && !step.startsWith("#")) {
				System.out.println("> " + step);
				step(step.trim().split("\\s+"));
			}
		}
	}

	/** The host's part: plugs the receiver in, binds TmpsService, starts TmpsMainActivity. */
	public TmpsMainActivity start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A new process: the singletons of an earlier start in this JVM are gone, its screen stops.
		if (previous != null && previous.controller != null && !previous.stopped) {
			previous.controller.pause();
		}
		previous = this;
		// Clearing these statics makes this start build a new communication and controller, as a
		// fresh process would.
		USBTmpsCommunication.instance = null;
		USBTmpsCommunication.connectState = -1;
		ReflectionHelpers.setStaticField(TmpsController.class, "instance", null);
		String data = System.getProperty("receiver", "");
		// When the receiver system property is set, it names the data file to read instead of the
		// default one.
		receiver = Ch9326Receiver.plugIn(app, data.isEmpty() ? Ch9326Receiver.DATA_FILE : data);
		registerVoices();
		// The service is created directly and its binder registered, so the activity's bindService
		// gets this instance's binder.
		TmpsService service = Robolectric.buildService(TmpsService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, TmpsService.class), service.onBind(null));
		// TmpsMainActivity is reported on top before it is set up.
		setTopActivity(new ComponentName(app, TmpsMainActivity.class));
		controller = Robolectric.buildActivity(TmpsMainActivity.class).setup();
		// One second lets the launch exchange with the receiver finish before start returns.
		waitSeconds(1);
		return controller.get();
	}

	/** Each raw clip plays as itself (MediaPlayer.create names it by its resource URI). */
	private void registerVoices() throws IllegalAccessException {
		// Each R.raw field is keyed by its android.resource URI. When a MediaPlayer gets a source,
		// its clip name is added to voices and the player reports a 500 ms duration with no
		// preparation delay.
		Map<DataSource, String> clips = new HashMap<>();
		for (java.lang.reflect.Field field : R.raw.class.getFields()) {
			clips.put(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
					+ field.getInt(null)), field.getName());
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			voices.add(clips.get(source));
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	/**
	 * Makes the ActivityManager's task list hold a single task whose top activity is top.
	 */
	private void setTopActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(List.of(task));
	}

	/**
	 * Every step except wait and show ends with 0.5 s of waitSeconds, so the app can react before
	 * the next step.
	 */
	public void step(String... words) throws Exception {
		switch (words[0]) {
		case "tap":
			if (words[1].equals("notification")) {
				List<Notification> posted = shadowOf(notifications()).getAllNotifications();
				// Sending the latest notification's content intent stands for tapping it.
				// deliverStartedActivities handles the activity it starts.
				posted.get(posted.size() - 1).contentIntent.send();
			} else {
				find(words[1]).performClick();
			}
			break;
		case "seek":
			// Start tracking, set progress and stop tracking together mirror a drag, because the
			// app acts when tracking stops.
			SeekBar bar = (SeekBar) find(words[1]);
			SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
			listener.onStartTrackingTouch(bar);
			bar.setProgress(Integer.parseInt(words[2]));
			listener.onStopTrackingTouch(bar);
			break;
		case "key":
			if (words[1].equals("home")) {
				// Home is simulated the way Android signals it: a close-system-dialogs broadcast
				// with reason homekey, then the launcher on top. The looper is idled so receivers
				// run, and then the activity is paused and stopped.
				app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
						.putExtra("reason", "homekey"));
				setTopActivity(HOME);
				shadowOf(Looper.getMainLooper()).idle();
				controller.pause().stop();
				stopped = true;
			} else {
				// Back is sent as a key-down dispatched straight to the activity.
				controller.get().dispatchKeyEvent(
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			break;
		case "sensor":
			// POS, PRESSURE and TEMP are parsed as integers and FLAGS is kept as text, and
			// together they reach the app as a sensor reading from the receiver.
			receiver.sensor(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
					Integer.parseInt(words[3]), words[4]);
			break;
		case "send":
			// FRAME reaches the app exactly as written.
			receiver.send(words[1]);
			break;
		case "wait":
			waitSeconds(Double.parseDouble(words[1]));
			return;
		case "show":
			show();
			return;
		default:
			throw new IllegalArgumentException("unknown step: " + String.join(" ", words));
		}
		waitSeconds(0.5);
	}

	/** Lets the app and the receiver run, the main looper's clock keeping pace. */
	public void waitSeconds(double seconds) throws InterruptedException {
		// For example, 0.5 s is 50 slices. Each slice is a real 10 ms sleep so the receiver and
		// reader threads run, then the same 10 ms on the looper clock, then delivery of any
		// started activities.
		for (long ms = 0; ms < seconds * 1000; ms += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			deliverStartedActivities();
		}
	}

	/**
	 * As Android does: the single-task activity gets a new start through onNewIntent, paused
	 * before it if it is resumed, restarted before it if Home stopped it, then resumed.
	 */
	private void deliverStartedActivities() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			ComponentName component = intent.getComponent();
			if (component != null && component.getClassName().equals(TmpsMainActivity.class.getName())) {
				started.add("TmpsMainActivity");
				setTopActivity(component);
				// The controller needs a legal lifecycle order: a stopped activity must be
				// restarted, and a resumed one paused, before newIntent and resume.
				if (stopped) {
					controller.restart();
					stopped = false;
				} else {
					controller.pause();
				}
				controller.newIntent(intent).resume();
			} else if (intent.hasCategory(Intent.CATEGORY_HOME)) {
				started.add("home screen");
				setTopActivity(HOME);
			} else {
				// Any other started intent is recorded by its text.
				started.add(intent.toString());
			}
		}
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public Dialog dialog() {
		// Returns the latest dialog only while it is showing, and null otherwise.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private View dialogView() {
		return dialog() == null ? null : dialog().getWindow().getDecorView();
	}

	/** The see_alarm view while it stands on the window manager. */
	public View overlay() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// The overlay is the attached view that holds R.id.message and whose root is not a
			// DecorView, since activity and dialog windows are rooted in a DecorView.
			if (view.getParent() != null && view.findViewById(R.id.message) != null
					&& !(view.getRootView() instanceof com.android.internal.policy.DecorView)) {
				return view;
			}
		}
		return null;
	}

	public View find(String name) {
		// The name is resolved to an id and searched in the showing dialog, then the overlay, then
		// the activity. So a view in front wins over a view with the same id behind it.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		for (View root : new View[] { dialogView(), overlay(),
				controller.get().getWindow().getDecorView() }) {
			View view = root == null ? null : root.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("no view " + name);
	}

	/**
	 * Collects visible text in view order, writing each non-empty TextView as [text] followed by a
	 * space. Views that are not visible add nothing, and neither do their children. For example, a
	 * group holding an OK button and an empty label gives "[OK] ".
	 */
	public static String texts(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() == 0 ? "" : "[" + text + "] ";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * Prints the state and clears started, voices and the receiver's frames, so the next show
	 * lists only new ones. It then saves the frontmost window as target/tmps-N.png, choosing the
	 * overlay before a dialog and a dialog before the activity.
	 */
	private void show() throws java.io.IOException {
		View activity = controller.get().getWindow().getDecorView();
		View dialog = dialogView();
		View overlay = overlay();
		System.out.println("activity: " + texts(activity));
		if (dialog != null) {
			System.out.println("dialog:   " + texts(dialog));
		}
		if (overlay != null) {
			System.out.println("overlay:  " + texts(overlay));
		}
		System.out.println("toast:    " + ShadowToast.getTextOfLatestToast());
		for (Notification n : shadowOf(notifications()).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		System.out.println("started:  " + started);
		started.clear();
		System.out.println("voice:    " + voices);
		voices.clear();
		System.out.println("receiver got: " + receiver.takeReceived());
		View top = overlay != null ? overlay : dialog != null ? dialog : activity;
		// The bitmap is at least 1 × 1 because createBitmap rejects a zero width or height, which
		// a view that was never laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), 1),
				Math.max(top.getHeight(), 1), Bitmap.Config.ARGB_8888);
		top.draw(new Canvas(bitmap));
		String file = "target/tmps-" + (++shots) + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture:  " + file);
	}
}
