/*
 * Keeps search strings newest first: addEntry prepends non-empty strings not already present, and
 * getEntries returns a read-only view.
 */
package app.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistory {

    private final List<String> entries = new ArrayList<>();

    public void addEntry(String word) {
        if (word != null && word.length() > 0 && !entries.contains(word)) {
            entries.add(0, word);
        }
    }

    public List<String> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
