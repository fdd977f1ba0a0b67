// Stands in for AndroidAnnotations' api OnViewChangedNotifier (org.androidannotations.api.view), used by the checked-in *_ classes:
// listeners registered while a notifier is current are told each time its views change.
package org.androidannotations.api.view;

import java.util.LinkedHashSet;
import java.util.Set;

public class OnViewChangedNotifier {
	private static OnViewChangedNotifier currentNotifier;

	private final Set<OnViewChangedListener> listeners = new LinkedHashSet<OnViewChangedListener>();

	/** Makes notifier the current one and returns the one it replaces. */
	public static OnViewChangedNotifier replaceNotifier(OnViewChangedNotifier notifier) {
		OnViewChangedNotifier previous = currentNotifier;
		currentNotifier = notifier;
		return previous;
	}

	/** Adds the listener to the current notifier, if there is one. */
	public static void registerOnViewChangedListener(OnViewChangedListener listener) {
		if (currentNotifier != null) {
			currentNotifier.listeners.add(listener);
		}
	}

	public void notifyViewChanged(HasViews hasViews) {
		for (OnViewChangedListener listener : listeners) {
			listener.onViewChanged(hasViews);
		}
	}
}
