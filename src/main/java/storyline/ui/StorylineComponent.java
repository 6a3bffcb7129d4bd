package storyline.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import language.Utils;

import org.bushe.swing.event.EventBus;

import app.settings3.SettingKey;
import app.events2.SceneChangedEvent;
import storyline.Storyline;
import storyline.editor.CardSize;
import utils.ColorPicker;
import app.export.fonts.ComponentFactory;

/**
 * A Storyline component shows the description of a storyline together
 * with its icon and a settings button, and is used in the storyline canvas.
 * <p>
 * The background color of the component is the color of the storyline.
 */
public class StorylineComponent extends StorylineBase {

    // The width and height of the card
    private int cellWidth;
    private int cellHeight;
    private JButton settingsButton;
    private JLabel iconLabel;
    private JTextPane textPane;

    // State
    private final Storyline storyline;
    private final Font font;
    private final CardSize size;

    public StorylineComponent(Storyline storyline, CardSize cardSize) {
        super();
        this.storyline = storyline;
        this.size = cardSize;
        // The font size comes from the card size setting, not from the card size passed in, so the
        // two can disagree; getFontSize reads only settings, which is why it can run before the
        // card size field is used.
        this.font=new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.PLAIN, this.getFontSize());
        initControls();
        initLayout();
    }

    /**
     * Called to create the text pane, the icon label and the settings button.
     * The description of the storyline is the text and also the tool tip.
     */
    private void initControls() {
        // Cell size must be set before the text pane, whose preferred size is built from it.
        setCellWidth(size.getWidth());
        setCellHeight(size.getHeight());

        textPane = ComponentFactory.createTextPane();
        textPane.setMargin(new Insets(0, 0, 0, 0));

        textPane.setEditable(false);
        textPane.setPreferredSize(ComponentFactory.createDimension(getCellWidth(), getCellHeight()));
        textPane.setFont(font);

        String text = storyline.getDescription();
        this.setToolTipText(storyline.getDescription());
        // Only the first 60 characters are shown; the full description stays available in both
        // tool tips. A null description fails here with a NullPointerException.
        if (text.length() > 60) {
            text = text.substring(0, 60);
        }
        textPane.setText(text);
        textPane.setToolTipText(storyline.getDescription());
        this.setBackgroundColor(storyline.getColor());

        iconLabel = ComponentFactory.createEmptyLabel();
        iconLabel.setIcon(getStoryline().getIcon(this.getIconSize()));

        settingsButton = ComponentFactory.createIconOnlyButton(
                "Settings", "Click for options for this storyline;", this.getIconSize());
        // Each card builds its own menu, so every menu action acts on this card's storyline.
        attachPopupMenu(settingsButton, createOptionsMenu());
    }

    /**
     * The menu is activated from the button when clicked.
     *
     * @param button           The button that opens the menu
     * @param popupOptionsMenu The menu that will displayed when the
     *                         button is clicked
     */
    private void attachPopupMenu(JButton button, final JPopupMenu popupOptionsMenu) {
        assert button != null;

        // Registering the menu as the component popup also lets it open on the platform popup
        // trigger; the listener below opens it on any press as well.
        button.setComponentPopupMenu(popupOptionsMenu);
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // The null check covers a null menu, which the setter above accepts.
                if (popupOptionsMenu != null) {
                    popupOptionsMenu.show(evt.getComponent(), evt.getX(),
                            evt.getY());
                }
            }
        });
    }

    private JPopupMenu createOptionsMenu() {
        javax.swing.JPopupMenu result;

        result = ComponentFactory.createPopupMenuWithTitle("Options");

        result.add(ComponentFactory.createMenuItem(new SetColorAction(),
                Utils.translate("SET IDENTIFYING COLOR"), Utils.translate("SET IDENTIFYING COLOR")));
        JMenuItem unselect = ComponentFactory.createMenuItemWithText("Remove Story Line From Selection");
        unselect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selection changes at once; the scene-changed event is deferred so listeners
                // rebuild the canvas after this menu event has finished.
                storyline.setSelected(false);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.publish(new SceneChangedEvent());

                    }
                });
            }
        });
        result.add(unselect);
        return result;
    }

    /**
     * Called to set all the layout controls.
     */
    private void initLayout() {
        // Rows are padded top and bottom by the size-dependent gap, e.g. "3[grow,fill]3" for Small
        // cards.
        this.setLayout(ComponentFactory.createMigLayout("",
                "[][grow,fill][]",
                this.getLayoutGap() + "[grow,fill]" + this.getLayoutGap()));

        this.add(iconLabel);
        this.add(textPane);
        // The wrap ends the single row after the button, so the card is icon, text and button in
        // one line.
        this.add(settingsButton, "wrap");
    }

    private int getLayoutGap() {
        int result;
        // Small gives 3, Medium 4 and any other size 5.
        if (CardSize.fromSetting() == CardSize.Small) {
            result = 3;
        } else if (CardSize.fromSetting() == CardSize.Medium) {
            result = 4;
        } else {
            result = 5;
        }
        return result;
    }

    /**
     * @return the cellWidth
     */
    public int getCellWidth() {
        return cellWidth;
    }

    /**
     * @param width the cellWidth to set
     */
    protected void setCellWidth(int width) {
        this.cellWidth = width;
    }

    /**
     * @return the cellHeight
     */
    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * @param height the cellHeight to set
     */
    protected void setCellHeight(int height) {
        this.cellHeight = height;
    }

    public Storyline getStoryline() {
        return storyline;
    }


    // Lets the user pick a new color for the storyline.
    private class SetColorAction extends AbstractAction {

        public SetColorAction() {
            super();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Color color = ColorPicker.pickColor(storyline.getColor(),
                    Utils.translate("SET COLOR"));

            // A null color means the picker was cancelled, and nothing changes.
            if (color != null) {
                // Set the color if it has changed.
                if (!color.equals(storyline.getColor())) {
                    storyline.setColor(color);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.publish(new SceneChangedEvent());

                        }
                    });
                }
            }
        }
    }

    private int getFontSize() {
        int result;
        if (CardSize.fromSetting() == CardSize.Small) {
            result = 10;
        } else {
            result = 12;
        }
        return result;
    }

    private int getIconSize() {
        int result;

        // All three branches give 24, so the icon size does not depend on the setting.
        if (CardSize.fromSetting() == CardSize.Small) {
            result = 24;
        } else if (CardSize.fromSetting() == CardSize.Medium) {
            result = 24;
        } else {
            result = 24;
        }
        return result;
    }
}
