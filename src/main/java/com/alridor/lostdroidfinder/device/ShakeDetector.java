/*
 * Detects shakes from three-axis sensor events and calls the registered ShakeListener. A reading
 * counts only if its axis sum differs by more than 1 from the last counted one. Counted readings
 * less than 100 ms apart form a burst, and the second or later reading of a burst that began under
 * 300 ms earlier fires onShake and resets all state. A gap of 100 ms or more also resets the state
 * and discards that reading.
 */
package com.alridor.lostdroidfinder.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ShakeDetector implements SensorEventListener
{
	/**
	 * Must be set through setListener before a shake can fire, since onShake is called on it
	 * directly.
	 */
	private ShakeListener listener;
	private long firstTime = 0;
	private int count = 0;
	private long lastTime;
	
	private float lastX = 0, lastY = 0, lastZ = 0; 
	
	public final void setListener(ShakeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}

	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		// ignore too small changes
		if (Math.abs(x+y+z-lastX-lastY-lastZ) > 1)
		{
			long now = System.currentTimeMillis();
			
			if (firstTime == 0)
			{
				firstTime = now;
				lastTime = now;
			}
			
			// start count
			if (now - lastTime < 100)
			{
				lastTime = now;
				count++;
				lastX = x;
				lastY = y;
				lastZ = z;
				
				// After a burst has run 300 ms without firing, its later readings keep returning
				// here until a 100 ms gap resets the state.
				if (count < 2 || now - firstTime >= 300)
					return;
				
				listener.onShake();
			}
			
			// Reached after a shake or after a gap; zeroing lastX, lastY and lastZ means the next
			// reading's sum is compared against 0.
			firstTime = 0; 
			count = 0;
			lastTime = 0;
			lastX = 0;
			lastY = 0;
			lastZ = 0;
		}
	}
}
