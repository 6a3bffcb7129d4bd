/*
 * Shows the antonyms of one word with a replace button. Choosing an item by click stores it as the
 * replacement and relabels the button. A double click or the button hides the popup and publishes
 * a WordReplacement with the element, word and chosen antonym on the EventBus. Controls must exist
 * before setWord runs, because setWord relabels the button.
 */
package wordnet.ui;

import app.editor2.WordReplacement;
import app.export.fonts.ComponentFactory;

import dialogs.PopupList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * Handles the presentation of antonyms and user
 * options that can take place because of the provided
 * list of items.
 */
public final class AntonymPopup extends PopupList
{
    private Element element;
    private String word;
    private String selectedWord;
    private JButton replaceButton;

    public AntonymPopup( final int visibleCount, final String aWord)
    {
        super(visibleCount);
        // buildControls calls getWord() while word is still null; the following setWord replaces
        // both the title and button text.
        buildControls();
        setWord(aWord);
        // Until an item is chosen, publishing would replace the word with itself.
        selectedWord = aWord;

        layoutControls();
    }

    @Override
    public void setList(final List<String> items)
    {
        // Disabled so the button cannot publish until an item of the new list is chosen.
        replaceButton.setEnabled(false);
        super.setList(items);
    }

    private void buildControls()
    {
        // Build the controls
        replaceButton = ComponentFactory.createTextButton(Utils.translate("REPLACE {0} WITH SELECTED ANTONYM", getWord()));
        replaceButton.setEnabled(false);

        replaceButton.addActionListener(e ->
        {
            selectReplacement(getList().getSelectedValue());
            publishReplacement();
        });

        getList().addMouseListener(new MouseAdapter()
        {
           @Override
           public void mouseClicked(final MouseEvent e)
           {
               // Clicks are ignored while nothing is selected; one click chooses the item, and a
               // double click also publishes it.
               if(getList().getSelectedIndex() >= 0)
               {
                   selectReplacement(getList().getSelectedValue());
                   if(e.getClickCount()>1)
                   {
                       publishReplacement();
                   }
               }
           }
        });
        getTitle().setText(Utils.translate("ANTONYMS FOR {0}", getWord()));
    }

    /**
     * Layout the controls.
     */
    private void layoutControls()
    {
        add(replaceButton, "grow 0,wrap");
    }

    public String getSelectedWord()
    {
        return selectedWord;
    }

    private void selectReplacement(final String selected)
    {
        // This is the only place the button is re-enabled after construction or setList.
        replaceButton.setEnabled(true);
        selectedWord = selected;
        replaceButton.setText(Utils.translate("REPLACE {0} WITH {1}", getWord(), selected));

    }

    public void publishReplacement()
    {
        // The element is null unless setElement was called first.
        hideMenu();
        EventBus.publish( new WordReplacement(getElement(), getWord(), getSelectedWord()));
    }

    public String getWord()
    {
        return word;
    }

    public void setWord(final String word)
    {
        this.word = word;
        getTitle().setText(Utils.translate("ANTONYMS FOR {0}", word));
        replaceButton.setText(Utils.translate("REPLACE {0} WITH SELECTION", getWord()));
    }

    private Element getElement()
    {
        return element;
    }

    public void setElement(final Element element)
    {
        this.element = element;
    }
}
