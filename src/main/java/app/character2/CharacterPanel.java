/*
 * Shows and edits one character element of a story: an item selector, a name row, a life-span date
 * row and tabs for details, picture, personality and three kinds of relationships. Selecting a
 * character runs onElementChanged, then selectCharacter, which saves the previous character's
 * description and traits, then onElementSet, which points every bean binding and sub-panel at the
 * new element. characterHolder wraps the current element and is shared by the event, icon and
 * gender handlers, so most of them need a character to be loaded. Changes are mirrored on the
 * EventBus, mainly as ElementUpdatedEvent and NodeMovedEvent.
 */
package app.character2;

import app.editor2.Refreshable;

import app.characters.Character;
import app.characters.ItemNode;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Binding;
import org.w3c.dom.Element;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

import app.panel.AbstractItemPanel;

import app.editor2.SceneFieldFocusListener;
import app.editor2.SceneFieldMouseListener;
import app.events3.ElementEvent;

import app.widgets.field.SingleLineTextField;

import app.character.ElementCarrier;
import app.character.ElementWrapper;
import app.character.Gender;
import app.character.BackgroundColor;

import personality.TraitPanel;

import app.relationships.family.FamilyRelationshipsEditor;
import app.relationships.personal.PersonalRelationshipsEditor;
import app.relationships.other.OtherRelationshipsEditor;

import app.ui.PictureChooser;
import app.ui.PictureData;
import app.ui.ColorEvent;

import app.events.NodeMovedEvent;

import editor.placeholder.events.DisablePlaceholdersEvent;
import editor.placeholder.events.HidePlaceholderPopupEvent;

import app.events3.ElementSelectedEvent;
import app.events3.ElementUpdatedEvent;
import app.events3.ElementChangedEvent;

import ui.ItemSelectorPanel;
import ui.ElementNavigationListener;
import ui.element.XmlElementPanel;

import date.DateChangeEvent;
import date.LifeSpanPanel;
import date.StoryDate;

import ac.typelist.TypeComboBox;

import app.project.store.ProjectHolder;

import app.xml.NodeName;

import app.settings3.SettingKey;

import app.document.element.SectionType;

import app.search.FindResult;

import help.HelpTopic;

import app.export.fonts.ComponentFactory;

import listeners.AncestorListenerAdapter;

public class CharacterPanel extends AbstractItemPanel implements Refreshable,
		EventSubscriber, ElementNavigationListener {

	private TypeComboBox typeCombo;

	/**
	 * Wraps the shared editor created in initTabs and is shown in the Details tab.
	 */
	private CharacterEditorPanel detailsPanel = null;

	private TraitPanel personalityPanel = null;
	private FamilyRelationshipsEditor familyPanel = null;
	private PersonalRelationshipsEditor personalRelationshipsPanel = null;
	private OtherRelationshipsEditor otherRelationshipsPanel = null;

	private JComboBox genderBox;
	private JLabel iconLabel;
	private JCheckBox makeIconCheckBox;
	/**
	 * Replaced by a new Character on every onElementSet; handlers that dereference it need a
	 * character to have been loaded.
	 */
	private Character characterHolder = null;
	private JTabbedPane tabbedPane;
	private SingleLineTextField firstNameField;
	private SingleLineTextField lastNameField;
	private SingleLineTextField middleNameField;
	private LifeSpanPanel datePanel;
	private JPanel namePanel;
	private SingleLineTextField titleField;
	/**
	 * The five XmlBean fields are bound read-write to the name text fields and are pointed at a
	 * new element in onElementSet.
	 */
	private XmlBean firstNameBinding;
	private XmlBean lastNameBinding;
	private XmlBean middleNameBinding;
	private XmlBean titleBinding;
	private SingleLineTextField usualNameField;
	private XmlBean usualNameBinding;
	private JPanel picturePanel;
	private PictureChooser picturePicker;
	private final ItemNode projectData;

	public CharacterPanel(final JFrame frame, ItemNode projectData) {
		super(frame, NodeName.characters.getNodeName(),
				NodeName.character.getNodeName(), "currentCharacter");
		this.projectData = projectData;
		// initTabs must come first, because it creates the editor and sub-panels that addTabs
		// places. initLayout creates the item selector used by the listener registered next.
		initTabs();
		initLayout();

		getItemSelector().addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				refreshVisibility();
			}
		});
		addTabs();

		// The listener is added only after initLayout has filled the combo model, so building the
		// model writes no gender.
		genderBox.addItemListener(new GenderItemListener());

		// Subscribing last means that no event reaches onEvent before every component exists.
		subscribeEvents();
	}

	private void addTextFieldListeners(SingleLineTextField textField) {
		textField.addMouseListener(new SceneFieldMouseListener(this));
		textField.addFocusListener(new SceneFieldFocusListener(this));
	}

	private org.jdesktop.beansbinding.Binding bindField(XmlBean bean,
			JComponent component) {
		// Edits go both ways between the field's text property and the bean's text, so typing
		// writes into whichever element the bean currently holds.
		Binding binding = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(
						AutoBinding.UpdateStrategy.READ_WRITE,
						bean,
						org.jdesktop.beansbinding.ELProperty.create("${text}"),
						component,
						org.jdesktop.beansbinding.BeanProperty
								.create("text"));
		return binding;
	}

	private void subscribeEvents() {
		EventBus.subscribe(ElementCarrier.class, this);
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementUpdatedEvent.class, this);
		EventBus.subscribe(ElementChangedEvent.class, this);
		EventBus.subscribe(DateChangeEvent.class, this);
		EventBus.subscribe(PictureData.class, this);
		EventBus.subscribe(picture.PictureRemovedEvent.class, this);
		EventBus.subscribe(ColorEvent.class, this);
		EventBus.subscribe(app.ui.ElementHolder.class, this);
		EventBus.subscribe(ElementWrapper.class, this);
	}

	@Override
	public Element getParentElement() {
		return this.projectData.getCharactersElement();
	}

	private void initLayout() {
		createTypeField();
		initIntroduction();
		initNameFields();
		initDatePanel();
		initPicturePanel();

		tabbedPane = ComponentFactory.createTabbedPane();
		tabbedPane.setToolTipText(Utils.getLocalString("CHARACTER DETAILS"));
		// Index 0 is the Details tab, because addTabs adds detailsPanel first.
		tabbedPane.addChangeListener((ChangeEvent e) -> {
			if (tabbedPane.getSelectedIndex() != 0) {
				// Placeholders only work in the Details tab panel.
				EventBus.publish(new DisablePlaceholdersEvent());
				EventBus.publish(new HidePlaceholderPopupEvent());
			}
		});
		// Whenever the panel is added to a visible hierarchy, it republishes the selected element
		// and repeats the placeholder shutdown if a tab other than Details is showing.
		addAncestorListener(new AncestorListenerAdapter() {

			@Override
			public void ancestorAdded(AncestorEvent event) {
				if (getItemSelector() != null && getItemSelector().getElement() != null) {
					EventBus.publish(new ElementEvent(getItemSelector().getElement()));
				}
				if (tabbedPane.getSelectedIndex() != 0) {
					// Placeholders only work in the Details tab panel.
					EventBus.publish(new DisablePlaceholdersEvent());
					EventBus.publish(new HidePlaceholderPopupEvent());
				}
			}
		});
	}

	/**
	 * This must run before initNameFields, which places typeCombo in the name row.
	 */
	private void createTypeField() {
		typeCombo = ComponentFactory
				.createFileChooserView(StoryXml.getCharacterTypesFile());
		typeCombo.setType("");
		typeCombo
				.setToolTipText("Select  the type for this character from a list");
		// The chosen type is stored in the selected element's type child, and NodeMovedEvent
		// announces the change.
		typeCombo.addActionListener((ActionEvent evt) -> {
			String selection = (String) typeCombo.getSelectedType();
			XmlUtils.setText(getItemSelector().getElement(), NodeName.type.getNodeName(),
					selection);
			EventBus.publish(new NodeMovedEvent(getItemSelector().getElement()));
		});
	}

	private void addTabs() {
		tabbedPane.addTab(Utils.getLocalString("DETAILS"), detailsPanel);
		tabbedPane.addTab(Utils.getLocalString("PICTURE"), picturePanel);
		tabbedPane.addTab("Personality", personalityPanel);
		tabbedPane.addTab(Utils.getLocalString("FAMILY RELATIONSHIPS"),
				familyPanel);
		tabbedPane.addTab(Utils.getLocalString("PERSONAL RELATIONSHIPS"),
				personalRelationshipsPanel);
		tabbedPane.addTab(Utils.getLocalString("OTHER RELATIONSHIPS"),
				otherRelationshipsPanel);

		// A single filling column with four rows: selector, names, dates and then the growing tab
		// pane. setDetailsVisible later removes and re-adds the last three rows.
		this.setLayout(ComponentFactory
				.createMigLayout(ComponentFactory.getZeroInsetsConstraint(),
						"0[grow,fill]0", "[]0[]0[grow,fill]0[grow,fill]"));
		add(getItemSelector(), "wrap");
		add(namePanel, "wrap");
		add(datePanel, "wrap");
		add(tabbedPane, "spany, wrap");
	}

	/**
	 * Handles the events this panel subscribes to.
	 * 
	 * @param event
	 *            the event
	 */
	@Override
	public void onEvent(Object event) {
		// The superclass handles the event first; the branches below add this panel's own
		// reactions.
		super.onEvent(event);
		if (event instanceof ElementSelectedEvent) {
			Element element = ((ElementEvent) event).getElement();
			// Only character or characters elements are acted on; selections of other kinds are
			// ignored.
			if (StoryXml.isCharacter(element) || StoryXml.isCharacters(element)) {
				onElementChanged(element);
			}

		} else if (event instanceof DateChangeEvent) {
			StoryDate date = ((DateChangeEvent) event).getStoryDate();
			String dateKey = ((DateChangeEvent) event).getDateKey();
			// Keys other than the three listed are ignored. The birth and death cases dereference
			// characterHolder, so a character must be loaded.
			switch (dateKey) {
			case
					"DATE_KEY_STORY":
				datePanel.setReferenceDate(date);
				break;
			case
					"DATE_KEY_DOB":
				datePanel.setBornDate(date);
				EventBus.publish(new ElementUpdatedEvent(characterHolder.getElement()));
				break;
			case
					"DATE_KEY_DOD":
				datePanel.setDiedDate(date);
				EventBus.publish(new ElementUpdatedEvent(characterHolder.getElement()));
				break;
			}

		} else if (event instanceof ElementCarrier) {
			// Reloads the four name fields and the gender combo from the carried element. The
			// title field is not touched here.
			this.loadNames(((ElementCarrier) event)
					.getElement());
			this.updateGender();
		} else if (event instanceof PictureData) {
			// Only pictures for the element selected in the item selector are applied. An invalid
			// file name leaves everything unchanged.
			if (getItemSelector().getElement()
					.equals(((PictureData) event).getElement())) {
				String fileName = ((PictureData) event).getFileName();
				if (FileUtils.isValidFileName(fileName)) {
					this.setFileName(fileName);
					picturePicker.setFileName(fileName);
					// The file name is written both through characterHolder and directly into the
					// fileName child of the same element.
					XmlUtils.setText(characterHolder.getElement(),
							NodeName.fileName.getNodeName(), fileName);
					updateIcon();
					EventBus.publish(new NodeMovedEvent(characterHolder
							.getElement()));
				}
			}
		} else if (event instanceof picture.PictureRemovedEvent) {
			// The missing braces mean only resetCharacter depends on this element check.
			if (getItemSelector().getElement()
					.equals(((picture.PictureRemovedEvent) event).getElement()))
			this.resetCharacter();
		} else if (event instanceof ElementUpdatedEvent) {
			if (StoryXml.isCharacter(((ElementUpdatedEvent) event)
					.getElement())) {
				this.refreshIcon();
			}
		} else if (event instanceof ElementWrapper) {
			this.onCharacterRemoved(((ElementWrapper) event).getElement());
		} else if (event instanceof ElementChangedEvent) {
			Element element = ((ElementChangedEvent) event).getElement();
			if (StoryXml.isCharacter(element)
					&& element.equals(getItemSelector().getElement())) {
				// An external change to the selected character reruns the full load of
				// onElementSet.
				this.reloadCharacter(element);
			}
		} else if (event instanceof ColorEvent) {
			ColorEvent cce = (ColorEvent) event;
			Element element = cce.getElement();
			if (characterHolder != null
					&& element != null
					&& element.equals(characterHolder.getElement())) {
				// Only the "ID_COLOR_CHANGED" item name updates the identifying colour; other
				// colour events for this character are ignored.
				if (((ColorEvent) event).getItemName().equals(
						"ID_COLOR_CHANGED")) {
					characterHolder.setIdentifyingColor(((ColorEvent) event)
							.getColor());
					this.updateIcon();
				}
			}
		} else if (event instanceof app.ui.ElementHolder) {
			updateIcon();
		}
	}

	private void resetCharacter() {
		// setSelected fires no action event, so onIconToggled does not run; the picture is cleared
		// through setFileName and the picker instead.
		makeIconCheckBox.setSelected(false);
		this.setFileName("");
		this.picturePicker.setFileName("");
		EventBus.publish(new NodeMovedEvent(characterHolder.getElement()));
	}

	private void reloadCharacter(Element element) {
		onElementSet(element);
	}

	@Override
	public String getSectionName() {
		return NodeName.character.getNodeName();
	}

	private void loadNames(Element element) {
		firstNameField.setText(XmlUtils.getSingleLineText(element,
				NodeName.firstName.getNodeName()));
		middleNameField.setText(XmlUtils.getSingleLineText(element,
				NodeName.middleName.getNodeName()));
		lastNameField.setText(XmlUtils.getSingleLineText(element,
				NodeName.lastName.getNodeName()));
		usualNameField.setText(XmlUtils.getSingleLineText(element,
				NodeName.usualName.getNodeName()));
	}

	private void updateIcon() {
		// The icon size setting is passed as a string; for example, a size of 32 becomes "32".
		iconLabel.setIcon(characterHolder.getIcon(""
				+ SettingKey.ICON_SIZE.getInt()));

	}

	private void refreshIcon() {
		this.redrawIcon();
	}

	private void updateVisibility() {
		// The details rows are shown when the selector holds at least one item; otherwise the help
		// panel is shown.
		setDetailsVisible(getItemSelector().getItemCount() > 0);
	}

	@Override
	public void refresh() {
		this.publishCharacterChanged();
	}

	private void initPicturePanel() {
		picturePicker = new PictureChooser();
		this.picturePanel = ComponentFactory.createTooltipPanel();
		this.makeIconCheckBox = ComponentFactory.createCheckBoxWithTip(
				Utils.getLocalString("PICTURE ICON"),
				Utils.getLocalString("MAKE AN ICON FROM PICTURE"));
		// Each toggle writes icon source 1 (checked) or 0 (unchecked) through onIconToggled.
		makeIconCheckBox.addActionListener((ActionEvent evt) -> {
			onIconToggled();
		});
		picturePanel.setLayout(ComponentFactory.createMigLayout("",
				"[grow,fill]", "[][grow,fill]"));
		picturePanel.add(makeIconCheckBox, "wrap");
		picturePanel.add(picturePicker, "span x, span y, wrap");
	}

	private void initNameFields() {
		this.titleBinding = ComponentFactory
				.createXmlBean(NodeName.title.getNodeName());
		this.firstNameBinding = ComponentFactory
				.createXmlBean(NodeName.firstName.getNodeName());
		this.middleNameBinding = ComponentFactory
				.createXmlBean(NodeName.middleName.getNodeName());
		this.lastNameBinding = ComponentFactory
				.createXmlBean(NodeName.lastName.getNodeName());
		this.usualNameBinding = ComponentFactory
				.createXmlBean(NodeName.usualName.getNodeName());
		// The item selector is created here, so it exists before the constructor registers its
		// ancestor listener and before addTabs places it.
		setItemSelector(createItemSelector());

		namePanel = ComponentFactory.createTitledPanel(Utils
				.getLocalString("NAME"));
		namePanel.setBorder(null);
		genderBox = ComponentFactory.createComboBoxInstance();
		// This order fixes the indices that GenderItemListener and updateGender rely on: 0 is
		// Male, 1 is Female and 2 is Neuter.
		genderBox.setModel(new DefaultComboBoxModel<>(new String[] {
				Gender.Male.getName(), Gender.Female.getName(),
				Gender.Neuter.getName() }));
		iconLabel = ComponentFactory.createLabel("");
		iconLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				onIconClicked();
			}
		});
		titleField = ComponentFactory.createTextFieldWithTip("",
				"Title here.");
		firstNameField = ComponentFactory.createTextFieldWithTip("",
				"First name here...");

		usualNameField = ComponentFactory.createTextFieldWithTip("",
				"Usual name or nickname here...");
		middleNameField = ComponentFactory.createTextFieldWithTip("",
				"Middle name here...");
		lastNameField = ComponentFactory.createTextFieldWithTip("",
				"Last name here...");

		// The first row holds title, gender, icon, role and help; the next two rows hold first and
		// middle name, then usual and last name.
		namePanel.setLayout(ComponentFactory.createMigLayout(
				ComponentFactory.getZeroInsetsConstraint(),
				"[][grow,fill][][][]20[]0[][grow,fill]5", "[]"));
		namePanel.add(
				ComponentFactory.createLabelWithTip(
						Utils.getLocalString("TITLE"),
						"E.g. 'Mrs' in 'Mrs Alice Mary Thomson'"),
				"align right");
		namePanel.add(titleField);
		namePanel.add(
				ComponentFactory.createLabel(Utils.getLocalString("GENDER")),
				"align right");
		namePanel.add(genderBox);
		namePanel.add(iconLabel, "align left");
		namePanel.add(ComponentFactory.createLabelWithTip("Role",
				"The part the person plays in the story"));
		namePanel.add(typeCombo);
		namePanel.add(getHelpButton(), "grow 0, align right, wrap");
		namePanel.add(ComponentFactory.createLabelWithTip(
				Utils.getLocalString("FIRST NAME"),
				"E.g. 'Alice' in 'Mrs Alice Mary Thomson'"),
				"align right");
		// The field has a minimum width of 50 and a preferred width of 850, with no maximum.
		namePanel.add(firstNameField, "w 50:850:");
		namePanel.add(ComponentFactory.createLabelWithTip(
				Utils.getLocalString("MIDDLE NAME"),
				"E.g. 'Mary' in 'Mrs Alice Mary Thomson'"),
				"align right");
		namePanel.add(middleNameField, "w 50:850:, span,wrap");
		namePanel
				.add(ComponentFactory
						.createLabelWithTip(
								" "
										+ Utils.getLocalString("USUAL NAME"),
								"<html>This can be the person's nickname. <br>"
										+ "This is the name the person is called by friends.<br>"
										+ "E.g. to friends 'Mrs Alice Mary Thomson' may be 'Ally'</html>"),
						"align right");
		namePanel.add(usualNameField, "w 50:850:");
		namePanel.add(
				ComponentFactory.createLabelWithTip(
						Utils.getLocalString("LAST NAME"),
						"E.g. 'Thomson' in 'Mrs Alice Mary Thomson'"),
				"align right");
		namePanel.add(lastNameField, "w 50:850:,span,wrap");

		// Create bindings
		org.jdesktop.beansbinding.BindingGroup bindingGroup = ComponentFactory
				.createBindingGroup();
		bindingGroup.addBinding(bindField(titleBinding, titleField));
		addTextFieldListeners(titleField);
		bindingGroup.addBinding(bindField(firstNameBinding, firstNameField));
		addTextFieldListeners(firstNameField);
		bindingGroup.addBinding(bindField(usualNameBinding, usualNameField));
		addTextFieldListeners(usualNameField);
		bindingGroup.addBinding(bindField(middleNameBinding, middleNameField));
		addTextFieldListeners(middleNameField);
		bindingGroup.addBinding(bindField(lastNameBinding, lastNameField));
		addTextFieldListeners(lastNameField);

		// Until bind is called, none of the five bindings copy values in either direction.
		bindingGroup.bind();
	}

	private void initIntroduction() {
		this.setHelpButton(
				ComponentFactory.createPopupTip(
						HelpTopic.IntroductionToCharacters.getHelpFile(),
						Utils.getLocalString("KEEP DETAILS OF EACH {0} HERE",
								SectionType.character.getDisplayName())));
		// The popup tip above is the help button; the info panel is the help panel.
		this.setHelpPanel(ComponentFactory.createInfoPanel(
				SectionType.character
						.getDisplayName()));
	}

	private void initDatePanel() {
		datePanel = new LifeSpanPanel();
		datePanel.setBorder(null);
	}

	/**
	 * Writes the combo choice into characterHolder and refreshes the icon. Any selected-index
	 * change also fires this listener, including the one in updateGender.
	 */
	private class GenderItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent evt) {
			JComboBox cb = (JComboBox) evt.getSource();
			// A selection change also fires a DESELECTED event for the old item, and the filter
			// here skips it.
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				switch (cb.getSelectedIndex()) {
				// An index of -1, meaning no selection, is stored as Gender.Unknown.
				case -1:
					characterHolder.setGender(Gender.Unknown);
					break;
				case 0:
					characterHolder.setGender(Gender.Male);
					break;
				case 1:
					characterHolder.setGender(Gender.Female);
					break;
				case 2:
					characterHolder.setGender(Gender.Neuter);
					break;
				default:
					assert false;
				}
				updateIcon();
				EventBus.publish(new ElementUpdatedEvent(characterHolder
						.getElement()));
			}
		}
	}

	public void onCharacterRemoved(Element element) {
		assert StoryXml.isCharacter(element);
		// Adds the element back to the selector and selects it under its parent. A detached
		// element falls back to the characters container as its parent.
		getItemSelector().addChild(element);

		Element parent = (element.getParentNode() != null) ? (Element) element
				.getParentNode()
				: this.projectData.getCharactersElement();
		this.selectParent(parent);
		getItemSelector().selectElement(element);
		// The project is reset from the project's root element after the selector changes, and
		// visibility is then recomputed from the new item count.
		ProjectHolder.setProject(this.projectData.getRootElement());
		updateVisibility();
	}

	@Override
	public void onElementChanged(Element element) {
		// A character that is already selected is not reloaded; selecting the characters container
		// shows the container instead.
		if (getItemSelector().isNewSelection(element) && StoryXml.isCharacter(element)) {
			selectCharacter(element);
		} else if (StoryXml.isCharacters(element)) {
			showElement(element);
		}
		getItemSelector().refreshSelection();
		this.setDetailsVisible(getItemSelector().getItemCount() > 0);
	}

	private void setDetailsVisible(boolean isVisible) {
		this.namePanel.setVisible(isVisible);
		tabbedPane.setVisible(isVisible);
		datePanel.setVisible(isVisible);
		// The help panel is visible exactly when the details are hidden.
		this.getHelpPanel().setVisible(!isVisible);
		// All four rows are removed before re-adding, so they always follow the item selector in
		// the same order. Only one of the two layouts is then present.
		remove(tabbedPane);
		remove(getHelpPanel());
		remove(namePanel);
		remove(datePanel);
		if (isVisible) {
			picturePicker.setElement(getSelectedCharacter());
			add(namePanel, "wrap");
			add(datePanel, "wrap");
			add(tabbedPane, "spany, wrap");
		} else {
			add(getHelpPanel(), "grow 300, spany,wrap");
		}
	}

	private void selectCharacter(Element subject) {
		if (getItemSelector()
				.isNewSelection(subject)) {
			// reloadData must run before onElementSet, because saveDescription writes the editor
			// text into the element that detailsPanel still holds, which is the previous
			// character.
			reloadData();
			if (characterHolder == null) {
				characterHolder = new Character(subject);
			} else {
				characterHolder.setElement(subject);
			}
            getItemSelector().setParent((Element) subject.getParentNode());
            onElementSet(subject);
		}
	}

	/**
	 * Sets the current character to that specified in
	 * 
	 * @param element
	 *            the character
	 */
	@Override
	protected void onElementSet(Element element) {
		assert StoryXml.isCharacter(element);
		getItemSelector().setSubject(element);
		// characterHolder is rebuilt here, even when selectCharacter has just retargeted it.
		characterHolder = new Character(element);
		this.typeCombo.setElement(element);
		titleBinding.setElement(element);
		firstNameBinding.setElement(element);
		middleNameBinding.setElement(element);
		lastNameBinding.setElement(element);
		usualNameBinding.setElement(element);

		// showCharacter loads the element, gender and name. The later showDescription call on the
		// same element puts the description text into the editor.
		detailsPanel.showCharacter(element);
		personalityPanel.setPersonality(element);

		familyPanel.setCharacter(element);
		personalRelationshipsPanel.setCharacter(element);
		otherRelationshipsPanel.setCharacter(element);
		this.datePanel.setCharacter(element);
		// The reference date is the story's overview date; the birth and death dates come from the
		// dobDate and dodDate children.
		datePanel.setReferenceDate(this.projectData.getStory()
				.getOverview().getStoryDate());
		datePanel.setBornDate(new StoryDate(XmlUtils.getFirstChild(element,
				NodeName.dobDate.getNodeName())));
		datePanel.setDiedDate(new StoryDate(XmlUtils.getFirstChild(element,
				NodeName.dodDate.getNodeName())));
		datePanel.refresh();

		String fileName = XmlUtils.getText(element,
				NodeName.fileName.getNodeName());
		this.picturePicker.setElement(element);
		this.picturePicker.setFileName(fileName);
		getItemSelector().selectElementInParent(element);
		titleField.setText(XmlUtils.getSingleLineText(element,
				NodeName.title.getNodeName()));
		loadNames(element);
		personalityPanel.onPersonalityChanged(element);
		detailsPanel.showDescription(element);

		// updateGender must follow the new characterHolder. Setting the combo index can fire
		// GenderItemListener, which writes the same gender back and publishes an update.
		updateGender();

		refreshIcon();
		// The icon-source checkbox is synced from the element before the icon is drawn.
		updateIconSource();
		updateIcon();
		iconLabel.setText("");
	}

	@Override
	public void selectParent(Element parent) {
		// The parent is passed on to the superclass and to both parent setters of the item
		// selector.
		super.selectParent(parent);
		getItemSelector().setParentElement(parent);
		getItemSelector().setParent(parent);
	}

	private ItemSelectorPanel createItemSelector() {
		return new ItemSelectorPanel(getItemName(),
				this);
	}

	/**
	 * The result is applied only when isOkPressed is true; the identifying colour is kept as
	 * it was when the dialog returns null.
	 */
	private void showIconDialog() {
		// isOkPressed is read right after setVisible(true), so this code relies on that call
		// returning only after the dialog has closed.
		IconEditorDialog dialog = new IconEditorDialog();
		dialog.setCharacter(characterHolder.getElement());
		dialog.attachToHost();
		dialog.setVisible(true);
		if (dialog.isOkPressed()) {
			characterHolder.setBackgroundIndex(dialog.getBackgroundIndex());
			if (dialog.getIdentifyingColor() != null) {
				characterHolder.setIdentifyingColor(dialog
						.getIdentifyingColor());
			}
			refreshIconAfterEdit();
		}
	}

	@Override
	public void reloadData() {
		// Saves the current selection's description and personality; when nothing is selected, it
		// does nothing.
		if (getItemSelector().getElement() != null) {
			detailsPanel.saveDescription();
			personalityPanel.onRefresh();
		}
	}

	@Override
	public void onUpdate() {
		// onLoad makes sure a parent is selected, so the new element has a place to be created
		// under.
		onLoad();
		int count = StoryXml.countCharacters();
		// The new element is named after getSectionName, the character node name, and is created
		// under the selected element.
		Element newItem = XmlUtils.createElement(this.getSelectedElement(),
				this.getSectionName());
		Character character = new Character(newItem);
		character.setTitle("");
		character.setDescription("");
		character.setUsualName("");
		character.setFirstName("");
		character.setLastName("");

		// When the stored id reads below zero, a random positive id replaces it.
		if (XmlUtils.getLong(newItem, NodeName.id.getNodeName()) < 0L) {
			XmlUtils.setLong(newItem, NodeName.id.getNodeName(),
					RandomUtils.nextPositiveLong());
		}
		// Icon source 0 matches an unchecked picture-icon checkbox in updateIconSource.
		character.setIconSource(0);
		character.setPictureFileName("");
		character.setBackgroundIndex(BackgroundColor.Blue.getIndex());
		character.setGender(Gender.Unknown);
		getItemSelector().addChild(character.getElement());
		ProjectHolder.setProject(this.projectData.getRootElement());
		// Exactly one character must have been added since count was taken.
		assert (count + 1) == StoryXml.countCharacters();
		refreshVisibility();
		titleField.requestFocusInWindow();
	}

	@Override
	public void onLoad() {
		if (this.getSelectedElement() == null) {
			this.selectParent(this.projectData.getCharactersElement());
		}
	}

	@Override
	public void onIndexChanged(int index) {
		// The current item is deleted, and the selector is told whether the character at index has
		// been edited.
		getItemSelector().deleteCurrent(isItemEdited(index));
		ProjectHolder.setProject(this.projectData.getRootElement());
		refreshVisibility();
	}

	private boolean isItemEdited(int index) {
		Element child = getItemSelector().getElementAt(index);
		return new Character(child).isEdited();
	}

	private void refreshVisibility() {
		setDetailsVisible(getItemSelector().getItemCount() > 0);
	}

	private void initTabs() {
		// The editor must exist before CharacterEditorPanel wraps it. All panels built here are
		// needed before addTabs.
		this.setEditor(ComponentFactory.createCustomPanel());
		detailsPanel = new CharacterEditorPanel(getEditor(), this.projectData);
		personalityPanel = new TraitPanel();

		familyPanel = new FamilyRelationshipsEditor(this.projectData);
		personalRelationshipsPanel = new PersonalRelationshipsEditor(
				this.projectData);
		otherRelationshipsPanel = new OtherRelationshipsEditor(this.projectData);
	}

	private void updateIconSource() {
		int source = characterHolder.getIconSource();
		// Icon source 0 unchecks the box and 1 checks it. Any other value shows an error and
		// leaves the checkbox as it was.
		switch (source) {
		case 0:
			makeIconCheckBox.setSelected(false);
			break;
		case 1:
			makeIconCheckBox.setSelected(true);
			break;
		default:
			Messages.showError("Invalid icon source '" + source + "'");
		}
	}

	private void redrawIcon() {
		iconLabel.setIcon(characterHolder.getIcon(""
				+ SettingKey.ICON_SIZE.getInt()));
	}

	@Override
	public void onFound(FindResult found) {
		detailsPanel.selectFoundText(found);
	}

	public void setFileName(String fileName) {
		this.characterHolder.setPictureFileName(fileName);
	}

	private void updateGender() {
		// The combo index is the gender code minus one, so codes must follow the Male, Female,
		// Neuter model order. An index of -1 clears the selection, and anything below -1 or past
		// the last item makes setSelectedIndex throw IllegalArgumentException.
		this.genderBox.setSelectedIndex(characterHolder.getGender().getCode() - 1);
	}

	private void publishCharacterChanged() {
		// The null check comes first, because getSelectedCharacter throws when the item selector
		// is null.
		if ((getItemSelector() != null)
				&& (getItemSelector().getItemCount() > 0)
				&& this.getSelectedCharacter() != null) {
			EventBus.publish(new ElementUpdatedEvent(this
					.getSelectedCharacter()));
			// An XmlElementPanel built from the characters container is itself published as the
			// event.
			EventBus.publish(new XmlElementPanel(this.getParentElement()));
		}
	}

	private void onIconToggled() {
		if (makeIconCheckBox.isSelected()) {
			characterHolder.setIconSource(1);
		} else {
			characterHolder.setIconSource(0);
		}
		// The new icon source is stored on the element before the icon is redrawn.
		EventBus.publish(new NodeMovedEvent(characterHolder.getElement()));
		refreshIconAfterEdit();
	}

	private void onIconClicked() {
		showIconDialog();
	}

	private void refreshIconAfterEdit() {

		redrawIcon();
	}

	/**
	 * @return the element selected in the item selector
	 */
	public Element getSelectedCharacter() {
		if (getItemSelector() == null) {
			// This fails fast if called before initNameFields has created the selector.
			throw new IllegalArgumentException("Item selector is null");
		}
		return getItemSelector().getSelectedElement();
	}
}
