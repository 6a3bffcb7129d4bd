/*
 * Edits how a character's icon looks. Twelve palette buttons set the background index, and two
 * buttons set or clear an identifying colour. A preview label shows the character's default icon,
 * tinted when an identifying colour exists. Every change is written to the Character wrapper and
 * then passes through refreshPreview, which redraws the label and publishes a TreeRefreshEvent.
 * The panel also listens on the event bus for colour events and ElementHolder events that name its
 * own character element, so the set and clear actions reach the preview. The constructor has to
 * assign the character first, because the two colour actions are built from its element.
 */
package app.character2;

import static language.Utils.translate;

import app.character.BackgroundColor;
import app.characters.Character;
import app.events.TreeRefreshEvent;
import app.export.fonts.ComponentFactory;
import app.tree.StoryTreeRenderer;
import app.ui.ColorEvent;
import app.ui.ElementHolder;
import app.ui.ImageUtils;
import ui.outline.actions.DeleteIdentifyingColorAction;
import ui.outline.actions.SetIdentifyingColorAction;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

public final class IconEditorPanel extends JPanel implements EventSubscriber
{
    private JButton setColorButton;
    private JButton clearColorButton;
    /**
     * Twelve palette buttons, each holding a BackgroundColor index. They are created in
     * createComponents, laid out in three rows of four and given icons in setButtonIcons.
     */
    private ColorButton blackButton, blueButton, brownButton, clearButton, cyanButton,
            grayButton, greenButton, orangeButton, pinkButton, purpleButton, redButton, yellowButton;
    private JLabel previewLabel;
    private JPanel colorPanel, previewPanel;
    /**
     * The single source of state: the setters write through it and refreshPreview reads from it.
     */
    private Character character;

    public IconEditorPanel(Character character)
    {
        // Has to come first, because createComponents calls character.getElement() to build the
        // colour actions and would throw on a null field.
        this.setCharacter(character);
        createComponents();
        layoutComponents();
        // Runs after the buttons exist and replaces their text labels with icons; each colour name
        // moves into the tooltip.
        setButtonIcons();
        // Shows the initial icon, and also publishes a TreeRefreshEvent while the panel is still
        // being built.
        refreshPreview();
        // Subscribing last means no bus event can arrive before all components exist.
        subscribeEvents();

    }
    private void subscribeEvents()
    {
        EventBus.subscribe(ColorEvent.class, this);
        EventBus.subscribe(ElementHolder.class, this);
    }
    /**
     * Creates the Miggable Components
     */
    private void createComponents()
    {
        colorPanel = ComponentFactory.createTooltipPanel();
        // The BackgroundColor index is stored on each button, so the click handler needs no lookup
        // by label.
        clearButton = createColorButton(translate("CLEAR"), BackgroundColor.Clear.getIndex());
        grayButton = createColorButton(translate("GRAY"), BackgroundColor.Gray.getIndex());
        yellowButton = createColorButton(translate("YELLOW"), BackgroundColor.Yellow.getIndex());
        greenButton = createColorButton(translate("GREEN"), BackgroundColor.Green.getIndex());
        orangeButton = createColorButton(translate("ORANGE"), BackgroundColor.Orange.getIndex());
        blueButton = createColorButton(translate("BLUE"), BackgroundColor.Blue.getIndex());
        redButton = createColorButton(translate("RED"), BackgroundColor.Red.getIndex());
        pinkButton = createColorButton(translate("PINK"), BackgroundColor.Pink.getIndex());
        purpleButton = createColorButton(translate("PURPLE"), BackgroundColor.Purple.getIndex());
        cyanButton = createColorButton(translate("CYAN"), BackgroundColor.Cyan.getIndex());
        brownButton = createColorButton(translate("BROWN"), BackgroundColor.Brown.getIndex());
        blackButton = createColorButton(translate("BLACK"), BackgroundColor.Black.getIndex());
        // Both actions are bound to the current character's element here. A later setCharacter
        // does not rebuild them, so they keep acting on this element.
        setColorButton = ComponentFactory.createButton(translate("SET ID COLOR"), translate("SET ID COLOR TOOLTIP"),
                new SetIdentifyingColorAction(this.character.getElement()));
        clearColorButton = ComponentFactory.createButton(translate("CLEAR ID COLOR"), translate("CLEAR ID COLOR TOOLTIP"), new DeleteIdentifyingColorAction(character.getElement()));
        previewPanel = ComponentFactory.createTooltipPanel();
        previewLabel = ComponentFactory.createLabel("  ");
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        colorPanel.setBorder(ComponentFactory.createTitledBorder(translate("BACKGROUND COLOR")));
        previewPanel.setBorder(BorderFactory.createTitledBorder(translate("PREVIEW")));
        previewLabel.setBackground(new Color(204, 204, 255));
        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        previewLabel.setVerticalAlignment(SwingConstants.CENTER);
    }

    private ColorButton createColorButton(String label, int i)
    {
        ColorButton button = new ColorButton(label, i);
        // With the border and the content area turned off, only the icon is painted and each
        // button shows as a bare swatch.
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setMargin(new Insets(1, 1, 1, 1));
        // All twelve buttons share one handler, which reads the index back from the event source.
        button.addActionListener(this::onColorButtonClicked);
        return button;
    }


    /**
     * Sets Miggable Layout for all components
     */
    private void layoutComponents()
    {
        // The first column holds the preview and the second holds the colour grid, which spans all
        // rows through "span y". The set and clear buttons therefore share one split cell in row
        // two, column one.
        setLayout(new MigLayout("", "[grow, fill][grow, fill]", "[grow, fill][]"));
        previewPanel.setLayout(new MigLayout("", "[grow, fill]", "[grow, fill]"));
        previewPanel.add(previewLabel, "wrap");
        add(previewPanel);
        colorPanel.setLayout(new MigLayout("",
                "[grow, fill][grow, fill][grow, fill][grow, fill]",
                "[grow, fill][grow, fill][grow, fill][grow, fill]"));
        // A wrap after every fourth button gives three rows of four. The order here differs from
        // createComponents: blue ends the second row.
        colorPanel.add(clearButton);
        colorPanel.add(grayButton);
        colorPanel.add(yellowButton);
        colorPanel.add(greenButton, "wrap");
        colorPanel.add(orangeButton);
        colorPanel.add(redButton);
        colorPanel.add(pinkButton);
        colorPanel.add(blueButton, "wrap");
        colorPanel.add(purpleButton);
        colorPanel.add(cyanButton);
        colorPanel.add(brownButton);
        colorPanel.add(blackButton, "wrap");
        add(colorPanel, "span y,wrap");
        add(setColorButton, "split 2");
        add(clearColorButton, "wrap");
    }

    private void onColorButtonClicked(ActionEvent evt)
    {
        // Events whose source is not a ColorButton are ignored.
        if (evt.getSource() instanceof ColorButton)
        {
            ColorButton button = (ColorButton) evt.getSource();
            this.setBackgroundIndex(button.getBackgroundIndex());
        }

    }

    @Override
    public void onEvent(Object event)
    {
        // A colour event is applied only when it carries the item name ID_COLOR_CHANGED and an
        // element equal to this character's element; events for other characters are dropped.
        if (event instanceof ColorEvent)
        {
            Element element = ((ColorEvent) event).getElement();
            if (element != null)
            {
                if (element.equals(character.getElement()))
                {
                    String name = ((ColorEvent) event).getItemName();
                    if (name.equals("ID_COLOR_CHANGED"))
                    {
                        this.setIdentifyingColor(((ColorEvent) event).getColor());
                        this.refreshPreview();
                    }
                }
            }
        }
        else if (event instanceof ElementHolder)
        {
            // Any ElementHolder event naming this character clears its character colour and
            // redraws the preview.
            Element element = ((ElementHolder) event).getElement();
            if (element.equals(character.getElement()))
            {
                character.removeCharacterColor();
                this.refreshPreview();
            }
        }
    }



    /**
     * Called from palette clicks: stores the index on the character, then redraws.
     */
    public void setBackgroundIndex(int i)
    {
        this.character.setBackgroundIndex(i);
        this.refreshPreview();
    }

    public void setIdentifyingColor(Color color)
    {
        character.setIdentifyingColor(color);
        this.refreshPreview();
    }

    /**
     * The icon is rebuilt from the character on every call, so one path serves background changes,
     * colour set and colour clear. If an identifying colour exists, the default icon is passed
     * through StoryTreeRenderer.colorIcon; otherwise the plain icon is shown.
     */
    public void refreshPreview()
    {

        // Does nothing when no character is assigned, and then no TreeRefreshEvent is published
        // either.
        if (character != null)
        {
            Icon previewIcon = character.getDefaultIcon("48");
            if (character.hasIdentifyingColor())
            {
                previewIcon = StoryTreeRenderer.colorIcon(previewIcon, character.getIdentifyingColor());
            }
            previewLabel.setIcon(previewIcon);
            // A plain TreeRefreshEvent is published after every preview refresh.
            EventBus.publish(new TreeRefreshEvent());
        }

    }



    /**
     * Package-private; IconEditorDialog reads the current index through this method.
     */
    int getBackgroundIndex()
    {
        return character.getBackgroundIndex();
    }

    private void setButtonIcons()
    {
        this.configureButton(clearButton, "SquareClear48", translate("CLEAR"));
        this.configureButton(grayButton, "SquareGray48", translate("GRAY"));
        this.configureButton(yellowButton, "SquareYellow48", translate("YELLOW"));
        this.configureButton(greenButton, "SquareGreen48", translate("GREEN"));
        this.configureButton(orangeButton, "SquareOrange48", translate("ORANGE"));
        this.configureButton(redButton, "SquareRed48", translate("RED"));
        this.configureButton(pinkButton, "SquarePink48", translate("PINK"));
        this.configureButton(blueButton, "SquareBlue48", translate("BLUE"));
        this.configureButton(purpleButton, "SquarePurple48", translate("PURPLE"));
        this.configureButton(cyanButton, "SquareCyan48", translate("CYAN"));
        this.configureButton(brownButton, "SquareBrown48", translate("BROWN"));
        this.configureButton(blackButton, "SquareBlack48", translate("BLACK"));

    }
    private void configureButton(JButton button, String name, String tip)
    {
        button.setIcon(ImageUtils.loadIcon(name));
        // Clearing the text leaves only the icon visible. The translated colour name moves into
        // the tooltip, for example "<click text> = <red text>".
        button.setText("");
        button.setToolTipText(translate("CLICK FOR BACKGROUND") + " = " + tip);
    }

    /**
     * Swaps only the field. It does not rebuild the colour actions, resubscribe or refresh the
     * preview.
     */
    void setCharacter(Character c) { character = c; }

    public Color getIdentifyingColor()
    {
        // Unlike refreshPreview, which silently skips a null character, this method fails with
        // IllegalStateException.
        if (character == null) throw new IllegalStateException("Ensure character is valid before calling getIdentifyingColor()");
        return character.getIdentifyingColor();
    }
}
