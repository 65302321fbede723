/*
 * Asks UsageStatsManager for the last day's usage events and returns the package of the latest
 * event that brought an app to the front.
 */
package topapps.applock;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

public class Utilitu {

	/**
	 * The package of the newest move-to-foreground event of the last day. Throws when
	 * there is none (or no usage access), so that the caller falls back on the running tasks.
	 */
	public static String getTopAppName(Context context) {
		UsageStatsManager usage = (UsageStatsManager) context
				.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day back from now.
		UsageEvents events = usage.queryEvents(now - 24 * 60 * 60 * 1000L, now);
		UsageEvents.Event event = new UsageEvents.Event();
		String top = null;
		// Events arrive oldest first, so the last match wins; the one Event object is refilled at
		// each step.
		while (events.hasNextEvent()) {
			events.getNextEvent(event);
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				top = event.getPackageName();
			}
		}
		if (top == null) {
			throw new IllegalStateException("No app came to the front");
		}
		return top;
	}

}
