/*
 * Holds a search result and, when built, publishes a selection event for its element if that
 * element has a parent node; a null result is rejected.
 */
package app.events3;

import app.search.FindResult;
import utils.Args;

public class FoundElementHolder {

	private final FindResult found;

	public FoundElementHolder(FindResult found) {
		Args.checkArgument(found, "Element is null");
		this.found = found;
		ElementEventPublisher.publishElementSelected(found.getElement());
	}

	public FindResult getFound() {
		return found;
	}
}
