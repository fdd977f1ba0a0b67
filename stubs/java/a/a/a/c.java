// Stands in for the obfuscated event bus (a.a.a.c): hands on to de.greenrobot.event.EventBus 2.4.0 (delivers to onEvent methods).
package a.a.a;

import de.greenrobot.event.EventBus;

public class c {
	private static c instance;

	private final EventBus bus;

	private c(EventBus bus) {
		this.bus = bus;
	}

	/** The default bus. */
	public static synchronized c a() {
		if (instance == null) {
			instance = new c(EventBus.getDefault());
		}
		return instance;
	}

	/** Registers the subscriber's onEvent methods. */
	public void a(Object subscriber) {
		bus.register(subscriber);
	}

	/** Posts the event to the registered subscribers. */
	public void b(Object event) {
		bus.post(event);
	}
}
