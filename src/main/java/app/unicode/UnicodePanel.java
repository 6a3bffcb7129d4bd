/*
 * Shows a 16 by 16 grid of buttons, each labelled with one code point from a 256-code-point page,
 * and records the clicked character. showPage relabels the same buttons instead of rebuilding
 * them. A click stores the button text and copies it to the system and local clipboards. It then
 * calls confirm on the owning dialog and hides it, so the dialog's caller can read
 * getSelectedText.
 */
package app.unicode;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.settings3.SettingKey;

import app.export.fonts.ComponentFactory;

import text.TextUtils;

import utils.Args;

public class UnicodePanel extends JPanel {
	private int selectedIndex = -1;
	private Font font;

	private JButton[] characterButtons;

	private UnicodeSelectorDialog dialog;
	private String selectedText;

	public UnicodePanel(UnicodeSelectorDialog parent) {
		Args.checkArgument(parent, "Unicode dialog is null");
		dialog = parent;
		initComponents();
	}

	public void showPage(int page) {
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				// Page p covers code points p*256 to p*256+255; for example, page 1, row 2, column
				// 3 gives 256 + 32 + 3 = 291.
				int n = page * 16 * 16 + 16 * y + x;
				// Character.toChars gives one char, or a surrogate pair for code points above
				// 0xFFFF.
				char[] chars = Character.toChars(n);
				characterButtons[y * 16 + x].setText(new String(chars));
				// The tooltip numbers the character within its page (0 to 255), not its code
				// point.
				characterButtons[y * 16 + x].setToolTipText("Character " + (16 * y + x) + " from page " + page);
				characterButtons[y * 16 + x].setFont(font);
			}
		}
	}

	private void initComponents() {
		// Starts empty so that a dialog closed without a click reports no selection.
		selectedText = "";
		font = new Font(SettingKey.SCREEN_FONT_CONTROL_TEXT_NAME.getString(), Font.PLAIN, 24);
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));
		characterButtons = new JButton[16 * 16];
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				characterButtons[y * 16 + x] = ComponentFactory.createToolbarButton("");
				characterButtons[y * 16 + x].setFont(font);
				characterButtons[y * 16 + x].addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						JButton btn = (JButton) e.getSource();
						// Reading the text from the event source lets one listener body serve all
						// 256 buttons.
						selectedText = btn.getText();
						TextUtils.addToSystemClipboard(btn.getText());
						TextUtils.addToLocalClipboard(btn.getText());
						dialog.confirm();
						dialog.setVisible(false);
					}
				});
				// The sixteenth button of each row carries the MigLayout "wrap" constraint, which
				// starts the next grid row.
				if (x < 15) {
					add(characterButtons[y * 16 + x]);
				} else {
					add(characterButtons[y * 16 + x], "wrap");
				}
			}

		}
	}

	protected String getSelectedText() {
		return selectedText;
	}

}
