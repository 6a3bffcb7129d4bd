package app.widgets.table;

import javax.swing.JTable;

import persistence.PersistentSettings;

public class SettingsTable extends JTable
{

    public SettingsTable()
    {
        configure();
        updateUI();
    }

    private void configure() 
    {
        // Disable column movement
        getTableHeader().setReorderingAllowed(false);
        
        setFillsViewportHeight(true);
    }

    @Override
    public final void updateUI()
    {
        // Custom row height override
        int rowHeight = getRowHeight();  // call the getRowHeight override below
        // Sets the stored height from the override, so JTable layout uses the configured text
        // size.
        setRowHeight(rowHeight);
        super.updateUI();
    }

    @Override
    public int getRowHeight()
    {
        // Use window text size value determined by current configuration
        int textHeightValue = 8 + PersistentSettings.getInt("SCREEN_FONT_CONTROL_TEXT_SIZE", 24);
        
        // Note: need at least 24 since the icons are 24x24    
        return Math.max(24, textHeightValue); 
    }
}
