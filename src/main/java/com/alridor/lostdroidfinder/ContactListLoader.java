/*
 * Guards a single ContactLoadTask with a running flag, so start launches a load only when none is
 * running, resume points a live task at a recreated activity, and stop cancels it; the task itself
 * clears the flag when it finishes.
 */
package com.alridor.lostdroidfinder;

final class ContactListLoader
{
	private ContactLoadTask task;
	private boolean running;

	public ContactListLoader()
	{
		running = false;
	}

	public final void setRunning(boolean flag)
	{
		running = flag;
	}

	public final void resume(ContactListActivity activity)
	{
		if (running)
			task.setActivity(activity);
	}

	public final void start(ContactListActivity activity)
	{
		if (!running)
		{
			task = new ContactLoadTask(activity);
			task.execute(new String[0]);
			running = true;
		}
	}

	public final void stop()
	{
		if (running)
		{
			task.cancel(true);
			running = false;
		}
	}
}
