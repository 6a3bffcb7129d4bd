/*
 * Opens the appearance dialog for the main window. The dialog is created and shown later on the
 * event dispatch thread through invokeLater. With a null frame, the action does nothing.
 */
package menu.actions;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.settings2.AppearanceDialog;
import app.main.MainWindow;

/**
 * Action display appearance dialog.
 * 
 */
public class ShowDialogAction extends AbstractAction{
   private final MainWindow frame;
   
   /**
    * Initialise instance.
    * @param frame Reference to parent component.
    */
   public ShowDialogAction(MainWindow frame){
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if(frame != null){
         EventQueue.invokeLater(() -> {
            AppearanceDialog ad = new AppearanceDialog(frame);
            ad.setVisible(true);
         });
      }
   }
}
