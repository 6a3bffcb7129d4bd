/*
 * Checks MruList's order, size limit and storage round trip.
 */
package app.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The recent projects list: newest first, no duplicates, limited in size, kept in the settings
 * store between runs.
 */
class MruListTest {

	@Test
	void keepsNewestFirstWithinTheLimitAndReloadsFromStorage() {
		// A section name unique to this run, so entries stored by earlier runs are not read back.
		String section = "TEST/MRU" + System.nanoTime();
		MruList list = new MruList(section, 3);
		assertTrue(list.getEntries().isEmpty());

		list.addEntry("a.wnwx");
		list.addEntry("b.wnwx");
		list.addEntry("c.wnwx");
		list.addEntry("./A.wnwx ");
		list.addEntry("d.wnwx");
		// "./A.wnwx " is listed as "A.wnwx", without the ./ prefix or the trailing space; with a
		// limit of 3, neither a.wnwx nor b.wnwx remains once d.wnwx is added.
		assertEquals(List.of("d.wnwx", "A.wnwx", "c.wnwx"), list.getEntries());

		list.putIntoStorage();
		MruList reloaded = new MruList(section, 3);
		assertEquals(List.of("d.wnwx", "A.wnwx", "c.wnwx"), reloaded.getEntries());
		reloaded.addAndSave("e.wnwx");
		// addAndSave stores at once, so a fresh list read from storage sees e.wnwx first and
		// c.wnwx dropped.
		assertEquals(List.of("e.wnwx", "d.wnwx", "A.wnwx"), new MruList(section, 3).getEntries());

		reloaded.clearStorage();
		assertTrue(new MruList(section, 3).getEntries().isEmpty());
	}
}
