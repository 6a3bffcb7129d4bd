/*
 * Holds a two-column table, with a checkbox column and a name column, inside a scroll pane for
 * choosing story elements. The owner sets the element, the current references and the full element
 * list. It then calls loadItems, which builds the SelectionTableModel, before createComponents and
 * layoutComponents place the table. Checkbox state lives in the table model and is read back
 * through getSelectedFlags, while selectAll and selectNone overwrite every flag.
 */
package ui.picker;

import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;
import app.widgets.table.SettingsTable;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Element;

/**
 * Panel that has a list of elements and check boxes to select them
 */
public class ListPickerPanel extends JPanel
{
   private JScrollPane scrollPane;
   private SettingsTable table;
   private SelectionTableModel tableModel;

   private Element element;
   private List<Element> selectedIds;
   private List<Element> allElements;


   protected void createComponents()
   {
      checkElement();
      checkSelectedIds();
      checkAllElements();


      scrollPane = ComponentFactory.createScrollPane();
      scrollPane.setPreferredSize(new Dimension(200, 10000));
      scrollPane.setOpaque(false);
      // table is null unless loadItems ran first, so that call must come earlier.
      scrollPane.setViewportView(table);
   }

   protected void layoutComponents()
   {
      setLayout(new MigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow, fill]", "[grow, fill]"));

      add(scrollPane, "wrap");
   }

   public void loadItems()
   {
      // Each call builds a new table and model and adds a fresh mouse listener to it.
      createTable();
      addTableListener();

      tableModel.loadItems(allElements, selectedIds);
   }

   private void checkElement()
   {
      if (getElement() == null)
         throw new IllegalArgumentException("Call setElement() first.");
   }

   private void checkSelectedIds()
   {
      if (this.selectedIds == null)
         throw new IllegalArgumentException("Call setSelectedIDs() first.");
   }

   private void checkAllElements()
   {
      if (this.selectedIds == null)
         throw new IllegalArgumentException("Call setAllElements() first.");
   }

   private void addTableListener()
   {
      table.addMouseListener(new MouseAdapter()
         {
            @Override
            public void mouseReleased(MouseEvent e)
            {
               JTable table = (JTable) e.getSource();

               // Only a release with the selected cell in the checkbox column reaches checkRow,
               // which just asserts that a row is selected.
               if (table.getSelectedColumn() == 0)
               {
                  checkRow(table.getSelectedRow());
               }
            }

            private void checkRow(int selectedRow)
            {
               assert selectedRow >= 0;
            }
         });
   }

   @Override
   public void updateUI()
   {
      // Swing calls updateUI on look-and-feel changes and also from the JPanel constructor, before
      // the table exists, which is why configureTable checks for null.
      super.updateUI();
      configureTable();
   }

   /**
    * configure table when style are changed dynamically
    */
   private void configureTable()
   {
      if (table != null)
      {
         table.setTableHeader(null);
         table.setShowVerticalLines(false);

         // Row height is the icon height plus 2 pixels; for example, a 16-pixel icon gives rows 18
         // pixels high.
         int height = 2 + ImageUtils.getIconDimension().height;
         table.setRowHeight(height);

         TableColumnModel tcm = table.getColumnModel();
         TableColumn tc = tcm.getColumn(0);
         // Setting the minimum, maximum and preferred widths all to the icon width pins the
         // checkbox column to that width.
         int width = ImageUtils.getIconDimension().width;
         tc.setWidth(width);
         tc.setPreferredWidth(width);
         tc.setMinWidth(width);
         tc.setMaxWidth(width);

         // A plain JCheckBox editor toggles the Boolean flag through the model's setValueAt.
         tc.setCellEditor(new DefaultCellEditor(new JCheckBox()));
      }
   }

   private void createTable()
   {
      table = ComponentFactory.createTable();

      // the first column is declared Boolean, so it shows a checkbox
      tableModel = new SelectionTableModel();

      table.setModel(tableModel);
      configureTable();
   }

   public List<Boolean> getSelectedFlags()
   {
      return tableModel.getSelectedFlags();
   }

   public void selectAll()
   {
      // The model's setValueAt fires no change event, so updateUI is called afterwards to
      // reconfigure the panel and the table.
      for (int i = 0; i < this.tableModel.getRowCount(); i++)
         this.tableModel.setValueAt(Boolean.TRUE, i, 0);

      updateUI();
   }

   public void selectNone()
   {
      for (int i = 0; i < this.tableModel.getRowCount(); i++)
         this.tableModel.setValueAt(Boolean.FALSE, i, 0);

      updateUI();
   }

   public void setSelectedIds(List<Element> ids)
   {
      // These are item elements carrying summaryRef IDs, not the story elements themselves.
      this.selectedIds = ids;
   }

   public void setAllElements(List<Element> elements)
   {
      this.allElements = elements;
   }

   public Element getElement()
   {
      return element;
   }

   public void setElement(Element element)
   {
      this.element = element;
   }
}
