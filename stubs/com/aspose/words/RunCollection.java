// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The runs of a paragraph, in order.
 */
public class RunCollection implements Iterable<Run> {
	private final ArrayList<Run> runs;

	RunCollection(ArrayList<Run> runs) {
		this.runs = runs;
	}

	/** Returns null when there is no run at that index. */
	public Run get(int index) {
		// A negative index gives null here, while Aspose counts a negative index from the end, so
		// -1 is the last run.
		return index >= 0 && index < runs.size() ? runs.get(index) : null;
	}

	@Override
	public Iterator<Run> iterator() {
		return runs.iterator();
	}
}
