package ui.color;

import com.bric.colorpicker.ColorPicker;

import dialogs.DialogPanel;

import dialogs.DialogScreen;

import app.export.fonts.ComponentFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

import language.Utils;

import org.bushe.swing.event.EventBus;

import app.recent.MruList;

import utils.CommonColorUtils;

/**
 * A dialog that allows the user to select a color. Maintains a
 * recent color list.
 * 
 */
@SuppressWarnings("serial")
public final class ColorPickerDialog extends DialogPanel
{
    private Color selectedColor = null;

    private String section = null;

    private ColorPicker colorPicker = null;

    /**
     * @param initialColor the color that should appear pre-selected
     * @param title the title
     */
    public ColorPickerDialog(Color initialColor, String title)
    {
        super(title,DialogScreen.ColorPickerDialog);

        // setColor must run before initLayout, which reads selectedColor to seed the picker.
        this.hideCancelButton();
        this.setColor(initialColor);
        seedRecentColors();
        initLayout();
        layoutComponents();
    }

    /**
     * @param initialColor the color that should appear pre-selected
     * @param section the name of the section being configured
     * @param title the title
     */
    public ColorPickerDialog(Color initialColor, String section, String title)
    {
        super(title,DialogScreen.ColorPickerDialog);
        this.hideCancelButton();
        this.setSection(section);
        this.setColor(initialColor);
        seedRecentColors();
        initLayout();
        layoutComponents();
    }

    /**
    * Seeds the recent color list with default colors when it holds too few entries
    */
    private void seedRecentColors()
    {
        MruList mruColors = new MruList("COLORS/RECENT");
        mruColors.getFromStorage();

        // The count decides how many seeds are added: with 2 stored colors, red, green, blue and
        // black are added, giving six.
        int ctr = mruColors.countNonBlank();

        // Seed if there are too few to be interesting
        if (ctr < 6)
        	mruColors.addEntry(CommonColorUtils.getHexColor(Color.RED));
        // These checks are separate rather than chained, so every lower threshold also applies.
        if (ctr < 5)
        	mruColors.addEntry(CommonColorUtils.getHexColor(Color.GREEN));
        if (ctr < 4)
        	mruColors.addEntry(CommonColorUtils.getHexColor(Color.BLUE));
        if (ctr < 3)
        	mruColors.addEntry(CommonColorUtils.getHexColor(Color.BLACK));
        if (ctr < 2)
        	mruColors.addEntry(CommonColorUtils.getHexColor(Color.WHITE));
        if (ctr < 1)
        	mruColors.addEntry(CommonColorUtils.getHexColor(Color.YELLOW));

        mruColors.putIntoStorage();
    }

    /**
    * Populates the recent color panel with the user's recently used colors
    *
    * @return true if the recent color list has at least one color
    */
    private boolean populateRecentPicks(JPanel recentPicks)
    {
        MruList mruColors = new MruList("COLORS/RECENT");
        mruColors.getFromStorage();
        final int MAX_COLORS = 6;

        // At most six buttons are shown however many colors are stored.
        int ctr = Math.min(mruColors.countNonBlank(), MAX_COLORS);

        for (int i = 0; i < ctr; i++)
        {
	        String colorText = (String)mruColors.getEntry(i);
	        // Only 6-character entries are shown, so an entry of any other length is skipped,
	        // which also keeps the substring calls in parseHexColor in range.
	        if (colorText.length() == 6)
	        {
		        Color bgColor = parseHexColor(colorText);
		        JButton button = ComponentFactory.createButton();
		        button.setText("");
		        button.setBorder(new SoftBevelBorder(
		              SoftBevelBorder.RAISED, bgColor, Color.GRAY));
		        button.setBackground(bgColor);
		        button.setToolTipText(Utils.translate("CLICK TO SELECT THIS COLOR"));
		        button.setOpaque(true);
		        button.addActionListener(new ActionListener()
		        {
		           public void actionPerformed(ActionEvent e)
		           {
		              Color buttonColor = ((JButton)e.getSource()).getBackground();
		              setColor(buttonColor);
		           }
		        });

		        recentPicks.add(button);
	        }
        }
        // This uses the full count, not the buttons added, so the panel can show even when every
        // entry was skipped.
        return (mruColors.countNonBlank() > 0);
     }

    /**
     * Parses a 6 character hexadecimal color
     *
     * @param colorText the color to parse
     */
    private Color parseHexColor(String colorText)
    {
     	// Each pair of hex digits gives one channel, from 00 to FF, which is 0 to 255.
     	int red = Integer.parseInt(colorText.substring(0, 2), 16);
     	int green = Integer.parseInt(colorText.substring(2, 4), 16);
     	int blue = Integer.parseInt(colorText.substring(4, 6), 16);
     	return new Color(red, green, blue);
    }

    /**
     * Initialize UI components
     */
    private void initLayout()
    {
        colorPicker = new ColorPicker(true, false);
        // selectedColor must be set before this runs; a null initial color fails here.
        colorPicker.setRGB(selectedColor.getRed(),selectedColor.getGreen(),selectedColor.getBlue());
        colorPicker.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Events go out only when a section is set, so the two-argument constructor never
                // publishes.
                if (null != section)
                {
                    if (evt.getPropertyName().equals("selected color"))
                    {
                        // Each change while the user is still picking publishes an event with the
                        // section it belongs to.
                        EventBus.publish(new ColorSelectedEvent(colorPicker.getColor(),section));
                    }
                }
            }
        });

    }

    /**
     * Layout components within this panel
     */
    private void layoutComponents()
    {
        // Set layout and borders
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));

        // Add the components
        add(colorPicker, "wrap");

        JPanel recentPicks = ComponentFactory.createTitledPanel(Utils.translate("RECENTLY USED COLORS [CLICK TO SELECT]"));
        recentPicks.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));

        if (populateRecentPicks(recentPicks))
        {
            add(recentPicks, "wrap");
        }
    }

    /**
     * Set the color selected
     *
     * @param newColor The color that should appear pre-selected
     */
    public void setColor(Color newColor)
    {
        // Set it
        selectedColor = newColor;

        // Save in the mru list
        MruList mruColors = new MruList("COLORS/RECENT");
        mruColors.getFromStorage();
        // Every call, including the one from the constructor, records the color as recently used.
        mruColors.addEntry(CommonColorUtils.getHexColor(newColor));
        mruColors.putIntoStorage();

        // If the dialog is constructed,
        if (colorPicker != null)
        {
            // Set the color picker
            colorPicker.setRGB(newColor.getRed(),newColor.getGreen(),newColor.getBlue());
        }
    }

    /**
     * Gets the color choice made
     * 
     * @return a color
     */
    public Color getColor()
    {

        // Save in the mru list
        MruList mruColors = new MruList("COLORS/RECENT");
        mruColors.getFromStorage();
        // Each read also records the current color, so calling this repeatedly moves it to the
        // front of the recent list each time.
        mruColors.addEntry(CommonColorUtils.getHexColor(colorPicker.getColor()));
        mruColors.putIntoStorage();

        return colorPicker.getColor();
    }

    /**
     * Allows setting the section this color applies to
     *
     * @param aSection the name of the section being configured
     */
    public void setSection(String aSection)
    {
        this.section = aSection;
    }
}
