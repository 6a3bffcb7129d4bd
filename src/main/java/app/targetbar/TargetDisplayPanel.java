package app.targetbar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.export.fonts.ComponentFactory;

/**
 * Panel with two target panels (WordTargetPanel and TimeTargetPanel).
 * It has four layouts: both target panels visible, one target panel visible,
 * or none visible (which is displayed as an empty panel).
 */
public class TargetDisplayPanel extends JPanel implements EventSubscriber {

    /**
     * Starts out different from wordsVisible so the first updateLayout call always builds a
     * layout.
     */
    private boolean lastWordsVisible = false;

    /**
     * Starts out different from timeVisible so the first updateLayout call always builds a layout.
     */
    private boolean lastTimeVisible = false;

    // panel containing word target label and written word countable label
    private WordTargetPanel wordTargetPanel;

    // panel containing time target label and written time countable label
    private TimeTargetPanel timeTargetPanel;

    // action fired to display target dialog
    private AbstractAction targetAction;

    // label for target and word count
    private final JLabel wordsLabel;

    // label for time target and word count
    private final JLabel timeLabel;

	// is true if word target panel should be visible
	private boolean wordsVisible = true;

    // is true if time target panel should be visible
    private boolean timeVisible = true;


    /**
     * constructs a new target display panel with given child labels.
     *
     * @param wordsLabel
     *            is the label to display word count
     * @param timeLabel
     *            is the label to display elapsed time
     * @param targetAction
     *            is the action that displays the target dialog
     */
    public TargetDisplayPanel(final JLabel wordsLabel, final JLabel timeLabel,
			final AbstractAction targetAction) {

        this.wordsLabel = wordsLabel;
        this.timeLabel = timeLabel;
        this.targetAction = targetAction;

        // Must run before updateLayout, which adds the two target panels created here.
        initialize();
		updateLayout();
        subscribeEvents();
	}


    private void subscribeEvents() {
        EventBus.subscribe(WordsVisibilityEvent.class, this);
        EventBus.subscribe(TimeVisibilityEvent.class, this);
    }


    private void initialize() {
        setBorder(null);
        wordsLabel.setBorder(null);
        timeLabel.setBorder(null);
        
        // Both panels receive the same key and mouse listeners, so either one opens the target
        // dialog.
        wordTargetPanel = new WordTargetPanel(wordsLabel);
        addActionListeners(wordTargetPanel);

        timeTargetPanel = new TimeTargetPanel(timeLabel);
        addActionListeners(timeTargetPanel);
    }


    /**
     * An empty label keeps the panel holding one zero-gap row rather than collapsing with no
     * children.
     */
    private void layoutNeither() {
        setLayout(new MigLayout("", "", "0[]0"));
        add(ComponentFactory.createLabelWithTip("", "wrap"));
    }


    /**
     * Rebuilds the layout when the visibility of the word or time target
     * panel has changed since the last call.
     */
    public final void updateLayout() {
        // Skips rebuilding when neither visibility flag has changed since the previous layout.
        if (lastWordsVisible != wordsVisible
                || lastTimeVisible != timeVisible) {

            removeAll();

            if (!wordsVisible && !timeVisible) {
                layoutNeither();
            }
            else if (wordsVisible
                     && timeVisible) {
                layoutBoth();
            }
            else if (wordsVisible) {
                layoutWordsOnly();
            }
            else if (timeVisible) {
                layoutTimeOnly();
            }

            // Refreshes the look after the children were replaced.
            updateUI();
        }

        lastWordsVisible = wordsVisible;
        lastTimeVisible = timeVisible;
	}


    private void layoutBoth() {
        setBoardLayout();
        add(wordTargetPanel);
        add(timeTargetPanel, "wrap");
    }


    private void layoutWordsOnly() {
        setBoardLayout();
        add(wordTargetPanel, "wrap");
    }


    private void setBoardLayout() {
        setLayout(
                ComponentFactory.createMigLayout(
                        ComponentFactory.getZeroInsetsLayoutConstraint(), ""
                                , "0[]0"));
    }


    private void layoutTimeOnly() {
        setBoardLayout();
        // The empty label fills the first column so the time panel sits where it does when both
        // are shown.
        add(ComponentFactory.createEmptyLabel());
        add(timeTargetPanel, "wrap");
    }


    @Override
    public void onEvent(final Object event) {
        if ( event instanceof WordsVisibilityEvent) {
            wordsVisible = ((WordsVisibilityEvent) event).isVisible();
            // Forcing the last value to differ makes updateLayout rebuild even when the event
            // repeats the current visibility.
            lastWordsVisible = !wordsVisible;
            updateLayout();
        }
        else if (event instanceof TimeVisibilityEvent) {
            timeVisible = ((TimeVisibilityEvent) event).isVisible();
            // Forcing the last value to differ makes updateLayout rebuild even when the event
            // repeats the current visibility.
            lastTimeVisible = !timeVisible;
            updateLayout();
        }
        
    }


    private void addActionListeners(final JComponent component) {
        
        component.addKeyListener(new KeyAdapter() {
          @Override
        public void keyReleased(final KeyEvent e) {
            // The action is fired with a null event, so it must not read the event.
            targetAction.actionPerformed(null);
          }
        });
        
        component.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(final MouseEvent e) {
                targetAction.actionPerformed(null);
            }
        });
    }
}
