/*
 * Keeps a most-recently-used list of strings in memory, newest at index 0, and mirrors it to
 * PersistentSettings under the keys "section/1" to "section/maxEntries". Entries are compared
 * after normalizePath and without regard to case, so adding a known entry moves it to the front
 * instead of duplicating it. getFromStorage replaces the in-memory list with the stored values,
 * and putIntoStorage writes it back. addAndSave runs load, add and save in that order, so the
 * stored list is refreshed before the change.
 */
package app.recent;

import java.util.List;
import java.util.Stack;

import mru.MruInterface;

import persistence.PersistentSettings;

import utils.Args;

/**
 This class provides access to an MRU (most recently used) list.
 The class provides methods for managing the list, such as adding
 or removing entries, and for getting the current contents.
 <p>
 MruList relies on PersistentSettings to store and load the list.
 */
public final class MruList implements MruInterface {

  /**
   * Index 0 holds the newest entry; the Stack is used through its list methods, not push and pop.
   */
  Stack<String> entries = null;
  private int maxEntries = 10;
  private String section = null;

  /**
   * Starts empty with the default limit of 10 and does not read storage.
   */
  public MruList(String sectionName) {
    init(sectionName);
  }

  /**
   * Creates a list of at most maxEntries entries, filled from storage.
   */
  public MruList(String sectionName, int maxEntries) {
    init(sectionName);
    setMaxEntries(maxEntries);
    getFromStorage();
  }

  @Override
  public void addEntry(String aEntry) {
    Args.checkForNull(aEntry, "Cannot add null entry to MRU list.");
    String entry = aEntry;
    // The stored form is normalized, e.g. " ./notes.txt " becomes "notes.txt".
    entry = normalizePath(entry);
    if (containsEntry(entry)) {
      removeMatching(entry);
    }

    // When the list is full, the oldest (last) entry is dropped before the new one goes in at
    // index 0; with maxEntries 0 nothing is stored. Example: limit 3 holding [c, b, a], adding d
    // gives [d, c, b].
    if (maxEntries > 0) {
      if (entries.size() + 1 > maxEntries) {
        entries.remove(entries.size() - 1);
      }
    }

    if (maxEntries > 0) {
      entries.add(0, entry);
    }
  }

  @Override
  public void removeMatching(String entry) {
    String item;
    if (entry == null) {
      return;
    }

    if (entries.empty()) {
      return;
    }

    // Walks backwards so that removing an item does not shift the indices still to be visited;
    // every matching copy is removed.
    for (int i = entries.size() - 1; i >= 0; i--) {
      item = entries.elementAt(i);
      item = normalizePath(item);
      if (item.equalsIgnoreCase(normalizePath(entry))) {
        entries.remove(i);
      }
    }
  }

  @Override
  public boolean containsEntry(String entry) {
    boolean result = false;
    String item;

    for (String stored : entries) {
      item = stored;
      item = normalizePath(item);
      if (item.equalsIgnoreCase(normalizePath(entry))) {
        result = true;
        break;
      }
    }
    return result;
  }

  @Override
  public void addAndSave(String entry) {
    getFromStorage();
    addEntry(entry);
    putIntoStorage();
  }

  @Override
  public void clearStorage() {
    getFromStorage();
    // Blanks every slot up to the current limit, then empties the list in memory.
    for (int i = 0; i < maxEntries; i++) {
      PersistentSettings.put(section + "/" + (1 + i), "");
    }
    entries.clear();
  }

  @Override
  public void clearAll() {
    entries.clear();
  }

  public void init(String sectionName) {
    if (sectionName == null || sectionName.isEmpty()) {
      throw new IllegalArgumentException("Cannot initialise MRU list of files.");
    }

    section = sectionName;
    entries = new Stack<String>();
  }

  @Override
  public void putIntoStorage() {
    // Slot numbers are one-based, so index 0 is written to "section/1". Null or empty items leave
    // their slot untouched.
    for (int i = 0; i < entries.size(); i++) {
      String item = entries.get(i);
      if (item != null) {
        if (item.length() > 0) {
          PersistentSettings.put(section + "/" + (i + 1), item);
        }
      }
    }
    // Slots past the current size up to the limit are blanked, so entries removed since the last
    // save do not come back on the next load.
    for (int i = entries.size(); i < maxEntries; i++) {
      PersistentSettings.put(section + "/" + (i + 1), "");
    }
  }

  @Override
  public void removeEntry(int index) {
    if (index < 0 || index >= entries.size()) {
      throw new IllegalArgumentException("Cannot remove entry at index " + index + " from list.");
    }

    entries.remove(index);
  }

  @Override
  public void removeEntry(String entry) {
    removeMatching(entry);
  }

  @Override
  public int countNonBlank() {
    int count = 0;
    for (String value : entries) {
      if (value != null && value.trim().length() > 0) {
        count++;
      }
    }
    return count;
  }

  @Override
  public List<String> getEntries() {
    // Returns a copy, so callers cannot change the list through it.
    return (List<String>) entries.clone();
  }

  @Override
  public Object getEntry(int index) {
    if (index < 0 || index >= entries.size()) {
      throw new IllegalArgumentException("getEntry() Invalid index '" + index + " '");
    }

    return entries.get(index);
  }

  @Override
  public void getFromStorage() {
    String text;
    int count = 0;

    entries = new Stack<String>();
    // Blank stored slots are skipped and later values move up, e.g. slots 1="a", 2="", 3="b" load
    // as [a, b].
    for (int i = 0; i < maxEntries; i++) {
      text = PersistentSettings.get(section + "/" + (i + 1),"");
      if (text != null) {
        if (text.trim().length() > 0) {
          entries.add(count, PersistentSettings.get(section + "/" + (i + 1),""));
          count++;
        }
      }
    }
  }

  @Override
  public void setMaxEntries(int max) {
    if (max < 0) {
      throw new IllegalArgumentException("Maximum list size cannot be negative");
    }

    maxEntries = max;

    // Lowering the limit drops the oldest entries from the end.
    if (entries.size() > maxEntries) {
      while (entries.size() > maxEntries) {
        entries.remove(entries.size() - 1);
      }
    }
  }

  /**
   * Removes every "./" and ".\" and trims surrounding whitespace.
   */
  private String normalizePath(String entry) {
    String result = entry;
    result = result.replace("./", "");
    result = result.replace(".\\", "");
    return result.trim();
  }
}
