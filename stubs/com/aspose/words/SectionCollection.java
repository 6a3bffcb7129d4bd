// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The sections of a document, in order.
 */
public class SectionCollection implements Iterable<Section> {
	private final ArrayList<Section> sections;

	SectionCollection(ArrayList<Section> sections) {
		this.sections = sections;
	}

	public int getCount() {
		return sections.size();
	}

	public Section get(int index) {
		// An out-of-range index throws here, while Aspose gives null and counts a negative index
		// from the end.
		return sections.get(index);
	}

	public void removeAt(int index) {
		sections.remove(index);
	}

	public void add(Section section) {
		sections.add(section);
	}

	@Override
	public Iterator<Section> iterator() {
		return sections.iterator();
	}
}
