/*
 * Spell-checking engine built around a spelling session from the spell-check library, with static
 * session, settings and suggester shared by every instance. The session is created lazily:
 * createSession and isReady run setUpSession after making sure a user dictionary file exists, and
 * exit the program if it cannot be created. Words are checked by reading result flags from the
 * session. Suggestions merge a word-frequency suggester with session suggestions. User words go
 * either to a dictionary file or to the session lexicons. Each instance subscribes to
 * spell-settings events, which addWord also publishes, and reacts by re-reading the config into
 * the session options.
 */
package app.spellcheck;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.SuggestionSet;

import file.FileUtils;
import file.UnicodeFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;

import app.SpellCheckSettings;
import app.SpellEngine;
import app.resources.AppPaths;
import app.suggest.SuggestionEngine;
import app.suggest.SuggestionSource;
import utils.PlatformUtils;

public class DefaultSpellEngine implements SpellEngine, EventSubscriber {

    /**
     * Static, so every engine instance shares one session, settings and suggester; they stay null
     * until setUpSession runs and succeeds.
     */
    private static PropSpellingSession session = null;
    private static SpellCheckSettings settings = null;
    private static SuggestionSource suggester = null;

    public DefaultSpellEngine() {
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(SpellSettingsEvent.class, this);
    }

    @Override
    public void ignoreWord(String word) {
        // Appends the word and a newline to the file named by the settings, so settings must
        // already have been loaded by setUpSession.
        try {
            UnicodeFileUtils utils = new UnicodeFileUtils();
            utils.writeText(settings.getDictionaryName(), word + "\n", true);
        } catch (IOException ex) {
            Messages.showError("Problem adding word " + word + " to user dictionary\n\n" + ex);
        }
    }

    @Override
    public void addWord(String aWord) {
        try {
            // Needs the session to exist. The word always goes into the temporary lexicon, and
            // into the first user lexicon only when one exists; otherwise an error is shown, but
            // the temporary lexicon keeps the word.
            MemTextLexicon[] lexicons = session.getUserLexicons();
            session.getTempLexicon().addWord(aWord);
            if ((lexicons != null) && (lexicons.length > 0)) {
                MemTextLexicon memTextLexicon = lexicons[0];
                memTextLexicon.addWord(aWord);
            } else {
                Messages.showError("No user dictionary to add word to");
            }
            // Published even when no user lexicon was found; every subscribed engine, this one
            // included, then runs close.
            EventBus.publish(new SpellSettingsEvent(aWord));
        } catch (LexiconUpdateException ex) {
            Messages.showError("Can't add " + aWord + ": " + ex);
        }
    }

    @Override
    public boolean isMisspelled(String aWord) {
        // Curly apostrophes are swapped for straight ones first, so "don’t" is checked as "don't".
        String word = getCorrectedWord(aWord);
        boolean result = false;

        StringBuffer otherWord = new StringBuffer(128);
        // The returned int is a bit set: some bits count as misspelled only when a matching
        // session option is on, others count unconditionally.
        int spellingCheck = session.check(word, otherWord);
        // Evaluate the result flags returned by the spelling session
        if ((spellingCheck & 0x20) != 0) {
            if (session.getOption(128)) {
                result = true;
            }
        }
        if ((spellingCheck & 0x40) != 0) {
            if (session.getOption(256)) {
                result = true;
            }
        }
        if ((spellingCheck & 0x10000) != 0) {
            result = true;
        }
        if ((spellingCheck & 2) != 0) {
            result = true;
        }
        if (!result && (spellingCheck & 1) != 0) {
            spellingCheck &= ~1;
            spellingCheck |= (2 & spellingCheck);
        }

        // Final test when nothing earlier matched: either of these two bits marks the word. For a
        // result of 0x10 alone, no earlier test fires and this one returns true; a result of 1
        // alone leaves the word correct.
        if (!result && (((spellingCheck & 0x10) != 0)
                || ((spellingCheck & 2) != 0))) {
            result = true;
        }
        return result;
    }

    @Override
    public String getCorrectedWord(String word) {
        return word.replace("’", "'");
    }

    @Override
    public List<String> getSuggestions(String aWord) {
        // The assert only runs when assertions are enabled; without them, missing setup surfaces
        // as a NullPointerException on the calls below.
        assert (settings != null);
        // The word-frequency suggester goes first; session suggestions only fill the list up to
        // getMaxSuggestions entries.
        List<String> result = this.suggester.suggest(aWord);
        result.remove(aWord);  // Don't suggest the same as what is misspelled
        if (result.size() < settings.getMaxSuggestions()) {
            SuggestionSet suggestions = new SuggestionSet(settings.getMaxSuggestions());
            // The session fills a set capped at getMaxSuggestions; entries equal to the word or
            // already listed are skipped, and the loop stops once the list reaches the limit.
            session.suggest(aWord, session.getMinSuggestDepth(), session.getComparator(), suggestions);
            Enumeration e = suggestions.words();
            while (e.hasMoreElements()) {
                Object entry = e.nextElement();
                String t = (String) entry;
                if (!t.equals(aWord)) {
                    if (!result.contains((String) entry)) {
                        result.add((String) entry);
                    }
                    if (result.size() >= settings.getMaxSuggestions()) {
                        break;
                    }
                }
            }
        }
        // The suggester alone may return more than the limit: with a limit of 5 and 7 suggester
        // words, only the first 5 are kept, as a subList view of that list.
        if (result.size() > settings.getMaxSuggestions()) {
            result = result.subList(0, settings.getMaxSuggestions());
        }
        return result;
    }

    @Override
    public PropSpellingSession createSession() {
        // Triggers lazy setup; the result can still be null if setup hit an IOException.
        if (session == null) {
            isReady();
        }
        return session;
    }

    public FileTextLexicon findLexicon(String fileName) {
        Lexicon[] lexSet = createSession().getLexicons();
        if (lexSet == null) {
            return null;
        }
        // Lexicons are matched by file name alone, ignoring directories, so "a/words.txt" matches
        // a lexicon loaded from "b/words.txt". Returns the first match, or null when the session
        // has no lexicons or none match.
        File file = new File(fileName);
        for (Lexicon lexicon : lexSet) {
            if (lexicon instanceof FileTextLexicon) {
                FileTextLexicon lex = (FileTextLexicon) lexicon;
                File lexFile = new File(lex.getFileName());
                if (file.getName().equals(lexFile.getName())) {
                    return lex;
                }
            }
        }
        return null;
    }


    @Override
    public boolean isReady() {
        // Setup runs only while session is null, so a failed setUpSession is tried again on the
        // next call.
        if (session == null) {
            if (ensureUserDictionaryFile()) {
                setUpSession();
            } else {
                Messages.showError("Cannot create user dictionary\n\nThis may be because the program cannot write to "
                        + canonicalPath(FileUtils.getCurrentDirectory())
                        + "\n\nIf so please re-install the program in some other directory. E.g. " + getInstallHint());
                // Exits with status 0 even though this is a failure path.
                System.exit(0);
            }
        }
        // False when setUpSession caught an IOException and left session null.
        return session != null;
    }

    private String getInstallHint() {
        String result;
        // Example install location shown in the error message, chosen by platform.
        if (PlatformUtils.isMac()) {
            result = "/WriteItNow6";
        } else {
            result = "c:\\AlraDor";
        }
        return result;
    }

    private String canonicalPath(String path) {
        String result = path;
        try {
            // Falls back to the path as given if it cannot be resolved, after logging the stack
            // trace.
            result = new File(path).getCanonicalPath();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return result;
    }

    private boolean ensureUserDictionaryFile() {
        boolean result = true;
        String name = AppPaths.getDictionaryFolder() + AppPaths.getUserDictionaryName();
        try {
            // A missing or empty file is created and seeded with one line of text, so the next
            // check finds at least one line.
            if (!FileUtils.exists(name) || (FileUtils.getLines(name).size() < 1)) {
                FileUtils.createFile(name);
                FileUtils.setText(name, "WriteItNow");
            }

        } catch (IOException ex) {
            Messages.showError("Cannot create user dictionary file '" + name + "'\n\n" + ex);
            // Reached only on IOException; isReady then shows its message and exits.
            result = false;
        }
        return result;
    }

    private void setUpSession() {
        try {
            // Order matters: the user dictionary is sorted and the config loaded, applied and
            // saved before the session is built from properties loaded afterwards. An IOException
            // before the session is created leaves both session and suggester null.
            LicenseKey.setKey(0);   // Wintertree licence key goes here
            sortUserDictionary();
            settings = new SpellCheckerConfig();
            settings.applyProperties(settings.loadProperties());
            settings.save();
            // Highlight colour and style come from the properties, with fallbacks used when the
            // keys are absent.
            settings.setHighlightColor(settings.loadProperties().getProperty("SPELL_CHECK_HIGHLIGHT_COLOR", "0xFF0000"));
            settings.setHighlightStyle(settings.loadProperties().getProperty("SPELL_CHECK_HIGHLIGHT_STYLE", "1"));
            session = new PropSpellingSession(settings.loadProperties());

            suggester = new SuggestionEngine(AppPaths.getDictionaryFolder() + AppPaths.getWordFrequencyFileName());
        } catch (IOException e) {
            Messages.showError("Problem setting up spelling engine.\n\n"
                    + "Please check file \n'" + AppPaths.getSpellingPropertiesPath() + "'\n\n is present and undamaged.\n\n" + e.toString());
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public void close() {
        if (session != null) {
            try {
                // Replaces the shared settings with a fresh config and copies each named flag from
                // it into the open session; does nothing before the session exists.
                settings = new SpellCheckerConfig();
                session.setOption(8, settings.isDictionaryAvailable("IGNORE_MIXED_CASE_OPT"));
                session.setOption(16, settings.isDictionaryAvailable("IGNORE_MIXED_DIGITS_OPT"));

                session.setOption(65536, settings.isDictionaryAvailable("IGNORE_DOMAIN_NAMES_OPT"));
                session.setOption(2, settings.isDictionaryAvailable("IGNORE_ALL_CAPS_WORD_OPT"));

                session.setOption(4096, settings.isDictionaryAvailable("SPLIT_HYPHENATED_WORDS_OPT"));

            } catch (IOException ex) {
                Messages.showError("Problem updating spell checker properties " + ex);
            }
        }
    }

    @Override
    public void onEvent(Object event) {
        // Reached for every SpellSettingsEvent on the bus, including those that addWord publishes.
        if (event instanceof SpellSettingsEvent) {
            close();
        }
    }

    private void sortUserDictionary() {
        UnicodeFileUtils utils = new UnicodeFileUtils();
        // A missing dictionary is created empty. An existing one is sorted line by line and
        // rewritten, unless its detected encoding is "UnicodeBigUnmarked", in which case it is
        // left untouched.
        if (!FileUtils.exists(getUserDictionaryPath())) {
            try {
                utils.writeText(getUserDictionaryPath(), "");
            } catch (IOException ex) {
                Messages.showError("Problem creating user dictionary " + getUserDictionaryPath() + "\n\n" + ex);
            }
        } else {
            String encoding = utils.getEncoding(getUserDictionaryPath());
            if (!encoding.equals("UnicodeBigUnmarked")) {
                try {
                    List<String> lines = utils.getLines(getUserDictionaryPath());
                    Collections.sort(lines);
                    utils.writeText(getUserDictionaryPath(), lines);
                } catch (IOException ex) {
                    Messages.showError("Problem setting user dictionary to correct format\n\n" + ex);
                }
            }
        }
    }

    private String getUserDictionaryPath() {
        // Fixed file name inside the dictionary folder; ensureUserDictionaryFile builds its path
        // from AppPaths.getUserDictionaryName instead.
        return AppPaths.getDictionaryFolder() + "user.dict";
    }
}
