package app.storyboard;

import app.characters.Chapter;
import app.characters.Scene2;
import app.readability.FleschKincaidFormula;
import app.settings3.SettingKey;
import app.text.MarkupText;
import app.ui.ImageUtils;
import app.xml.NodeName;
import cards.Card;
import ui.completion.CompletionPanel;
import utils.StoryXml;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.experimental.widget.general.ListWidget;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import text.TextUtils;

import xmlutils.XmlUtils;

/**
 * Extend the list widget for the Story board.
 */
public class SceneCardWidget extends ListWidget implements Card, EventSubscriber<Object> {

	private List<Card> cards;
	// Components of the card
    private String summary = null;	
    private List<String> details = null;	
    private long sortKey = -1L;
    private String iconName = null;
    private boolean highlighted = false;
    private boolean isChapter = false;
    private Element element = null;
    // The card style determines the size of the text
    private Font baseFont;
    private Font boldFont;
    private final Color cardColor = Color.WHITE;
    // The card for the widget
    private StoryCard card;
    

    public SceneCardWidget(Scene scene) {
        super(scene);

        // Defaults must be set before the labels are built so the card starts with an empty
        // summary, the standard details list and an empty icon name.
        this.setSummary("");
        this.setDetails(StoryCard.createDetailsList());
        this.setIconName("");

        this.cards = new ArrayList<>();
        subscribeToEvents();
        // Labels are built last; constructor fonts are still null here, so real fonts arrive later
        // through setFont2.
        addLabels();
    }


    /**
     * Subscribes to WidgetHolder events; onEvent refreshes only when the event names this widget.
     */
    private void subscribeToEvents() {
    	// Listen for changes to the story card details
		EventBus.subscribe(WidgetHolder.class, this);
    }

 
    @Override
    public List<Card> getChildCards() {
        // Callers get a read-only view, so children cannot be added or removed from outside.
        return Collections.unmodifiableList(cards);
    }

    public final void setSummary(String summary) {

        this.summary = summary;

    }

    public final void setDetails(List<String> details) {

        this.details = details;

    }

    public final void setIconName(String iconName) {

        this.iconName = iconName;
        this.setImage(ImageUtils.loadImage(this.iconName));

    }

    boolean isChapter() {
    	return isChapter;
    }

    public void setChapter(boolean isChapter) {
    	this.isChapter = isChapter;
    }

    public void setElement(Element element) {
    	this.element = element;
    }

    @Override
    public Element getElement() {
    	return element;
    }

    /**
     * Set the story card for the scene card widget.
     * @param card the card used by the widget
     */
    public void setCard(StoryCard card) {
    	this.card = card;
    }

    /**
     * Set the font of the card text and update the card content.
     * @param font the font used for the card text
     */
    public void setFont2 (Font font) {
    	this.baseFont = font;
    	// The bold font keeps the base font's name and size, so titles line up with the detail
    	// lines.
    	this.boldFont = new Font (font.getFontName(), Font.BOLD, font.getSize());
    	
    	// Content is refreshed only once a card with an element is attached; before that only the
    	// fonts are stored.
    	if (this.card != null && this.card.getElement() != null) {
    		updateContent(font);
    	}

    }

	
	private double getMaxTextPixels() {
		// Leaves a 10 pixel margin, so a card 170 wide wraps text at 130.
		return StoryCard.cardWidth() - 10.0;
	}

    /**
     * Update panel from text tree node underneath.
     *
     */
    private void updateContent(Font font) {
    	
    	// An element that is neither a scene nor a chapter leaves the labels and the chapter flag
    	// unchanged.
    	if (StoryXml.isScene(card.getElement())) {
    		isChapter = false;    	
    		updateSceneCard(font);
     
    	} else if (StoryXml.isChapter(card.getElement())) {
    		isChapter = true;

    		updateChapterCard(font);

    	}
    }



	/**
	 * Update the panel from the scene tree node underneath.
	 * 
	 * @param font
	 */
    private void updateSceneCard(Font font) {

    	assert (this.card != null);

    	Scene2 scene = new Scene2(card.getElement());
    	// The title
    	setTitle(scene.getTitle());

    	if (StoryCard.showDetails()) {
    		if (SettingKey.STORY_BOARD_SHOW_CARD_TEXT.getBoolean()) {
    			// Only the first enabled display mode is shown: book text, then summary, then
    			// reading age, then story structure.
    			setTextLines(bookTextLines(font, scene.getEscapedDescription()));
    		} else if (SettingKey.STORY_BOARD_SHOW_CARD_SUMMARY.getBoolean()) {
    			setTextLines(summaryLines(font, MarkupText.stripMarkup(scene.getSummary())));
    		} else if (SettingKey.STORY_BOARD_SHOW_CARD_READING_AGE.getBoolean()) {
    			updateReadingAgeLabels();
    		} else if (SettingKey.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.getBoolean()) {
    			updateStructureLabels();
    		}
    	}

	}

	/**
	 * Label 0 always holds the title; the leading space pads it from the card edge.
	 */
	private void setTitle(String text) {
		((LabelWidget)getLabels().get(0)).setLabel(" "+text);
		if (StoryCard.showDetails()) {
			((LabelWidget)getLabels().get(0)).setFont(boldFont);
		}
	}
	

	/**
	 * Lines 0 and 1 are the title and a spacer, so text starts at label 2 and fills the rest; the
	 * list must have at least detailLineCount minus 2 entries.
	 */
	private void setTextLines(List<String> text) {
		int textLines = StoryCard.detailLineCount() - 2;

		for (int i = 0; i < textLines; i++) {
   			((LabelWidget)getLabels().get(i+2)).setLabel(" "+text.get(i));
    	}
	}

	/**
	 * Builds one label per detail line; label 0 is the title and takes the bold font, all others
	 * the base font.
	 */
	private void addLabels() {
    	for (int i = 0; i < StoryCard.detailLineCount(); i++) {
    		
    		LabelWidget label = new LabelWidget(this.getScene(), "");
    		
    		label.setOpaque(true);
    		label.setBorder(BorderFactory.createEmptyBorder());

    		if (i > 0) {
    			label.setFont(baseFont);
    		} else {
    			label.setFont(boldFont);
    		}
    		
    		label.setBackground(getCardColor());
    		
    		if (StoryCard.showDetails()) {
    			// In detail mode each line gets a one-pixel grey underline.
    			label.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
    		}
    		addChild(label);
    	}
	}


	/**
	 * Create text object to be displayed in scene
	 * @return text object to be displayed
	 */
	private List<String> summaryLines(Font font, String aText) {
		String text = aText;
		// A blank or whitespace-only summary shows a placeholder instead of empty lines.
		if (text.trim().isEmpty()) {
			text = "No Summmary Added Yet.";
		}
		
        return wrapText(text, 6, Double.valueOf(this.getMaxTextPixels()), font);

	}

	/**
	 * Create text object to be displayed in scene
	 * @return text object to be displayed
	 */
	private List<String> bookTextLines (Font font, String aText) {
		String text = aText;
		if (text.trim().isEmpty()) {
			text = "No Book Text";
		}
        return wrapText(text, 6, Double.valueOf(this.getMaxTextPixels()), font);
		
	}

	/**
	 * Wraps text into roughly rows lines that each fit maxPixels; a line break forces a new line
	 * and the list may hold one extra entry.
	 */
	private List<String> wrapText(String aText, int rows, Double maxPixels, Font font) {
		if (font == null) {
			throw new IllegalArgumentException ("Font is null");
		}
		
		JLabel label = new JLabel();
		FontMetrics metrics = label.getFontMetrics(font);
		
        List<String> result = new ArrayList<String>();

        String text = aText.replace("\r\n", "\n");
        text = text.replace("\n\r", "\n");
        text = text.replace("\r", "\n");
        // Every line ending is normalised to a marker token so the tokenizer, which drops
        // newlines, can still end a line there.
        text = text.replace("\n", " [[END]] ");
        
		// Spaces, hyphens, colons and semicolons split words and are not kept, so "well-known"
		// wraps as "well known".
		StringTokenizer strtok = new StringTokenizer(text, " -:;");

		StringBuilder currentLine = new StringBuilder();
		
        for (int i=0; i < rows; i++) {
            // A row always exists, so short text still returns at least rows entries for
            // setTextLines.
            result.add("");
            String token = "";
            boolean added = false;
            while (strtok.hasMoreTokens()) {
            	token = strtok.nextToken();
            	if (token.equals("[[END]]")) {
            		result.set(i, currentLine.toString());
            		currentLine.delete(0, currentLine.length());
            		break;
            	} else {
            		currentLine.append(token).append(" ");
            		if (! TextUtils.lineFits(currentLine.toString(), maxPixels, metrics)) {
            			// The word that overflowed is carried over to start the next line.
            			currentLine.delete(0, currentLine.length());
            			currentLine.append(token).append(" ");
            			added = false;
            			break;
            		} else {
                		result.set(i, currentLine.toString());
            			added = true;
            		}
            	}
        		
            }
            // When the tokens run out without the last word being placed, it goes into an extra
            // row after the current one.
            if (! added && ! strtok.hasMoreTokens()) {
            	if (i+1 <= rows) {
                	result.add("");
                	result.set(i+1, token.equals("[[END]]") ? "" : token);
                    
            	}
            }
        }
        
        return result;
	}

	private String formatReadingAge(String aText) {
		String text = MarkupText.toPlainText(aText);
		FleschKincaidFormula formula = new FleschKincaidFormula();
		// The grade comes from the Flesch-Kincaid formula applied to the plain text.
		return " Reading Age "+ formula.getGradeWithOffset(text) + " years ";
	}


	public String wordCountText(int count) {
		String result;
		// Chapter counts include the scene texts, so the label says so.
		if (isChapter()) {
			result = " "+TextUtils.formatNumberString(count)+" words (in chapter + scenes text)";
		} else {
			result = " "+TextUtils.formatNumberString(count)+" words (in scene text)";
		}
		return result;
	}

	/**
	 * Update the panel from the chapter tree node underneath.
	 * 
	 * @param font
	 */
	private void updateChapterCard(Font font) {

    	assert (this.card != null);

    	Chapter chapter = new Chapter(card.getElement());
    	
		// The title
    	setTitle(chapter.getTitle());

    	if (StoryCard.showDetails()) {
    		if (SettingKey.STORY_BOARD_SHOW_CARD_TEXT.getBoolean()) {
    			setTextLines(bookTextLines(font, chapter.getEscapedDescription()));
    		} else if (SettingKey.STORY_BOARD_SHOW_CARD_SUMMARY.getBoolean()) {
    			setTextLines(summaryLines(font, MarkupText.stripMarkup(chapter.getSummary())));
    		} else if (SettingKey.STORY_BOARD_SHOW_CARD_READING_AGE.getBoolean()) {
    			updateReadingAgeLabels();
    		} else if (SettingKey.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.getBoolean()) {
    			updateStructureLabels();
    		}
    	}


	}

	private String getReadingAgeText() {
		String storyText = collectStoryText();
		return formatReadingAge(storyText);
	}

	private int getWordCount() {
		String storyText = collectStoryText();
		return countWords(storyText);
	}

	private int countWords(String text) {
		return TextUtils.getWordCount(text);
	}

	
	private String collectStoryText() {
		// The large initial capacity avoids repeated growth when joining long chapter and scene
		// texts.
		StringBuilder result = new StringBuilder(32768);
		if (isChapter()) {
			// A chapter's text is its own text followed by each child scene's, each separated by a
			// space so words do not merge.
			result.append(chapterText(card.getElement())).append(" ");
			for (Card item : card.getChildCards()) {
				result.append(sceneText(item.getElement()));
				result.append(" ");
			}
		} else {
			result.append(sceneText(card.getElement()));
		}
		
		return result.toString();
		
	}

	private String chapterText(Element element) {    	
		StringBuilder result = new StringBuilder(32768);
		Chapter chapter = new Chapter(element);
		String lastLine = "";
		// Titles are counted only when the word count setting includes them; the space keeps title
		// and body as separate words.
		if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
			lastLine = " ";
			result.append(chapter.getTitle());
		}
		result.append(lastLine).append(chapter.getDescription());
		
		return result.toString().trim();
	}


	private String sceneText(Element element) {    	
		StringBuilder result = new StringBuilder(32768);
		Scene2 scene = new Scene2(element);
		String lastLine = "";
		if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
			lastLine = " ";
			result.append(scene.getTitle());
		}
		result.append(lastLine).append(scene.getDescription());
		
		return result.toString().trim();
	}


	@Override
	public void onEvent(Object event) {
		if (event instanceof WidgetHolder) {
			WidgetHolder ewh = (WidgetHolder) event;
			SceneCardWidget ww = (SceneCardWidget) ewh.getWidget();
			
			// Each card receives every WidgetHolder event, so only the widget named by the event
			// refreshes.
			if (ww.equals(this)) {
				updateContent(this.baseFont);
				updateToolTip();
			}
		}
	}


	/**
	 * Only label children are returned, in child order, so index 0 is the title as added by
	 * addLabels.
	 */
	private List<LabelWidget> getLabels() {
		List<LabelWidget> result = new ArrayList<LabelWidget>();
		List<Widget> widgets = getChildren();
		for (Widget w : widgets) {
			if (w instanceof LabelWidget) {
				result.add((LabelWidget)w);
			}
		}
		
		return result;
	}



	private Color getCardColor() {
		// Falls back to white when no card colour has been saved.
		return PersistentSettings.getColor("STORY_BOARD/DIALOG/CARD_COLOR", cardColor);
	}

	/**
	 * Build the HTML tool tip from the card summary and details.
	 */
	public void updateToolTip() {
		// Without a card no tool tip is set.
		if (card != null) {
			StringBuilder toolTip = new StringBuilder("<HTML>");
			
			toolTip.append("<B>&nbsp;").append(card.getSummary()).append("&nbsp;").append("</B>").append("<br />");
			
			for (String detail : card.getDetails()) {
				
				toolTip.append("&nbsp;").append(detail).append("&nbsp;").append("<br />");
			}
			
			toolTip.append("<br /><B>Right click item for options. Double click to Edit</B>");
			toolTip.append("</HTML>");
			this.setToolTipText(toolTip.toString());
		}
	}


	private void updateStructureLabels() {
    	List<LabelWidget> labels = getLabels();

		// The type of the scene in the story structure
		if (! getStructureName().isEmpty()) {
			String text = getStructureName()+" ";
			// A structure name like "Act: Climax" puts the part before the colon in bold on label
			// 2 and the rest on label 3.
			if (text.contains(":")) {
				labels.get(2).setLabel(text.substring(0, text.indexOf(":")));
				labels.get(2).setFont(boldFont);
				labels.get(3).setLabel(text.substring(text.indexOf(":")+1));
			} else {
				labels.get(2).setLabel(text);
				labels.get(2).setFont(boldFont);
			}
		}
		// The completion percentage
		String percentageComplete = getCompletionText();
		labels.get(5).setLabel(percentageComplete);
		int complete = getCompletion();
		// Zero or negative completion leaves label 6 unchanged.
		if (complete > 0) {
			String s = " "+complete + " % complete.";
			labels.get(6).setLabel(s);
		}
	}

	private void updateReadingAgeLabels() {
		List<LabelWidget> labels = getLabels();
		labels.get(3).setLabel(getReadingAgeText());
		labels.get(4).setLabel(wordCountText(getWordCount()));
	}


	private String getStructureName() {
		String result = "";
		// A card with no element has no structure name, so nothing is shown.
		if (card.getElement() != null) {
			result = XmlUtils.getSingleLineText(card.getElement(), NodeName.type.getNodeName());
		}
		
		return result;
		
	}


	private String getCompletionText() {
		String result = "";
		if (card.getElement() != null) {
			int status = getCompletion();
			// A status of zero or less means no completion text is shown.
			if (status > 0) {
				result = " "+CompletionPanel.labelForStatus(status);
			}
		}
		
		return result;
		
	}
	
	private int getCompletion() {
		return XmlUtils.getInt(card.getElement(), NodeName.completion.getNodeName());
	}


}
