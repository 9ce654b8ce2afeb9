/*
 * Returns the UiExecutor.INSTANCE object to a component container and checks the type of player
 * events. It also has two helpers that start or join strings. The class keeps no instance state,
 * so all its instances behave the same.
 */
package androidx.compose.foundation.lazy.grid;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;

import java.util.concurrent.ScheduledExecutorService;

import components.ComponentContainer;
import components.ComponentProvider;
import components.Lazy;
import mediaevents.PlayerEvents;
import mediasource.Scheduler;
import mediasource.Task;
import mediautil.MediaListenerQueue;

public final class t implements ComponentProvider, MediaListenerQueue.Event
{
	public t() {
	}

	public t(PlayerEvents.Listener listener, Scheduler scheduler, Task task) {
	}

	/**
	 * A non-PlayerEvents argument throws ClassCastException and null throws NullPointerException.
	 * Otherwise nothing happens.
	 */
	@Override
	public void invoke(Object p0)
	{
		((PlayerEvents) p0).getClass();
	}

	@Override
	public Object b(ComponentContainer container)
	{
		// Reads the registrar's field before handing out the UI executor.
		Lazy<ScheduledExecutorService> executorLazy = ExecutorsRegistrar.a;
		// Returns the object held in UiExecutor.INSTANCE at the time of the call. The container is
		// not read.
		return UiExecutor.INSTANCE;
	}

	public static String a(String a1, int a2, String a3, int a4)
	{
		// Joins the values in order. For example, ("r", 1, "c", 2) gives "r1c2".
		return new StringBuilder(a1).append(a2).append(a3).append(a4).toString();
	}

	public static StringBuilder c(String s)
	{
		// Returns a new builder that already holds s, ready for more appends.
		return new StringBuilder().append(s);
	}
}
