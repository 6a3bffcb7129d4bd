/*
 * Builds a modal dialog, owned by the main frame, that shows the story tree under the given
 * element with every row expanded. The tree sits in a scroll pane above Print and Close buttons.
 * Print passes the tree itself to the component printer.
 */
package app.print;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;

import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;
import app.main.MainWindow;
import app.tree.NodeCellRenderer;
import app.tree.StoryTreeRenderer;
import app.tree2.DefaultNestedTreeModel;
import language.Utils;
import printing.ComponentPrinter;

/**
 * Shows the story tree under an element, fully expanded, and prints it on request.
 */
public class PrintTreeDialog extends JDialog {

	private final JTree tree;

	public PrintTreeDialog(String title, Element root) {
		super(MainWindow.getMainFrame(), title, true);
		// One renderer instance is passed to both the tree model and the cell renderer.
		StoryTreeRenderer nodeManager = new StoryTreeRenderer();
		tree = new JTree(new DefaultNestedTreeModel(root, nodeManager));
		tree.setCellRenderer(new NodeCellRenderer(nodeManager));
		// Rows are counted again each pass, since expanding a row adds the rows below it.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}

		JButton printButton = ComponentFactory.createTextButton(Utils.translate("PRINT"));
		printButton.addActionListener(e -> ComponentPrinter.printComponent(tree));
		JButton closeButton = ComponentFactory.createTextButton(Utils.translate("CLOSE"));
		closeButton.addActionListener(e -> dispose());

		// The layout has three columns and only the first grows. The tree spans all three and ends
		// the row.
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill][][]", "[grow,fill][]"));
		add(new JScrollPane(tree), "span 3, wrap");
		// Skipping the growing first column puts both buttons at the right edge.
		add(printButton, "skip 1");
		add(closeButton);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(500, 700);
		setLocationRelativeTo(getOwner());
	}
}
