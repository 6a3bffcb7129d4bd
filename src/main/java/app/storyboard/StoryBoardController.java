/*
 * Converts the story's chapters and scenes into a two-level list of cards for the storyboard view,
 * and on demand writes the view's cards back into the story data through StoryDataWriter.
 * setStoryData must be called first, since it stores the data on the model and fills the view. On
 * each StoryBoardRefreshEvent, the current cards are written back before the cards are rebuilt.
 */
package app.storyboard;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import text.TextUtils;

import app.characters.Chapter;
import app.characters.ChapterSet;
import app.characters.ItemNode;
import app.characters.Scene;
import app.document.element.SectionType;
import app.readability.FleschKincaidFormula;

import cards.Card;

/**
 * Fills the storyboard view from the story data and writes the view's cards
 * back to the story data.
 */
public class StoryBoardController implements EventSubscriber {

    private final FleschKincaidFormula formatter;

    private final StoryBoardModel model;

    private final StoryBoardView view;

    // map view children to DOM
    private final StoryDataWriter mapper;


    /**
     * Constructor the controller by giving it the Model holding the data map, and the View to display text.
     *
     * @param model
     *            the storyData interface ( != null )
     * @param view
     *            is the display view ( != null )
     */
    public StoryBoardController(final StoryBoardModel model,
            final StoryBoardView view) {

        // Both checks throw IllegalArgumentException before any field is set, so a failed
        // construction never subscribes to the event bus.
        checkModel(model);
        checkView(view);

        formatter = new FleschKincaidFormula();

        this.model = model;
        this.view = view;

        mapper = new StoryDataWriter();
        
        subscribeEvents();
    }


    private void subscribeEvents() {
        EventBus.subscribe(StoryBoardRefreshEvent.class, this);
    }


    private void checkStoryData( final ItemNode storyData) {
        if (storyData == null) {
            throw new IllegalArgumentException(
                    "StoryData is null. Call setStoryData() first.");
        }
    }


    private void checkModel(final StoryBoardModel model) {
        if (model == null) {
            throw new IllegalArgumentException("StoryBoardModel is null.");
        }
    }


    private void checkView(final StoryBoardView view)  {
        if (view == null) {
            throw new IllegalArgumentException("IStoryBoardView is null.");
        }
    }


    /**
     * Writes the view's cards back to the model's story data.
     */
    public void updateView() {
        mapper.rebuildStory(model.getStoryData(), view.getCards());
    }


    /**
     * Sets the story data on the model and refreshes the view.
     */
    @SuppressWarnings("boxing")
    public void setStoryData(final ItemNode storyData) {
        // A null argument is rejected here with IllegalArgumentException, before the model's own
        // check could throw IllegalStateException.
        checkStoryData(storyData);
        model.setStoryData(storyData);
        refreshView();
    }


    public void refreshView() {
        List<Card> storyList = buildCardList(model.getStoryData());
        view.setCards(storyList);
    }


    /**
     * Builds a chapter card for each chapter of the story data, each holding its scene cards.
     *
     * @param storyData is the storyData to build card info from.
     *
     * @return a list of top level "chapter" cards.
     */
    @SuppressWarnings( { "boxing" })
    private List<Card> buildCardList(final ItemNode storyData) {

        final List<Card> list = new ArrayList<>();

        final ChapterSet chapters =
                storyData.getStory().getChapterSet();

        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);

            StoryCard parent = new StoryCard();
            parent.setSummary(" " + SectionType.chapter.getDisplayName());
            parent.setElement(chapter.getElement());

            // The list has 8 lines when details are shown and 2 when they are not. Every write to
            // index 2 or above is guarded by showDetails, so with details off only index 0 is
            // filled.
            List<String> details = StoryCard.createDetailsList();
            // Text is fitted to the card width less 10 pixels. With details on, that is 300 - 10 =
            // 290 on a Mac and 297 - 10 = 287 elsewhere. Only the first title line is used.
            List<String> title =
                    TextUtils.getFormattedText(chapter.getTitle(), 2,
                            (int) (StoryCard.cardWidth() - 10), getCardFont());

            details.set(0, " " + title.get(0));

            List<String> textStart =
                    TextUtils.getFormattedText(chapter.getEscapedDescription(),
                            2, (int) (StoryCard.cardWidth() - 10), getCardFont());

            if (StoryCard.showDetails()) {
                details.set(2, " ");
            }

            fillTextDetails(details, textStart);
            parent.setDetails(details);
            parent.setId(chapter.getId());

            List<Card> sceneList = new ArrayList<>();
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                final Scene scene = chapter.getScene(j);
                StoryCard newScene = new StoryCard();
                newScene.setElement(scene.getElement());
                newScene.setSummary(" " + SectionType.scene.getDisplayName());
                details = StoryCard.createDetailsList();
                textStart =
                        TextUtils.getFormattedText(
                                scene.getEscapedDescription(), 3,
                                (int) (StoryCard.cardWidth() - 10), getCardFont());

                // Unlike the chapter title, the scene title is not fitted to the card width.
                details.set(0, " " + scene.getTitle());

                if (StoryCard.showDetails()) {
                    details.set(1, " " + textStart.get(0));
                    details.set(2, " " + textStart.get(1));
                }

                fillSceneDetails(scene, details);
                newScene.setDetails(details);
                newScene.setId(scene.getId());
                sceneList.add(newScene);
            }
            parent.setChildren(sceneList);
            list.add(parent);
        }

        return list;
    }


    /**
     * The font is read from the view's board on each call, so text is measured with whatever font
     * the board holds at that moment.
     */
    private Font getCardFont() {
        return view.getBoard().getCardFont();
    }


    @SuppressWarnings("boxing")
    private void fillTextDetails(final List<String> details
            , final List<String> textStart) {
        if (StoryCard.showDetails()) {
            details.set(4, " " + textStart.get(0));
            details.set(5, " " + textStart.get(1));
        }
    }


    @SuppressWarnings("boxing")
    private void fillSceneDetails(final Scene scene, final List<String> details) {

        if (StoryCard.showDetails()) {
            // The grade is computed on the raw description, not on the escaped text shown on the
            // card.
            details.set(3, " Reading Age "
                    + formatter.getGradeWithOffset(scene.getDescription())
                    + " years");

            details.set(4, " " + TextUtils.formatNumberString(scene
                    .getSettingWordCount()) + " words");
        }
    }
    
    
    @Override
    public void onEvent(final Object event) {
        // Writing back must come first. refreshView replaces the view's cards from the story data,
        // so the reverse order would drop changes made on the board.
        if (event instanceof StoryBoardRefreshEvent) {
            updateView();
            refreshView();
        }
    }


}
