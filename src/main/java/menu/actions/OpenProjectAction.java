/*
 * Replaces the open project with the one stored in a fixed file name. actionPerformed first offers
 * to save a changed project, and stops only if that save throws. Under a lock shared by all
 * instances, it loads the file into projectData. Only a non-null root that differs from the
 * previous one counts as success: the frame title is set, each top-level section is published as
 * selected, ProjectLoadedEvent is sent, and then the first chapter. Otherwise an error is shown.
 */
package menu.actions;

import app.characters.ItemNode;
import app.characters.StoryWriter;
import app.project.loader.ProjectLoader;
import bus.project.ProjectLoadedEvent;
import app.events3.ElementChangedEvent;
import app.events3.ElementEventPublisher;
import app.recent.ProjectFileSaver;
import app.unlock.UnlockValidator;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Open a project file with given <code>filename</code>.
 * 
 */
public class OpenProjectAction extends AbstractAction {
	   private final JFrame frame;
	   private final ItemNode projectData;
	   private final String fileName;
	   /**
	    * Written only by promptSaveCurrentProject, which resets it to false, and read straight
	    * after that call in actionPerformed.
	    */
	   private boolean saveFailed;
	   /**
	    * Static, so loads started from any OpenProjectAction instance run one at a time, not just
	    * repeated loads from one instance.
	    */
	   private static final Object lock = new Object();

	   /**
	    * Initialise Open project action.
	    * 
	    * @param frame     Parent frame.
	    * @param fileName  File name.
	    */
	   public OpenProjectAction(JFrame frame, ItemNode projectData, final String fileName) {
	      this.frame = frame;
	      this.projectData = projectData;
	      this.fileName = fileName;

	   }


	   @Override
	   public void actionPerformed(ActionEvent e) {
	      promptSaveCurrentProject();
	      if(saveFailed)
	         return;
	      synchronized (lock) {
	         // Captured before loading, so a load that returns the same root is treated as a
	         // failure.
	         Element oldRoot = projectData.getRootElement();

	        
	         ProjectLoader loader = new ProjectLoader();
	         Element root = loader.loadProjectElement(projectData, fileName);

	         // For example, if the loader returns null or the unchanged root, only the error is
	         // shown and the frame title and views are left as they were.
	         if(root != null && root != oldRoot){
	            frame.setTitle(fileName);

	            // Section selections are published first, then ProjectLoadedEvent, and then the
	            // first chapter.
	            applyProjectSettings();

	            // Reset UI
	            EventBus.publish(new ProjectLoadedEvent());
	            
	            // Once elements created, publish first element to select it
	            publishFirstChapter();

	         } else
	            Messages.showError("Cannot open " + fileName);
	      }

	   }
	   
	   /**
	    * A project with zero chapters publishes nothing; otherwise the chapter at index 0 is sent
	    * as the changed element.
	    */
	   private void publishFirstChapter(){
		   if(StoryXml.countChapters() > 0){
			   Element chapter = (Element) StoryXml.getChapters().get(0);
			   EventBus.publish(new ElementChangedEvent(chapter));
		   }
	   }

	   /**
	    * Publishes an element-selected event for each of the twelve section elements of the newly
	    * loaded data, in this fixed order.
	    */
	   private void applyProjectSettings() {
	      // Apply new project settings
		  ElementEventPublisher.publishElementSelected(projectData.getCharactersElement());
		  ElementEventPublisher.publishElementSelected(projectData.getLocationsElement());
		  ElementEventPublisher.publishElementSelected(projectData.getPropsElement());
		  ElementEventPublisher.publishElementSelected(projectData.getNotesElement());
		  ElementEventPublisher.publishElementSelected(projectData.getChaptersElement());
		  ElementEventPublisher.publishElementSelected(projectData.getFrontMatterElement());
		  ElementEventPublisher.publishElementSelected(projectData.getIdeasElement());
		  ElementEventPublisher.publishElementSelected(projectData.getReferencesElement());
		  ElementEventPublisher.publishElementSelected(projectData.getTalneZaElement());
		  ElementEventPublisher.publishElementSelected(projectData.getSubmissionsElement());
		  ElementEventPublisher.publishElementSelected(projectData.getEventsElement());
		  ElementEventPublisher.publishElementSelected(projectData.getOverviewElement()); 

	   }

	   /**
	    * Prompt user to save current project before closing.
	    */
	   private void promptSaveCurrentProject() {
	      saveFailed = false;
	      // An unchanged project skips the prompt entirely, and loading goes ahead.
	      if(projectData.hasChanged()){
	         UnlockValidator uv = new UnlockValidator();

	         // When not unlocked, only an information message is shown and saveFailed stays false,
	         // so loading goes ahead without a save.
	         if(uv.isUnlocked()){
	            int n = Dialogs
	                  .yesNoDialog("Save current project before loading new project?", "Save Project");

	            // Any answer other than Yes skips the save, and loading still goes ahead.
	            if(n == JOptionPane.YES_OPTION){
	               Element root = projectData.getRootElement();

	               try{
	                  StoryWriter sw = new StoryWriter(projectData);
	                  // Saves to the current project path, not to fileName, before that project is
	                  // replaced.
	                  sw.save(ProjectFileSaver.getCurrentProjectPath(), root);
	               } catch(IOException ex){
	                  Messages.showError("Cannot save '"
	                        + ProjectFileSaver.getCurrentProjectPath() + "'\n" + ex);
	                  // Makes actionPerformed return before taking the lock, so the current
	                  // project stays open after a failed save.
	                  saveFailed = true;
	               }
	            }
	         } else
	            Messages.showInformation("Cannot save with demo version.");
	               }
	   }
}
