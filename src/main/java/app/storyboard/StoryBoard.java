package app.storyboard;

import cards.Card;
import cards.CardCollection;
import cards.CardList;

import app.characters.Chapter;
import app.characters.ChapterSet;
import app.characters.ColorSettable;
import app.characters.IdentifyingColorHolder;
import app.characters.Item;
import app.characters.ItemNode;
import app.characters.Scene;
import app.project.store.ProjectHolder;

import dialogs.Dialogs;

import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.document.element.TabValues;

import app.editor2.FullScreenEditorDialog;

import app.events3.ElementUpdatedEvent;

import file.FileUtils;

import app.ui.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import language.Utils;

import logging.Logger;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.PopupMenuAction;
import org.w3c.dom.Element;

import miletec.ProjectSaveGuard;

import app.resources.AppPaths;

import app.settings3.SettingKey;

import summary.SummaryEditorDialog;

import text.TextUtils;

import ui.ScreenInfo;
import ui.color.ColorPickerDialog;
import ui.color.ColorSelectedEvent;

import utils.StoryXml;

import app.events2.SceneChangedEvent;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * This provides the model and visual layout for the story board. It supports
 * only a split view, where chapters are in a column on the left of the view,
 * and scenes are in columns to the right of the chapter rows.
 */
public class StoryBoard extends ObjectScene implements EventSubscriber {

    /**
     * Static, so one lock is shared by every story board instance; it serialises full widget
     * rebuilds.
     */
    private static final Object LOCK = new Object();

    /**
     * Set only by the color menu items and never reset in this class, so a later color event
     * restyles the last widget picked.
     */
    private SceneCardWidget selectedWidget = null;

    /**
     * Holds any background image for the presentation. Is displayed behind
     * cards.
     */
    private LayerWidget backgroundLayer = null;

    /** sceneName color. */
    private static Color sceneColor = null;

    /** chapterName color. */
    private static Color chapterColor = null;
    /**
     * Holds one card per chapter row; the list index is the row number that rowAt maps screen
     * positions to. Scene cards hang off each chapter card as children, and a child's index is its
     * column.
     */
    private final CardCollection cardList;
    
    /**
     * Holds chapter widgets.
     */
    private final LayerWidget contentLayer;
    
    /**
     * Manages moving cards.
     */
    private final WidgetAction moveAction;
    /**
     * The text used for labels displayed in views for this chapter. This is
     * translated to one of the languages defined in the application.
     */
    private String chapterLabel
            = SectionType.chapter.getSentenceCaseName();

    /**
     * The text used for labels displayed in views for this sceneName. This is
     * translated to one of the languages defined in the application.
     */
    private String sceneLabel = SectionType.scene.getSentenceCaseName();
    private final Font titleFont;
    private final Font chapterFont;
    private final Font sceneFont;
    private final Font labelFont;
    /**
     * The chapter colors and other visual attributes.
     */
    private CardStyle chapterAppearance = null;
    /**
     * The same colors and other visual attributes for sceneName.
     */
    private CardStyle sceneAppearance = null;
    /**
     * Created once in the constructor and shared by every chapter or scene widget, so all card
     * menus come from the same provider instance.
     */
    private final PopupMenuAction chapterPopupAction;
    private final PopupMenuAction scenePopupAction;
    /**
     * The parent for the view displaying this model.
     */
    private final JFrame parentFrame;
    /**
     * The story data displayed in this view.
     */
    private ItemNode storyData;
    /**
     * Supplies every pixel offset used to place cards and every position-to-row/column mapping, so
     * changing its values moves cards and shifts which card a click resolves to.
     */
    private final StoryBoardLayout layout;

    /**
     * Create a story board.
     *
     * @param frame the owning frame
     * @param storyData the book data to display.
     */
    public StoryBoard(JFrame frame, ItemNode storyData) {
        parentFrame = frame;
        cardList = new CardList();
        layout = new StoryBoardLayout();
        // One move action, created here, is shared by every card widget through addCardActions.
        moveAction = ActionFactory.createMoveAction(null,
                new CardMoveProvider(this));
        // Assigned before refreshBackground, which sizes the canvas from the chapters and asserts
        // that storyData is non-null.
        this.storyData = storyData;
        // Runs before the content layer is added, so the background layer becomes the first child
        // of the scene and is painted beneath the cards.
        refreshBackground();

        this.contentLayer = new LayerWidget(this);
        addChild(this.contentLayer);

        // Add zoom, pan and selection support.
        this.getActions().addAction(ActionFactory.createZoomAction());
        this.getActions().addAction(ActionFactory.createPanAction());
        getActions().addAction(
                ActionFactory.createRectangularSelectAction(this, this.contentLayer));

        // All four fonts use the default family of SCREEN_FONT_FAMILY; only the title font is bold
        // and larger, 24 points against 14.
        titleFont = new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.BOLD, 24);
        chapterFont = new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.PLAIN, 14);
        sceneFont = new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.PLAIN, 14);
        labelFont = new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.PLAIN, 14);

        // The casts rely on createPopupMenuAction returning a PopupMenuAction; any other
        // implementation throws ClassCastException here.
        chapterPopupAction = (PopupMenuAction) ActionFactory.createPopupMenuAction(new ChapterMenuProvider());
        scenePopupAction = (PopupMenuAction) ActionFactory.createPopupMenuAction(new SceneMenuProvider());
        // Only the scene itself gets this menu; card widgets get the chapter or scene menu
        // instead.
        final PopupMenuAction backgroundPopupAction = (PopupMenuAction) ActionFactory.createPopupMenuAction(new BackgroundMenuProvider());
        getActions().addAction(backgroundPopupAction);

        // Subscribed last, so no event handler can run before the layers, fonts and popup actions
        // exist.
        subscribeEvents();
    }

    /**
     * Subscribe my events on the event bus.
     */
    private void subscribeEvents() {
        EventBus.subscribe(RefreshBackgroundEvent.class, this);
        EventBus.subscribe(ColorSelectedEvent.class, this);
        // A StoryBoardMarker makes the board republish each card widget; see onEvent.
        EventBus.subscribe(StoryBoardMarker.class, this);
    }

    /**
     * The background image may have changed so refresh its display.
     */
    private void refreshBackground() {
        // Created lazily once; later refreshes reuse the same layer and only replace its tiles.
        if (getBackgroundLayer() == null) {
            setBackgroundLayer(new LayerWidget(this));
            // Added as a child only when it is created, so repeated refreshes never add a second
            // background layer.
            addChild(getBackgroundLayer());
        }
        // Load the background image.
        final String fileName = ".//background//"
                + SettingKey.STORY_BOARD_BACKGROUND_IMAGE_FILE.getString();
        // A missing file or a directory clears the background instead of failing.
        if (FileUtils.exists(fileName) && !FileUtils.isDirectory(fileName)) {
            // The setting holds only a file name, which is resolved inside the background folder
            // of the working directory.
            drawBackgroundImage(fileName);
        } else {
            clearBackground();
        }
        // Needed so the newly added or removed tiles are laid out.
        validate();
    }

    /**
     * Clear any background.
     */
    public void clearBackground() {
        // The layer is created in the constructor, so it is non-null for any call made after
        // construction.
        getBackgroundLayer().removeChildren();
    }

    /**
     * Paint the image as a background.
     *
     * @param fileName of the image to load.
     */
    private void drawBackgroundImage(String fileName) {
        assert FileUtils.exists(fileName) && !FileUtils.isDirectory(fileName);
        // Cleared first so that a refresh replaces the tiles rather than stacking a second set.
        clearBackground();
        // ImageIcon reports a width and height of -1 when the image cannot be loaded; the check
        // below relies on that.
        final ImageIcon icon = new ImageIcon(fileName);
        // Draw the image.
        final int backgroundWidth = computeCanvasWidth();
        final int backgroundHeight = computeCanvasHeight();
        // Returning here leaves the layer empty for a failed or zero-size image. It also stops the
        // loops below from stepping by zero forever.
        if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return;
        }

        // Tiles the image from the origin until a tile start passes the canvas size. Because of
        // <=, one extra tile may be placed at the far edge. With an 800x600 canvas and a 300x200
        // image, x takes 0, 300, 600 and y takes 0, 200, 400, 600, giving 12 tiles.
        for (int x = 0; x <= backgroundWidth; x = x + icon.getIconWidth()) {
            for (int y = 0; y <= backgroundHeight; y = y + icon.getIconHeight()) {
                // Every tile is its own widget drawing the same Image instance.
                final ImageWidget imageWidget = new ImageWidget(this, icon.getImage());
                imageWidget.setPreferredLocation(new Point(x, y));
                getBackgroundLayer().addChild(imageWidget);
            }
        }
    }

    /**
     * The canvas must be at least as wide as the content.
     *
     * @return the desired canvas width.
     */
    private int computeCanvasWidth() {
        assert this.storyData != null;
        ScreenInfo screenSize = new ScreenInfo();
        // The width comes from ScreenInfo, while computeCanvasHeight asks the AWT Toolkit for the
        // screen size.
        int screenWidth = screenSize.getScreenWidth();

        // Adds five columns of slack beyond the fullest chapter so there is room to drop cards to
        // the right. With columnStart 200, columnGap 20, card width 150 and at most 3 scenes, this
        // gives 200 + 8 * 170 = 1560 pixels. The screen width still wins if it is larger.
        final int maxSceneCount = 5 + this.maxChapterSceneCount();
        // The sum is floating point, so the cast truncates any fractional pixel.
        final int pixelsForColumns = (int) (this.layout.columnStart()
                + maxSceneCount * (this.layout.columnGap() + StoryCard.cardWidth()));
        return Math.max(pixelsForColumns, screenWidth);
    }

    /**
     * Compute the largest number of scenes in any chapter.
     *
     * @return such a count.
     */
    private int maxChapterSceneCount() {
        // An empty chapter set gives 0, so the canvas still leaves room for five columns.
        int result = 0;
        final List<Item> chapters = this.storyData.getStory().getChapterSet().getItems();
        for (Item itemizable : chapters) {
            // Assumes every item in the chapter set is a Chapter; any other item type throws
            // ClassCastException here.
            final Chapter chapter = (Chapter) itemizable;
            if (chapter.getSceneCount() > result) {
                result = chapter.getSceneCount();
            }
        }
        return result;
    }

    /**
     * The canvas must be at least as high as the content.
     *
     * @return the desired canvas height.
     */
    private int computeCanvasHeight() {
        assert this.storyData != null;
        final int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        // Same five-row slack as the width, using cardGapTop and rowGap instead of the column
        // values.
        final int chapterCount = 5 + this.storyData.getStory().getChapterSet().size();
        final int pixelsForRows = (int) (this.layout.cardGapTop()
                + chapterCount * (this.layout.rowGap() + StoryCard.cardHeight()));
        return Math.max(pixelsForRows, screenHeight);
    }

    /**
     * Set the canvas backgroundColor.
     *
     * @param color the backgroundColor to set
     */
    public void setBackgroundColor(final Color color) {
        // Card widgets are not touched here; their backgrounds come from the appearances, through
        // setAppearanceColors.
        this.setBackground(color);
    }

    /**
     * Add hover, move and click actions to a card.
     *
     * @param widget the card.
     */
    private void addCardActions(SceneCardWidget widget) {
        // Order matters: a widget's action chain stops at the first action that consumes an event.
        // The popup menu action is added after these, by addChapterMenu or addSceneMenu.
        widget.getActions().addAction(createObjectHoverAction());
        widget.getActions().addAction(this.moveAction);
        widget.getActions().addAction(this.clickAction);
    }

    /**
     * Falls back to the appearance title color by element type. Anything that is not a chapter
     * gets the scene color.
     */
    private Color defaultColorFor(Element element) {
        Color result;
        // Both appearances must be set; a null appearance throws here as soon as a border needs a
        // fallback color.
        if (StoryXml.isChapter(element)) {
            result = this.chapterAppearance.getTitleColor();
        } else {
            result = this.sceneAppearance.getTitleColor();
        }
        return result;
    }

    /**
     * Hide the background image.
     */
    public void hideBackground() {
        // Only the layer's visibility changes; its tiles are kept and reappear with
        // showBackground.
        getBackgroundLayer().setVisible(false);
        validate();
        repaint();
    }

    /**
     * Show the background image.
     */
    public void showBackground() {
        getBackgroundLayer().setVisible(true);
        validate();
        repaint();
    }

    /**
     * Handle subscribed events.
     *
     * @param event the event to process.
     */
    @Override
    public void onEvent(final Object event) {
        if (event instanceof RefreshBackgroundEvent) {
            refreshBackground();
        } else if (event instanceof ColorSelectedEvent) {
            final ColorSelectedEvent cse = (ColorSelectedEvent) event;
            // These keys must match the strings passed to chooseColor by the chapter and scene
            // menus; other color events are ignored.
            if (cse.getSectionName().equals("SCENE_COLOR")
                    || cse.getSectionName().equals("CHAPTER_COLOR")) {
                // selectedWidget is set by the color menu items, so this only acts after a color
                // has been chosen from a card menu.
                if (this.selectedWidget != null) {
                    // chapterBorder serves scene widgets too; the color comes from the widget's
                    // element or from its type's title color.
                    this.selectedWidget.setBorder(chapterBorder(
                            this.selectedWidget.getElement()));
                    refreshLayout();
                }
            }
        } else if (event instanceof StoryBoardMarker) {
            // Republishes every card widget, one WidgetHolder event per card; labels and menu
            // widgets are skipped.
            List<Widget> widgets = this.contentLayer.getChildren();
            // Only direct children of the content layer are scanned, which is where every card
            // widget is added.
            for (final Widget w : widgets) {
                if (w instanceof SceneCardWidget) {
                    final SceneCardWidget cardWidget = (SceneCardWidget) w;
                    EventBus.publish(new WidgetHolder(cardWidget));
                }
            }
        }
    }

    /**
     * Use for all non-layout presentation update, like color, fill, image and
     * so on.
     */
    void refreshItemColors() {
        // Every card and child card is cast to StoryCard; any other Card type throws
        // ClassCastException.
        List data = getCards();
        for (Object listed : data) {
            final StoryCard chapter = (StoryCard) listed;
            ColorSettable item = new IdentifyingColorHolder(
                    chapter.getElement());
            // Resets each chapter's identifying color to the appearance title color, overwriting
            // any per-chapter color stored in the element.
            item.setColor(this.chapterAppearance.getTitleColor());
            // Chapters can have their own border backgroundColor.
            chapter.getWidget().setBorder(chapterBorder(
                    chapter.getElement()));
            // Now look at the scenes for each chapter.
            for (int j = 0; j < chapter.getChildCards().size(); j++) {
                final StoryCard scene = (StoryCard) chapter.getChildCards().get(j);
                item = new IdentifyingColorHolder(
                        scene.getElement());
                // Scenes are reset to the scene appearance's title color, in the same way as
                // chapters.
                item.setColor(this.sceneAppearance.getTitleColor());
                scene.getWidget().setBorder(chapterBorder(
                        scene.getElement()));
            }
            // Runs once per chapter, inside the loop, rather than once at the end.
            refreshLayout();
        }
    }

    /**
     * Get the font used for card widgets.
     *
     * @return The Font.
     */
    public Font getCardFont() {
        // Cards always end up with the label font, whatever cardFontFor picked when they were
        // created.
        return this.labelFont;
    }

    /**
     * Refresh the display of all widgets.
     */
    public void rebuildAllWidgets() {
        // Clears and recreates every card widget; the card list itself is unchanged, and each card
        // is given its new widget.
        synchronized (LOCK) {
            // This also removes the chapter and scene name labels added by setChapterName and
            // setSceneName; they are not recreated here.
            this.contentLayer.removeChildren();
            List data = getCards();
            for (Object data1 : data) {
                StoryCard card = (StoryCard) data1;
                // Each chapter widget is added before its scenes, matching the order used by
                // setCards.
                addChapterCard(card);
                for (int j = 0; j < card.getChildCards().size(); j++) {
                    StoryCard scene = (StoryCard) card.getChildCards().get(j);
                    addSceneCard(scene);
                }
            }
            refreshLayout();
        }
    }

    /**
     * Set the story data for the story display.
     *
     * @param data the StoryData to set.
     */
    public void setCards(List<Card> data) {
        // Replaces the model and widgets together, so widgets never refer to cards from the
        // previous list.
        this.cardList.clear();
        // Removing all children here also drops the chapter and scene name labels.
        this.contentLayer.removeChildren();
        for (Card data1 : data) {
            StoryCard card = (StoryCard) data1;
            // The order of insertion into cardList becomes the row order that refreshLayout
            // applies.
            this.cardList.add(card);
            this.addChapterCard(card);
            for (int j = 0; j < card.getChildCards().size(); j++) {
                final StoryCard scene = (StoryCard) card.getChildCards().get(j);
                this.addSceneCard(scene);
            }
        }
        refreshLayout();
    }

    /**
     * Update the widget from its card.
     * @param widget to update.
     */
    public void updateWidget(Widget widget) {
        // Only SceneCardWidget instances are accepted; any other widget throws ClassCastException.
        SceneCardWidget cardWidget = (SceneCardWidget) widget;
        List<Card> data = getCards();
        for (Card data1 : data) {
            StoryCard card = (StoryCard) data1;
            // The break leaves only the inner loop when a scene matches; the outer loop keeps
            // scanning the remaining chapters.
            if (card.getWidget().equals(widget)) {
                cardWidget.setCard(card);
                cardWidget.setCardFont(getCardFont());
                break;
            }
            for (int j = 0; j < card.getChildCards().size(); j++) {
                StoryCard scene = (StoryCard) card.getChildCards().get(j);
                if (scene.getWidget().equals(widget)) {
                    cardWidget.setCard(scene);
                    cardWidget.setCardFont(getCardFont());
                    break;
                }
            }
        }
        // Layout and validation run whether or not a matching card was found.
        refreshLayout();
        validate();
        // Published even when no card owns the widget.
        EventBus.publish(new WidgetHolder(widget));
    }

    /**
     * Add a single scene card.
     *
     * @param card the card to add.
     */
    private void addSceneCard(StoryCard card) {
        SceneCardWidget widget = createCardWidget(card,
                this.sceneAppearance);
        this.contentLayer.addChild(widget);
        // Validated before the border and menu are attached, so the widget has bounds when it
        // enters the layer.
        this.validate();
        widget.setBorder(chapterBorder(card.getElement()));
        // The chapter flag is what refreshSceneBorders and refreshSceneWidgets test later.
        widget.setChapter(false);
        addSceneMenu((Widget) widget);
        // refreshLayout finds the widget through the card, so the card must point at its widget
        // before the next layout.
        card.setWidget(widget);
        // Scene cards are always laid out horizontally in their chapter row.
        card.setVertical(false);
    }

    /**
     * Add a single chapter card
     *
     * @param card to add to the display.
     */
    private void addChapterCard(StoryCard card) {
        SceneCardWidget widget = createCardWidget(card,
                this.chapterAppearance);
        this.contentLayer.addChild(widget);
        this.validate();
        widget.setBorder(chapterBorder(card.getElement()));
        // Marked as a chapter so that refreshSceneWidgets and refreshSceneBorders treat it as one.
        widget.setChapter(true);
        addChapterMenu((Widget) widget);
        card.setWidget(widget);
    }

    /**
     * Determine which font to use based on whether details are displayed.
     * @return the chapter font when details are displayed, else the scene font.
     */
    private Font cardFontFor() {
        // With details shown, cards use the chapter font; otherwise they use the scene font. Both
        // are currently the same size.
        return (StoryCard.showDetails()
                ? this.chapterFont : this.sceneFont);
    }

    /**
     * Create a card sized for its type.
     *
     * @param card the card info to display.
     * @param appearance specifying color and other attributes for the
     * appearance of the card.
     * @return a ready to display card.
     */
    private SceneCardWidget createCardWidget(
            StoryCard card,
            CardStyle appearance) {
        SceneCardWidget widget = new SceneCardWidget(this);

        // Overridden a few lines later by getCardFont(), so the label font is the one that ends up
        // on the card.
        widget.setCardFont(cardFontFor());
        // Scenes and chapters alike are truncated with the chapter limit here; refreshLayout
        // relabels scenes with the scene limit afterwards.
        widget.setLabel(" " + truncateChapterText(card.getSummary()));
        // Two pixels smaller than the card slot in each direction, so neighbouring cards are never
        // drawn touching.
        widget.setPreferredSize(new Dimension(
                (int) (StoryCard.cardWidth().doubleValue() - 2),
                (int) (StoryCard.cardHeight().doubleValue() - 2)));

        // The appearance must be non-null here. Both appearances start null, so
        // setChapterAppearance and setSceneAppearance have to run before setCards or any insert.
        widget.setBackground(appearance.getBackgroundColor());
        // getTitle() is treated as an image path. A failed load is only logged and the card shows
        // without an image.
        if (appearance.getTitle() != null) {
            final Image image = ImageUtils.loadImage(appearance.getTitle());
            if (image != null) {
                widget.setImage(image);
            } else {
                Logger.logMessage("In Story Board cannot get icon for '"
                        + appearance.getTitle() + "'");
            }
        }
        widget.setCard(card);
        widget.setCardFont(getCardFont());
        widget.updateToolTip();
        // Hover, move and double-click actions are attached here; popup menus are added by the
        // caller.
        addCardActions(widget);

        return widget;
    }

    /**
     * Refresh the display. This should be called if a card has been moved.
     */
    public void refreshLayout() {
        // Positions are recomputed purely from list indexes, so after any change to cardList or a
        // chapter's children, this must run for widgets to match the model. Chapter row i sits at
        // y = cardGapTop + i * (rowGap + cardHeight); with 20, 10 and 100, row 2 is at 20 + 2 *
        // 110 = 240.
        for (int i = 0; i < cardList.size(); i++) {
            // Chapters and their scenes must all be StoryCard instances, since every card is cast
            // here.
            StoryCard card = (StoryCard) cardList.get(i);
            // Change the widget's location to reflect its view index.
            SceneCardWidget widget = (SceneCardWidget) card.getWidget();
            // Summaries must be non-null here because trim() is called on them.
            widget.setLabel(numberedLabel(
                    truncateChapterText(card.getSummary().trim()),
                    i + 1,
                    cardList.size()));
            final int y = (int) (this.layout.cardGapTop()
                    + i * (this.layout.rowGap() + StoryCard.cardHeight()));
            // Animated rather than set directly, so widgets reach their final location after the
            // animation; anything reading getLocation immediately after may still see the old
            // position.
            getSceneAnimator().animatePreferredLocation(widget, new Point(
                    this.layout.cardGapLeft(), y));
            // Now look at the scenes for each chapter.
            for (int j = 0; j < card.getChildCards().size(); j++) {
                StoryCard scene = (StoryCard) card.getChildCards().get(j);
                SceneCardWidget sceneWidget = (SceneCardWidget) scene.getWidget();
                // The extra space gives scene labels two leading spaces, for example "  Arrival #2
                // OF 4", against one for chapters.
                sceneWidget.setLabel(" " + numberedLabel(
                        truncateSceneText(scene.getSummary().trim()),
                        j + 1,
                        card.getChildCards().size()));
                final Point point = new Point();
                point.y = y;
                // Scene j is placed at columnGap + columnStart + j * (columnGap + cardWidth). With
                // gap 20, start 200 and width 150, column 0 is at 220 and column 2 is at 560.
                point.x = (int) (this.layout.columnGap()
                        + this.layout.columnStart()
                        + j * (this.layout.columnGap() + StoryCard.cardWidth()));
                getSceneAnimator().animatePreferredLocation(
                        sceneWidget, point);
            }
        }
    }

    /**
     * Add whitespace padding, row and column numbers to the text.
     * @param text the text to decorate.
     * @param index position of card in its list.
     * @param count number of cards in the list.
     * @return the decorated string.
     */
    private String numberedLabel(final String text,
            final int index, final int count) {
        // For example, "opening", 2, 5 gives " Opening #2 OF 5", with OF replaced by its
        // translation. The leading space pads the text away from the card border.
        return " " + TextUtils.upperCaseStart(text) + " #" + index + " "
                + Utils.translate("OF") + " " + count;
    }

    /**
     * Sort the scene cards by their row position and column position.
     */
    protected void sortCards() {
        // Moves each scene card to the chapter row that its current screen position maps to, then
        // sorts. Both the chapters and their scenes are sorted by Card's natural ordering.
        List chapters = getCards();
        // chapters and cardList are the same list, because getCards returns the collection's own
        // list.
        for (int i = 0; i < chapters.size(); i++) {
            StoryCard chapterCard = (StoryCard) cardList.get(i);
            List scenes = chapterCard.getChildCards();
            for (int j = 0; j < chapterCard.getChildCards().size(); j++) {
                StoryCard sceneCard = (StoryCard) scenes.get(j);
                // The target row comes from the scene card's current position, so a card dragged
                // into another row changes chapter.
                int row = this.layout.rowFor(chapters, sceneCard);
                if (row != i) {
                    CardCollection source = new CardList();
                    source.setCards(chapterCard.getChildCards());
                    CardCollection dest = new CardList();
                    // The destination size is taken before insertion, so the clamped column can
                    // equal it, meaning the card is appended at the end of that row.
                    int maxCol = cardList.get(row).getChildCards().size();
                    dest.setCards(cardList.get(row).getChildCards());
                    int column = clampColumn(maxCol, sceneCard);
                    // Removed from the source list before being inserted into the destination, so
                    // the card is never in two chapters at once.
                    source.remove(sceneCard);
                    dest.insert(column, sceneCard);
                }
                java.util.Collections.sort(scenes);
            }
        }
        // Chapters are sorted only after every scene has been reassigned, so the row indexes used
        // above stay valid during the scan.
        java.util.Collections.sort(chapters);
    }

    /**
     * Keeps a column computed from an x position within 0..maxCol inclusive; maxCol itself means
     * append.
     */
    private int clampColumn(int maxCol, StoryCard scene) {
        // With maxCol 3, a computed column of 7 becomes 3, which appends at the end, and -1
        // becomes 0.
        int col = this.layout.columnAt(scene.getX());
        if (col > maxCol) {
            col = maxCol;
        }
        if (col < 0) {
            col = 0;
        }
        return col;
    }

    /**
     * @return the chapterAppearance
     */
    public CardStyle getChapterAppearance() {
        return chapterAppearance;
    }

    /**
     * Set the styling for chapters.
     *
     * @param appearance the chapterAppearance to set
     */
    public void setChapterAppearance(final CardStyle appearance) {
        chapterAppearance = appearance;
        // Only the first appearance set seeds the shared chapter color; later calls leave it as
        // is.
        if (chapterColor == null) {
            // chapterColor is static, so the first story board in the process to set an appearance
            // fixes the starting color for all later boards.
            chapterColor = chapterAppearance.getTitleColor();
        }
        // Existing chapter borders are rebuilt at once, so the new appearance shows without a full
        // rebuild.
        refreshChapterBorders();
    }

    /**
     * Refresh the border for chapters.
     */
    private void refreshChapterBorders() {
        final List<Widget> list = this.contentLayer.getChildren();
        for (final Widget widget : list) {
            if (widget instanceof SceneCardWidget) {
                final SceneCardWidget winWidget = (SceneCardWidget) widget;
                // Chapter cards are recognised by sitting left of columnStart, so this relies on
                // the layout already being applied.
                if (winWidget.getLocation().x < this.layout.columnStart()) {
                    final Element element = getChapterElement(widget);
                    winWidget.setBorder(chapterBorder(element));
                }
            }
        }
    }

    /**
     * Set the visual appearance colors for the client.
     *
     * @param color to set.
     */
    public void setAppearanceColors(final Color color) {
        // Both appearances must already be set; either being null throws here.
        this.chapterAppearance.setBackgroundColor(color);
        this.sceneAppearance.setBackgroundColor(color);

        // A full rebuild is used because background colors are applied only when widgets are
        // created.
        rebuildAllWidgets();
    }

    /**
     * Refresh the border for scenes.
     */
    private void refreshSceneBorders() {
        final List<Widget> list = this.contentLayer.getChildren();
        for (final Widget widget : list) {
            if (widget instanceof SceneCardWidget) {
                final SceneCardWidget winWidget = (SceneCardWidget) widget;
                Element element;
                // The chapter flag set at creation decides which element is used, not the widget's
                // position.
                if (winWidget.isChapter()) {
                    element = getChapterElement(widget);
                } else {
                    element = getSceneElement(widget);
                }
                // A null element, for example from a row without scenes, is accepted;
                // borderColorFor then falls back to defaultColorFor.
                winWidget.setBorder(chapterBorder(element));
            }
        }
    }

    /**
     * @return the sceneAppearance
     */
    public CardStyle getSceneAppearance() {
        return sceneAppearance;
    }

    /**
     * @param sceneAppearance the sceneAppearance to set
     */
    public void setSceneAppearance(
            final CardStyle sceneAppearance) {
        this.sceneAppearance = sceneAppearance;
        if (sceneColor == null) {
            // Static like chapterColor, so only the first scene appearance set in the process
            // seeds the color offered by the scene menu.
            sceneColor = this.sceneAppearance.getTitleColor();
        }

        // Rebuilds the borders of both chapter and scene widgets, not only those of scenes.
        refreshSceneBorders();
    }

    /**
     * @return the chapterName label.
     */
    public String getChapterName() {
        return this.chapterLabel;
    }

    /**
     * Set the chapterName.
     *
     * @param chapterName to set.
     */
    public void setChapterName(final String chapterName) {
        this.chapterLabel = chapterName;
        // Menus read the stored name each time they open, so new menu items use it at once.
        addChapterLabel();
    }

    /**
     * Add the chapterName label.
     */
    private void addChapterLabel() {
        // The "s" suffix pluralises the label by simple concatenation. Each call adds a new label
        // widget and does not remove the earlier one.
        final LabelWidget label = new LabelWidget(this, getChapterName() + "s  ");
        label.setFont(this.titleFont);
        // Eight pixels above the first row; with cardGapTop 20, the label sits at y 12.
        label.setPreferredLocation(new Point(
                this.layout.cardGapLeft(), this.layout.cardGapTop() - 8));
        this.contentLayer.addChild(label);
    }

    /**
     * @return the sceneName label.
     */
    public String getSceneName() {
        return this.sceneLabel;
    }

    /**
     * Set the sceneName.
     *
     * @param sceneName to set.
     */
    public void setSceneName(final String sceneName) {
        this.sceneLabel = sceneName;
        // Each call adds another label widget; earlier ones stay in the content layer.
        addSceneLabel();
    }

    /**
     * Add the scene name label.
     */
    private void addSceneLabel() {
        final LabelWidget label = new LabelWidget(this, getSceneName() + "s  ");
        label.setFont(this.titleFont);
        // Same baseline as the chapter label; with columnGap 20 and cardGapTop 20, its x is 40.
        label.setPreferredLocation(new Point(
                this.layout.columnGap() + this.layout.cardGapTop(),
                this.layout.cardGapTop() - 8));
        this.contentLayer.addChild(label);
    }

    /**
     * Display length for scene summary.
     *
     * @param aText text to check
     * @return truncated text.
     */
    private String truncateSceneText(String aText) {
        // aText must be non-null. At width 148, a 40-character scene text becomes 27 characters
        // plus "...", 30 in all.
        String text = aText;
        // The limit scales with card width: at width 148 it is 27 characters for scenes (148 /
        // 5.4), plus "..." when cut.
        if (text.length() > sceneTextLimit()) {
            text = text.substring(0, sceneTextLimit()) + "...";
        }
        return text;
    }

    /**
     * Display length for chapter summary
     *
     * @param aText text to check
     * @return truncated text.
     */
    private String truncateChapterText(String aText) {
        // aText must be non-null. createCardWidget passes the summary untrimmed, so leading spaces
        // count toward the 20 characters.
        String text = aText;
        // At width 148 the chapter limit is 20 characters (148 / 7.4). It is smaller than the
        // scene limit because of the larger divisor.
        if (text.length() > chapterTextLimit()) {
            text = text.substring(0, chapterTextLimit()) + "...";
        }
        return text;
    }

    /**
     * Get the length limit for chapter text on cards.
     *
     * @return an integer.
     */
    private int chapterTextLimit() {
        // The division truncates toward zero. A card narrower than 7.4 pixels gives a limit of 0,
        // so any non-empty text shows as just "...".
        return (int) (StoryCard.cardWidth() / 7.4);
    }

    /**
     * Get the length limit for scene text on cards.
     *
     * @return an integer.
     */
    private int sceneTextLimit() {
        return (int) (StoryCard.cardWidth() / 5.4);
    }

    /**
     * @return the story data.
     */
    List<Card> getCardList() {
        return getCards();
    }

    /**
     * Add popup menu for a chapter card.
     *
     * @param widget to add menu to
     */
    private void addChapterMenu(Widget widget) {
        widget.getActions().addAction(this.chapterPopupAction);
    }

    /**
     * Add popup menu for a scene card.
     *
     * @param widget to add menu to.
     */
    private void addSceneMenu(Widget widget) {
        widget.getActions().addAction(this.scenePopupAction);
    }

    /**
     * Returns the collection's own list; callers iterate it and sortCards sorts it.
     */
    private List<Card> getCards() {
        return this.cardList.getCards();
    }

    /**
     * @return the backgroundLayer
     */
    protected LayerWidget getBackgroundLayer() {
        return backgroundLayer;
    }

    /**
     * @param backgroundLayer the backgroundLayer to set
     */
    protected void setBackgroundLayer(LayerWidget backgroundLayer) {
        this.backgroundLayer = backgroundLayer;
    }
    
    /**
     * Only chapter widgets are refreshed, through updateWidget, which also relayouts and publishes
     * an event once per chapter.
     */
    private void refreshSceneWidgets() {
        // Calls made inside this loop should not add or remove content-layer children while the
        // list is being iterated.
        final List<Widget> widgets = this.contentLayer.getChildren();
        for (final Widget widget : widgets) {
            if (widget instanceof SceneCardWidget) {
                final SceneCardWidget cardWidget = (SceneCardWidget) widget;
                if (cardWidget.isChapter()) {
                    updateWidget((Widget) cardWidget);
                }
            }
        }
    }

    /**
     * Menu provider for the background.
     */
    private class BackgroundMenuProvider
            implements PopupMenuProvider {

        @Override
        public JPopupMenu getPopupMenu(final Widget widget,
                final Point localLocation) {
            final JPopupMenu menu = new JPopupMenu();

            final JMenuItem newChapter = new JMenuItem(Utils.translate(
                    "ADD NEW {0}", getChapterName()));
            // localLocation is fixed when the menu opens, so the row reflects where the user
            // right-clicked, not the later mouse position.
            final ActionListener actionListener = e -> {
                // The click point is pushed down one card height before mapping, so a click
                // anywhere on a row inserts after that row. Clamping to size allows appending
                // after the last chapter.
                int row = layout.rowAt(
                        (int) (localLocation.y + StoryCard.cardHeight()));
                // rowAt must not return a negative row; only the upper end is clamped here.
                assert row >= 0;
                if (row > cardList.size()) {
                    row = cardList.size();
                }
                // insertChapter does not reposition widgets, so refreshLayout has to follow it.
                insertChapter(row);
                refreshLayout();
            };
            newChapter.addActionListener(actionListener);
            menu.add(newChapter);

            return menu;
        }
    }
    
    /**
     * Delete a scene.
     *
     * @param row index for chapter in list.
     * @param col index for scene in list.
     */
    private void deleteScene(final int row, final int col) {
        // Sets the current project before the model is touched, so element operations act on this
        // story.
        ProjectHolder.setProject(storyData.getRootElement());
        final Card card = this.cardList.get(row);
        final List<Card> scenesInChapter = card.getChildCards();
        assert row >= 0;
        assert row < this.cardList.size();
        assert col >= 0;
        assert col < scenesInChapter.size();
        final StoryCard sceneCard = (StoryCard) scenesInChapter.get(col);
        boolean delete = true;
        final Scene scene = new Scene(sceneCard.getElement());
        // Empty scenes are removed without the second confirmation.
        if (scene.hasContent()) {
            delete = confirmDelete(
                    SectionLabels.getCapitalSceneText(),
                    scene.getElement(),
                    scene.getSettingWordCount());
        }
        if (delete) {
            if (StoryXml.isStoryPart(scene.getElement())) {
                // The save offer happens before the widget and card are removed.
                new ProjectSaveGuard().offerSave(AppPaths.getProjectData());
            }
            // The widget is removed first, then the card and the element; no step here can be
            // undone.
            this.contentLayer.removeChild(sceneCard.getWidget());
            // The scene card is removed from the chapter's children, and the scene element is
            // removed from the project.
            scenesInChapter.remove(col);
            final Element sceneElement = sceneCard.getElement();
            // Detaching the element removes the scene from the project document itself.
            sceneElement.getParentNode().removeChild(sceneElement);
            // Layout is not redone here; callers follow with validate and refreshLayout to close
            // the gap.
            refreshSceneWidgets();
        }
    }

    /**
     * Allow the user to confirm the delete of text and show the total word
     * count for the element to be deleted.
     *
     * @param name of the type of element to delete.
     * @param element to check.
     * @param wordCount to display.
     * @return true if we should proceed, false if the user opts to cancel the
     * deletion.
     */
    private boolean confirmDelete(final String name, final Element element,
            int wordCount) {
        assert element != null;
        // There are three outcomes: No at the first prompt, or anything but Yes at the second,
        // returns false.
        boolean result = true;
        // The first dialog asks only whether to continue. The second shows the word count, and
        // anything other than Yes there cancels.
        if (Dialogs.yesNoDialog(Utils.translate(
                "THIS {0} IS NOT BLANK. ARE YOU SURE YOU WANT TO DELETE IT?",
                name),
                Utils.translate("DELETE {0}", name))
                == JOptionPane.YES_OPTION) {
            final String message = buildDeleteMessage(element, wordCount);
            if (Dialogs.yesNoDialog(message,
                    Utils.translate("ARE YOU SURE YOU WANT TO DELETE THIS")
                    + " " + name + "?", true)
                    != JOptionPane.YES_OPTION) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Display a message to the user as to what the delete operation is for and
     * how much text will be removed.
     *
     * @param element of concern
     * @param wordCount how many words to remove
     * @return a string for a dialog which warns the user.
     */
    private String buildDeleteMessage(Element element, final int wordCount) {
        String result = Utils.translate("ARE YOU SURE YOU WANT TO DELETE THIS")
                + " ";
        if (StoryXml.isChapter(element)) {
            result += SectionLabels.getCapitalChapterText()
                    + " '"
                    + new Chapter(element).getTitle()
                    + "' ?";
            // This text is not passed through the translator, unlike the other lines.
            result += "\n\nIncluding the "
                    + SectionLabels.getCapitalChapterText() + " and "
                    + SectionLabels.getCapitalSceneText()
                    + " text this has a total of "
                    + TextUtils.formatNumberString(wordCount) + " words.";
        } else if (StoryXml.isScene(element)) {
            result += SectionLabels.getCapitalSceneText() + " '"
                    + new Scene(element).getTitle() + "' ?";
            result += "\n\n" + Utils.translate("THIS HAS A TOTAL OF {0} WORDS",
                    TextUtils.formatNumberString(wordCount));
        } else {
            // Any other element type is named by its tab text, lower-cased and then given a
            // capital first letter.
            result += TextUtils.upperCaseStart(TabValues.getTextForElement(
                    element).toLowerCase()) + "?\n\n";
            result += " " + Utils.translate(
                    "THE TEXT FOR THIS HAS A TOTAL OF {0} WORDS",
                    TextUtils.formatNumberString(wordCount));
        }
        // The closing warning and the Yes/No hint are appended for every element type.
        result += "\n\n" + Utils.translate(
                "IF YOU DELETE THIS YOU WILL NOT BE ABLE TO GET THE TEXT BACK");
        result += "\n\n" + Utils.translate(
                "CLICK YES TO DELETE OR NO TO KEEP")
                + "\n\n";
        return result;
    }
    
    /**
     * Allow the user to add a scene to a chapter.
     *
     * @param row index into list of chapters.
     */
    public void addSceneToChapter(final int row) {
        // row must index an existing chapter, or cardList.get throws.
        final StoryCard chapter = (StoryCard) this.cardList.get(row);
        // Column equal to the child count appends the scene at the end of the chapter.
        insertScene(row, chapter.getChildCards().size());
    }

    /**
     * insert a new scene we know there is no text entered to display yet.
     *
     * @param row where to add it.
     * @param column where to add it.
     */
    public void insertScene(final int row, final int column) {
        ProjectHolder.setProject(this.storyData.getRootElement());
        StoryCard card = new StoryCard();
        // The leading space is removed again when refreshLayout trims the summary.
        card.setSummary(" " + getSceneName());
        card.setDetails(StoryCard.createDetailsList());
        card.setVertical(false);
        final StoryCard chapter = (StoryCard) this.cardList.get(row);
        CardCollection iconHandler = new CardList();
        // column must lie between 0 and the chapter's scene count inclusive; the count itself
        // appends.
        iconHandler.setCards(chapter.getChildCards());
        // The card is inserted into the chapter's children before a scene element exists, so its
        // element and id are only valid after createScene below.
        iconHandler.insert(column, card);
        final SceneCardWidget widget = createCardWidget(card,
                this.sceneAppearance);
        this.contentLayer.addChild(widget);
        this.validate();
        // The border color comes from the chapter element because the scene element does not exist
        // yet.
        widget.setBorder(chapterBorder(chapter.getElement()));
        addSceneMenu((Widget) widget);
        // Linked now, so that refreshLayout can place the widget once the caller runs it.
        card.setWidget(widget);
        // Now add the scene to the chapter.
        Element chapterElement = chapter.getElement();
        assert isChapterElement(chapterElement);
        Chapter storyChapter = new Chapter(chapterElement);
        Scene scene = storyChapter.createScene();
        Element sceneElement = scene.getElement();
        assert isSceneElement(sceneElement);
        card.setElement(sceneElement);
        card.setId(scene.getId());
    }

    /**
     * Create a rounded border for a widget.
     *
     * @param color of border.
     * @return a Border object ready to use.
     */
    private Border roundedSelectionBorder(final Color color) {
        // A 12-pixel rounded, 3-pixel border; it is used only to mark a chapter whose color was
        // just picked.
        return BorderFactory.createRoundedBorder(12,
                12, 3, 1, color, Color.BLACK);
    }

    /**
     * Create a Border for a chapter or scene.
     *
     * @param element to use as a sample.
     * @return a rectangular border with 1 pixel line.
     */
    private Border chapterBorder(Element element) {
        // Zero corner radius gives a square 1-pixel border.
        return BorderFactory.createRoundedBorder(0, 0, 1, 1,
                borderColorFor(element), Color.BLACK);
    }

    /**
     * Find the color for the border. If the preferences say to just use white
     * then use white.
     *
     * @param element to use for color info.
     * @return a Color object; could be white.
     */
    private Color borderColorFor(Element element) {
        Color result = null;
        // With colored headings turned off, every border is white regardless of element.
        if (!SettingKey.STORY_BOARD_CARD_COLOR_HEADING.getBoolean()) {
            result = Color.WHITE;
        } else {
            if (element != null) {
                result = new IdentifyingColorHolder(
                        element).getIdentifyingColor();
            }
            // An element without its own identifying color, or a null element, falls back to the
            // type's title color.
            if (result == null) {
                result = defaultColorFor(element);
            }
        }
        return result;
    }

    /**
     * Insert a chapter in the model
     *
     * @param row position in the list
     */
    public void insertChapter(final int row) {
        assert this.storyData != null;
        ProjectHolder.setProject(this.storyData.getRootElement());
        StoryCard card = new StoryCard();
        card.setSummary(" " + getChapterName());
        card.setDetails(StoryCard.createDetailsList());
        // The chapter widget is built before any chapter element exists, from the card's
        // placeholder summary.
        final SceneCardWidget widget = createCardWidget(card,
                getChapterAppearance());
        this.contentLayer.addChild(widget);
        this.validate();
        final Element chaptersElement = this.storyData.getChaptersElement();
        assert chaptersElement != null;
        // The card has no element yet at this point, so the border color falls back to defaults.
        widget.setBorder(chapterBorder(widget.getElement()));
        card.setWidget(widget);
        addChapterMenu((Widget) widget);
        // Now add the chapter to the project.
        ChapterSet set = new ChapterSet(chaptersElement);
        // createChild must return a Chapter; the cast throws otherwise.
        Chapter chapter = (Chapter) set.createChild();
        // The project insert and the cardList insert use the same row, keeping chapter order and
        // row order aligned.
        set.insertChapter(row, chapter);

        card.setElement(chapter.getElement());
        card.setId(chapter.getId());
        // Inserted last, after the card has its widget, element and id; callers then run
        // refreshLayout to place it.
        this.cardList.insert(row, card);
    }

    /**
     * Provide a chapter menu
     */
    private class ChapterMenuProvider implements PopupMenuProvider {

        @Override
        public JPopupMenu getPopupMenu(final Widget widget,
                final Point localLocation) {
            final JPopupMenu menu = new JPopupMenu();

            final JMenuItem edit = new JMenuItem(Utils.translate(
                    "EDIT {0}", getChapterName()));
            // updateWidget runs after the editor closes, so the card label reflects the edited
            // chapter.
            edit.addActionListener(e -> {
                StoryBoard.this.editChapterText(
                        (SceneCardWidget) widget);
                updateWidget(widget);
            });
            menu.add(edit);

            final JMenuItem editSummary = new JMenuItem(
                    "Edit Chapter Summary");
            editSummary.addActionListener(
                    e -> {
                        // No widget update follows; showSummaryDialog publishes the update events
                        // instead.
                        editChapterSummary((SceneCardWidget) widget);
                    });
            menu.add(editSummary);

            final JMenuItem delete = new JMenuItem(Utils.translate(
                    "DELETE {0}", getChapterName()));
            delete.addActionListener(e -> {
                // deleteChapter asks for confirmation itself, unlike the scene menu, which asks
                // before calling deleteScene.
                deleteChapter(widget);
            });
            menu.add(delete);

            final JMenuItem addBefore = new JMenuItem(Utils.translate(
                    "ADD {0}", getChapterName()) + " Before This");
            addBefore.addActionListener(e -> {
                // The widget's own top maps to its row, so the new chapter takes this row and
                // pushes this one down.
                int row = layout.rowAt(widget.getLocation().y);
                assert row >= 0;
                // row may equal the size, which inserts after the last chapter.
                if (row > StoryBoard.this.cardList.size()) {
                    row = StoryBoard.this.cardList.size();
                }
                insertChapter(row);
                refreshLayout();
            });
            menu.add(addBefore);

            final JMenuItem addAfter = new JMenuItem(Utils.translate(
                    "ADD {0} AFTER THIS", getChapterName()));
            addAfter.addActionListener(e -> {
                // Two card heights below the top lands in the following row, so insertion happens
                // after this chapter. Clamping allows appending after the last row.
                int row = layout.rowAt(widget.getLocation().y + (int) (
                        2 * StoryCard.cardHeight()));
                assert row >= 0;
                if (row > StoryBoard.this.cardList.size()) {
                    row = StoryBoard.this.cardList.size();
                }
                insertChapter(row);
                refreshLayout();
            });
            menu.add(addAfter);

            final JMenuItem addScene = new JMenuItem(Utils.translate(
                    "ADD {0} AT END OF {1}", getSceneName(), getChapterName()));
            addScene.addActionListener(e -> {
                // Pushed down one card height before mapping to a row, as in the background menu.
                int row = layout.rowAt((int) (widget.getLocation().y
                        + StoryCard.cardHeight()));
                assert row >= 0;
                // Clamped to the last existing row, because a scene needs a chapter to attach to.
                if (row >= StoryBoard.this.cardList.size()) {
                    row = StoryBoard.this.cardList.size() - 1;
                }
                addSceneToChapter(row);
                validate();
                refreshLayout();
            });
            menu.add(addScene);

            JMenuItem itemcolor = new JMenuItem(Utils.translate(
                    "CHOOSE COLOR FOR THIS CHAPTER"));
            itemcolor.addActionListener(e -> {
                // The element is looked up from the widget position before the dialog opens.
                Element element = getChapterElement(widget);
                // Remembered so the ColorSelectedEvent handler can restyle this widget.
                selectedWidget = (SceneCardWidget) widget;
                // The shared chapterColor seeds the picker, not this chapter's own color.
                Color newColor = chooseColor("CHAPTER_COLOR",
                        Utils.translate("CHOOSE COLOR FOR THIS CHAPTER"), chapterColor);
                if (newColor != null) {
                    // Updates the shared color offered next time for any chapter.
                    chapterColor = newColor;
                    ColorSettable item = new IdentifyingColorHolder(element);
                    item.setColor(newColor);
                    // The thicker rounded border marks the chapter just recolored; the next border
                    // refresh replaces it with the square one.
                    widget.setBorder(roundedSelectionBorder(newColor));
                }
            });
            menu.add(itemcolor);

            return menu;
        }
    }

    /**
     * Let the user choose a color
     *
     * @param key is program key used to store current preferences.
     * @param title displayed on the dialog.
     * @param currentColor which is used to set up the dialog.
     * @return the chosen color, or null if none was chosen.
     */
    private Color chooseColor(final String key, final String title,
            Color currentColor) {
        final ColorPickerDialog dialog = new ColorPickerDialog(currentColor,
                key, title);
        // getColor is read once setVisible returns.
        dialog.setVisible(true);
        // Returns null when no color was chosen; callers then change nothing.
        return dialog.getColor();
    }

    /**
     * Delete the chapter widget at the indicated location.
     *
     * @param widget to delete.
     */
    private void deleteChapter(Widget widget) {
        ProjectHolder.setProject(this.storyData.getRootElement());
        Dialogs.init(this.parentFrame);
        if (Dialogs.yesNoDialog(Utils.translate(
                "DELETE THIS {0} AND ANY {1}S ATTACHED TO IT FROM PROJECT?",
                getChapterName(),
                getSceneName()),
                Utils.translate("DELETE {0}", getChapterName()))
                == JOptionPane.YES_OPTION) {
            // The row is derived from the widget's screen position, so the layout must be current
            // for the right chapter to be deleted.
            int row = this.layout.rowAt(widget.getLocation().y);
            final Card card = this.cardList.get(row);
            assert row >= 0;
            assert row < this.cardList.size();
            boolean delete = true;
            final Chapter chapter = new Chapter(card.getElement());
            // An empty chapter skips the second confirmation, so the first Yes above is enough.
            if (chapter.hasContent()) {
                delete = confirmDelete(
                        SectionLabels.getCapitalChapterText(),
                        chapter.getElement(),
                        chapter.getTotalWordCount());
            }
            if (delete) {
                if (StoryXml.isStoryPart(chapter.getElement())) {
                    new ProjectSaveGuard().offerSave(AppPaths.getProjectData());
                }
                // The chapter is removed from the project and from cardList at the same row,
                // keeping their counts equal, as the assert checks.
                this.storyData.getStory().getChapterSet().removeItem(row);
                final List<Card> scenes = card.getChildCards();
                // The count is captured first and index 0 is removed each time, because the list
                // shrinks while it is being emptied.
                int count = scenes.size();
                for (int i = 0; i < count; i++) {
                    final StoryCard scene = (StoryCard) scenes.get(0);
                    // Each scene widget leaves the content layer before its card leaves the
                    // chapter's list.
                    this.contentLayer.removeChild(scene.getWidget());
                    scenes.remove(0);
                }
                this.cardList.removeAt(row);
                assert this.storyData.getStory().getChapterSet().size()
                        == this.cardList.size();
                this.contentLayer.removeChild(widget);
                // The model is validated before and after refreshLayout, so widgets removed above
                // are gone before the remaining rows are repositioned.
                this.validate();
                refreshLayout();
                this.validate();
            }
        }
    }

    /**
     * Let the user edit the text of this element in the full screen editor.
     *
     * @param element to edit.
     * @param title to display for editor.
     */
    private void editText(final Element element, String title) {
        // Now show the full screen editor and store any new text.
        final FullScreenEditorDialog editor = new FullScreenEditorDialog(title,
                SettingKey.FULL_SCREEN_EDITOR.getRegistryKey(),
                parentFrame);
        // The editor is filled from the element before it is shown.
        editor.loadElement(element);
        editor.setVisible(true);
        // The editor's text is written to the description child after setVisible returns.
        XmlUtils.setText(element,
                NodeName.description.getNodeName(), editor.getText());
    }

    /**
     * Let the user edit the contents of the chapter.
     *
     * @param widget where clicked.
     */
    private void editChapterText(SceneCardWidget widget) {
        final Element chapterElement = getChapterElement(widget);
        editText(chapterElement, SectionLabels.getCapitalChapterText()
                + ":: '"
                + new Chapter(chapterElement).getTitle() + "'");
    }

    /**
     * Edit the text for the scene at row, column location in the view.
     *
     * @param widget with location info for editing.
     */
    private void editSceneText(SceneCardWidget widget) {
        final Element chapterElement = getChapterElement(widget);
        final Element sceneElement = getSceneElement(widget);
        // The title reads like "Chapter:: 'Arrival' Scene:: 'Dock'", with both labels taken from
        // SectionLabels.
        editText(sceneElement, SectionLabels.getCapitalChapterText()
                + ":: '"
                + new Chapter(chapterElement).getTitle() + "' "
                + SectionLabels.getCapitalSceneText()
                + ":: '"
                + new Scene(sceneElement).getTitle() + "'");
    }

    /**
     * Edit the summary element text.
     *
     * @param widget where clicked.
     */
    private void editChapterSummary(SceneCardWidget widget) {
        final Element element = getChapterElement(widget);
        // Get or create the summary element.
        final Element summaryElement = XmlUtils.createElementIfMissing(element,
                NodeName.summary.getNodeName());
        showSummaryDialog(element, summaryElement);
    }

    /**
     * Edit the summary element text for scene.
     *
     * @param widget location for tests.
     */
    private void editSceneSummary(SceneCardWidget widget) {
        final Element element = getSceneElement(widget);
        // Null only when the widget's row has no scenes, which cannot be the case for a scene
        // widget.
        assert element != null;
        // Get or create the summary element.
        final Element summaryElement = XmlUtils.createElementIfMissing(element,
                NodeName.summary.getNodeName());
        showSummaryDialog(element, summaryElement);
    }

    /**
     * Show the dialog.
     *
     * @param sceneElement with the summary.
     * @param summaryElement where it goes.
     */
    private void showSummaryDialog(Element sceneElement,
            Element summaryElement) {
        final SummaryEditorDialog dialog
                = new SummaryEditorDialog(summaryElement);
        dialog.updateTitle(sceneElement);
        // Made modal so that the events below are published only after the dialog closes.
        dialog.setModal(true);
        dialog.setVisible(true);
        // Both events are published after the modal dialog closes, even if nothing was changed.
        EventBus.publish(new ElementUpdatedEvent(sceneElement));
        EventBus.publish(new SceneChangedEvent());
    }

    private class SceneMenuProvider implements PopupMenuProvider {

        @Override
        public JPopupMenu getPopupMenu(final Widget widget,
                final Point localLocation) {
            final JPopupMenu menu = new JPopupMenu();

            final JMenuItem edit = new JMenuItem(Utils.translate(
                    "EDIT {0}", getSceneName()));
            edit.addActionListener(e -> {
                // As with a double-click edit, the chapter widgets are refreshed after this scene
                // widget.
                editSceneText((SceneCardWidget) widget);
                updateWidget(widget);
                refreshSceneWidgets();
            });

            menu.add(edit);

            final JMenuItem editSummary = new JMenuItem(
                    "Edit Scene Summary");
            editSummary.addActionListener(e -> {
                editSceneSummary((SceneCardWidget) widget);
            });
            menu.add(editSummary);

            final JMenuItem delete = new JMenuItem(Utils.translate(
                    "DELETE {0}", getSceneName()));
            delete.addActionListener(e -> {
                // This is the first confirmation; deleteScene asks again only for a scene with
                // content.
                if (Dialogs.yesNoDialog(Utils.translate(
                        "DELETE THIS {0} FROM PROJECT?", getSceneName()),
                        Utils.translate("DELETE {0}", getSceneName()))
                        == JOptionPane.YES_OPTION) {
                    // Row and column come from the widget's position, so they identify the scene
                    // only while the layout is current.
                    int row = layout.rowAt(widget.getLocation().y);
                    int col = layout.columnAt(widget.getLocation().x);
                    deleteScene(row, col);
                    validate();
                    refreshLayout();
                }
            });

            menu.add(delete);

            final JMenuItem addBefore = new JMenuItem(Utils.translate(
                    "ADD {0} BEFORE THIS", getSceneName()));
            addBefore.addActionListener(e -> {
                // Pushed down one card height before mapping, as in the other menus, so that rowAt
                // returns this scene's row.
                int row = layout.rowAt((int) (widget.getLocation().y
                        + StoryCard.cardHeight()));
                assert row >= 0;
                if (row > StoryBoard.this.cardList.size()) {
                    row = StoryBoard.this.cardList.size();
                }
                // Using this card's own column inserts the new scene before it.
                int column = layout.columnAt(widget.getLocation().x);
                // columnAt must not be negative for a widget in a scene column.
                assert column >= 0;
                insertScene(row, column);
                validate();
                refreshLayout();
            });
            menu.add(addBefore);

            final JMenuItem addAfter = new JMenuItem(Utils.translate(
                    "ADD {0} AFTER THIS", getSceneName()));
            addAfter.addActionListener(e -> {
                int row = layout.rowAt((int) (widget.getLocation().y
                        + StoryCard.cardHeight()));
                assert row >= 0;
                if (row > StoryBoard.this.cardList.size()) {
                    row = StoryBoard.this.cardList.size();
                }
                // One card width plus one gap to the right is the next column's start, so the new
                // scene goes after this one; the result is therefore at least 1.
                int column = layout.columnAt((int) (widget.getLocation().x
                        + StoryCard.cardWidth() + layout.columnGap()));
                assert column >= 1;
                insertScene(row, column);
                validate();
                refreshLayout();
            });
            menu.add(addAfter);

            JMenuItem itemcolor = new JMenuItem(Utils.translate(
                    "CHOOSE COLOR FOR THIS SCENE"));
            itemcolor.addActionListener(e -> {
                Element element = getSceneElement(widget);
                selectedWidget = (SceneCardWidget) widget;
                Color newColor = chooseColor("SCENE_COLOR",
                        Utils.translate("CHOOSE COLOR FOR THIS SCENE"), sceneColor);

                if (newColor != null) {
                    // Updates the shared scene color offered next time.
                    sceneColor = newColor;
                    ColorSettable item = new IdentifyingColorHolder(element);
                    item.setColor(newColor);
                    // Scenes get the square border in the new color, while the chapter menu marks
                    // its card with the rounded border.
                    widget.setBorder(chapterBorder(element));
                }
            });
            menu.add(itemcolor);

            return menu;
        }
    }

    /**
     * Convenience method to get the chapter element at the widget location.
     *
     * @param widget for location info.
     * @return the XML element for the chapter.
     */
    private Element getChapterElement(Widget widget) {
        // Works for chapter and scene widgets alike, since both share the chapter's row.
        final int row = this.layout.rowAt(widget.getLocation().y);
        assert row >= 0;
        // rowAt must give an index below cardList.size(), otherwise get throws.
        final Card chapter = this.cardList.get(row);
        return chapter.getElement();
    }

    /**
     * Convenience method to get the scene element at the widget location.
     *
     * @param widget with location info for getting scene.
     * @return the XML element or null if no scene at that location.
     */
    private Element getSceneElement(Widget widget) {
        final int row = this.layout.rowAt(widget.getLocation().y);
        final int col = this.layout.columnAt(widget.getLocation().x);
        // getSceneAt asserts that the column is in range, so the widget must sit on an existing
        // scene column.
        final StoryCard scene = getSceneAt(row, col);
        // Null is returned only when the row's chapter has no scenes at all.
        if (scene == null) {
            return null;
        }
        return scene.getElement();
    }

    /**
     * Get the card at this widgets location.
     *
     * @param widget to test.
     * @return the StoryCard at that location else null if there is none there.
     */
    private StoryCard getCardAt(Widget widget) {
        final int row = this.layout.rowAt(widget.getLocation().y);
        // If in the chapter column then return that card.
        if (widget.getLocation().x < this.layout.columnStart()) {
            return (StoryCard) this.cardList.get(row);
        }
        final int col = this.layout.columnAt(widget.getLocation().x);
        return getSceneAt(row, col);
    }

    /**
     * Get the card knowing its location.
     *
     * @param row in the view.
     * @param col in the view.
     * @return the Card or null if there is no card at that location.
     */
    private StoryCard getSceneAt(final int row, final int col) {
        final Card card = this.cardList.get(row);
        List<Card> scenes = card.getChildCards();
        // An empty chapter yields null; otherwise the column must be within range, as the asserts
        // state.
        if (scenes.isEmpty()) {
            return null;
        }
        assert row >= 0;
        assert row < this.cardList.size();
        assert col >= 0;
        assert col < scenes.size();
        final StoryCard sceneCard = (StoryCard) scenes.get(col);
        return sceneCard;
    }

    private boolean isChapterElement(Element element) {
        // Node names are lower-cased before comparison, so case differences in the XML still
        // match.
        return element.getNodeName().toLowerCase().equals(NodeName.chapter.
                getNodeName());
    }

    private boolean isSceneElement(Element element) {
        // Compared in the same lower-cased way as isChapterElement.
        return element.getNodeName().toLowerCase().equals(NodeName.scene.
                getNodeName());
    }
    /**
     * When a card is double clicked open the full screen editor.
     */
    private final WidgetAction.Adapter clickAction =
            new WidgetAction.Adapter() {
                @Override
                public WidgetAction.State mouseClicked(
                        Widget widget, WidgetAction.WidgetMouseEvent event) {

                    // Only double (or more) clicks open the editor. Single clicks are rejected so
                    // the hover, move and popup actions still receive them.
                    if (event.getClickCount() >= 2) {
                        // The card is found from the widget's position, so the layout must be
                        // current for the right element to open.
                        StoryCard card = getCardAt(widget);
                        Element element = card.getElement();
                        if (isChapterElement(element)) {
                            editText(element,
                                    SectionLabels.getCapitalChapterText()
                                    + ":: '" + new Chapter(element).getTitle() + "'");
                            updateWidget(widget);
                        } else if (isSceneElement(element)) {
                            Element chapterElement = getChapterElement(widget);
                            editText(element,
                                    SectionLabels.getCapitalChapterText()
                                    + ":: '" + new Chapter(chapterElement).getTitle() + "' "
                                    + SectionLabels.getCapitalSceneText()
                                    + ":: '" + new Scene(element).getTitle() + "'");
                            updateWidget(widget);
                            // Chapter widgets are refreshed as well, since a scene edit can change
                            // what the chapter cards show.
                            refreshSceneWidgets();
                        } else {
                            // Any element that is neither a chapter nor a scene is reported and
                            // not edited.
                            Messages.showError("Cannot handle " + element.getNodeName());
                        }
                        // Consumed so that later actions in the widget's chain do not also handle
                        // the double click.
                        return WidgetAction.State.CONSUMED;
                    }

                    return WidgetAction.State.REJECTED;
                }
            };

}
