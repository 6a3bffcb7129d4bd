/*
 * Shows the participants of one event element as a two-column table, with a trash icon in the
 * first column, and lets the user replace or remove them. The add button and the row listener both
 * work on the stored event element, which only setEventElement assigns; the row listener is also
 * installed there. Choosing participants goes through ListSelectionDialog over the project's
 * character names, and removal goes through a mouse listener on the table. Each change rewrites
 * the event's participant set, reloads the table through setEventElement and publishes
 * CharactersChangedEvent.
 */
package app.editor4;

import app.characters.Character;
import app.characters.Event;
import app.characters.Participant;
import app.characters.ParticipantSet;
import app.characters.Story;
import app.project.store.ProjectHolder;
import app.export.fonts.ComponentFactory;
import dialogs.ListSelectionDialog;
import app.ui.ImageUtils;
import app.document.element.SectionLabels;
import app.document.element.SectionType;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.swing.IconFontSwing;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

/**
 * 
 * Panel listing the characters taking part in an event.
 * 
 * @see ListSelectionDialog
 *
 */
public final class CharacterPanel extends JPanel {

	private JButton addButton;
	private JScrollPane scrollPane;
	private JTable characterTable;

	private CharacterTableModel tableModel = null;
	private Element eventElement = null;
	/**
	 * One renderer instance serves column 0; initTableModel sets its tooltip and text, and each
	 * updateTableLayout call sets its icon and reattaches it.
	 */
	private final DefaultTableCellRenderer removeRenderer = new DefaultTableCellRenderer();
	/**
	 * Lets repeated setEventElement calls install the removal listener at most once; without it,
	 * every reload would add another listener reacting to the same click.
	 */
	private boolean rowListenerAdded = false;


	/**
	 * The order matters: components must exist before layout adds them, and initTableModel
	 * replaces the placeholder model before the column 0 renderer is applied. updateRemoveLabel
	 * runs after updateAddLabel, so its text is what the button shows.
	 */
	public CharacterPanel(Element root) {
		initComponents();
		layoutComponents();
		
		updateAddLabel();
		
		
		initTableModel();
	
		loadCharacters(root);

		updateRemoveLabel();
	}
	
	private void initComponents() {
		scrollPane = ComponentFactory.createScrollPane();
		scrollPane.setPreferredSize(new Dimension(200, 10000));
		characterTable = ComponentFactory.createTable();
		
		addButton = ComponentFactory.createTextButton(SectionLabels.getCapitalEventText() + " " + SectionLabels.getCapitalCharactersText());

		scrollPane.setOpaque(false);
		// A placeholder empty model; initTableModel swaps in the CharacterTableModel.
		characterTable.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
		scrollPane.setViewportView(characterTable);
		characterTable.setBorder(null);
		scrollPane.setBorder(null);
		addButton.addActionListener(evt -> editCharacters());

		setBorder(null);
	}
	
	private void layoutComponents() {
		// One column with 5-pixel side gaps; three rows hold the button, the scroll pane that
		// takes the spare height, and an empty label at the bottom.
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsLayoutConstraint(), "5[grow, fill]5","0[]5[grow, fill]0[]"));
		add(addButton, "wrap");

		add(scrollPane, "wrap");
		add(ComponentFactory.createEmptyLabel(), "wrap");
	}
	
	/**
	 * Set the current element
	 * @param element
	 */
	public void setEventElement(Element element) {
		// Precondition: element must be non-null, because loadCharacterNames throws
		// IllegalArgumentException on null.
		this.eventElement = element;
		tableModel.loadCharacterNames(eventElement);
		loadCharacters(this.eventElement);

		addRowListener();

	}

	/**
	 * Get a list of character names for an event
	 * @param event
	 * @return List of names
	 */
	private List<String> getCharacterNames(Event event) {
		// Copies participant names in set order, so index i in the result matches participant i.
		final ParticipantSet set = event.getParticipants();
		final List<String> result = new ArrayList<>(set.size());
		for (int i = 0; i < set.size(); i++) {
			Participant p = set.getItem(i);
			result.add(p.getName()); 
		}
		return result;
	}

	private void updateRemoveLabel() {
		addButton.setText(SectionType.event.getSentenceCaseName() + " " + SectionType.characters.getSentenceCaseName());
	}

	/**
	 * Add a listener for row event removal (from table), only once
	 */
	private void addRowListener() {
		if (rowListenerAdded) return;
		rowListenerAdded = true;
		characterTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				final JTable table =(JTable) e.getSource();
				// A release counts as a removal only when column 0 is selected; the selected row
				// doubles as the participant index because the table model lists participants in
				// set order.
				if (table.getSelectedColumn() == 0) removeCharacter(table.getSelectedRow());
			}
			private void removeCharacter(int selectedRow) {
				assert selectedRow >= 0;
				// The stored element is wrapped afresh so the count reflects the DOM at click
				// time; the asserts check the row is in range and that exactly one participant
				// went away, e.g. 3 before gives 2 after.
				Event event = new Event(eventElement);
				int oldCount = event.getParticipantCount();
				assert selectedRow < oldCount;
				event.removeParticipant(selectedRow);
				assert event.getParticipantCount() == oldCount - 1;
				// Reloads the table from the edited element, then notifies subscribers such as
				// EventEditorPanel.
				setEventElement(eventElement);
				EventBus.publish(new CharactersChangedEvent(eventElement));
			}
		});

	}

	/**
	 * Add character elements to list
	 * 
	 * @param event
	 */
	public void loadCharacters(Element event) {
		List<String> characters = new ArrayList<>();
		if (event != null) {
			Element root = (Element) event.getParentNode();
			if (root != null) root = (Element) root.getParentNode();
			// Only an element with both a parent and a grandparent leads to the project scan; a
			// null element yields an empty list.
			if (root != null) collectCharacters(characters);
		}
	}

	private void collectCharacters(List<String> characters) {
		
		// Expects ProjectHolder to already hold a project; characters without content are skipped,
		// and each kept character contributes the value of getNameOrEmpty.
		Story project = ProjectHolder.getProject();
		for (int i = 0; i < project.getCharacterCount(); i++) {
			Character character = project.getCharacter(i);
			if (character.hasContent()) characters.add(character.getNameOrEmpty());
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
		updateTableLayout();
	}

	private void updateTableLayout() {
		// characterTable is still null when the JPanel constructor calls updateUI, before
		// initComponents has run, so this check is needed.
		if (characterTable != null) {
			characterTable.setTableHeader(null);
			characterTable.setShowVerticalLines(false);
			// Row height and column 0 width are the icon size plus 2; for a 16 by 16 icon, rows
			// are 18 pixels high and column 0 is pinned at 18 pixels by equal minimum, maximum and
			// preferred widths.
			final int height = (2 + ImageUtils.getIconDimension().height);
			characterTable.setRowHeight(height);

			final TableColumnModel tcm = characterTable.getColumnModel();
			final TableColumn tc = tcm.getColumn(0);
			final int width = (2 + ImageUtils.getIconDimension().width);
			tc.setWidth(width);
			tc.setPreferredWidth(width);
			tc.setMinWidth(width);
			tc.setMaxWidth(width);
			// The trash glyph is built at size 24, independent of the icon dimension used for
			// sizing above.
			removeRenderer.setIcon(IconFontSwing.buildIcon(FontAwesome.TRASH, 24));
			tc.setCellRenderer(removeRenderer);
		}
	}
	private void initTableModel() {
		tableModel = new CharacterTableModel();
		characterTable.setModel(tableModel);
		removeRenderer.setToolTipText("Click to remove this character from list");
		// The text is cleared so the renderer starts with only its icon and tooltip;
		// updateTableLayout then attaches it to column 0 of the new model.
		removeRenderer.setText(null);
		updateTableLayout();
	}


	private void updateAddLabel() {
		final String character = SectionLabels.getCapitalCharacterText();
		final String event = TextUtils.upperCaseStart(SectionType.event.getDisplayName());
		addButton.setText("Add " + character + " to " + event);
	}
	
	private void editCharacters() {
		// With no characters in the project the dialog is skipped, but CharactersChangedEvent is
		// still published at the end.
		final List<String> names = ProjectHolder.getProject().getCharacterNames();		
		if (!names.isEmpty()) {
			Event event = new Event(eventElement);
			List<String> selected = getCharacterNames(event);

			ListSelectionDialog list = new ListSelectionDialog(names, selected, "SELECT_EVENT_CHARACTERS", "Select " + SectionLabels.getCapitalEventText() + " " + SectionLabels.getCapitalCharacterText());

			list.setVisible(true);
			if (list.isOkPressed()) {
				selected = list.getSelectedItems();

				// The participant set is replaced wholesale: participants are removed from index 0
				// until none are left, then each selected name is added in the dialog's order, so
				// deselected names disappear and kept ones are re-added.
				ParticipantSet set = event.getParticipants();
				while (set.size() > 0) set.removeItem(0);
				for (String selected1 : selected) {
					set.addParticipant(selected1);
				}
				setEventElement(eventElement);
			}
		}
		EventBus.publish(new CharactersChangedEvent(eventElement));
	}

}
