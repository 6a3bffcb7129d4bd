package menu.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import app.main.MainWindow;

/**
 * Action calls confirmation dialog.
 *
 *
 */
public class FrameAction extends AbstractAction {
   private final MainWindow frame;
   
   /**
    * Initialize the class.
    * @param frame  Referenced frame.
    */
   public FrameAction(JFrame frame){
      // The cast fails at construction if the frame is not a MainWindow, rather than at exit.
      this.frame = (MainWindow)frame;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      // Exit goes through the frame's confirmation rather than closing directly.
      frame.confirmExit();
   }
}
