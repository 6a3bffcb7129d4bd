/*
 * Lets the user pick a prompt set from a list. setFiles takes prompt set file names and shows each
 * one by a display name from PromptSetLocator, and the renderer draws an icon beside it chosen
 * from the code in that file name. A double-click or the dialog's confirm action records the file
 * name at the selected row, and callers then read it through getSelectedName. List rows and
 * promptFiles share indices, so setFiles must run before the list is shown.
 */
package prompts;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;

import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

import text.TextUtils;

/**
 * Selects the prompt resource file to use.
 */
public class PromptSetPickerDialog extends DialogPanel {
    private JList promptList;
    private JScrollPane listScrollPane;
    /**
     * File names in the same order as the list rows; the renderer and storeSelection both index
     * into it by row.
     */
    private List<String> promptFiles = null;
    final private PromptSetLocator locator;
    private String lastName = null;
    private String selectedName = null;

    public PromptSetPickerDialog() {
        super(Utils.translate("PROMPT SET PICKER"), DialogScreen.PromptSetPickerDialog);

        locator = new PromptSetLocator();
        initLayout();
        attachToHost();
        hideCancelButton();

        promptList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Any click count of two or more confirms, so a triple-click also closes the
                // dialog.
                if (e.getClickCount() >= 2) {
                    confirm();
                }
            }
        });
    }

    private void initLayout() {
        listScrollPane = ComponentFactory.createScrollPane();
        promptList = ComponentFactory.createPlainList();
        promptList.setCellRenderer(new PromptSetCellRenderer());
        setTitle(Utils.translate("SELECT PROMPT SET"));
        listScrollPane.setViewportView(promptList);
    }

    private void attachToHost() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
        add(listScrollPane, "wrap");
    }

    public void setFiles(final List<String> files) {
        promptFiles = files;
        updateListData();
    }

    private void updateListData() {
        // Each row shows only the display name, while the file name stays in promptFiles at the
        // same index.
        String[] names = new String[promptFiles.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = locator.getDisplayName(promptFiles.get(i));
        }

        promptList.setListData(names);
    }

    public class PromptSetCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // The icon is looked up by the prompt code taken from this row's file name, with its
            // first letter upper-cased.
            ImageIcon imageIcon = ImageUtils.getIcon(TextUtils.upperCaseStart(locator.extractPromptCode(promptFiles.get(index))));

            Image image = imageIcon.getImage();
            Dimension dimension = this.getPreferredSize();
            double height = dimension.getHeight();
            // Scales the icon to the cell's preferred height and keeps its aspect ratio: a 32x16
            // icon in a 20-pixel cell gives a width of (20 / 16) * 32 = 40.
            double width = (height / imageIcon.getIconHeight()) * imageIcon.getIconWidth();
            Image newimg = image.getScaledInstance((int) width, (int) height, java.awt.Image.SCALE_SMOOTH);
            ImageIcon finalIcon = new ImageIcon(newimg);
            setIcon(finalIcon);

            return this;
        }
    }

    /**
     * Hides the dialog and returns false; the chosen file name stays in selectedName for
     * getSelectedName.
     */
    @Override
    public boolean confirm() {
        disposeHost();
        storeSelection();
        setVisible(false);

        return false;
    }

    public String getSelectedName() {
        return selectedName;
    }

    private void storeSelection() {
        int index = promptList.getSelectedIndex();

        // With no selection the index is -1, so the stored name is null and callers must handle
        // that.
        if (index >= 0) {
            selectedName = promptFiles.get(index);
        } else {
            selectedName = null;
        }
    }
}
