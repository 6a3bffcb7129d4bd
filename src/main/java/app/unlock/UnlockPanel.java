/*
 * Holds three text fields for the name and the two codes, with their labels and tooltips. Every
 * getter passes the field text through cleanText, which removes single and double quotes, trims
 * and upper-cases it. The setters put text in unchanged.
 */
package app.unlock;

import javax.swing.JPanel;

import app.strings.EncodedStrings;

import app.widgets.field.SingleLineTextField;

import app.export.fonts.ComponentFactory;

public class UnlockPanel extends JPanel {
	private SingleLineTextField code1Field;
	private SingleLineTextField code2Field;
	private SingleLineTextField nameField;

	public UnlockPanel() {
		createFields();
		layoutFields();
		setTooltips();
	}

	private void createFields() {
		this.nameField = ComponentFactory.createTextField();
		this.code1Field = ComponentFactory.createTextField();
		this.code2Field = ComponentFactory.createTextField();

		// setTooltips, which the constructor calls after createFields, replaces this tooltip.
		nameField.setToolTipText("Enter Name");
	}

	private void layoutFields() {
		// Labels are right-aligned and fields fill the remaining width; the gaps are 20 pixels
		// between the name row and the first code row and 5 between the two code rows.
		setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", "[]20[]5[]"));
		add(ComponentFactory
				.createLabel(EncodedStrings.nameLabelText + ""), "align right");
		add(nameField, "wrap");

		add(ComponentFactory.createLabel(EncodedStrings.unlockTitleText + " Code 1:"),
				"align right");
		add(code1Field, "wrap");

		add(ComponentFactory.createLabel(EncodedStrings.unlockTitleText + " Code 2:"),
				"align right");
		add(code2Field, "wrap");
	}

	protected String getNameText() {
		return cleanText(nameField.getText());
	}

	private String cleanText(String text) {
		// Quotes are removed before trimming, so spaces inside quotes are trimmed too: `" abc "`
		// becomes ` abc ` and then `abc`.
		String result = text.replace("\"", "");
		result = result.replace("'", "");
		result = result.trim();
		// Upper-casing uses the default locale.
		result = result.toUpperCase();
		return result;
	}

	protected String getCode1() {
		return cleanText(code1Field.getText());
	}

	protected String getCode2() {
		return cleanText(code2Field.getText());
	}

	void setNameText(final String name) {
		nameField.setText(name);
	}

	void setCode1(final String password) {
		code1Field.setText(password);
	}

	void setCode2(final String password) {
		code2Field.setText(password);
	}

	private void setTooltips() {
		this.nameField.setToolTipText("Type in your " + EncodedStrings.ownerNameText + " name here");
		this.code1Field.setToolTipText("Type in your 1st " + EncodedStrings.unlockTitleText + " code here.");
		this.code2Field.setToolTipText("Type in your 2nd " + EncodedStrings.unlockTitleText + " code here");
	}

}
