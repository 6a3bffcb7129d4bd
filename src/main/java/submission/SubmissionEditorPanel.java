/*
 * Edits the submissions of a story: an item selector lists the submission elements under the
 * story's submissions element, and a details panel shows the selected one's sent-to text, four
 * dates, result and amount. Selection and change events from the event bus lead to
 * updateSubmission or onElementSet, which repoint the XML beans, reload the widgets and replace
 * the Submission wrapper held in submission. The result combo box writes into that wrapper and the
 * date fields are read from it, while the binding group keeps the sent-to editor and amount field
 * in step with their beans. updateVisibleView swaps the details panel for a help panel according
 * to hasItems.
 */
package submission;

import app.characters.ItemNode;
import app.characters.Submission;

import app.project.store.ProjectHolder;

import app.document.element.SectionLabels;
import app.document.element.SectionType;

import app.editor2.EditorPanel;

import app.events.NodeMovedEvent;

import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;

import app.export.fonts.ComponentFactory;

import app.panel.AbstractItemPanel;

import app.widgets.field.SingleLineTextField;

import app.xml.NodeName;

import date.DateChangeEvent;
import date.DateField;
import date.StoryDate;

import help.HelpTopic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import app.search.FindResult;

import ui.ElementNavigationListener;
import ui.ItemSelectorPanel;

import ui.element.XmlElementPanel;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class SubmissionEditorPanel extends AbstractItemPanel implements EventSubscriber, ElementNavigationListener {

   private DateField paidDateSelector;
   private DateField publishedDateSelector;
   private DateField replyDateSelector;
   private DateField sentDateSelector;
   private JComboBox resultComboBox;
   private JPanel detailsPanel;
   private SingleLineTextField amountField;

   /**
    * Bound two-way to the amount field in initLayout; updateSubmission points it at the selected
    * submission.
    */
   private XmlBean amountBean;
   /**
    * Bound two-way to the editor's text in initLayout; onElementSet points it at the loaded
    * submission.
    */
   private XmlBean sentToBean;

   private BindingGroup bindingGroup;

   /**
    * Stays null until a submission is loaded; the result combo box listener writes only once it is
    * set.
    */
   private Submission submission = null;

   /**
    * Supplies the submissions element used as parent and the root element handed to ProjectHolder
    * after adds and deletes.
    */
   private final ItemNode storyData;

   public SubmissionEditorPanel(JFrame frame, ItemNode storyData) {
      super(frame, "submissions", "submission", "currentSubmission");
      this.storyData = storyData;
      // initLayout creates the widgets that layoutComponents places and that the listeners below
      // attach to, so it must run first.
      initLayout();
      layoutComponents();

      // Leaving the editor, or releasing any key in it, republishes the selection events as long
      // as the editor has an element loaded.
      getEditor().getTextPane().addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent e) {
            publishSelectionEvents();
         }
      });

      getEditor().getTextPane().addKeyListener(new KeyAdapter() {
         @Override
         public void keyReleased(KeyEvent e) {
            publishSelectionEvents();
         }
      });

      resultComboBox.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            JComboBox jcb = (JComboBox) e.getSource();
            // The selected index is stored as the result code: choosing "REJECTED" at index 2 sets
            // code 2, which SubmissionResult.fromValue maps to Rejected. A negative index means
            // nothing is selected and is skipped.
            if (submission != null && jcb.getSelectedIndex() >= 0) {
               // Skipped if the index changes before any submission is loaded, since submission
               // starts null.
               submission.setResultCode(jcb.getSelectedIndex());
            }
         }
      });

      subscribeEvents();
      addRefreshListener(detailsPanel);
      updateVisibleView();
   }

   private void subscribeEvents() {
      EventBus.subscribe(ElementSelectedEvent.class, this);
      EventBus.subscribe(ElementChangedEvent.class, this);
      EventBus.subscribe(DateChangeEvent.class, this);
   }

   @Override
   public Element getParentElement() {
      return storyData.getSubmissionsElement();
   }

   private void initLayout() {
      setHelpButton(ComponentFactory.createPopupTipWithId(HelpTopic.IntroductionToSubmissions.getHelpFile()));
      setHelpPanel(ComponentFactory.createInfoPanel(SectionType.submission.getDisplayName()));

      getHelpButton().setToolTipText(Utils.translate("KEEP DETAILS OF EACH {0} HERE", SectionType.submission.getDisplayName()));

      bindingGroup = ComponentFactory.createBindingGroup();

      amountBean = ComponentFactory.createXmlBean("amountDue");
      sentToBean = ComponentFactory.createXmlBean("sentTo");

      setItemSelector(createNotesEditor());

      detailsPanel = ComponentFactory.createTooltipPanel();

      setEditor(new EditorPanel(
            SectionLabels.getCapitalSubmissionText() + Utils.translate("EDITOR"),
            "sentTo"));

      // Each date key here must match a case in onEvent, which routes DateChangeEvents to these
      // fields by key.
      sentDateSelector =
            createDateSelector("DATE_KEY_SENT", Utils.translate("DATE SENT"),
                  Utils.translate("CLICK TO SET DATE WHEN {0} SENT", SectionLabels.getCapitalSubmissionText()));

      replyDateSelector =
            createDateSelector("DATE_KEY_REPLY", Utils.translate("DATE REPLY"),
                  Utils.translate("CLICK TO SET DATE WHEN REPLY TO {0} RECEIVED", SectionLabels.getCapitalSubmissionText()));

      publishedDateSelector =
            createDateSelector("DATE_KEY_PUBLISHED", Utils.translate("DATE PUBLISHED"),
                  Utils.translate("CLICK TO SET DATE WHEN {0} PUBLISHED", SectionLabels.getCapitalSubmissionText()));

      paidDateSelector =
            createDateSelector("DATE_KEY_PAID", Utils.translate("DATE PAID"),
                  Utils.translate("CLICK TO SET DATE WHEN PAID FOR {0}", SectionLabels.getCapitalSubmissionText()));

      resultComboBox = ComponentFactory.createComboBoxInstance();
      amountField = ComponentFactory.createTextField();

      getEditor().setBorder(ComponentFactory.createTitledBorder(Utils.translate("SENT TO:")));

      getEditor().showEditorControls();
      getEditor().clearEditor();

      // Keeps the editor's text and sentToBean's text in step in both directions.
      Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, sentToBean,
            ELProperty.create("${text}"), getEditor(), BeanProperty.create("text"));
      bindingGroup.addBinding(binding);

      // Index in this list is the submission result code
      resultComboBox.setModel(new DefaultComboBoxModel<>(
            new String[]{
                  "",
                  Utils.translate("ACCEPTED"),
                  Utils.translate("REJECTED"),
                  Utils.translate("REWRITE REQUESTED"),
                  Utils.translate("IGNORED")}));

      resultComboBox.setBorder(ComponentFactory.createTitledBorder(Utils.translate("RESULT")));

      amountField.setBorder(ComponentFactory.createTitledBorder(Utils.translate("AMOUNT")));
      binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, amountBean,
            ELProperty.create("${text}"), amountField, BeanProperty.create("text"));
      bindingGroup.addBinding(binding);

      bindingGroup.bind();
   }

   private void layoutComponents() {
      // hidemode 2 gives invisible components zero size, so a hidden details or help panel takes
      // no room.
      setLayout(ComponentFactory.createMigLayout("hidemode 2," + ComponentFactory.getZeroInsetsConstraint(),
            "[grow,fill]", "0[]0[grow,fill]0"));
      add(getItemSelector(), "wrap");

      // Three columns: the editor spans the first two with the help button beside it, then the
      // dates, result and amount fill two per row.
      detailsPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(),
            "[grow,fill][grow,fill][]",
            "0[grow,fill]0[]0"));
      detailsPanel.add(getEditor(), "span 2");
      detailsPanel.add(getHelpButton(), "width 32:32:,aligny top,wrap");
      detailsPanel.add(sentDateSelector, "align left");
      detailsPanel.add(publishedDateSelector, "align left, wrap");
      detailsPanel.add(replyDateSelector, "align left");
      detailsPanel.add(paidDateSelector, "align left,wrap");
      detailsPanel.add(resultComboBox, "hmin 60");
      detailsPanel.add(amountField, "hmin 60,wrap");

      add(detailsPanel, "spany, wrap");
   }

   @Override
   public void onEvent(Object event) {
      super.onEvent(event);

      if (event instanceof ElementSelectedEvent) {
         Element element = ((ElementSelectedEvent) event).getElement();

         // Selecting either one submission or the submissions container routes to
         // onElementChanged; other elements are ignored.
         if (StoryXml.isSubmission(element) || StoryXml.isSubmissions(element)) {
            onElementChanged(element);
         }
      } else if (event instanceof ElementChangedEvent) {
         Element element = ((ElementChangedEvent) event).getElement();
         // Only a change to the submission currently shown reloads the widgets; changes to other
         // submissions wait until those are selected.
         if (StoryXml.isSubmission(element) && element.equals(getItemSelector().getElement())) {
            refreshSubmission(element);
         }
      } else if (event instanceof DateChangeEvent) {
         String dateKey = ((DateChangeEvent) event).getDateKey();
         // Keys match those given to createDateSelector: an event for DATE_KEY_PAID updates
         // paidDateSelector alone, and unknown keys fall to the default and change nothing.
         switch (dateKey) {
            case "DATE_KEY_SENT":
               sentDateSelector.setStoryDate(((DateChangeEvent) event).getStoryDate());
               break;
            case "DATE_KEY_PUBLISHED":
               publishedDateSelector.setStoryDate(((DateChangeEvent) event).getStoryDate());
               break;
            case "DATE_KEY_REPLY":
               replyDateSelector.setStoryDate(((DateChangeEvent) event).getStoryDate());
               break;
            case "DATE_KEY_PAID":
               paidDateSelector.setStoryDate(((DateChangeEvent) event).getStoryDate());
               break;
            default:
               break;
         }
      }
   }

   private void refreshSubmission(Element element) {
      onElementSet(element);
   }

   @Override
   public String getSectionName() {
      return NodeName.submission.getNodeName();
   }

   @Override
   protected void buildOptionsMenu(Element element) {
      // Built once, on first use; later calls keep the existing options builder and menu, and
      // updateSubmission only retargets it through setElement.
      if (getOptionsBuilder() == null) {
         setOptionsBuilder(new SubmissionExportPanel());
         JPopupMenu menu = getOptionsBuilder().createOptionsMenu();
         // The element is passed as null; SubmissionExportPanel.buildOptions adds its export and
         // print items without using it.
         getOptionsBuilder().buildOptions(menu, null);
         getEditor().addPopupMenu(menu);
      }
   }

   private DateField createDateSelector(String dateKey, String title, String toolTipText) {
      DateField dateSelector =
            ComponentFactory.createDatePicker(dateKey, title, "HH:mm E dd MMM yyyy", false);
      dateSelector.setToolTipText(toolTipText);
      return dateSelector;
   }

   @Override
   public void onFound(FindResult found) {
      revealFound(getEditor(), found);
   }

   @Override
   public void reloadData() {
      // Saves the editor's text into the description node of the submission still selected;
      // updateSubmission calls this before switching subject so the outgoing submission keeps that
      // text.
      if (getItemSelector().getElement() != null) {
         XmlUtils.setText(getItemSelector().getElement(), NodeName.description.getNodeName(), getEditor().getText());
      }
   }

   @Override
   protected void onElementSet(Element element) {

      // Only single submission elements are expected here, and the assert checks this only when
      // assertions are enabled.
      assert StoryXml.isSubmission(element);

      amountField.setText(XmlUtils.getSingleLineText(element, "amountDue"));

      sentToBean.setElement(element);
      getEditor().loadElement(element);

      getEditor().setText(XmlUtils.getText(element, "sentTo"));

      // submission is replaced before updateResultSelection because a change of combo index fires
      // its item listener, which writes the code into whichever submission is current. Assigning
      // it afterwards would copy this element's result into the previously shown submission.
      submission = new Submission(element);
      sentDateSelector.setStoryDate(submission.getSentDate());
      replyDateSelector.setStoryDate(submission.getResultDate());
      paidDateSelector.setStoryDate(submission.getPaidDate());
      publishedDateSelector.setStoryDate(submission.getPublishedDate());

      updateResultSelection();
   }

   private void updateResultSelection() {
      assert submission != null;

      // Maps each result to its combo index, e.g. RewriteRequested selects index 3; the default
      // throws only for a constant not listed here.
      switch (submission.getResult()) {
         case None:
            resultComboBox.setSelectedIndex(0);
            break;
         case Accepted:
            resultComboBox.setSelectedIndex(1);
            break;
         case Rejected:
            resultComboBox.setSelectedIndex(2);
            break;
         case RewriteRequested:
            resultComboBox.setSelectedIndex(3);
            break;
         case Ignored:
            resultComboBox.setSelectedIndex(4);
            break;
         default:
            throw new IllegalArgumentException("Invalid submission result " + submission.getResult());
      }
   }

   public ItemSelectorPanel createNotesEditor() {
      return new ItemSelectorPanel(getItemName(), this);
   }

   @Override
   public void onElementChanged(Element element) {
      // A submission is loaded through updateSubmission and the submissions container is handed to
      // showElement; in both cases the selector and visible view are refreshed afterwards.
      if (StoryXml.isSubmission(element)) {
         updateSubmission(element);
      } else if (StoryXml.isSubmissions(element)) {
         showElement(element);
      }
      getItemSelector().refreshSelection();
      updateVisibleView();
   }

   private void updateSubmission(Element subject) {
      // Runs only for a subject the selector reports as new. reloadData comes first so the editor
      // text is stored in the previous submission before setSubject changes which one the selector
      // holds.
      if (getItemSelector().isNewSelection(subject)) {
         reloadData();
         getItemSelector().setSubject(subject);

         // The options menu is created on the first selection and then pointed at each new
         // subject.
         buildOptionsMenu(subject);
         getOptionsBuilder().setElement(subject);

         getItemSelector().selectElementInParent(subject);

         // amountBean is repointed only here, not in onElementSet, so a refresh through
         // ElementChangedEvent keeps the binding on the same element.
         amountBean.setElement(subject);

         submission = new Submission(subject);
         sentDateSelector.setStoryDate(submission.getSentDate());
         replyDateSelector.setStoryDate(submission.getResultDate());
         paidDateSelector.setStoryDate(submission.getPaidDate());
         publishedDateSelector.setStoryDate(submission.getPublishedDate());
         onElementSet(subject);

         getItemSelector().setParentAndRefresh((Element) subject.getParentNode());
      }
   }

   @Override
   public void onUpdate() {
      // onLoad first makes sure a parent is selected, since the new element is created under
      // getSelectedElement().
      onLoad();

      Element newItem = XmlUtils.createElement(getSelectedElement(), getSectionName());

      // The new submission starts with an empty sent-to and amount, a random positive id, and four
      // dates built from its sentDate, resultDate, paidDate and publishedDate children.
      submission = new Submission(newItem);
      submission.setSentTo("");
      submission.setAmountDue("");

      submission.setId(RandomUtils.nextPositiveLong());
      submission.setSentDate(new StoryDate(XmlUtils.getFirstChild(newItem, "sentDate")));
      submission.setResultDate(new StoryDate(XmlUtils.getFirstChild(newItem, "resultDate")));
      submission.setPaidDate(new StoryDate(XmlUtils.getFirstChild(newItem, "paidDate")));
      submission.setPublishedDate(new StoryDate(XmlUtils.getFirstChild(newItem, "publishedDate")));

      getItemSelector().addChild(newItem);
      ProjectHolder.setProject(storyData.getRootElement());
      updateVisibleView();
      getEditor().requestFocusInWindow();
   }

   @Override
   public void onLoad() {
      if (getSelectedElement() == null) {
         selectParent(storyData.getSubmissionsElement());
      }
   }

   @Override
   public void onIndexChanged(int index) {
      // Deletes the current submission, passing whether the one at index has content according to
      // Submission.hasContent. The project and view are then refreshed, so the help panel returns
      // once the last submission is gone.
      getItemSelector().deleteCurrent(hasContentAt(index));
      ProjectHolder.setProject(storyData.getRootElement());
      updateVisibleView();
   }

   private boolean hasContentAt(int index) {
      Element child = getItemSelector().getElementAt(index);
      // index must refer to an existing child; the assert checks this only when assertions are
      // enabled.
      assert child != null;
      return new Submission(child).hasContent();
   }

   // Shows the details when there are submissions, otherwise the help panel
   private void updateVisibleView() {
      // Both panels are removed and only the one to show is added back, with the same spanning
      // constraints, so the cell holds exactly one; removing a panel that is not a child has no
      // effect.
      detailsPanel.setVisible(hasItems());

      getHelpPanel().setVisible(!hasItems());
      remove(detailsPanel);
      remove(getHelpPanel());
      if (hasItems()) {
         add(detailsPanel, "spany, wrap");
      } else {
         add(getHelpPanel(), "spany, wrap");
      }
   }

   @Override
   public void selectParent(Element parent) {
      super.selectParent(parent);
   }

   public Element getSelectedItem() {
      if (getItemSelector() == null) {
         throw new IllegalArgumentException("Item selector is null");
      } else {
         return getItemSelector().getSelectedElement();
      }
   }

   private void publishSelectionEvents() {
      // Skipped until the editor has an element loaded, for example before any submission is
      // selected.
      if (getEditor() != null && getEditor().getElement() != null) {
         // A new XmlElementPanel for the submissions element is itself posted as the event,
         // followed by a NodeMovedEvent for the selected submission.
         EventBus.publish(new XmlElementPanel(getParentElement()));
         EventBus.publish(new NodeMovedEvent(getSelectedItem()));
      }
   }
}
