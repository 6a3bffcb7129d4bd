/*
 * Shows a text label together with an optional tinted caption label placed above, below, left or
 * right of it, using MigLayout constraints built through ComponentFactory. setText and setIcon
 * change the text label at any time, while setCaption rebuilds the whole layout. The constructor
 * adds neither label, so the panel shows nothing until setCaption has run.
 */
package app.tree;

import app.export.fonts.ComponentFactory;
import app.settings2.TitlePosition;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CaptionLabelPanel extends JPanel {

    /**
     * Fixed pale yellow background and black foreground, applied to the caption each time it is
     * laid out.
     */
    private static final java.awt.Color captionBackground = new Color(255,255, 200);
    private static final java.awt.Color captionForeground = new Color(0,0, 0);

    private final JLabel textLabel;
    private final JLabel captionLabel;

    public CaptionLabelPanel() {
        super();
        textLabel = ComponentFactory.createEmptyLabel();
        captionLabel = ComponentFactory.createEmptyLabel();
        setupCaption();

    }

    private void setupCaption() {
        // A JLabel that is not opaque paints no background, so without this the caption colour
        // would not show.
        captionLabel.setOpaque(true);
    }

    /**
     * Left empty, so foreground changes requested on the panel reach neither label, and the
     * caption keeps its fixed colours.
     */
    @Override
    public void setForeground(Color color) {

    }

    public void setText(String text) {
        textLabel.setText(text);
    }

    public void setIcon(Icon icon) {
        textLabel.setIcon(icon);
    }

    /**
     * Removes both labels first, so repeated calls never stack components. text must not be null
     * because it is trimmed at once. A blank caption leaves only the text label; the caption label
     * keeps its old text but is no longer added.
     */
    private void layoutWithPosition(String text, TitlePosition tp) {
        removeAll();
        text = text.trim();
        switch(tp) {
            case Above -> {
                setLayout(ComponentFactory.createMigLayout("", "0[]0", "0[]2"));
                if (!text.isEmpty()) {
                    add(captionLabel,"wrap");
                    captionLabel.setText(" " + text.trim());
                    captionLabel.setBackground(captionBackground);
                    captionLabel.setForeground(captionForeground);
                }
                add(textLabel, "wrap");
            }
            case Below -> {
                setLayout(ComponentFactory.createMigLayout("", "0[]0", "0[]2"));
                add(textLabel,"wrap");
                if (!text.isEmpty()) {
                    add(captionLabel,"wrap");
                    captionLabel.setText(" " + text.trim());
                    captionLabel.setBackground(captionBackground);
                    captionLabel.setForeground(captionForeground);
                }
            }
            case Left -> {
                // The caption gets a trailing space here rather than a leading one, and it is
                // added without wrap so that the text label shares its row.
                setLayout(ComponentFactory.createMigLayout("", "0[]2", "0[]0"));
                if (!text.isEmpty()) {
                    add(captionLabel);
                    captionLabel.setText(text.trim() + " ");
                    captionLabel.setBackground(captionBackground);
                    captionLabel.setForeground(captionForeground);
                }
                add(textLabel,"wrap");
            }
            case Right -> {
                setLayout(ComponentFactory.createMigLayout("", "0[]2", "0[]2"));
                add(textLabel);
                if (!text.isEmpty()) {
                    add(captionLabel, "wrap");
                    captionLabel.setText(" " + text.trim());
                    captionLabel.setBackground(captionBackground);
                    captionLabel.setForeground(captionForeground);
                }
            }
            default -> {
                setLayout(ComponentFactory.createMigLayout("", "0[]0", "0[]2"));
                add(textLabel);
            }
        }
    }

    public void setCaption(String text, TitlePosition tp) {
        layoutWithPosition(text, tp);
    }
}
