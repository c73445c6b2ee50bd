package com.torlator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlator.fragment.SettingFragment;
import com.torlator.fragment.Utils;
import com.torlator.service.aidl.TmpsBean;
import com.torlator.service.aidl.TmpsCallback;
import com.yt.uart.TmpsICommunicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The receiver's answers as TmpsProtocalUtils and TmpsManager read them. */
@RunWith(RobolectricTestRunner.class)
public class TmpsManagerTest {

	private final List<String> sent = new ArrayList<>();
	private final List<String> notified = new ArrayList<>();
	private TmpsManager manager;

	@Before
	public void setUp() {
		manager = new TmpsManager(RuntimeEnvironment.getApplication(), new TmpsICommunicator() {
			@Override
			public int readData(byte[] buffer, int offset, int byteCount) {
				return 0;
			}

			@Override
			public void writeData(byte[] buffer) {
				sent.add(new String(buffer));
			}

			@Override
			public void release() {
			}
		});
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
		receive("$2963" + "1A" + "2D#");
		TmpsBean bean = manager.getmTmpsBean();
		assertEquals(1, bean.getmLeftBackLossEffects());
		assertEquals(0, bean.getmLeftBackLowPower());
		assertEquals(0, bean.getmLeftBackSlowleak());
		assertEquals(1, bean.getmLeftBackFastleak());
		assertEquals(0, bean.getmLeftBackHighTemperature());
		assertEquals(1, bean.getmLeftBackHighPressure());
		assertEquals(1, bean.getmLeftBackLowPressure());
		assertEquals(263, bean.getmLeftBackPressure());
		assertEquals(45, bean.getmLeftBackTemp());
		assertEquals(0, bean.getmLeftFrontPressure());
	}

	@Test
	public void thresholdAnswersSetTheBean() {
		receive("$T2E1A00#");
		TmpsBean bean = manager.getmTmpsBean();
		assertEquals(46, bean.getmPressureMax());
		assertEquals(26, bean.getmPressureMin());
		assertEquals(70, bean.getmTemperatureMax()); // 0 falls back to the default
		receive("$AL1CS#");
		assertEquals(28, bean.getmPressureMin());
		receive("$AT5AS#");
		assertEquals(90, bean.getmTemperatureMax());
	}

	@Test
	public void pairStatusExchangeAndRestoreResultsAreHandedOn() {
		receive("$L2S#");
		receive("$E13E#");
		receive("$RS#");
		assertEquals(List.of("3[2, S]", "4[13E#]", "4[RS#]"), notified);
	}

	@Test
	public void unknownFrameIsIgnoredAndHeartbeatAnswered() {
		receive("$Z12#");
		assertEquals(List.of(), notified);
		receive("$P1#");
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(List.of("$PS#"), sent);
	}

	@Test
	public void thresholdIsSentAsItsLowByteInTwoHexDigits() {
		assertEquals("23", SettingFragment.bytesToHexString(SettingFragment.intToByte(20 + 15)));
		assertEquals("05", SettingFragment.bytesToHexString(SettingFragment.intToByte(5)));
		assertEquals("2C", SettingFragment.bytesToHexString(SettingFragment.intToByte(300)));
	}

	@Test
	public void fastClickGuardTakesOneClickIn500Millis() {
		assertTrue(Utils.isFastClick());
		assertFalse(Utils.isFastClick());
	}
}
