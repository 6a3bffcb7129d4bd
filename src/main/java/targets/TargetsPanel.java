/*
 * Lets the user set a word target, a time target in hours and minutes, and a maximum pause in
 * seconds, and shows current progress against them. Each spinner change is saved to settings at
 * once and announced on the EventBus so other views follow. Checkbox clicks publish visibility
 * events, and the buttons reset the session's words or time. Progress text comes from
 * Words.getCount and TimeTargetPanel.getElapsedMinutes and is capped at 100%. The constructor
 * builds the controls, lays them out, re-applies stored values and refreshes both progress fields,
 * in that order.
 */
package targets;

import app.export.fonts.ComponentFactory;

import app.settings3.SettingKey;

import app.targetbar.ResetWordsEvent;
import app.targetbar.SessionStopEvent;
import app.targetbar.TimeTargetEvent;
import app.targetbar.TimeTargetPanel;
import app.targetbar.TimeVisibilityEvent;
import app.targetbar.WordTargetEvent;
import app.targetbar.WordsVisibilityEvent;

import controls.NumberSpinner;
import controls.OptionCheckBox;
import app.widgets.field.SingleLineTextField;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import language.Utils;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

/**
 * A panel for setting targets for words written and time spent writing.
 */
public class TargetsPanel extends DialogPanel {

    private JButton resetTimeButton = null;

    private JButton resetWordsButton = null;

    private OptionCheckBox showWordsCheckBox;

    private OptionCheckBox showTimeCheckBox;

    private SingleLineTextField wordsWrittenField;

    private SingleLineTextField timeElapsedField;

    private NumberSpinner targetHoursSpinner;

    private NumberSpinner targetMinutesSpinner;

    private NumberSpinner targetWordsSpinner;

    private NumberSpinner maxPauseSpinner;

    /** Creates a new instance of TargetsPanel. */
    public TargetsPanel() {
        super("Writing Targets", DialogScreen.TargetsPanel);
        // buildControls must run first, because it creates every field that the layout and the
        // display updates use.
        buildControls();
        attachToHost();
        restoreSpinnerValues();
        updateTimeDisplay();
        updateWordsDisplay();
    }

    private void buildControls() {
        showWordsCheckBox = ComponentFactory.createCheckBoxWithTip(
            Utils.translate("SHOW WORDS WRITTEN"),
            Utils.translate("SHOW WORDS WRITTEN ON MAIN WINDOW")
        );
        // Clicks publish visibility at once; the checked state itself is stored by saveValue in
        // saveSettings on confirm.
        showWordsCheckBox.bindSetting(SettingKey.TARGET_SHOW_WORDS);
        showWordsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(new WordsVisibilityEvent(
                    showWordsCheckBox.isSelected()
                ));
            }
        });
        showTimeCheckBox = ComponentFactory.createCheckBoxWithTip(
            Utils.translate("SHOW TIME WRITING"),
            Utils.translate("SHOW ELAPSED TIME ON MAIN WINDOW")
        );
        showTimeCheckBox.bindSetting(SettingKey.TARGET_SHOW_TIME);
        showTimeCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(new TimeVisibilityEvent(
                    showTimeCheckBox.isSelected()));
            }
        });
        // Both time spinners are created before either gets a listener, because onHoursChanged
        // reads the minutes spinner as soon as the hours value is set below.
        targetHoursSpinner = ComponentFactory.createRadioMenuItem();
        targetMinutesSpinner = ComponentFactory.createRadioMenuItem();
        targetHoursSpinner.setModel(new SpinnerNumberModel(1, 0, 59, 1));
        targetHoursSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onHoursChanged();
            }

        });
        // Setting the stored value fires onHoursChanged when it differs from the model's start
        // value of 1; timeElapsedField does not exist yet, hence the null check in that handler.
        targetHoursSpinner.setValue(SettingKey.TARGET_HOURS.getInt());

        targetMinutesSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));
        targetMinutesSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onMinutesChanged();
            }

        });
        targetMinutesSpinner.setValue(SettingKey.TARGET_MINUTES.getInt());

        wordsWrittenField = ComponentFactory.createTextFieldWithTip(
            wordsWrittenText(),
            Utils.translate("CURRENT WORDS WRITTEN")
        );
        // Read-only; after their initial text, both progress fields change only through
        // updateWordsDisplay and updateTimeDisplay.
        wordsWrittenField.setEditable(false);
        timeElapsedField = ComponentFactory.createTextFieldWithTip(
            timeElapsedText(),
            Utils.translate("CURRENT TIME ELAPSED")
        );
        timeElapsedField.setEditable(false);

        resetTimeButton = ComponentFactory.createTextButton(
            Utils.translate("RESET TIME WRITING")
        );

        resetWordsButton = ComponentFactory.createTextButton(
            Utils.translate("RESET WORDS WRITTEN")
        );
        targetWordsSpinner = ComponentFactory.createRadioMenuItem();
        targetWordsSpinner.setModel(
            new SpinnerNumberModel(1000, 0, 2000000, 100));
        targetWordsSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onWordsChanged();
            }

        });
        // wordsWrittenField already exists here, so a change event from the stored value also
        // refreshes the words text.
        targetWordsSpinner.setValue(SettingKey.TARGET_WORDS.getInt());
        maxPauseSpinner = ComponentFactory.createRadioMenuItem();
        maxPauseSpinner.setModel(new SpinnerNumberModel(0, 0, 600, 1));
        maxPauseSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                saveMaxPause();
            }

            private void saveMaxPause() {
                // Max pause is kept under its own persistent key with default 0, not a SettingKey,
                // and is saved on every change.
                PersistentSettings.putInt(
                    "TARGET/MAX_PAUSE", 
                    (int)maxPauseSpinner.getValue()
                );
                updateTimeDisplay();
            }

        });
        // The max-pause listener refreshes the time field without a null check, so this call must
        // stay after timeElapsedField is created.
        maxPauseSpinner.setValue(
            PersistentSettings.getInt("TARGET/MAX_PAUSE", 0));
        resetTimeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Stopping the session is left to the EventBus subscribers; the field is then
                // redrawn from TimeTargetPanel's elapsed minutes.
                EventBus.publish(new SessionStopEvent());
                updateTimeDisplay();
            }
        });
        resetWordsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Clears the shared count before publishing, so the refreshed text shows 0 words
                // and 0%.
                Words.setCount(0L);
                EventBus.publish(new ResetWordsEvent());
                updateWordsDisplay();
                updateTimeDisplay();
            }
        });
    }

    private String wordsWrittenText() {
        String result = Utils.translate("WORDS WRITTEN")
            + " " + Words.getCount() + " ("
            + percentOf(
                Words.getCount(), 
                SettingKey.TARGET_WORDS.getInt()
            ) + "%)";
        return result;
    }

    private int percentOf(long words, int target) {
        int result = 0;
        if (target > 0) {
            // 100 * words is computed as a long, so large counts do not overflow int; e.g. 250 of
            // 1000 gives 25, 1500 of 1000 gives 150, which is capped to 100, and a target of 0
            // gives 0.
            result = (int)(100 * words / target);
        }
        if (result > 100) {
            result = 100;
        }
        return result;
    }

    private void attachToHost() {
        // Rows end at each wrap; split 4 places the hours and minutes spinners and their labels in
        // one cell beside the TARGET label.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
        add(ComponentFactory.createTextInput(Utils.translate("WORDS")), "spanx, wrap");
        add(wordsWrittenField);
        add(resetWordsButton, "wrap");
        add(ComponentFactory.createRightLabel(Utils.translate("TARGET")));
        add(targetWordsSpinner, "wrap, growx 0");
        add(showWordsCheckBox, "wrap");
        add(ComponentFactory.createTextInput(Utils.translate("TIME")), "spanx, wrap");
        add(timeElapsedField);
        add(resetTimeButton, "wrap");
        add(ComponentFactory.createRightLabel(Utils.translate("TARGET")));
        add(targetHoursSpinner, "w :50:80,split 4, alignx right");
        add(ComponentFactory.createLabel(Utils.translate("HOURS")), "growx 0");
        add(targetMinutesSpinner, "w :50:80, alignx right");
        add(ComponentFactory.createLabel(Utils.translate("MINUTES")), "growx 0,wrap");
        add(ComponentFactory.createRightLabel(Utils.translate("MAXIMUM PAUSE")));
        add(maxPauseSpinner, "w :50:80,split 2,grow 0");
        add(ComponentFactory.createLabel(Utils.translate("SECONDS")), "wrap");
        add(showTimeCheckBox, "wrap");
        add(ComponentFactory.createEmptyField(), "spanx, wrap");
    }

    private void restoreSpinnerValues() {
        // The values set in buildControls already match the stored settings, so these calls
        // normally fire no change events.
        targetHoursSpinner.setValue(SettingKey.TARGET_HOURS.getInt());
        targetMinutesSpinner.setValue(SettingKey.TARGET_MINUTES.getInt());
        targetWordsSpinner.setValue(SettingKey.TARGET_WORDS.getInt());
    }

    /**
     * Called from confirm; the spinner targets are also saved on every change, so this call mainly
     * persists the two checkboxes.
     */
    private void saveSettings() {
        saveHours();
        saveMinutes();
        saveWords();
        showWordsCheckBox.saveValue();
        showTimeCheckBox.saveValue();
    }

    private void saveHours() {
        if (targetHoursSpinner != null) {
            SettingKey.TARGET_HOURS.setInteger(
                (int)(targetHoursSpinner.getValue()));
        }
    }

    private void saveMinutes() {
        if (targetMinutesSpinner != null) {
            SettingKey.TARGET_MINUTES.setInteger(
                (int)(targetMinutesSpinner.getValue()));
        }
    }

    private void saveWords() {
        if (targetWordsSpinner != null) {
            SettingKey.TARGET_WORDS.setInteger(getWordsTarget());
        }
    }

    private void updateWordsDisplay() {
        wordsWrittenField.setText(wordsWrittenText());
        // Publishes the stored word target, not the spinner value; after onWordsChanged has saved,
        // the two are equal, so that path publishes the target twice.
        EventBus.publish(new WordTargetEvent(SettingKey.TARGET_WORDS.getInt()));
    }

    private int getMinutesValue() {
        return (int)(targetMinutesSpinner.getValue());
    }

    private int getHoursValue() {
        return (int)(targetHoursSpinner.getValue());
    }

    public int getWordsTarget() {
        Integer result = (int)(targetWordsSpinner.getValue());
        return result;
    }

    private void updateTimeDisplay() {
        timeElapsedField.setText(timeElapsedText());
    }

    private int getElapsedMinutes() {
        return TimeTargetPanel.getElapsedMinutes();
    }

    private String timeElapsedText() {
        int elapsedMinutes = getElapsedMinutes();
        // The target is hours*60+minutes; e.g. 75 minutes elapsed against 1h30 (90) gives 83%,
        // shown as 1:15. Minutes are not zero-padded, so 65 minutes shows as 1:5.
        int targetMinutes = getHoursValue() * 60 + getMinutesValue();
        int percentage = 0;
        if (targetMinutes > 0) {
            percentage = 100 * elapsedMinutes / targetMinutes;
            if (percentage > 100) {
                percentage = 100;
            }
        }
        int hours = elapsedMinutes / 60;
        int minutes = elapsedMinutes % 60;
        String result = Utils.translate("TIME WRITING")
                + " " + hours + ":" + minutes + " (" + percentage
                + "%)";
        return result;

    }

    @Override
    public boolean confirm() {
        // Saves on confirm and returns false to the DialogPanel caller.
        saveSettings();
        return false;
    }

    private void onHoursChanged() {
        saveHours();
        // Publishes the full hours-and-minutes target, so listeners get both parts even when only
        // the hours changed.
        EventBus.publish(new TimeTargetEvent(
            getHoursValue(), 
            getMinutesValue()
        ));
        if (timeElapsedField != null) {
            updateTimeDisplay();
        }
    }

    private void onMinutesChanged() {
        saveMinutes();
        EventBus.publish(new TimeTargetEvent(
            getHoursValue(), 
            getMinutesValue()
        ));
        if (timeElapsedField != null) {
            updateTimeDisplay();
        }
    }

    private void onWordsChanged() {
        saveWords();
        EventBus.publish(new WordTargetEvent(getWordsTarget()));
        if (wordsWrittenField != null) {
            updateWordsDisplay();
        }
    }
}
