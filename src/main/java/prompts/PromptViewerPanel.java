/*
 * Builds a scrollable stack of PromptPanel views, one for each prompt in a PromptSet read from a
 * file, with an author button and two check boxes below it. setGender and setCharacterName only
 * store values. loadPromptSet then creates the set, and rebuildPrompts hands those values to every
 * prompt, so they must be set before loading. collectText later walks the same panels in order and
 * joins their reply text, using the check boxes to decide whether prompt and response text are
 * included.
 */
package prompts;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.character.Gender;
import app.export.fonts.ComponentFactory;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.ui.ImageUtils;
import controls.OptionCheckBox;

import language.Utils;

import message.Messages;

import text.TextUtils;

public class PromptViewerPanel extends JPanel {
    private Gender gender = Gender.Unknown;
    private String name = null;
    private PromptSetLocator locator = null;
    /**
     * Panels in display order; rebuildPrompts refills this list and collectText reads it.
     */
    private List<PromptPanel> viewers = null;
    private JScrollPane promptScroll;
    private JButton authorButton = null;
    private PromptSet promptSet = null;
    private OptionCheckBox includePromptCheck = null;
    private OptionCheckBox includeResponseCheck = null;

    public PromptViewerPanel() {
        initComponents();
    }

    /**
     * Formats the reply text given the current state.
     *
     * @param allReplies true if we're formatting all replies, false if just a response or two
     * @return the text based on current responses
     */
    String collectText(final boolean allReplies) {
        StringBuilder result = new StringBuilder();

        // With allReplies false, a panel returns text only when its response area differs from the
        // prompt's response start.
        for (PromptPanel viewer : viewers) {
            String text = viewer.getReplyText(allReplies,
                    includePromptCheck.isSelected(),
                    includeResponseCheck.isSelected());
            // Whitespace-only results are skipped, and each reply that is kept is followed by two
            // line breaks.
            if (text.trim().length() > 0) {
                result.append(text).append(TextUtils.NEW_LINE).append(TextUtils.NEW_LINE);
            }
        }

        return result.toString();
    }

    /**
     * PromptSetViewerDialog.confirm calls this before collectText reads the check boxes.
     */
    void resetOptions() {
        includeResponseCheck.reset();
        includePromptCheck.reset();
    }

    void setGender(final Gender gender) {
        this.gender = gender;
    }

    void setCharacterName(String name) {
        this.name = name;
    }

    private void initComponents() {
        locator = new PromptSetLocator();
        viewers = new ArrayList<>();

        authorButton = ComponentFactory.createButtonWithTooltip(Utils.translate("AUTHOR"), Utils.translate("PROMPT SET AUTHOR"));
        authorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads promptSet at click time, so it reports the set from the most recent
                // loadPromptSet.
                Messages.showInformation(Utils.translate("THIS PROMPT SET WAS CREATED BY") + " " + promptSet.getCreator());
            }
        });
        authorButton.setIcon(ImageUtils.getIcon("About32"));

        includeResponseCheck = new OptionCheckBox(Utils.translate("ADD RESPONSE TEXT TO CLIPBOARD"));
        includeResponseCheck.setSetting(SettingKey.USE_RESPONSE_TEXT);
        includeResponseCheck.setToolTipText(Utils.translate("SELECT TO INCLUDE RESPONSE TEXT WHEN COPYING TO CLIPBOARD"));

        includePromptCheck = new OptionCheckBox(Utils.translate("ADD PROMPT TEXT TO CLIPBOARD"));
        includePromptCheck.setSetting(SettingKey.USE_PROMPT_TEXT);
        includePromptCheck.setToolTipText(Utils.translate("SELECT TO INCLUDE PROMPT TEXT WHEN COPYING TO CLIPBOARD"));
    }

    public boolean isPromptSetFile(final String fileName) {
        boolean result = false;

        if (fileName != null) {
            // A file is accepted if it exists under the prompts folder or at the given path, and
            // if its name ends with the prompts file name, compared without regard to case.
            if (FileUtils.exists(AppPaths.getPromptsFolder() + fileName) || FileUtils.exists(fileName)) {
                if (fileName.toLowerCase().endsWith(AppPaths.getPromptsFileName().toLowerCase())) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds the entire Prompts panel based on the current prompt set.
     */
    void rebuildPrompts() {
        // Clearing both the panel list and the components lets this run again after a new load
        // without leaving old panels behind.
        viewers.clear();
        removeAll();

        JPanel promptPanel = ComponentFactory.createTooltipPanel();
        promptPanel.setLayout(ComponentFactory.createMigLayout("insets 0 10 0 10", "[grow, fill]", "[]"));
        List<Prompt> prompts = promptSet.getPrompts();

        setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow, fill]", "[grow,fill][]"));

        // Pass one to get total number of questions for use in the panel titles
        int count = 1;
        int total = 0;

        // Only prompts that need a response are counted, so steps without one don't shift the
        // numbering. For a step followed by two questions, total is 2 and the titles are FIRST
        // STEP, PROMPT #1 OF 2 and PROMPT #2 OF 2.
        for (Prompt prompt : prompts) {
            if (prompt.isResponseRequired()) {
                ++total;
            }
        }

        // Pass two to add a panel for each prompt
        boolean firstCommand = true;

        for (Prompt prompt : prompts) {
            // Each prompt gets the current name and gender before its panel reads it.
            prompt.setName(name);
            prompt.setGender(gender);
            PromptPanel viewer;

            if (prompt.isResponseRequired()) {
                viewer = new PromptPanel(Utils.translate("PROMPT #{0} OF {1}", count, total), prompt, true);
                ++count;
            } else {
                // Only the first prompt without a response is titled as the first step; every
                // later one is titled as the next step.
                final String commandText = firstCommand ? ("[" + Utils.translate("FIRST STEP") + "]") : ("[" + Utils.translate("NEXT STEP") + "]");
                firstCommand = false;
                viewer = new PromptPanel(commandText, prompt, false);
            }

            promptPanel.add(viewer, "wrap");
            viewers.add(viewer);
        } // for

        promptScroll = ComponentFactory.createScrollPane();
        // The scroll pane spans the three cells of the row below, which holds the author button
        // and both check boxes.
        add(promptScroll, "span 3, wrap");
        promptScroll.setViewportView(promptPanel);
        add(authorButton, "w 120, growx 0");
        add(includePromptCheck);
        add(includeResponseCheck, "wrap");

        if (viewers.size() > 0) {
            // Focuses the first panel's response area.
            viewers.get(0).focusResponse();
        }
    }

    public void loadPromptSet(final String fileName) {
        // Sets the locator's name template to the file name; nothing else in this class reads the
        // locator.
        locator.setNameTemplate(fileName);
        promptSet = new PromptSet(fileName);

        rebuildPrompts();
    }
}
