/*
 * Builds the Swing controls, borders, layouts, fonts, icons and export-document objects used
 * across the application, each from a static creator method. Many creators chain into simpler ones
 * and add one setting at each step. For example, createIconOnlyButton goes through
 * createToolbarIconButton and createIconButtonSized to createButton. Two pieces of class-wide
 * state are shared: titleFont, used by every titled border, and iconLoader, the registry behind
 * hasIcon, getIcon and registerIcon. Tooltip balloons and popup help text read the TOOLTIP_POPUPS
 * setting when they are created. loadKeyStrokes and createDocument report a failure with
 * Messages.showError and then return null.
 */
package app.export.fonts;

import icons.cache.IconRegistry;

import controls.ActionMenuItem;
import controls.FontChooser;
import controls.FooterSettingsPanel;
import controls.NumberSpinner;
import controls.OptionButton;
import controls.OptionCheckBox;
import controls.SettingTextField;
import controls.SpinnerField;
import controls.StyleOptions;

import app.editor2.EditorPanel;
import app.ui.editmenus.ElementMenuItem;

import app.editor.actions.EditorAction;

import app.export.format.ExportUtils;
import app.export.format.WordDocumentBuilder;
import app.export.style.FontSettings;
import app.export2.SectionHeaderPanel;

import app.resources.AppPaths;

import app.settings2.TitlePositionComboBox;
import app.settings3.SettingKey;

import app.storyboard.StoryCard;

import app.ui.ImageUtils;

import ui.tabs.StoryTabbedPane;

import app.widgets.area.PlainTextArea;
import app.widgets.combo.LimitedComboBox;
import app.widgets.editor.HtmlPane;
import app.widgets.field.SingleLineTextField;
import app.widgets.table.SettingsTable;

import ac.typelist.TypeComboBox;

import com.aspose.words.Document;

import file.FileUtils;

import help.HelpButton;
import help.NewItemHintPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.io.File;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatter;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.swing.IconFontSwing;

import message.Messages;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;
import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.BindingGroup;

import shortcuts.HandleKeyStrokes;
import shortcuts.HandleKeyStrokesInterface;

import utils.Args;
import utils.CommonColorUtils;
import utils.PlatformUtils;
import utils.StoryXml;

public class ComponentFactory {

	/**
	 * Set once at class load from the setting's default font family (not the user's current
	 * choice) at 16 point, so changing the screen font later leaves titled borders unchanged.
	 */
	private static final Font titleFont;

	static {
		// The FontAwesome font must be registered before IconFontSwing.buildIcon can draw its
		// glyphs, so it happens here, ahead of any font-icon button. The static block runs before
		// the iconLoader initializer below, so nothing in it may use iconLoader.
		IconFontSwing.register(FontAwesome.getIconFont());
		titleFont = createFont(
				SettingKey.SCREEN_FONT_FAMILY.getDefaultString(),
				Font.PLAIN, 16);
	}

	/**
	 * One registry for the whole JVM, so an icon registered through registerIcon is visible to
	 * every later hasIcon or getIcon call.
	 */
	private static final IconRegistry iconLoader = new IconRegistry();

	/**
	 * The override does not call super, so Swing's own tooltip is never set. The text goes only to
	 * showTooltipBalloon, and it is dropped when TOOLTIP_POPUPS is off.
	 */
	public static JSlider createTooltipSlider() {
		return new JSlider() {
			public void setToolTipText(String text) {
				showTooltipBalloon(this, text);
			}
		};
	}

	public static BindingGroup createBindingGroup() {
		return new BindingGroup();
	}

	public static BorderLayout createBorderLayout() {
		return new BorderLayout();
	}

	/**
	 * Reads UIManager on every call, so the colour follows the current look and feel. UIManager
	 * returns null if the key holds no Color.
	 */
	public static Color getTitleColor() {
		return readDefaultTitleColor();
	}

	private static Color readDefaultTitleColor() {
		return UIManager.getDefaults().getColor("TitledBorder.titleColor");
	}

	public static ButtonGroup createButtonGroup() {
		return new ButtonGroup();
	}

	public static Color createColor(int red, int green, int blue) {
		return new Color(red, green, blue);
	}

	public static date.DateField createDatePicker(String dateKey,
			String title, String format, boolean showTime) {
		return new date.DateField(dateKey, title, format, showTime);
	}

	public static Dimension createDimension(int width, int height) {
		return new Dimension(width, height);
	}

	public static JEditorPane createEditorPane() {
		return new JEditorPane();
	}

	public static Font createFont(String name, int style, int size) {
		return new Font(name, style, size);
	}

	public static FontChooser createSectionHeader(String section) {
		return new FontChooser(section);
	}

	public static Insets createInsets(int top, int left, int bottom, int right) {
		return new Insets(top, left, bottom, right);
	}

	/**
	 * The list gets the same rounded, titled border as createTitledPanel and createTitledComboBox.
	 */
	public static JList createTitledList(String text) {
		JList result = createPlainList();
		result.setBorder(createTitledBorderType(text));
		return result;
	}

	public static JList createListWithModel(DefaultListModel model) {
		JList result = createPlainList();
		result.setModel(model);
		return result;
	}

	/**
	 * Gives the HtmlPane 20 pixels of margin on all four sides.
	 */
	public static HtmlPane createPaddedButton() {
		HtmlPane result = new HtmlPane();
		result.setMargin(new Insets(20, 20, 20, 20));
		return result;
	}

	/**
	 * Same balloon-only tooltip handling as createTooltipSlider. createTitledPanel and
	 * createScrollPaneWithPanel both build on this panel.
	 */
	public static JPanel createTooltipPanel() {
		return new JPanel() {
			public void setToolTipText(String text) {
				showTooltipBalloon(this, text);
			}
		};
	}

	public static JLabel createEmptyLabel() {
		return new JLabel();
	}

	public static JLabel createLabel(String text) {
		return new JLabel(text);
	}

	public static JLabel createLabelWithTip(String text, String toolTip) {
		JLabel result = createLabel(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static JLabel createCenteredLabel() {
		JLabel result = createEmptyLabel();
		result.setHorizontalAlignment(SwingConstants.CENTER);
		return result;
	}

	public static JLabel createRightLabel(String text) {
		JLabel result = createLabel(text);
		result.setHorizontalAlignment(SwingConstants.TRAILING);
		return result;
	}

	/**
	 * Same result as createRightLabel except for the alignment. It is typed as Component, so
	 * callers cannot reach JLabel methods without a cast.
	 */
	public static Component createCenteredText(String text) {
		JLabel result = createLabel(text);
		result.setHorizontalAlignment(SwingConstants.CENTER);
		return result;
	}

	public static JMenu createMenu() {
		return new JMenu();
	}

	public static JMenu createNamedMenu(String text) {
		JMenu result = createMenu();
		result.setText(text);
		return result;
	}

	public static JMenu createIconMenu(Icon icon) {
		JMenu result = createMenu();
		result.setIcon(icon);
		return result;
	}

	public static JMenu createIconMenuWithTip(Icon icon, String text,
			String toolTipText) {
		JMenu result = createIconMenu(icon);
		result.setText(text);
		result.setToolTipText(toolTipText);
		return result;
	}

	public static JMenuBar createMenuBar() {
		return new JMenuBar();
	}

	public static LayoutManager createMigLayout(String constraints,
			String columnConstraints, String rowConstraints) {
		return new MigLayout(constraints, columnConstraints, rowConstraints);
	}

	public static JPanel createTitledPanel(String text) {
		JPanel result = createTooltipPanel();
		result.setBorder(createTitledBorderType(text));
		return result;
	}

	public static JProgressBar createProgressBar() {
		JProgressBar result = new JProgressBar();
		result.setStringPainted(true);
		return result;
	}

	/**
	 * Delegates to createTextInput with an empty string.
	 */
	public static SectionHeaderPanel createEmptyField() {
		return createTextInput("");
	}

	public static JSplitPane createSplitPane() {
		JSplitPane result = new JSplitPane();
		result.setOneTouchExpandable(true);
		return result;
	}

	/**
	 * MigLayout constraint that removes the padding on all four sides.
	 * getZeroInsetsLayoutConstraint returns the identical string.
	 */
	public static String getZeroInsetsConstraint() {
		return "insets 0 0 0 0";
	}

	public static String getZeroInsetsLayoutConstraint() {
		return "insets 0 0 0 0";
	}

	/**
	 * Scroll tab layout keeps all tabs on one row with scroll arrows instead of wrapping them into
	 * several rows. The border is removed so the pane sits flush in its container.
	 */
	public static JTabbedPane createTabbedPane() {
		JTabbedPane result = new StoryTabbedPane();
		result.setBorder(null);
		result.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		return result;
	}

	public static EditorPanel createCustomPanel() {
		return new EditorPanel();
	}

	public static StyleOptions createCustomComponent() {
		return new StyleOptions();
	}

	public static FooterSettingsPanel createTextLabel(String text) {
		FooterSettingsPanel result = new FooterSettingsPanel();
		result.setText(text);
		return result;
	}

	public static JButton createButton() {
		return new JButton();
	}

	/**
	 * JButton(action) first copies the action's properties. The setText and setToolTipText calls
	 * after it override the action's name and description. A null action is accepted and gives a
	 * plain button; several callers below pass null.
	 */
	public static JButton createButton(String text, String toolTip,
			AbstractAction action) {
		JButton result = new JButton(action);
		result.setText(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static JButton createNamedButton(String text, String toolTip,
			String name) {
		JButton result = createButtonWithTooltip(text, toolTip);
		result.setName(name);
		return result;
	}

	/**
	 * With a keystroke, the tooltip becomes HTML with a blank line and then "Shortcut =" followed
	 * by the keystroke's toString text. With a null keystroke, the tooltip passes through
	 * unchanged. Both cases are trimmed before createIconButton uses them.
	 */
	public static JButton createShortcutButton(ImageIcon icon, String text,
			String toolTip, KeyStroke keyStroke, AbstractAction action) {
		String toolTipText = toolTip;
		if (keyStroke != null) {
			toolTipText = "<html><body>" + toolTipText + "<br><br>"
					+ "Shortcut =" + formatShortcut(keyStroke) + "</body></html>";
		}
		return createIconButton(icon, text, toolTipText.trim(), action);
	}

	private static String formatShortcut(KeyStroke keyStroke) {
		return keyStroke.toString();
	}

	/**
	 * The glyph is drawn at 24 pixels in the given colour. The same name string becomes both the
	 * component name and the accessible name, so lookups by name and assistive technology see one
	 * value.
	 */
	public static JButton createFontIconButtonWithColor(FontAwesome fontIcon,
			String toolTip, String name, Color color) {
		Icon icon = IconFontSwing.buildIcon(fontIcon, 24, color);
		JButton result = new JButton(icon);
		result.setForeground(CommonColorUtils.getUIForegroundColor());
		result.setBackground(CommonColorUtils.getUIBackgroundColor());
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setToolTipText(toolTip);
		result.getAccessibleContext().setAccessibleName(name);
		result.setName(name);
		return result;
	}

	/**
	 * Same as createFontIconButtonWithColor except that the glyph uses the UI foreground colour.
	 */
	public static JButton createFontIconButton(FontAwesome fontIcon,
			String toolTip, String name) {
		Icon icon = IconFontSwing.buildIcon(fontIcon, 24,
				CommonColorUtils.getUIForegroundColor());
		JButton result = new JButton(icon);
		result.setForeground(CommonColorUtils.getUIForegroundColor());
		result.setBackground(CommonColorUtils.getUIBackgroundColor());
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setToolTipText(toolTip);
		result.getAccessibleContext().setAccessibleName(name);
		result.setName(name);
		return result;
	}

	public static JButton createIconButton(ImageIcon icon, String text,
			String toolTipText, AbstractAction action) {
		JButton result = createButton(text, toolTipText, action);
		result.setIcon(icon);
		result.setVerticalAlignment(SwingConstants.CENTER);
		return result;
	}

	public static JButton createIconButtonWithTip(ImageIcon icon, String text,
			String toolTipText) {
		return createIconButton(icon, text, toolTipText, null);
	}

	public static JButton createActionIconButton(AbstractAction action,
			ImageIcon icon, String text, String toolTipText) {
		return createIconButton(icon, text, toolTipText, action);
	}

	public static JButton createTextButton(String text) {
		return new JButton(text);
	}

	public static JButton createButtonWithTooltip(String text, String toolTip) {
		JButton result = new JButton(text);
		result.setToolTipText(toolTip);
		return result;
	}

	/**
	 * The icon name is the action's icon name with the pixel size appended; for example "save" and
	 * 24 give "save24". The text is empty, so only the icon shows. The action comes from the
	 * application's action set by key. A default keystroke adds the shortcut line to the tooltip.
	 */
	public static JButton createActionButton(EditorAction actionKey, int pixelSize) {
		return ComponentFactory.createShortcutButton(
				ImageUtils.getIcon(actionKey.getIconName() + pixelSize), "",
				actionKey.getToolTipText(), actionKey.getDefaultKeyStroke(),
				AppPaths.getActionSet().getAction(actionKey.getKey()));
	}

	/**
	 * Same as createActionButton with the size fixed at 16, so "save" loads "save16".
	 */
	public static JButton createActionButtonDefaultSize(EditorAction actionKey) {
		return ComponentFactory.createShortcutButton(
				ImageUtils.getIcon(actionKey.getIconName() + "16"), "",
				actionKey.getToolTipText(), actionKey.getDefaultKeyStroke(),
				AppPaths.getActionSet().getAction(actionKey.getKey()));
	}

	/**
	 * Plain style (0) at 10 point, using the current screen font setting rather than the default
	 * used for titleFont. A non-focusable button does not take keyboard focus when clicked.
	 */
	public static JButton createToolbarButton(String text) {
		JButton result = ComponentFactory.createTextButton(text);
		result.setFont(ComponentFactory.createFont(
				SettingKey.SCREEN_FONT_FAMILY.getString(), 0, 10));
		result.setContentAreaFilled(false);
		result.setIconTextGap(0);
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setFocusable(false);
		return result;
	}

	/**
	 * Adds a null border to the flat styling of createIconButtonSized, so only the icon is drawn.
	 * The action may be null, as in createIconOnlyButton.
	 */
	public static JButton createToolbarIconButton(AbstractAction action,
			String iconName, String toolTip, int size) {
		JButton result = ComponentFactory.createIconButtonSized(action,
				iconName, toolTip, size);
		result.setContentAreaFilled(false);
		result.setIconTextGap(0);
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setFocusable(false);
		result.setBorder(null);
		return result;
	}

	public static JButton createIconOnlyButton(String iconName, String toolTip,
			int size) {
		return ComponentFactory.createToolbarIconButton(null, iconName,
				toolTip, size);
	}

	public static JPopupMenu createPopupMenu() {
		return createPopupMenuWithTitle("");
	}

	public static JPopupMenu createPopupMenuWithTitle(String text) {
		return new JPopupMenu(text);
	}

	public static JButton createActionButtonWithIcon(AbstractAction action,
			String iconName, String toolTip) {
		return ComponentFactory.createToolbarIconButton(action, iconName,
				toolTip, 16);
	}

	public static JButton createIconOnlyButtonWithTip(String iconName,
			String toolTip) {
		return ComponentFactory.createActionButtonWithIcon(null, iconName,
				toolTip);
	}

	public static JButton createIconOrFontButton(String iconName,
			String toolTip) {
		// A trailing pixel size is stripped before the name is used
		if (iconName.endsWith("16") || iconName.endsWith("24")
				|| iconName.endsWith("32") || iconName.endsWith("48")) {
			// For example, "save24" splits into "save" and size 24, and createIconButtonSized
			// joins them again to load "save24". A name such as "save" falls to the else branch
			// and loads "save16". A name ending in another number, such as "x12", is not split and
			// loads "x1216".
			return ComponentFactory.createIconButtonSized(null,
					iconName.substring(0, iconName.length() - 2), toolTip,
					Integer.parseInt(iconName.substring(iconName.length() - 2)));
		} else {
			return ComponentFactory.createIconButtonSized(null, iconName,
					toolTip, 16);
		}
	}

	/**
	 * The empty text and zero icon-text gap leave an icon-only button. The icon is always looked
	 * up by iconName followed directly by size.
	 */
	public static JButton createIconButtonSized(AbstractAction action,
			String iconName, String toolTip, int size) {
		JButton result = ComponentFactory.createButton("", toolTip, action);
		result.setContentAreaFilled(false);
		result.setIconTextGap(0);
		result.setMargin(createInsets(0, 0, 0, 0));
		result.setVerticalAlignment(SwingConstants.CENTER);
		result.setFocusable(false);
		result.setIcon(ImageUtils.loadIcon(iconName + size));
		return result;
	}

	/**
	 * A null button is ignored. The icon name is built the same way as in createIconButtonSized,
	 * so a button made there can be switched to another icon in place.
	 */
	public static void updateIconButton(JButton button, String iconName,
			String toolTip, int size) {
		if (button != null) {
			button.setText("");
			button.setIcon(ImageUtils.loadIcon(iconName + size));
			button.setToolTipText(toolTip);
		}
	}

	/**
	 * The scroll-speed setting is clamped to the range 1 to 100 before it becomes the vertical
	 * unit increment. A value of 0 or less gives 1, and 250 gives 100. The horizontal bar keeps
	 * its default increment.
	 */
	public static JScrollPane createScrollPane() {
		JScrollPane result = new JScrollPane();
		int increment = SettingKey.DEFAULT_SCROLL_SPEED.getInt();
		if (increment < 1) {
			increment = 1;
		}
		if (increment > 100) {
			increment = 100;
		}
		result.getVerticalScrollBar().setUnitIncrement(increment);
		return result;
	}

	public static JScrollPane createScrollPaneForList(JList jList) {
		JScrollPane result = createScrollPane();
		result.setViewportView(jList);
		return result;
	}

	public static JScrollPane createTitledScrollPane(String text) {
		JScrollPane result = createScrollPane();
		result.setBorder(createTitledBorder(text));
		return result;
	}

	/**
	 * An anonymous subclass with no overrides: it behaves as a plain JList, but getClass() is not
	 * JList itself.
	 */
	public static JList createPlainList() {
		return new JList() {
		};
	}

	public static ListModel createListModel() {
		return new DefaultListModel();
	}

	public static LimitedComboBox createComboBoxInstance() {
		return new LimitedComboBox();
	}

	/**
	 * Shows at most 25 rows in the open dropdown before it scrolls.
	 */
	public static JComboBox createTitledComboBox(String text) {
		LimitedComboBox result = createComboBoxInstance();
		result.setMaximumRowCount(25);
		result.setBorder(createTitledBorderType(text));
		return result;
	}

	public static JComboBox createComboBoxWithItems(String[] fonts) {
		return new LimitedComboBox(fonts);
	}

	public static DefaultComboBoxModel createComboBoxModel() {
		return new DefaultComboBoxModel(new String[0]);
	}

	/**
	 * Grid lines are drawn in both directions in the title colour.
	 */
	public static SettingsTable createTable() {
		SettingsTable result = new SettingsTable();
		result.setShowHorizontalLines(true);
		result.setShowVerticalLines(true);
		result.setGridColor(ComponentFactory.getTitleColor());
		return result;
	}

	/**
	 * Starts with no rows and no columns, so callers must add columns before any rows.
	 */
	public static DefaultTableModel createTableModel() {
		return new DefaultTableModel(new Object[][] {}, new String[] {});
	}

	public static SingleLineTextField createTextField() {
		return new SingleLineTextField();
	}

	public static SingleLineTextField createTextFieldWithText(String text) {
		return new SingleLineTextField(text);
	}

	public static SingleLineTextField createTextFieldWithTip(String text,
			String toolTipText) {
		return new SingleLineTextField(text, toolTipText);
	}

	public static SingleLineTextField createNamedTextField(String text,
			String toolTipText, String name) {
		SingleLineTextField result = createTextFieldWithTip(text, toolTipText);
		result.setName(name);
		return result;
	}

	/**
	 * Wraps at word boundaries, and two rows set its preferred height.
	 */
	public static PlainTextArea createTextArea() {
		PlainTextArea result = new PlainTextArea();
		result.setLineWrap(true);
		result.setRows(2);
		result.setWrapStyleWord(true);
		return result;
	}

	/**
	 * The true argument gives the 1-pixel line border rounded corners. The title sits at the top
	 * left in titleFont and the title colour, and the line uses that colour too.
	 */
	public static Border createTitledBorder(String text) {
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
				getTitleColor(), 1, true), text, TitledBorder.LEFT,
				TitledBorder.TOP, titleFont, getTitleColor());
	}

	/**
	 * The cast holds because createTitledBorder always returns BorderFactory's TitledBorder.
	 */
	public static TitledBorder createTitledBorderType(String text) {
		return (TitledBorder) createTitledBorder(text);
	}

	/**
	 * A zero-size border replaces the look-and-feel border and its spacing.
	 */
	public static Border createEmptyBorder() {
		return BorderFactory.createEmptyBorder(0, 0, 0, 0);
	}

	public static Border createDefaultLineBorder() {
		return createLineBorder(1);
	}

	/**
	 * Unlike the line inside createTitledBorder, this border has square corners.
	 */
	public static Border createLineBorder(int thickness) {
		return createLineBorderWithColor(thickness,
				getTitleColor());
	}

	public static Border createLineBorderWithColor(int thickness, Color color) {
		return BorderFactory.createLineBorder(color, thickness);
	}

	public static OptionCheckBox createCheckBox(String text) {
		return new OptionCheckBox(text);
	}

	public static OptionCheckBox createCheckBoxWithTip(String text,
			String toolTip) {
		OptionCheckBox result = createCheckBox(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static OptionCheckBox createNamedCheckBox(String text,
			String toolTip, String name) {
		OptionCheckBox result = createCheckBoxWithTip(text, toolTip);
		result.setName(name);
		return result;
	}

	public static OptionCheckBox createEmptyCheckBox() {
		return createCheckBox("");
	}

	public static OptionButton createRadioButtonWithText(String text) {
		OptionButton result = createRadioButton();
		result.setText(text);
		return result;
	}

	public static OptionButton createRadioButton() {
		return new OptionButton();
	}

	public static OptionButton createRadioButtonWithTip(String text,
			String toolTip) {
		OptionButton result = createRadioButton();
		result.setText(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static SpinnerField createToggleButton() {
		return new SpinnerField();
	}

	public static NumberSpinner createRadioMenuItem() {
		return new NumberSpinner();
	}

	public static NumberSpinner createRadioMenuItemWithTip(String toolTipText) {
		NumberSpinner result = createRadioMenuItem();
		result.setToolTipText(toolTipText);
		return result;
	}

	public static xmlutils.XmlBean createXmlBean(String tag) {
		return new xmlutils.XmlBean(tag);
	}

	/**
	 * ActionMenuItem is built from the action first. The text and tooltip set afterwards override
	 * what the action supplied.
	 */
	public static JMenuItem createMenuItem(AbstractAction action, String text,
			String toolTip) {
		JMenuItem result = new ActionMenuItem(action);
		result.setText(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static JMenuItem createMenuItemWithIcon(AbstractAction action,
			ImageIcon icon, String text, String toolTip) {
		return createMenuItemWithAccelerator(action, icon, text, toolTip, null);
	}

	/**
	 * A null keystroke, as passed by createMenuItemWithIcon, leaves the item without an
	 * accelerator.
	 */
	public static JMenuItem createMenuItemWithAccelerator(AbstractAction action,
			ImageIcon icon, String text, String toolTip, KeyStroke keyShortCut) {
		JMenuItem result = createMenuItem(action, text, toolTip);
		result.setIcon(icon);
		result.setAccelerator(keyShortCut);
		return result;
	}

	/**
	 * Preferred and maximum size are both width by 1, and the minimum is 1 by 1. Layouts that
	 * honour these sizes can shrink the spacer to one pixel but never widen it past width.
	 */
	public static JLabel createSpacer(int width) {
		JLabel result = createLabel("");
		Dimension dim = ComponentFactory.createDimension(width, 1);
		result.setMinimumSize(ComponentFactory.createDimension(1, 1));
		result.setPreferredSize(dim);
		result.setMaximumSize(dim);
		return result;
	}

	/**
	 * Unlike createMenuItem, this builds a plain JMenuItem. The icon name is forced to the
	 * 24-pixel variant by toIconName.
	 */
	public static JMenuItem createMenuItemWithIconName(AbstractAction action,
			String text, String toolTip, String iconName) {
		JMenuItem item = new JMenuItem(action);
		item.setText(text);
		item.setToolTipText(toolTip);
		item.setIcon(ImageUtils.loadIcon(toIconName(iconName)));
		return item;
	}

	public static JMenuItem createMenuItemWithTip(String text, String toolTip) {
		JMenuItem result = createMenuItemWithText(text);
		result.setToolTipText(toolTip);
		return result;
	}

	public static JMenuItem createMenuItemWithText(String text) {
		return new JMenuItem(text);
	}

	/**
	 * The Mac uses its own key file name, and both names are checked with FileUtils.exists. If the
	 * file is missing or HandleKeyStrokes throws BackingStoreException, an error is shown and null
	 * is returned, so callers must handle null.
	 */
	public static HandleKeyStrokesInterface loadKeyStrokes() {
		HandleKeyStrokesInterface result = null;
		String shortcutFile = "keys.preferences";
		if (PlatformUtils.isMac()) {
			shortcutFile = "mac_keys.preferences";
		}
		if (FileUtils.exists(shortcutFile)) {
			try {
				result = new HandleKeyStrokes(
						shortcutFile);
			} catch (BackingStoreException ex) {
				Messages.showError("Problem getting short cuts from file '"
						+ shortcutFile + "'\n" + ex);
			}
		} else {
			Messages.showError("Problem opening keyboard short cut file '"
					+ shortcutFile + "'");
		}
		return result;
	}

	/**
	 * Five pixels of margin on the left and right and none above or below.
	 */
	public static JButton createMarginButton(String text, String toolTipText) {
		JButton result = ComponentFactory.createTextButton(text);
		result.setMargin(new Insets(0, 5, 0, 5));
		result.setToolTipText(toolTipText);
		return result;
	}

	public static JTextPane createTextPane() {
		JTextPane result = new JTextPane();
		result.setMargin(createInsets(5, 5, 5, 5));
		return result;
	}

	/**
	 * The two 10 values set the corner arcs. The top and bottom fill both use the text field
	 * background, so the balloon has no gradient, and the border uses the panel foreground colour.
	 */
	public static BalloonTipStyle createBalloonStyle() {
		return new ModernBalloonStyle(10, 10,
				UIManager.getDefaults().getColor("TextField.background"),
				UIManager.getDefaults().getColor("TextField.background"),
				UIManager.getDefaults().getColor("Panel.foreground"));
	}

	/**
	 * The tooltip text is passed only when TOOLTIP_POPUPS is on, and an empty string otherwise.
	 * The setting is read at creation, so turning it on later does not change existing buttons.
	 */
	public static HelpButton createPopupTip(String id, String aToolTip) {
		return new HelpButton(id,
				(SettingKey.TOOLTIP_POPUPS
						.getBoolean() ? aToolTip : ""));
	}

	public static HelpButton createPopupTipWithId(String id) {
		return createPopupTip(id, "");
	}

	/**
	 * Newlines in text become <br /> tags. For example, "a\nb" is shown as a then b on the next
	 * line, under an image loaded from the relative file Application16.png. The "\n\n" after the
	 * image tag is plain whitespace in HTML, not a line break. The balloon appears after 500 ms,
	 * stays up to 15000 ms, and has no close button.
	 */
	public static void showTooltipBalloon(JComponent component, String text) {
		if (SettingKey.TOOLTIP_POPUPS.getBoolean())
		{
			BalloonTip tip = new BalloonTip(component, new JLabel(
					"<HTML><img src=\"file:Application16.png\">"
							+ "\n\n" + text.replace("\n", "<br />")
							+ "</HTML>"), ComponentFactory.createBalloonStyle(), false);
			ToolTipUtils.balloonToToolTip(tip, 500, 15000);
		}
	}

	/**
	 * text is inserted as it is, so any HTML markup in it is rendered rather than shown literally.
	 */
	public static JLabel createBoldLabel(String text) {
		return createLabel(
				"<HTML><B>" + text + "</B>" + "</HTML>");
	}

	public static NewItemHintPanel createInfoPanel(String text) {
		return new NewItemHintPanel(text);
	}

	public static SectionHeaderPanel createTextInput(String text) {
		return new SectionHeaderPanel(text);
	}

	public static SettingTextField createSimplePanel() {
		return new SettingTextField();
	}

	/**
	 * The library constructor is declared to throw, so any failure is shown to the user and null
	 * is returned. createDocumentBuilder then passes that null to WordDocumentBuilder.
	 */
	public static Document createDocument() {
		Document result = null;
		try {
			result = new Document();
		} catch (Exception ex) {
			Messages.showError("Problem creating document\n" + ex);
		}
		return result;
	}

	public static WordDocumentBuilder createDocumentBuilder() {
		return new WordDocumentBuilder(createDocument());
	}

	public static ExportUtils createHtmlBuilder() {
		return new ExportUtils();
	}

	public static Point createPoint(int x, int y) {
		return new Point(x, y);
	}

	public static GridLayout createGridLayout(int x, int y) {
		return new GridLayout(x, y);
	}

	public static JSeparator createSeparator() {
		return new JSeparator();
	}

	public static JCheckBoxMenuItem createCheckBoxMenuItem(String text,
			String toolTiptext, boolean selected) {
		JCheckBoxMenuItem result = new JCheckBoxMenuItem(text);
		result.setToolTipText(toolTiptext);
		result.setSelected(selected);
		return result;
	}

	/**
	 * Each font style reads its settings under its own path prefix. Only the heading style also
	 * sets a default point size, taken from the setting's default.
	 */
	public static FontSettings createBodyFontStyle() {
		return new FontSettings("OUTPUT/TEXT/BODY/FONT/");
	}

	public static FontSettings createHeadingFontStyle() {
		FontSettings result = new FontSettings("OUTPUT/TEXT/HEADING/FONT/");
		result.setDefaultPointSize(SettingKey.TEXT_HEADING_POINT_SIZE
				.getDefaultInteger());
		return result;
	}

	public static FontSettings createSubheadingFontStyle() {
		return new FontSettings("OUTPUT/TEXT/SUBHEADING/FONT/");
	}

	public static FontSettings createHeaderFontStyle() {
		return new FontSettings("OUTPUT/TEXT/HEADER/FONT/");
	}

	public static FontSettings createFooterFontStyle() {
		return new FontSettings("OUTPUT/TEXT/FOOTER/FONT/");
	}

	/**
	 * Adds a new list built from template value 0 to the builder's document and makes it the
	 * builder's current list.
	 */
	public static void setDefaultList(WordDocumentBuilder builder) {
		builder.getListFormat().setList(
				builder.getDocument().getLists().add(0));
	}

	/**
	 * The check state is copied from StoryCard.showDetails() once, at creation. Nothing in this
	 * method keeps it in sync afterwards.
	 */
	public static JMenuItem createPreferenceMenuItem(String text,
			String toolTipText) {
		JMenuItem menuItem = new JCheckBoxMenuItem();
		menuItem.setText(text);
		menuItem.setToolTipText(toolTipText);
		menuItem.setSelected(StoryCard.showDetails());
		return menuItem;
	}

	public static boolean hasIcon(String iconname) {
		return iconLoader.hasIcon(iconname);
	}

	public static Icon getIcon(String fullName) {
		return iconLoader.getIcon(fullName);
	}

	public static void registerIcon(ImageIcon icon, String fullName) {
		iconLoader.registerIcon(icon, fullName);
	}

	/**
	 * Both Args checks run before any component is built. Their messages carry the inputs, for
	 * example "min=1 max=10 default=5".
	 */
	public static JSpinner createSpinner(int min, int max, int defaultValue) {
		String args = "min=" + min + " max=" + max + " default="
				+ defaultValue;
		Args.checkInRange(defaultValue, min, max,
				"Default outside range " + args);
		Args.checkArgument(min <= max, "Min value > max "
				+ args);

		JSpinner result = new JSpinner();
		SpinnerNumberModel model = new SpinnerNumberModel();
		model.setMinimum(min);
		model.setMaximum(max);
		model.setValue(defaultValue);
		result.setModel(model);

		// Commit every valid keystroke instead of waiting for focus loss
		JComponent comp = result.getEditor();
		// The editor must be read after setModel, because setModel installs a new number editor
		// and a formatter change made on the old one would be lost. Its first child is the
		// formatted text field that holds the formatter.
		JFormattedTextField field = (JFormattedTextField) comp.getComponent(0);
		DefaultFormatter formatter = (DefaultFormatter) field.getFormatter();
		formatter.setCommitsOnValidEdit(true);

		return result;
	}

	public static File createFile(String fileName) {
		return new File(fileName);
	}

	public static ElementMenuItem createIconTextAction(
			AbstractAction action, String iconName, String text,
			String toolTipText) {
		return new ElementMenuItem(action, iconName, text,
				toolTipText);
	}

	/**
	 * Same text and tooltip as the action key, with the icon name forced to the 24-pixel variant.
	 */
	public static ElementMenuItem createActionFromKey(
			AbstractAction action, EditorAction actionKey) {
		return new ElementMenuItem(action,
				toIconName(actionKey.getIconName()), actionKey.getText(),
				actionKey.getToolTipText());
	}

	// Menu icons use the 24 pixel variant
	private static String toIconName(String iconName) {
		// For example, "save" becomes "save24" and "save24" stays the same. "save16" becomes
		// "save1624", since only a 24 suffix counts. Applying it twice gives the same result as
		// once.
		String result = iconName;
		if (!result.endsWith("24")) {
			result += "24";
		}
		return result;
	}

	/**
	 * The caller supplies the action. createMenuItemWithIconName applies toIconName again, which
	 * has no further effect. The accelerator comes from the key's default keystroke.
	 */
	public static JMenuItem createMenuItemFromKey(
			EditorAction actionKey, AbstractAction action) {
		JMenuItem result = createMenuItemWithIconName(action, actionKey.getText(),
				actionKey.getToolTipText(), toIconName(actionKey.getIconName()));
		result.setAccelerator(actionKey.getDefaultKeyStroke());
		return result;
	}

	public static JMenuItem createMenuItemForKey(
			EditorAction actionKey) {
		// Unlike createMenuItemFromKey, this looks the action up in the application's action set
		// by the key's name.
		AbstractAction action = AppPaths.getActionSet().getAction(actionKey.getKey());
		JMenuItem result = createMenuItemWithIconName(action, actionKey.getText(),
				actionKey.getToolTipText(), actionKey.getIconName());
		result.setAccelerator(actionKey.getDefaultKeyStroke());
		return result;
	}

	/**
	 * The panel in the view is a tooltip panel, so tooltips set on it show as balloons.
	 */
	public static JScrollPane createScrollPaneWithPanel() {
		JScrollPane result = createScrollPane();
		result.setViewportView(createTooltipPanel());
		return result;
	}

	/**
	 * Left-aligned with no gaps. createFlowLayoutLeft keeps FlowLayout's default 5-pixel gaps.
	 */
	public static LayoutManager createFlowLayout() {
		return new FlowLayout(FlowLayout.LEFT, 0, 0);
	}

	public static LayoutManager createFlowLayoutLeft() {
		return new FlowLayout(FlowLayout.LEFT);
	}

	public static TypeComboBox createDefaultFileChooserView() {
		// Uses the chapter types file path from StoryXml as the file name for
		// createFileChooserView.
		return createFileChooserView(StoryXml.getChapterTypesFile());
	}

	public static TypeComboBox createFileChooserView(String fileName) {
		return new TypeComboBox(fileName);
	}

	public static TitlePositionComboBox createDialogPanel() {
		return new TitlePositionComboBox();
	}
}
