/*
 * Edits one prompt XML element. loadFromElement keeps the element and fills the prompt, response
 * start and help areas and the response-required box from its children. writeToElement writes
 * those values back into that same element and returns it, so it needs a prior loadFromElement
 * because prompt starts as null. A test panel takes a name and gender and opens PromptTesterDialog
 * on the current, unsaved text. The test name and gender are restored from PersistentSettings at
 * construction and stored again on confirm.
 */
package prompts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import language.Utils;

import org.w3c.dom.Element;

import persistence.PersistentSettings;

import xmlutils.XmlUtils;

import app.character.Gender;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import controls.OptionCheckBox;
import dialogs.DialogPanel;
import dialogs.DialogScreen;

/**
 * Edits a single prompt element, with a panel to test it.
 *  
 */
public class PromptEditor extends DialogPanel {

    private ButtonGroup genderGroup;
    private JButton testButton;
    private JPanel testPanel;

    private JRadioButton femaleButton;
    private JRadioButton maleButton;
    private JRadioButton neuterButton;
    private JRadioButton unknownButton;
    private JScrollPane responseStartScroll;
    private JScrollPane notesScroll;
    private JScrollPane textScroll;
    private JTextArea notesArea;

    /**
     * Main text.
     */
    private JTextArea textArea;
    private JTextArea responseStartArea;
    private JTextField testNameField;

    private Element prompt = null;
    private OptionCheckBox responseRequiredBox = null;

    private boolean confirmed = false;

    /**
     * Order matters: initLayout creates the components, loadTestSettings sets the name field and a
     * gender button on them, and attachToHost then places them.
     */
    public PromptEditor() {
        super(Utils.translate("PROMPT EDITOR"), DialogScreen.PromptEditorDialog);
        initLayout();
        loadTestSettings();
    	attachToHost();
        hideCancelButton();
    }

	/**
	 * Create and initialise the UI.
	 */
    private void initLayout() {
		this.responseRequiredBox = ComponentFactory.createCheckBox("");
    	responseRequiredBox.bind(SettingKey.PROMPT_NEEDS_RESPONSE, Utils.translate("SELECT IF THIS PROMPT SHOULD HAVE A RESPONSE FROM WRITER"));

		this.genderGroup = ComponentFactory.createButtonGroup();
        textScroll = ComponentFactory.createTitledScrollPane(Utils.translate("PROMPT"));
        textArea = ComponentFactory.createTextArea();
        textScroll.setViewportView(textArea);
        
        responseStartScroll = ComponentFactory.createTitledScrollPane(Utils.translate("RESPONSE START")); 
        responseStartArea = ComponentFactory.createTextArea();
        responseStartScroll.setViewportView(responseStartArea);

        notesScroll = ComponentFactory.createTitledScrollPane(Utils.translate("PROMPT HELP")); 
        notesArea = ComponentFactory.createTextArea();
        notesScroll.setViewportView(notesArea);

        testPanel = ComponentFactory.createTooltipPanel();
        
        testButton = ComponentFactory.createTextButton(Utils.translate("TEST THIS PROMPT"));
        testNameField = ComponentFactory.createTextField();
        maleButton = ComponentFactory.createRadioButtonWithText(Utils.translate("MALE"));
        femaleButton = ComponentFactory.createRadioButtonWithText(Utils.translate("FEMALE"));
        neuterButton = ComponentFactory.createRadioButtonWithText(Utils.translate("NEUTER"));
        unknownButton = ComponentFactory.createRadioButtonWithText(Utils.translate("UNKNOWN"));

        testPanel.setBorder(ComponentFactory.createTitledBorderType(Utils.translate("TEST")));
        
        testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				runTest(evt);
			}
        	
        });
        
        // Grouping makes the gender buttons mutually exclusive, so getTestGender finds at most one
        // selected.
        genderGroup.add(maleButton);
        genderGroup.add(femaleButton);
        genderGroup.add(neuterButton);
        genderGroup.add(unknownButton);
        
	}
	
	/**
	 * Lay out the components, split out from initLayout.
	 */
	private void attachToHost()	{
		// One growing column, with five rows for the prompt text, response start, help notes,
		// checkbox and test panel. The checkbox row has only a small grow weight and the test
		// panel row none.
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(),
    			"[grow,fill]",
    			"[grow,fill][grow,fill][grow,fill][grow 10][]"));

        // The growy 150 weight lets prompt text and notes take more spare height than the response
        // start area, which keeps the default weight.
        add(textScroll, "growy 150,wrap");
        add(responseStartScroll, "wrap");
        add(notesScroll, "growy 150,wrap");
        add(responseRequiredBox, "pad 0 20 5 0,wrap");
        testPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(),
        		"[][grow,fill][grow,fill][grow,fill][grow,fill][]",
        		"[][]"));

        testPanel.add(ComponentFactory.createLabel(Utils.translate("NAME")), "align right");
        testPanel.add(testNameField, "span 5, wrap");
        testPanel.add(ComponentFactory.createLabel(Utils.translate("GENDER")), "align right");
        testPanel.add(maleButton, "gapleft 20, align center");
        testPanel.add(femaleButton, "align center");
        testPanel.add(unknownButton, "align center");
        testPanel.add(neuterButton, "align center");
        testPanel.add(testButton, "wrap");
                
        // With hidemode 3 a hidden test panel takes no space, so setTestPanelVisible(false)
        // collapses its row.
        add(testPanel, "hidemode 3,wrap");
	}

    /**
     * Called from constructor. Loads the stored test name and gender.
     */
    private void loadTestSettings() {
    	testNameField.setText(PersistentSettings.get("PROMPT_EDITOR_TEST_NAME"));
		// The stored value is matched against lowercase "male", "female" and "neuter". Anything
		// else, including the translated "UNKNOWN" default, selects the unknown button. Restoring
		// therefore matches what saveTestSettings wrote only when Gender.getName() yields one of
		// these strings.
		String gender = PersistentSettings.get("PROMPT_EDITOR_TEST_GENDER", Utils.translate("UNKNOWN"));
		switch (gender) {
			case "male":
				maleButton.setSelected(true);
				break;
			case "female":
				femaleButton.setSelected(true);
				break;
			case "neuter":
				neuterButton.setSelected(true);
				break;
			default:
				unknownButton.setSelected(true);
				break;
		}
		
	}

	/**
     * Write the changes.
     * 
     * @return the updated element.
     */
    public Element writeToElement() {
        XmlUtils.setText(prompt, "text", textArea.getText());
        XmlUtils.setText(prompt, "responseStart", responseStartArea.getText());
        XmlUtils.setText(prompt, "notes", notesArea.getText());
        // Only "Y" or "N" is written, but readers treat any value other than N as required.
        XmlUtils.setText(prompt, "responseRequired", responseRequiredBox.isSelected() ? "Y" : "N");
        return prompt;
    }

    /**
     * Load the element to display in editor.
     * 
     * @param prompt prompt element
     */
    public void loadFromElement(Element prompt) {
        this.prompt = prompt;
        this.textArea.setText(XmlUtils.getText(prompt, "text"));
        this.responseStartArea.setText(XmlUtils.getText(prompt, "responseStart"));
        this.notesArea.setText(XmlUtils.getText(prompt, "notes"));
        // The value is upper-cased and trimmed before the check, so " n " clears the box while
        // "yes" or "Y" sets it.
        this.responseRequiredBox.setSelected(!XmlUtils.getText(prompt, "responseRequired").toUpperCase().trim().equals("N"));

    }

    /**
     * Return confirmed.
     * 
     * @return true if confirmed
     */
    boolean isConfirmed() {
        // Set only by confirm and never reset, so it stays true once the dialog has been
        // confirmed.
        return confirmed;
    }

    /**
     * Get gender.
     * 
     * @return the selected gender
     */
    private Gender getTestGender() {
        Gender gender;
        
        // If no button is selected the chain falls through to Gender.Unknown.
        if (maleButton.isSelected()) {
            gender = Gender.Male;
        } else if (femaleButton.isSelected()) {
            gender = Gender.Female;
        } else if (neuterButton.isSelected()) {
            gender = Gender.Neuter;
        } else {
            gender = Gender.Unknown;
        }
        
        return gender;
    }

    private String getTestName() {
        return testNameField.getText();
    }

    /**
     * Set visible.
     * 
     * @param b show test elements
     */
	public void setTestPanelVisible(boolean b) {
		this.testPanel.setVisible(b);
	}


	/**
	 * Uses the text areas directly, so a prompt can be tested before writeToElement stores it.
	 */
	private void runTest(ActionEvent evt) {
        PromptTesterDialog ptd = new PromptTesterDialog(
                textArea.getText(), 
                responseStartArea.getText(),
                getTestName(),
                getTestGender());
        ptd.setVisible(true);
	}
	
	@Override
	public boolean confirm() {
		// Marks the edit as accepted and persists the test name and gender before the dialog
		// closes.
		confirmed = true;
		saveTestSettings();
		return false;
	}

    /**
     * Store the test name and gender.
     */
	private void saveTestSettings() {
		// Saved under the same keys loadTestSettings reads, so the next editor instance starts
		// with these test values.
		PersistentSettings.put("PROMPT_EDITOR_TEST_NAME", testNameField.getText());
		PersistentSettings.put("PROMPT_EDITOR_TEST_GENDER", getTestGender().getName());
	}

}
