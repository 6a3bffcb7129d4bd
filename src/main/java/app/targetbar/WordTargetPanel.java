package app.targetbar;

import javax.swing.JLabel;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import persistence.PersistentSettings;

import targets.WordWrittenEvent;
import targets.Words;

import text.TextUtils;

/**
 * Displays the written word count against the word target.
 */
public final class WordTargetPanel extends TargetPanel implements EventSubscriber {

    private long count;
    
	/**
	 * Held per panel; -1 makes the next updateText rebuild the text.
	 */
	private long lastCount = -1;

    private long target;

    // target text label
    private final JLabel targetLabel;
    
    private JLabel percentLabel;
    
    /**
     * Held per panel.
     */
    private int lastPercentage = 0;


	/**
     * Implements count/total target states on a painted panel.
	 *
     * @param text is the label on the target bar
	 */
	public WordTargetPanel(final JLabel text) {
		targetLabel = text;

		initialize();
		refreshLayout();
        // Uses 2000 when no stored word target exists.
        setTarget(PersistentSettings.getLong("TARGET/WORDS", 2000));
        setCount(0);
    }


	private void initialize() {

        // transparent for information dialog
        super.setOpaque(false);
        setOpaque(false);
        setBorder(null);

        percentLabel = new JLabel(" [0%]");

        subscribeEvents();
    }


    private void subscribeEvents() {
        EventBus.subscribe(WordWrittenEvent.class, this);
        EventBus.subscribe(WordTargetEvent.class, this);
        EventBus.subscribe(ResetWordsEvent.class, this);
    }


    private void layoutNarrow() {
        super.refreshLayout();
        removeAll();
        setLayout(
                new MigLayout("inset 0 0 0 0", "0[]0", "0[]0"));
        add(targetLabel, "aligny center");
    }

    @SuppressWarnings("boxing")
    @Override
    public void refreshLayout() {
        super.refreshLayout();
        setLayout(new MigLayout("", "0[]0[shrink 200]0", "0[]0"));
        add(targetLabel, "alignx left, w 150, aligny center");
        add(percentLabel, "w 0:200:200,wrap");
    }


    /**
     * Sets the number of words already written so that the text of the target
     * bar can be updated.
     *
     * @param count is >= 0
     */
	public void setCount(final long count) {
        this.count = count;
		updateText();
	}
	
	
	private void updateText() {
        // A target of zero hides the count and percentage and shows the not-set text in the narrow
        // layout.
        if (target > 0) {
            if (lastCount != count) {
                // refreshLayout adds the labels again without calling removeAll first.
                refreshLayout();
                targetLabel.setText(" " + Utils.translate("WRITTEN") + " " + TextUtils
                        .formatNumberString(count) + " " + Utils.translate("OF") + " "
                        + TextUtils.formatNumberString(target) + " "
                        + Utils.translate("WORDS") + " ");

				if (computePercentage() != lastPercentage) {
                    percentLabel.setText(" [" + computePercentage() + "%]");
				}
				
				lastPercentage = computePercentage();
			}

			lastCount = count;
			super.updateUI();
        }
        else {
            layoutNarrow();
            targetLabel.setText(" " + Utils.translate("WORD TARGET NOT SET"));
        }
	}

	
	/**
     * @return the percentage of the word target reached.
     */
	private int computePercentage() {
        int result = 0;

        if (target > 0) {
            // Integer division: 1500 of 2000 words gives 75; the result can pass 100.
            result = (int) (count * 100 / target);
        }

		return result;
	}


    /**
     * Sets the word-count writing target.
     *
     * @param target is the target word count
     */
    public void setTarget(final long target) {

        assert target >= 0;

        this.target = target;
		// Resetting the cache makes the next updateText rebuild, even when the count is the same.
		lastCount = -1;
	}


    @Override
    public void onEvent(final Object event) {

        if (event instanceof WordWrittenEvent) {
            setCount(Words.getCount());
            
        }
        else if (event instanceof WordTargetEvent) {
            setTarget(((WordTargetEvent) event).getTarget());
            // setTarget does not update the display by itself, so the text is refreshed here.
            updateText();

        }
        else if (event instanceof ResetWordsEvent) {
            setCount(0);
        }
    }
}
