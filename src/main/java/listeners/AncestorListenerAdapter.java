package listeners;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Ancestor listener with empty methods, override only the ones needed
 */
public class AncestorListenerAdapter implements AncestorListener {

	/**
	 * Public and empty, so callers can write new AncestorListenerAdapter() { ... } and override a
	 * single method.
	 */
	public AncestorListenerAdapter() {
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		// Not used
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Not used
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		// Not used
	}
}
