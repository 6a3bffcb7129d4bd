package ui;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;

/**
 * Short names for the toolbar parts of the text editor: buttons, panels, layouts and borders. Each
 * one is made by ComponentFactory, so the editor toolbar looks like the rest of the program.
 */
public final class Widgets {

	/**
	 * Static helpers only; not instantiable.
	 */
	private Widgets() {
	}

	/**
	 * Toolbar button for an editor action, with the action's icon at the given pixel size, its
	 * tooltip and shortcut.
	 */
	public static JButton actionButton(EditorAction action, int size) {
		return ComponentFactory.createActionButton(action, size);
	}

	/**
	 * Toolbar button for an editor action with the 16 pixel icon
	 */
	public static JButton plainActionButton(EditorAction action) {
		return ComponentFactory.createActionButtonDefaultSize(action);
	}

	/**
	 * Button with an icon, text, tooltip and an action, which may be null.
	 */
	public static JButton toolButton(Icon icon, String text, String toolTip, AbstractAction action) {
		JButton result = ComponentFactory.createButton(text, toolTip, action);
		// Set after creation so the icon shows beside the text; a null icon leaves a text-only
		// button.
		result.setIcon(icon);
		return result;
	}

	/**
	 * Button with an icon, text and tooltip but no action
	 */
	public static JButton iconToolButton(Icon icon, String text, String toolTip) {
		// No action: the caller adds any listeners itself.
		return toolButton(icon, text, toolTip, null);
	}

	public static JButton iconButton() {
		// Blank button; decorate can give it an icon and tooltip later.
		return ComponentFactory.createButton();
	}

	public static JButton button(String text) {
		return ComponentFactory.createTextButton(text);
	}

	/**
	 * Give a button the named icon at the given size and a tooltip, and clear its text.
	 */
	public static void decorate(JButton button, String iconName, String toolTip, int size) {
		ComponentFactory.updateIconButton(button, iconName, toolTip, size);
	}

	/**
	 * Menu item for an action with text, tooltip and the 24 pixel variant of the named icon
	 */
	public static JMenuItem menuItem(AbstractAction action, String text, String toolTip, String iconName) {
		return ComponentFactory.createMenuItemWithIconName(action, text, toolTip, iconName);
	}

	public static JPanel panel() {
		return ComponentFactory.createTooltipPanel();
	}

	public static JLabel label(String text) {
		return ComponentFactory.createLabel(text);
	}

	/**
	 * Empty space of the given width
	 */
	public static JLabel spacer(int width) {
		return ComponentFactory.createSpacer(width);
	}

	public static LayoutManager migLayout(String constraints, String columnConstraints, String rowConstraints) {
		// The three strings are MigLayout constraints for the layout, columns and rows, as in
		// FontPicker's "[grow,fill]10[]".
		return ComponentFactory.createMigLayout(constraints, columnConstraints, rowConstraints);
	}

	/**
	 * Left aligned flow with no gaps, for rows of toolbar buttons
	 */
	public static LayoutManager defaultLayout() {
		return ComponentFactory.createFlowLayout();
	}

	public static Insets insets(int top, int left, int bottom, int right) {
		// Order is top, left, bottom, right, the same as java.awt.Insets.
		return ComponentFactory.createInsets(top, left, bottom, right);
	}

	public static Border emptyBorder() {
		return ComponentFactory.createEmptyBorder();
	}

	public static Border lineBorder(int thickness, Color color) {
		return ComponentFactory.createLineBorderWithColor(thickness, color);
	}
}
