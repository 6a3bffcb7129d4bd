/*
 * Radio-button panel for a paragraph element's completion status, kept as an integer in its
 * "completion" child. Ten labels map to the stored values 0, 5, 10, 20, 40, 60, 80, 90, 99 and
 * 100. The constructor reads the stored value, selects the matching button and only then attaches
 * listeners. Selecting a button writes its value back and publishes NodeMovedEvent and
 * RefreshEvent. labelForStatus and selectStatus map any integer onto a label with the same
 * thresholds.
 */
package ui.completion;

import app.events.NodeMovedEvent;
import app.events2.RefreshEvent;
import app.settings3.ElementTypes;
import app.xml.NodeName;
import help.HelpButton;
import help.HelpTopic;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.export.fonts.ComponentFactory;

public class CompletionPanel extends JPanel {
	private Element element;
	private HelpButton helpButton;


	/**
	 * Index i pairs with the value selectedStatus returns for button i and with the range that
	 * labelForStatus and selectStatus map back to i.
	 */
	public final static String[] statusLabels = { "Not started",
		                                         "In Outline",
		                                         "Finished Outline",
		                                         "In First Draft",
		                                         "Completed First Draft",
		                                         "In Second Draft",
		                                         "Completed Second Draft",
		                                         "In Final Revision",
		                                         "Completed Final Revision",
		                                         "Done, for now..."};
	private JRadioButton[] radioButtons;

	public CompletionPanel(final Element element) {
		// Only paragraph elements are accepted; any other element throws before any component is
		// built.
		if (!ElementTypes.isParagraph(element)) {
			throw new IllegalArgumentException("Cannot create completion panel for element");
		}

		this.element = element;
		initComponents();
		layoutComponents();
	}

	private void initComponents() {
		// The group keeps exactly one status selected at a time.
		final ButtonGroup group = ComponentFactory.createButtonGroup();

		setRadioButtons(new JRadioButton[statusLabels.length]);
		for (int i = 0; i < statusLabels.length; ++i) {
			getRadioButtons()[i] = new JRadioButton(statusLabels[i]);
			group.add(getRadioButtons()[i]);
		}

		// The initial selection happens before the listeners exist, so opening the panel neither
		// writes the status nor publishes events.
		selectStatus(readStatus());

		for (int i = 0; i < statusLabels.length; ++i){
		    getRadioButtons()[i].addItemListener(e -> {
                final JRadioButton source = (JRadioButton) e.getSource();
                // The ItemListener also fires when the old button is deselected, and the
                // isSelected check lets only the newly selected button write.
                if (source.isSelected()) {
                    // The stored number is the status value, not the index: choosing "In First
                    // Draft" (index 3) writes 20.
                    XmlUtils.setInt(element, NodeName.completion.getNodeName(), selectedStatus());
                    EventBus.publish(new NodeMovedEvent(element));
                    // This RefreshEvent also hides the CompletionDialog that CompletionAction
                    // opens around this panel.
                    EventBus.publish(new RefreshEvent());
                }
            });
		}

		helpButton = new HelpButton(HelpTopic.CompletionStatus.getHelpFile(), "Help for Completion Status");

	}

	private int readStatus() {
		int status = 0;
		if (element != null) {
			// A missing completion value defaults to 0, "Not started".
			status = XmlUtils.getInt(element, NodeName.completion.getNodeName(), 0);
		}

		return status;
	}

	private void layoutComponents() {
		// One column with 20-pixel side gaps; the help button is pushed to the right under the
		// last radio button.
		setLayout(ComponentFactory.createMigLayout("","20[grow,fill]20","15[]5[]5"));

		for (int i = 0; i < statusLabels.length; ++i) {
			add(getRadioButtons()[i], "wrap");
		}
		add(helpButton,"gapleft push,wrap");

	}

	/**
	 * Falls through to 100 when none of the first nine buttons is selected, which covers button 9.
	 */
	private int selectedStatus() {
		int result;
		if (getRadioButtons()[0].isSelected()) {
			result = 0;

		} else if (getRadioButtons()[1].isSelected()) {
			result = 5;

		} else if (getRadioButtons()[2].isSelected()) {
			result = 10;

		} else if (getRadioButtons()[3].isSelected()) {
			result = 20;

		} else if (getRadioButtons()[4].isSelected()) {
			result = 40;

		} else if (getRadioButtons()[5].isSelected()) {
			result = 60;

		} else if (getRadioButtons()[6].isSelected()) {
			result = 80;

		} else if (getRadioButtons()[7].isSelected()) {
			result = 90;

		} else if (getRadioButtons()[8].isSelected()) {
			result = 99;

		} else {
			result = 100;

		}

		return result;
	}

	/**
	 * Each label covers the range up to its stored value: 30 is above 20 and at most 40, so it
	 * gives "Completed First Draft"; zero or negative gives "Not started", and anything above 99
	 * gives "Done, for now...".
	 */
	public static String labelForStatus(int status) {
		String result;

		if (status <= 0) {
			result = statusLabels[0];

		} else if (status <= 5) {
			result = statusLabels[1];

		} else if (status <= 10) {
			result = statusLabels[2];

		} else if (status <= 20) {
			result = statusLabels[3];

		} else if (status <= 40) {
			result = statusLabels[4];

		} else if (status <= 60) {
			result = statusLabels[5];

		} else if (status <= 80) {
			result = statusLabels[6];

		} else if (status <= 90) {
			result = statusLabels[7];

		} else if (status <= 99) {
			result = statusLabels[8];

		} else {
			result = statusLabels[9];

		}

		return result;
	}

	/**
	 * Uses the same thresholds as labelForStatus, so the selected button always matches that
	 * label, and each exact stored value selects its own button again.
	 */
	private void selectStatus(int status) {
		if (status <= 0) {
			getRadioButtons()[0].setSelected(true);

		} else if (status <= 5) {
			getRadioButtons()[1].setSelected(true);

		} else if (status <= 10) {
			getRadioButtons()[2].setSelected(true);

		} else if (status <= 20) {
			getRadioButtons()[3].setSelected(true);

		} else if (status <= 40) {
			getRadioButtons()[4].setSelected(true);

		} else if (status <= 60) {
			getRadioButtons()[5].setSelected(true);

		} else if (status <= 80) {
			getRadioButtons()[6].setSelected(true);

		} else if (status <= 90) {
			getRadioButtons()[7].setSelected(true);

		} else if (status <= 99) {
			getRadioButtons()[8].setSelected(true);

		} else {
			getRadioButtons()[9].setSelected(true);

		}
	}

	protected JRadioButton[] getRadioButtons() {
		return radioButtons;
	}

	protected void setRadioButtons(JRadioButton[] radioButtons) {
		this.radioButtons = radioButtons;
	}
}
