package ui;

import app.characters.Chapter;
import app.characters.Scene;
import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.events3.ElementEventPublisher;
import app.events3.ElementInsertedEvent;
import app.events3.ElementSelectedEvent;
import app.events3.SelectionChangedEvent;
import app.export.fonts.ComponentFactory;
import ac.item.wrap.ElementWrapper;
import ac.item.ref.ElementRef;
import app.resources.AppPaths;
import app.xml.NodeName;
import ui.element.XmlElementPanel;
import miletec.ProjectSaveGuard;
import utils.IdGenerator;
import utils.StoryXml;

import dialogs.Dialogs;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jiconfont.icons.font_awesome.FontAwesome;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

/**
 * Provides navigation of a list of Element items.
 * 
 * 
 */
public final class ItemSelectorPanel extends JPanel implements EventSubscriber {
	/**
	 * Navigation bar holding add, delete, first, previous, count, next, last buttons and a jump
	 * list for the child Elements of one parent.
	 */
	private static final long serialVersionUID = 1L;
	private ElementComboBox comboBox;
	private JButton addButton;
	private JButton firstButton;
	private JButton lastButton;
	private JButton nextButton;
	private JButton previousButton;
	private JButton deleteButton;
	private JTextField countField;
	private XmlElementNavigator model;
	private ElementNavigationListener listener;
	private final String deleteConfirmPrefix = "Are you really sure you want to delete this ";
	private boolean showLight;
	private Color buttonColor = new Color(58, 157, 244);
	private final String deleteWarning = "If you delete this you will not be able to get the text back";

	/**
	 * Constructor
	 * 
	 * @param tagName
	 *            The name of the Elements in the list
	 * @param navigationListener
	 *            Used to perform actions on the list of elements
	 */
	public ItemSelectorPanel(String tagName, ElementNavigationListener navigationListener) {
		// Uses the default, non-light button style.
		this(tagName, navigationListener, false);
	}

	/**
	 * Constructor
	 * 
	 * @param tagName
	 *            The name of the Elements in the list
	 * @param navigationListener
	 *            Used to perform actions on the list of elements
	 * @param showLight Use a light version
	 */
	public ItemSelectorPanel(String tagName, ElementNavigationListener navigationListener, boolean showLight) {
		// The model must exist before setTagName and updateTooltips, which both read it.
		model = new XmlElementNavigator();
		setTagName(tagName);
		listener = navigationListener;
		this.showLight = showLight;
		createButtons();
		layoutComponents();
		// updateTooltips runs after createButtons so the buttons it sets are not null.
		updateTooltips();
		addAddListener();
		setFocusable(false);
		subscribeEvents();
	}

	private void subscribeEvents() {
		// The panel stays subscribed to these four event types; onEvent dispatches on them.
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementRef.class, this);
		EventBus.subscribe(ElementWrapper.class, this);
		EventBus.subscribe(XmlElementPanel.class, this);
	}

	/**
	 * Get the element which has focus
	 * @return The element we want
	 */
	public Element getElement() {
		return model.getLastSelected();
	}
	
	/**
	 * Determine if this subject differs from the last selected Element
	 * @param subject The subject we are targeting
	 * @return True if the subject is not null and not the last selected Element
	 */
	public boolean isNewSelection(Element subject) {
		// Answers through the model's isNewSelection check rather than through a search of the
		// list.
		return model.isNewSelection(subject);
	}

	/**
	 * Set the last selected Element of the model
	 * @param subject The Element to use
	 */
	public void setSubject(Element subject) {
		model.setLastSelected(subject);
	}


	private void createButtons() {
		setName("ItemSelector");

		if (showLight) {
			addButton = ComponentFactory.createFontIconButtonWithColor(FontAwesome.PLUS, Utils.translate("ADD NEW ITEM"), "Add", buttonColor);
			deleteButton = ComponentFactory.createFontIconButtonWithColor(FontAwesome.TRASH, Utils.translate("DELETE ITEM"), "Delete", buttonColor);
			firstButton = ComponentFactory.createFontIconButtonWithColor(FontAwesome.ANGLE_DOUBLE_LEFT, Utils.translate("GO TO FIRST ITEM"), "First", buttonColor);
			previousButton = ComponentFactory.createFontIconButtonWithColor(FontAwesome.ANGLE_LEFT, Utils.translate("GO TO PREVIOUS ITEM"), "Previous", buttonColor);
			nextButton = ComponentFactory.createFontIconButtonWithColor(FontAwesome.ANGLE_RIGHT, Utils.translate("GO TO NEXT ITEM"), "Next", buttonColor);
			lastButton = ComponentFactory.createFontIconButtonWithColor(FontAwesome.ANGLE_DOUBLE_RIGHT, Utils.translate("GO TO LAST ITEM"), "Last", buttonColor);
		} else {
			addButton = ComponentFactory.createFontIconButton(FontAwesome.PLUS, Utils.translate("ADD NEW ITEM"), "Add");
			deleteButton = ComponentFactory.createFontIconButton(FontAwesome.TRASH, Utils.translate("DELETE ITEM"), "Delete");
			firstButton = ComponentFactory.createFontIconButton(FontAwesome.ANGLE_DOUBLE_LEFT, Utils.translate("GO TO FIRST ITEM"), "First");
			previousButton = ComponentFactory.createFontIconButton(FontAwesome.ANGLE_LEFT, Utils.translate("GO TO PREVIOUS ITEM"), "Previous");
			nextButton = ComponentFactory.createFontIconButton(FontAwesome.ANGLE_RIGHT, Utils.translate("GO TO NEXT ITEM"), "Next");
			lastButton = ComponentFactory.createFontIconButton(FontAwesome.ANGLE_DOUBLE_RIGHT, Utils.translate("GO TO LAST ITEM"), "Last");
		}
		
		comboBox = new ElementComboBox();

		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The trash button calls openSelected, which passes the current index to the
				// listener instead of deleting directly.
				openSelected();
			}
		});

		firstButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveFirst();
			}
		});

		previousButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				movePrevious();
			}
		});

		countField = createCountField();

		nextButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveNext();
			}
		});

		lastButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveToLast();
			}
		});

		// Replaces the combo box model until setParentAndTag installs the element model.
		comboBox.setModel(ComponentFactory.createComboBoxModel());
		setFocusable(false);
	}

	private JTextField createCountField() {
		JTextField result = ComponentFactory.createTextField();
		result.setFocusable(false);
		result.setEditable(false);
		result.setHorizontalAlignment(SwingConstants.CENTER);
		result.setOpaque(false);
		result.setRequestFocusEnabled(false);
		result.setBorder(null);
		return result;
	}

	/**
	 * Layout the panel Components
	 */
	private void layoutComponents() {
		// Column gaps group add and delete, then navigation and count, then the growing combo box.
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsLayoutConstraint(),
				"5[]2[]15[]2[]2[]2[]1[]15[]0[grow,fill]", "5[]0"));

		add(addButton);
		add(deleteButton);
		add(firstButton);
		add(previousButton);
		add(countField);
		add(nextButton);
		add(lastButton);
		add(comboBox);
		add(new JLabel(""), "wrap");
	}

	/**
	 * Request to add a sub Element of the parent being viewed
	 */
	private void addAddListener() {
		// A weak reference lets the listener detect when the button is no longer referenced and
		// unregister itself.
		final WeakReference<JButton> addButtonWR = new WeakReference<JButton>(addButton);

		addButton.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				// Detach the listener once the button is no longer referenced
				if (addButtonWR.get() == null) {
					addButton.removeActionListener(this);
				} else {
					requestAdd();
				}
			}
		});
	}

	/**
	 * Ensure that an item is selected
	 */
	public void ensureSelection() {
		// Does nothing when the model has no elements.
		if (hasElements()) {
			int index = getIndex();
			selectIndex(index);
			refreshSelection();
		}
	}

	/**
	 * Set the active Element
	 * @param element The Element we want to select
	 */
	public void selectElement(Element element) {
		if (element == null) {
			throw new IllegalArgumentException("Invalid Element");
		}
		
		// A negative index means the Element is not in the list and is rejected below.
		int index = indexOf(element);
		
		if (index < 0) {
			throw new IllegalArgumentException("Index is " + index);
		}

		selectIndex(index);
		updateCount(index);

		ElementEventPublisher.publishElementSelected(element);
	}

	/**
	 * Select an index and publish an event
	 * @param index The index to be published
	 */
	public void selectIndex(int index) {
		// An out-of-range index falls back to 0 when items exist; with no items the index is
		// stored unchanged.
		if (getItemCount() > 0 && (index < 0 || index >= getItemCount())) {
			setIndex(0);
		} else {
			setIndex(index);
		}
		
		if (getItemCount() > 0) {
			// getCurrent reads the model's currentElement, so publishing depends on the position just
			// set.
			Element element = getCurrent();
			if (element != null) {
				ElementEventPublisher.publishElementSelected(element);
			}
		}
	}

	/**
	 * Update the count
	 */
	public void refreshSelection() {
		int index = getIndex();
		updateCount(index);
	}

	/**
	 * Update the count label
	 * @param index The selected index
	 */
	public void updateCount(int index) {
		if (getItemCount() == 0) {
			countField.setText("No Items");
		} else {
			String prefix = "";
			// The prefix comes from the tag of the model's last selected Element; other tags get
			// no prefix.
			if ("chapter".equals(getElement().getTagName())) {
				prefix = SectionType.chapter.getSentenceCaseName() + " ";
			} else if ("scene".equals(getElement().getTagName())) {
				prefix = SectionType.scene.getSentenceCaseName() + " ";
			}
			// Positions are shown one-based, so index 0 of 5 reads "1 of 5".
			countField.setText(prefix + (index + 1) + " of " + getItemCount());
		}
	}
	
	
	/**
	 * Get the currently selected Element
	 * 
	 * @return The selected Element
	 */
	public Element getSelectedElement() {
		return getElementAt(getIndex());
	}

	/**
	 * Set the selected item to the last Element
	 */
	public void selectLast() {
		if (getItemCount() > 0) {
			int index = getItemCount() - 1;
			// The index is set here and then passed again through selectIndex, which also
			// publishes the selection.
			setIndex(index);
			selectIndex(getIndex());
			refreshView(getIndex());
		}
	}
	
	/**
	 * Request an add
	 */
	private void requestAdd() {
		// Only checked when assertions are enabled.
		assert getListParent() != null;

		listener.onUpdate();
	}

	/**
	 * Refresh the View
	 * 
	 * @param index
	 *            The index used to select the child Elements
	 */
	private void refreshView(int index) {
		// The model is rechecked before the index is validated and the combo box is rebuilt.
		checkTagName();

		if (getItemCount() > 0) {		
			// Reaching here means the position and the list size disagree; this throws instead of
			// clamping.
			if (index >= getItemCount() || index < 0) {
				throw new IllegalStateException("Trying to use index of " + index
						+ ". Valid range=0-" + getItemCount());
			}
			
			if (listener != null) {
				listener.onElementChanged(getElementAt(index));
			}
		}

		comboBox.setParentAndTag(getListParent(), getTagName());
		// Index 0 is the header entry, so the jump list always reads "GO TO ..." after a refresh.
		comboBox.setSelectedIndex(0);
		updateCount(index);
	}

	/**
	 * Set the parent Element
	 * @param parent The parent Element
	 */
	public void setParent(Element parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Parent Element is null");
			
		} else {
			// Reloading is skipped when the parent is unchanged, which keeps the current position.
			if (!parent.equals(getListParent())) {
				model.setParentElement(parent);
				model.loadDescendants(parent);
				if (getItemCount() > 0) {
					selectIndex(0);
				}
			}
		}
	}
	
	/**
	 * Get the parent Element
	 * @return The parent Element
	 */
	public Element getListParent() {
		return model.getParentElement();
	}

	/**
	 * Set the parent Element and update the list
	 * @param element
	 *            The parent Element
	 */
	public void setParentAndRefresh(Element element) {			
		checkTagName();				

		// Only the combo box is refilled; the selection index and count are left as they are.
		comboBox.setParentAndTag(element, getTagName());
	}

	/**
	 * Update the tooltips
	 */
	@Override
	public void updateUI() {
		updateTooltips();
		// Tooltips are set before the look and feel refresh.
		super.updateUI();
	}

	/**
	 * Update the tooltips for the delete, first etc. buttons
	 */
	protected void updateTooltips() {
		// updateUI can run during JPanel construction before model is set, hence the null check.
		if (model != null) {
			String name = SectionType.fromTagNameCapitalized(model.getTagName());

			setButtonTooltip(deleteButton, "Delete", Utils.translate("DELETE {0}", name));
			setButtonTooltip(firstButton, "First", Utils.translate("GO TO FIRST {0}", name));
			setButtonTooltip(previousButton, "Previous", Utils.translate("GO TO PREVIOUS {0}", name));
			setButtonTooltip(nextButton, "Next", Utils.translate("GO TO NEXT {0}", name));
			setButtonTooltip(lastButton, "Last", Utils.translate("GO TO LAST {0}", name));
			setButtonTooltip(addButton, "Add", Utils.translate("ADD {0}", name));
		}
	}

	/**
	 * Sets the tool tip.
	 * 
	 * @param button
	 *            The button to use
	 * @param iconName
	 *            The name of the icon to use
	 * @param toolTip
	 *            the tip
	 */
	protected void setButtonTooltip(JButton button, String iconName, String toolTip) {
		if (button != null) {
			button.setToolTipText(toolTip);
		}
	}

	/**
	 * Select an Element in the parent.
	 * 
	 * @param selected
	 *            The Element selected
	 */
	public void selectElementInParent(Element selected) {
		if (selected == null) {
			throw new IllegalArgumentException("Selected Element is null");
		}
		// A parent node that is not an Element makes this cast throw ClassCastException.
		Element parent = (Element) selected.getParentNode();

		if (parent != null) {
			setParent(parent);
			// The descendants are loaded again for the parent just set.
			setParentElement(getListParent());
		}

		if (model.getElementCount() > 0) {
			// Republishing is skipped when the Element is already current.
			if (!selected.equals(getCurrent())) {
				selectElement(selected);
			}
		}
	}

	/**
	 * Get the index of a child
	 * 
	 * @param child
	 *            The child Node
	 * @return The index of the child Node
	 */
	public int indexOf(Element child) {
		return model.indexOf(child);
	}

	/**
	 * Get the size of the collection
	 * 
	 * @return The size of the collection
	 */
	public int getItemCount() {
		return model.getElementCount();
	}

	/**
	 * Add a new child to the list in the correct position which is not necessarily 
	 * at the end.
	 * 
	 * @param newChild
	 *            The new child being added
	 */
	public void addChild(Element newChild) {
		int oldCount = getItemCount();

		// An empty list receives the child at both the model and the DOM parent, then selects
		// index 0.
		if (oldCount == 0) {
			model.addElement(newChild);
			getListParent().appendChild(newChild);
			setIndex(0);
			
		} else {
			// Not at the end: the position advances one step and the child goes in before the
			// element there, in the DOM and in the model.
			if (getIndex() + 1 != getItemCount()) {
				advanceIndex();
				Element refChild = getElementAt(getIndex());
				getListParent().insertBefore(newChild, refChild);
				model.insertElement(getIndex(), newChild);

			} else {
				// At the end the child is appended, and the position advances onto it.
				model.addElement(newChild);
				getListParent().appendChild(newChild);
				advanceIndex();
			}
		}

		// The model must grow by exactly one whichever branch ran.
		assert getItemCount() == oldCount + 1;
		
		// The new child is registered with the id generator before any event publishes it.
		IdGenerator.addIdElement(newChild);
		
		selectIndex(getIndex());
		refreshView(getIndex());

		// Publish the add
		EventBus.publish(new ElementInsertedEvent(newChild));

		// The parent is published as selected before the new child, so subscribers end with the
		// child as the selection.
		ElementEventPublisher.publishElementSelected((Element) newChild.getParentNode());

		// Make new Element the current one
		ElementEventPublisher.publishElementSelected(newChild);
		selectIndex(getIndex());
	}

	/**
	 * Delete a child element
	 * 
	 * @param index
	 *            The index
	 */
	public void removeAt(int index) {
		Element oldChild = getElementAt(index);

		assert oldChild != null;
		boolean hasNestedChildren = StoryXml.countDescendants(oldChild) > 0;
		// The neighbour is computed while the child is still in the list, since it relies on the
		// old indices.
		Element newSelection = findNeighbour(oldChild);

		assert newSelection != null;

		// The child is removed from the model list and then from the DOM so the two stay in step.
		model.getElements().remove(oldChild);
		getListParent().removeChild(oldChild);

		// When the removed child had descendants and was first, the parent becomes the selection
		// and the list is reloaded from it.
		if (hasNestedChildren) {
			if (index > 0) {
				setIndex(0);
			} else {
				newSelection = getListParent();
				model.loadDescendants(newSelection);
			}

		} else {
			// Removing the last item moves back one step, for example index 4 of 5 becomes 3;
			// otherwise the index stays.
			setIndex(index >= getItemCount() && index > 0 ? index - 1 : index);
		}

		EventBus.publish(new SelectionChangedEvent(oldChild, newSelection));
	}

	/**
	 * Determine which Element to select based on the previously selected
	 * Element which will be removed
	 * 
	 * @return The Element to be selected
	 */
	private Element findNeighbour(Element currentSelection) {
		Element newSelection = null;
		assert currentSelection != null;
		int index = indexOf(currentSelection);

		// With an empty list the parent becomes the selection.
		if (getItemCount() == 0) {
			newSelection = getListParent();

		} else {
			// The previous sibling is preferred; index 0 falls back to the element at 1, or the
			// parent when it is the only one.
			if (index > 0) {
				newSelection = getElementAt(index - 1);
			} else {
				if (index > 0 || index == 0) {
					newSelection = getItemCount() > 1 ? getElementAt(1) : getListParent();
				} else {
					throw new IllegalStateException("Cannot get next Element to select");
				}
			}
		}

		return newSelection;
	}

	/**
	 * Delete the current item
	 * 
	 * @param notBlank
	 *            True if the current item is not blank
	 */
	public void deleteCurrent(boolean notBlank) {
		delete(notBlank, false);
	}
	
	/**
	 * Delete the item if not blank
	 * 
	 * @param notBlank
	 *            True if the current item is not blank
	 * @param forceDelete
	 *            True to delete without asking
	 */
	public void delete(boolean notBlank, boolean forceDelete) {
		boolean delete = true;

		// Check for deleting chapters or items which are not blank
		if (!forceDelete && notBlank) {
			// The first prompt only appears for non-blank items when not forced.
			if (Dialogs.yesNoDialog(getDeleteMessage() + "\n\n", getDeleteTitle()) != JOptionPane.YES_OPTION) {
				delete = false;
			}
		}
		
		// The word-count prompt still runs unless forced, so a non-blank item can be confirmed
		// twice.
		if (delete && (forceDelete || confirmDelete())) {
			if (StoryXml.isStoryPart(getElement())) {
				final ProjectSaveGuard guard = new ProjectSaveGuard();
				// Story parts offer a project save before the removal.
				guard.offerSave(AppPaths.getProjectData());
			}

			removeAt(getIndex());
			
			// The view is reselected and rebuilt after removal so the count and combo box match
			// the shorter list.
			selectIndex(getIndex());
			refreshView(getIndex());
		}
	}

	/**
	 * Get the item type name
	 * @return The name of this type of item
	 */
	private String getItemTypeName() {
		// "?" is returned when a matter item is in neither front nor back matter.
		String result = "?";
		
		if (StoryXml.isMatterItem(getElement())) {
			if (StoryXml.isTalneZa((Element) getElement().getParentNode())) {
				result = SectionType.fromTagName(NodeName.talneZa.getName()) + " item";
			} else if (StoryXml.isFrontMatter((Element) getElement().getParentNode())) {
				result = SectionType.fromTagName(NodeName.frontMatter.getName()) + " item";
			}
		} else {
			result = SectionType.fromElement(getElement());
		}
		
		return result;
	}

	/**
	 * Get the first section of the delete message dialog
	 * 
	 * @return The initial message part
	 */
	private String getDeleteMessage() {
		String result;
		
		if (StoryXml.isChapter(getElement())) {
			Chapter chapter = new Chapter(getElement());
			result = "Do you really want to delete the " + getItemTypeName() + " '" + chapter.getTitle() + "' ?";
			// One scene gives singular wording, several give the count, none adds nothing.
			int scenes = chapter.getSceneCount();
			
			if (scenes == 1) {
				result += "\n\nThe " + getItemTypeName() + " has a scene and this will also be deleted";
			} else if (scenes > 1) {
				result += "\n\nThe chapter has " + scenes + " scenes and these will also be deleted";
			}

		} else {
			result = "This " + getItemTypeName() + " is not blank. Do you really want to delete it?";
		}
		
		return result;
	}
	
	/**
	 * Get the dialog title
	 * @return The dialog title
	 */
	private String getDeleteTitle() {
		return "Delete the Current " + getItemTypeName();
	}

  /**
   * Confirm that the selected Element can be deleted
   * @return True if this is the case
   */
  private boolean confirmDelete() {
    boolean result = true;
    Element selected = getSelectedElement();

    if (selected != null) {
      int words = countWords(selected);

      // Items with no words are deleted without asking.
      if (words > 0) {

        String message = buildDeleteMessage(selected);
        if (Dialogs.yesNoDialog(message, "Are you sure you want to delete this?", "Delete", "Keep") != JOptionPane.YES_OPTION) {
          result = false;
        }
      }
    }

    return result;
  }

  private int countWords(Element element) {
    int result = 0;

    if (StoryXml.isChapter(element)) {
      result = new Chapter(element).getTotalWordCount();
    } else if (StoryXml.isScene(element)) {
      result = new Scene(element).getSettingWordCount();
    } else if (StoryXml.isAttachable(element)) {
      // Attachable items count their own description plus the descriptions of all nested items.
      StringBuilder text = new StringBuilder(XmlUtils.getChildText(element, NodeName.description.getName()));
      List<Element> nestedItems = StoryXml.getDescendantsByName(element);

      for (Element item : nestedItems) {
        text.append(" ").append(XmlUtils.getChildText(item, NodeName.description.getName()));
      }
      if (text != null) {
        result = TextUtils.getWordCount(text.toString());
      }
    } else {
      if (element != null) {
        String text = XmlUtils.getChildText(element, NodeName.description.getName());
        if (text != null) {
          result =  TextUtils.getWordCount(text);
        }
      }
    }
    
    return result;
  }

	/**
	 * Build a dialog message based on the type of element
	 * @param element The Element to be deleted
	 * @return The message
	 */
	private String buildDeleteMessage(Element element) {
		String result = "";
		int words = countWords(element);

		if (StoryXml.isChapter(element)) {
			result += "Are you really sure you want to delete this " + SectionLabels.getCapitalChapterText() + " '"
					+ new Chapter(element).getTitle() + "' ?";
			result += "\n\nIncluding the " + SectionLabels.getCapitalChapterText() + " and " + SectionLabels.getCapitalSceneText()
					+ " text this has a total of " + TextUtils.formatNumberString(words) + " " + pluralWord(words) + ".\n\n";

			result += deleteWarning;

		} else if (StoryXml.isScene(element)) {
			result += deleteConfirmPrefix + SectionLabels.getCapitalSceneText() + " '"
					+ new Scene(element).getTitle() + "' ?";
			
			result += "\n\nIt has a total of " + TextUtils.formatNumberString(words) + " " + pluralWord(words) + ".\n\n";

			result += deleteWarning;

		} else {
			if (words > 0) {
				result += deleteConfirmPrefix
						+ SectionType.fromElementCapitalized(element)
						+ "?\n\n";
				result += "It has " + TextUtils.formatNumberString(words) + " " + pluralWord(words) + ".\n\n";
				
				result += deleteWarning;
			} else {
				result += deleteConfirmPrefix;
			}
		}

		return result;
	}
	
    /**
     * Make a word plural unless the count is one
     * @param count The number of words
     * @return The plural form of 'word'
     */
    private String pluralWord(int count) {
      // Only a count of exactly one is singular; zero reads "words".
      return (count == 1 ? "word" : "words");
    }    

	/**
	 * Move to the last Element in the collection
	 */
	private void moveToLast() {
		selectLast();

		// selectLast already refreshes; this refresh runs a second time when items exist.
		if (getItemCount() > 0) {
			refreshView(getIndex());
		}
	}
	/**
	 * Move the next Element
	 */
	private void moveNext() {
		assert model.getElements() != null;

		// Move to next if there is one
		if (getIndex() + 1 < getItemCount()) {
			// advanceIndex advances the model, so the next button moves forward.
			advanceIndex();
			selectIndex(getIndex());
			refreshView(getIndex());
		}
	}

	/**
	 * Pass the current index to the listener
	 */
	private void openSelected() {
		// With an empty list nothing is sent to the listener.
		if (getItemCount() > 0) {
			listener.onIndexChanged(getIndex());
		}
	}

	/**
	 * Move to the previous child Element
	 */
	private void movePrevious() {
		// Move to previous if there is one
		if (getIndex() > 0) {
			// retreatIndex retreats the model, so the previous button moves backward.
			retreatIndex();
			selectIndex(getIndex());
			refreshView(getIndex());
		}
	}

	/**
	 * Move to the first child Element
	 */
	private void moveFirst() {
		setIndex(0);
		selectIndex(getIndex());
		refreshView(getIndex());
	}
	
	/**
	 * Get the current index
	 * @return The current index
	 */
	public int getIndex() {
		int result = model.getPosition();
		
		// A position past the count is clamped to the last index or to 0 when empty; a position
		// equal to the count passes through.
		if (result > model.getElementCount()) {
			result = model.getElementCount() - 1; 
			
			if (result < 0) {
				result = 0;
			}
		}
		
		return result;
	}

	/**
	 * Advance the position of the model
	 */
	private void advanceIndex() {
		model.advance();
	}

	/**
	 * Move the position of the model back
	 */
	private void retreatIndex() {
		model.retreat();
	}
	
	/**
	 * Set the current index
	 * @param index The index to use
	 */
	public void setIndex(int index) {
		model.setPosition(index);
	}

	/**
	 * Get the current Element 
	 * @return The current Element
	 */
	public Element getCurrent() {
		// Returns the model's currentElement result.
		return model.currentElement();
	}

	/**
	 * Check that the model has a tag name
	 */
	private void checkTagName() {
		model.checkTagName();
	}

	/**
	 * Check that we are not using an element which is in the collection
	 * @return True if we have one
	 */
	private boolean hasElements() {
		// True when the model holds elements.
		return model.hasElements();
	}
	
	 /**
	 * Set the name of the Element which is the focus
	 * 
	 * @param tagName
	 *            The tag name
	 */
	public void setTagName(String tagName) {
		model.setTagName(tagName);
	}
	
	/**
	 * A convenience method to get the element at a position
	 * 
	 * @param index
	 *            The index
	 * @return The Element at the index
	 */
	public Element getElementAt(int index) {
		return model.elementAt(index);
	}

	/**
	 * Get the name of the Element
	 * @return The name of the Element
	 */
	private String getTagName() {
		return model.getTagName();
	}
	
	 /**
	 * Set the parent Element
	 * 
	 * @param element the parent Element
	 */
	public void setParentElement(Element element) {
		model.loadDescendants(element);
	}

	/**
	 * Sort out what we want to do when a request is send
	 * @param event The event passed to us
	 */
	@Override
	public void onEvent(Object event) {
		// If we are adding an item to the parent of the list
		if (event instanceof ElementRef) {
			Element parent = ((ElementRef) event).getElement();
			
			// If this list's parent is the Element being updated then we add a new 
			// child Element
			if (parent.equals(getListParent())) {
				selectLast();
				requestAdd();
			}
			
			// When deleting
		} else if (event instanceof ElementWrapper) {
			Element element = ((ElementWrapper) event).getElement();
			
			// If this list's tag name is the same as the Element being deleted then
			// we need to delete the Element
			if (element.getNodeName().equals(getTagName())) {								
				deleteCurrent(true);
			}
			
		} else if (event instanceof XmlElementPanel) {
			Element element = ((XmlElementPanel) event).getElement();

			// Refreshes the jump list only when the panel event is for this list's own parent.
			if (element.equals(getListParent())) {
				setParentAndRefresh(element);
			}
		}
	}
}
