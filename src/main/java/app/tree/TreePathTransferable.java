/*
 * Carries one TreePath through drag and drop under a single flavor whose representation class is
 * TreePath. getTransferDataFlavors returns a copy of the flavor array. getTransferData returns the
 * stored path for any flavor with that representation class and throws UnsupportedFlavorException
 * for any other.
 */
package app.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

public class TreePathTransferable implements Transferable {

    /**
     * One static lock, shared by all instances, guards both the flavor copy and the data read.
     */
    private static final Object lock = new Object();

	public static final DataFlavor treePathFlavor =
            new DataFlavor(TreePath.class,"Tree Path");
	
    final DataFlavor[] flavors = {
        treePathFlavor
    };

    final TreePath path;
	
	public TreePathTransferable(TreePath treePath) {
        path = treePath;
	}
	
        @Override
        public DataFlavor[] getTransferDataFlavors() {
            DataFlavor[] copy;

            synchronized(lock) {
                // Returning a clone means callers cannot replace entries in this instance's array.
                copy = flavors.clone();
            }

            return copy;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // Only the representation class is compared, so any flavor built on TreePath is
            // accepted, not just treePathFlavor.
            return flavor.getRepresentationClass() == TreePath.class;
        }

        @Override
        public Object getTransferData(DataFlavor flavor) 
                                 throws UnsupportedFlavorException {
            Object result;

            synchronized(lock) {
                if(!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }

                result = path;
            }

            return result;
        }
}
