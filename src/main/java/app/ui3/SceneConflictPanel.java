/*
 * Edits the start, middle and end conflict values of one scene element, showing each as a slider,
 * a coloured progress bar and a number. The values are kept in int fields. Moving a slider updates
 * its field and calls refresh, which pushes all three values into the widgets and into the scene's
 * conflict element. refresh does nothing while the panel is not showing, so an ancestor listener
 * runs it again when an ancestor is added.
 */
package app.ui3;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.export.fonts.ComponentFactory;
import listeners.AncestorListenerAdapter;

import language.Utils;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class SceneConflictPanel extends JPanel
{
	/**
	 * Starting values that loadValues replaces with the stored ones; ensureTag writes the same 30
	 * for a missing tag.
	 */
	private int startValue = 30;
	private int middleValue = 30;
	private int endValue = 30;

	private JSlider startSlider = null;
	private JSlider middleSlider = null;
	private JSlider endSlider = null;

	private JProgressBar startBar = null;
	private JProgressBar middleBar = null;
	private JProgressBar endBar = null;

	private JLabel startLabel = null;
	private JLabel middleLabel = null;
	private JLabel endLabel = null;

	/**
	 * The scene's conflict child, created if absent; refresh writes every value back here.
	 */
	private final Element conflictElement;

	public SceneConflictPanel(final Element sceneElement)
	{
		// The element and its three tags must exist before loadValues reads them, and initLayout
		// places the components that loadValues creates, so this order is required.
		conflictElement = XmlUtils.createElementIfMissing(sceneElement, "conflict");
		ensureTag("start");
		ensureTag("middle");
		ensureTag("end");
		loadValues();
		initLayout();
		this.addAncestorListener(new AncestorListenerAdapter()
		{
			@Override
			public void ancestorAdded(AncestorEvent event)
			{
				refresh();
			}
		});
	}

	public void setTitle(String title)
	{
		this.setBorder(ComponentFactory.createTitledBorder(title));
	}

	/**
	 * The setters change only the field; nothing is shown or stored until refresh runs.
	 */
	public void setStart(int value)
	{
		startValue = value;
	}

	public void setMiddle(int value)
	{
		middleValue = value;
	}

	public void setEnd(int value)
	{
		endValue = value;
	}

	public int getStart()
	{
		return startValue;
	}

	public int getMiddle()
	{
		return middleValue;
	}

	public int getEnd()
	{
		return endValue;
	}

	/**
	 * Reads the stored ints into the fields, then creates the sliders, bars and labels that
	 * initLayout adds.
	 */
	private void loadValues()
	{
		setStart(XmlUtils.getInt(conflictElement, "start"));
		setMiddle(XmlUtils.getInt(conflictElement, "middle"));
		setEnd(XmlUtils.getInt(conflictElement, "end"));

		startSlider = createSlider();
		middleSlider = createSlider();
		endSlider = createSlider();

		startBar = createProgressBar();
		middleBar = createProgressBar();
		endBar = createProgressBar();

		startLabel = createLabel();
		middleLabel = createLabel();
		endLabel = createLabel();
	}

	private JLabel createLabel()
	{
		JLabel result = ComponentFactory.createEmptyLabel();
		return result;
	}

	/**
	 * Adds a missing tag and stores 30 in it, so every scene has all three values.
	 */
	private void ensureTag(String tag)
	{
		Element element = XmlUtils.getFirstChild(conflictElement, tag);
		if (element == null)
		{
			XmlUtils.createElement(conflictElement, tag);
			XmlUtils.setInt(conflictElement, tag, 30);
		}
	}

	/**
	 * Writes every field into the XML as well as into the widgets, so a slider move is stored at
	 * once. While hidden it returns early, and the ancestor listener applies the values later.
	 */
	protected final void refresh()
	{
		if (!isShowing()) return;

		startSlider.setValue(getStart());
		startBar.setForeground(HeatColors.colorFor(getStart()));
		startLabel.setText("" + getStart());
		startBar.setValue(getStart());
		XmlUtils.setInt(conflictElement, "start", getStart());

		middleSlider.setValue(getMiddle());
		middleBar.setForeground(HeatColors.colorFor(getMiddle()));
		middleBar.setValue(getMiddle());
		middleLabel.setText("" + getMiddle());
		XmlUtils.setInt(conflictElement, "middle", getMiddle());

		endSlider.setValue(getEnd());
		endBar.setValue(getEnd());
		endBar.setForeground(HeatColors.colorFor(getEnd()));
		endLabel.setText("" + getEnd());
		XmlUtils.setInt(conflictElement, "end", getEnd());

		this.updateUI();
	}

	private void initLayout()
	{
		// Each row holds a right-aligned title, the slider, a bar that takes most of the spare
		// width, and the number; wrap ends the row.
		setLayout(ComponentFactory.createMigLayout("", "[][grow 1, fill][grow 100, fill][]", "[]"));
		add(createTitleLabel(Utils.translate("START")), "align right");
		add(startSlider);
		add(startBar);
		add(startLabel, "wrap");
		add(createTitleLabel(Utils.translate("MIDDLE")), "align right");
		add(middleSlider);
		add(middleBar);
		add(middleLabel, "wrap");
		add(createTitleLabel(Utils.translate("END")), "align right");
		add(endSlider);
		add(endBar);
		add(endLabel, "wrap");
	}


	/**
	 * Range 0 to 99, the same as the sliders, so each bar follows its slider.
	 */
	private JProgressBar createProgressBar()
	{
		JProgressBar result = ComponentFactory.createProgressBar();
		result.setMinimum(0);
		result.setMaximum(99);
		result.setBorderPainted(true);
		result.setStringPainted(false);
		return result;
	}

	private JLabel createTitleLabel(String text)
	{
		JLabel result = ComponentFactory.createLabel(text);
		return result;
	}

	/**
	 * One listener body serves all three sliders by checking which one fired; refresh then redraws
	 * and stores all three values.
	 */
	private JSlider createSlider()
	{
		JSlider result = ComponentFactory.createTooltipSlider();
		result.setMinimum(0);
		result.setMaximum(99);
		result.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				if (e.getSource().equals(startSlider))
				{
					setStart(startSlider.getValue());
				}
				else if (e.getSource().equals(middleSlider))
				{
					setMiddle(middleSlider.getValue());
				}
				else if (e.getSource().equals(endSlider))
				{
					setEnd(endSlider.getValue());
				}

				refresh();
			}
		});

		return result;
	}
}
