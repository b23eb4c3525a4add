/*
 * Callback that ShakeDetector calls each time it detects a shake.
 */
package com.alridor.lostdroidfinder.device;

public interface ShakeListener
{
	public abstract void onShake();
}
