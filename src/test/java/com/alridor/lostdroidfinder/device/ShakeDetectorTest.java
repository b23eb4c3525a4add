/*
 * Feeds a ShakeDetector accelerometer events that change only on the x axis and counts how often
 * its listener fires, to check what the test expects of the gap between readings and the size of
 * each change.
 */
package com.alridor.lostdroidfinder.device;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final ShakeDetector detector = new ShakeDetector();
	/**
	 * JUnit makes a new instance for each test method, so this count starts at zero every time.
	 */
	private int shakes = 0;

	/** The detector reads the real clock, so the gaps are real sleeps. */
	private void move(long afterMillis, float x) throws InterruptedException {
		Thread.sleep(afterMillis);
		this.detector.onSensorChanged(SensorEventBuilder.newBuilder(this.accelerometer, new float[] {x, 0, 0}).build());
	}

	/** Two big changes under 100 ms apart make one shake; a longer gap resets; small changes don't count. */
	@Test
	public void closeBigChangesMakeOneShake() throws InterruptedException {
		this.detector.setListener(() -> this.shakes++);
		// Moving from 10 to 0 with no sleep puts both events well inside 100 ms, so the listener
		// fires once.
		this.move(0, 10);
		this.move(0, 0);
		assertEquals(1, this.shakes);

		this.move(0, 10);
		// The same drop after a 150 ms sleep is expected not to fire.
		this.move(150, 0);
		assertEquals(1, this.shakes);

		this.move(0, 10);
		// A step of 0.5 is expected to be too small to count, but the drop from 10.5 to 0 right
		// after it is.
		this.move(0, 10.5f);
		assertEquals(1, this.shakes);
		this.move(0, 0);
		assertEquals(2, this.shakes);
	}
}
