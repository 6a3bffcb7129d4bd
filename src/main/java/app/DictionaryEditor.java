/*
 * Presents an editable, sorted list of the words in a one-word-per-line dictionary file.
 * openDictionaryFile sets the dictionaryFile path, creates the file if it is missing and fills the
 * list model; until then the list stays empty. Adding or deleting a word changes the list model at
 * once and also updates a spell-checker lexicon, publishing a SpellSettingsEvent on success. The
 * file itself is rewritten only when confirm calls saveDictionary. Both buttons share one listener
 * that dispatches on the event source.
 */
package app;

import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.WordException;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import file.FileUtils;
import file.UnicodeFileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import language.Utils;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;

import app.spellcheck.DefaultSpellEngine;
import app.spellcheck.SpellSettingsEvent;

import text.TextUtils;

public class DictionaryEditor extends DialogPanel {

	private JTextField newWordField;
	private JButton addWordButton;
	private JButton deleteWordsButton;
	private JScrollPane wordListScroll;
	private JList wordList;
	private JLabel wordCountLabel;

	/**
	 * Path of the file being edited; set only by openDictionaryFile and read by the save, load and
	 * lexicon-removal steps.
	 */
	private String dictionaryFile = "";

	/**
	 * Components are created before they are attached, and the Cancel button is hidden; the count
	 * is computed from the still-empty model, so it reads zero until a file is opened.
	 */
	public DictionaryEditor(String aTitle) {
		super(aTitle, DialogScreen.DictionaryEditorDialog);
		initLayout();
		attachToHost();

		hideCancelButton();
		updateWordCount();
	}

	private void addToListModel(String word) {
		// DefaultListModel.contains compares with equals, so a duplicate is skipped only on an
		// exact, case-sensitive match: "Word" and "word" can both be listed.
		DefaultListModel model = ((DefaultListModel) wordList.getModel());
		if (!model.contains(word)) {
			model.addElement(word);
		}
	}

	private void addWordToLexicon(String word) {
		PropSpellingSession session;
		// The word goes into the temporary lexicon of a session created from a new
		// DefaultSpellEngine; a failure is reported in a message and not rethrown, and the caller
		// has already put the word in the list.
		session = new DefaultSpellEngine().createSession();
		MemTextLexicon lexicon = session.getTempLexicon();
		try {
			lexicon.addWord(word);
			EventBus.publish(new SpellSettingsEvent(word));
		} catch (LexiconUpdateException ex) {
			Messages.showError(Utils.translate("FAILED TO ADD WORD TO DICTIONARY") + "\n\n"
					+ ex);
		}
	}

	private void removeWordFromLexicon(String word) {
		MemTextLexicon dictionary;
		try {
			// The lexicon is looked up by the dictionary file path, and when none is found only an
			// error is shown; errors are reported, not rethrown, so deleteSelectedWords still
			// removes the word from the list.
			dictionary = new DefaultSpellEngine().findLexicon(dictionaryFile);
			if (dictionary != null) {
				dictionary.deleteWord(word);
				EventBus.publish(new SpellSettingsEvent(word));
			} else {
				Messages.showError(Utils.translate("COULD NOT FIND DICTIONARY") + "'"
						+ dictionaryFile + "'");
			}
		} catch (WordException ex) {
			Messages.showError(Utils.translate(
					"FAILED TO REMOVE WORD {0} FROM IN-MEMORY DICTIONARY", word)
					+ " " + Utils.translate("FROM") + " " + dictionaryFile + "\n" + ex);
		} catch (LexiconUpdateException ex) {
			Messages.showError("Failed to update in-memory dictionary for '"
					+ word + "'" + ex);
		}
	}

	private void initLayout() {
		wordListScroll = new JScrollPane();
		wordList = new JList();
		deleteWordsButton = new JButton();
		newWordField = new JTextField();
		addWordButton = new JButton();
		wordCountLabel = new JLabel();

		// One listener serves both buttons and tells them apart by event source.
		ButtonListener formListener = new ButtonListener();

		wordList.setModel(new DefaultListModel());
		wordList.setToolTipText(Utils.translate("ALL WORDS IN DICTIONARY"));
		wordListScroll.setViewportView(wordList);
		wordListScroll.setBorder(BorderFactory.createTitledBorder(Utils.translate("WORDS IN DICTIONARY")));

		deleteWordsButton.setText(Utils.translate("DELETE SELECTED WORDS"));
		deleteWordsButton.setToolTipText(Utils.translate("SELECT WORDS IN LIST THEN CLICK HERE TO DELETE THEM"));
		deleteWordsButton.addActionListener(formListener);

		newWordField.setToolTipText(Utils.translate("TYPE NEW WORD HERE"));

		addWordButton.setText(Utils.translate("ADD WORD TO DICTIONARY"));
		addWordButton.setToolTipText(Utils.translate("ADD NEW WORD TO DICTIONARY"));
		addWordButton.addActionListener(formListener);

		wordCountLabel.setText(" " + Utils.translate("WORDS") + " ");
		wordCountLabel.setToolTipText(Utils.translate("TOTAL WORDS IN THIS DICTIONARY"));
	}

	private void attachToHost() {
		// With "nogrid", components flow along rows broken by "wrap": the label, then the list
		// with the delete button, then the text field with the add button; h 1000 lets the list
		// take most of the height while hmin 50 keeps it visible.
		setLayout(new MigLayout("nogrid", "[grow]", ""));
		add(wordCountLabel, "growy 0,wrap");
		add(wordListScroll, "hmin 50,h 1000, grow");
		add(deleteWordsButton, "w 120, wrap, align right");
		add(newWordField, "growy 0, growx");
		add(addWordButton, "growy 0,w 120, wrap, align right");
	}

	public void openDictionaryFile(String aFile) {
		try {
			// A null path throws IllegalArgumentException, which the IOException handler does not
			// catch, so it reaches the caller.
			if (aFile == null) {
				throw new IllegalArgumentException(
						"Cannot create null dictionary file");
			} else {
				// The field is assigned before the file checks, so even if creation fails, later
				// saves and lookups use this new path.
				dictionaryFile = aFile;
				UnicodeFileUtils fileUtils = new UnicodeFileUtils();
				if (!FileUtils.exists(dictionaryFile)) {
					// A missing file is created empty; if it still does not exist afterwards, an
					// IllegalArgumentException is thrown instead of loading.
					fileUtils.writeText(dictionaryFile, "");
				}
				if (!FileUtils.exists(dictionaryFile)) {
					throw new IllegalArgumentException(
							"Cannot create dictionary file '" + dictionaryFile
									+ "'");
				}
				// checkDictionaryExists repeats the existence test; the order of check, load, then
				// count keeps the label in step with the freshly loaded model.
				checkDictionaryExists();
				loadWords();
				updateWordCount();
			}
		} catch (IOException ex) {
			Messages.showError(Utils.translate("PROBLEM CREATING DICTIONARY FILE") + " '"
					+ dictionaryFile + "' " + ex);
		}
	}

	@Override
	public boolean confirm() {
		// The list is written before the base confirm runs; the method returns false whatever the
		// base does.
		saveDictionary();

		super.confirm();
		return false;
	}

	private void saveDictionary() {
		// The file is rewritten only if it exists at that moment; otherwise list edits are not
		// saved, though lexicon changes already made stay.
		if (FileUtils.exists(dictionaryFile)) {
			writeWordsToFile(dictionaryFile, (DefaultListModel) wordList.getModel());
		}
	}

	/**
	 * Write list model to file, one word per line
	 */
	private void writeWordsToFile(String aFile, DefaultListModel aModel) {
		try {
			UnicodeFileUtils fileUtils = new UnicodeFileUtils();
			// The old file is deleted first, then written empty without appending, then filled
			// with the sorted lines.
			FileUtils.deleteFile(aFile);
			List<String> list = new ArrayList<String>();
			// Words are copied out of the model, so sorting and the first-word fix do not reorder
			// the visible list.
			for (int i = 0; i < aModel.getSize(); i++) {
				list.add((String) aModel.getElementAt(i));
			}
			if (list.size() > 0) {
				String firstWord = list.get(0);
				/*
				 * Manage byte order mark which is contained in first word
				 */
				if (firstWord.length() >= 3) {
					char bom0 = '\u00ef';
					char bom1 = '\u00bb';
					char bom2 = '\u00bf';
					if (firstWord.charAt(0) == bom0 && firstWord.charAt(1) == bom1
							&& firstWord.charAt(2) == bom2) {
						// The cleaned word is appended at the end; its place does not matter
						// because the list is sorted next. A first word made of exactly those
						// three characters becomes an empty line.
						list.remove(firstWord);
						list.add(firstWord.substring(3));
					}
				}
				Collections.sort(list);
			}
			// create an empty file
			fileUtils.writeText(aFile, "", false);
			fileUtils.writeText(aFile, list); // save new file
		} catch (IOException ex) {
			Messages.showError(Utils.translate("PROBLEM SAVING DICTIONARY") + " '" + aFile
					+ "' " + ex);
		}
	}

	private void checkDictionaryExists() {
		if (!FileUtils.exists(dictionaryFile)) {
			throw new IllegalArgumentException("Dictionary file '" + dictionaryFile
					+ "' does not exist");
		}
	}

	private void loadWords() {
		DefaultListModel model = (DefaultListModel) wordList.getModel();
		// The model is cleared first, so reopening a file replaces the list instead of appending
		// to it.
		model.removeAllElements();
		UnicodeFileUtils fileUtils = new UnicodeFileUtils();
		List<String> list = fileUtils.getLines(dictionaryFile);
		// Lines are sorted before they are normalized, so order follows the raw text: " zebra"
		// with a leading space sorts before "apple". Duplicate lines are kept.
		Collections.sort(list);
		int index = 0;
		for (String line : list) {
			line = normalizeLine(line);
			// Blank lines, and lines made only of whitespace or line breaks, are dropped; index
			// grows only for kept words, so they stay contiguous.
			if (line.length() > 0) {
				model.add(index, line);
				index++;
			}
		}
	}

	private String normalizeLine(String text) {
		// null becomes empty, and embedded CR and LF become spaces before trimming, so "a\r\nb"
		// gives "a  b".
		String result = (text == null) ? "" : text;
		result = result.replace("\r", " ");
		result = result.replace("\n", " ");
		return result.trim();
	}

	private void updateWordCount() {
		// Counts list entries, not file lines, so dropped blank lines are not counted.
		wordCountLabel.setText(Utils.translate("WORDS") + "="
				+ TextUtils.formatNumberString(wordList.getModel().getSize()));
	}

	private void addNewWord() {
		// Surrounding whitespace is trimmed; an empty entry does nothing, and the field is not
		// cleared after a word is added.
		String word = newWordField.getText().trim();
		if (!word.isEmpty()) {
			addToListModel(word);
			addWordToLexicon(word);
			updateWordCount();
		}
	}

	private void deleteSelectedWords() {
		DefaultListModel model = (DefaultListModel) wordList.getModel();
		int[] selected = wordList.getSelectedIndices();
		// Indices are walked from last to first so that removing one does not shift those still
		// pending: selection [2, 5] removes index 5 and then index 2.
		for (int i = selected.length - 1; i >= 0; i = i - 1) {
			int index = selected[i];
			String word = (String) model.get(index);
			// The trimmed word is removed from the lexicon before its list entry goes, and each
			// word's failure is reported separately.
			removeWordFromLexicon(word.trim());
			model.removeElementAt(index);
		}
		updateWordCount();
	}

	private class ButtonListener implements ActionListener {

		ButtonListener() {
			super();
		}

		public void actionPerformed(ActionEvent evt) {
			// Events from any other source are ignored.
			if (evt.getSource() == deleteWordsButton) {
				DictionaryEditor.this.onDeleteClick();
			} else if (evt.getSource() == addWordButton) {
				DictionaryEditor.this.onAddClick();
			}
		}

	}

	private void onDeleteClick() {
		deleteSelectedWords();
	}

	private void onAddClick() {
		addNewWord();

	}
}
