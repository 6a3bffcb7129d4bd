/*
 * On a Mac, stores the main window and story document, checks both with Args.checkForNull, and
 * registers three private methods with OsxEventRegistrar. The platform's quit, about and open-file
 * events then reach the window's exit confirmation, the about action and an open-project action
 * for the given file. On other platforms nothing is stored or registered.
 */
package app.osx;

import app.main.MainWindow;

import app.characters.StoryDocument;
import app.characters.ItemNode;

import help.AboutAction;

import javax.swing.JFrame;

import menu.actions.OpenProjectAction;

import logging.Logger;

import utils.Args;
import utils.PlatformUtils;

public class OsxAdapter {
  private  MainWindow mainFrame = null;
  private  StoryDocument storyData = null;

  public void bindWindow(JFrame appFrame, ItemNode storyRoot) {
    if (PlatformUtils.isMac()) {
		// The casts throw ClassCastException unless the arguments are a MainWindow and a
		// StoryDocument.
		setMainFrame((MainWindow) appFrame);
		setStoryData((StoryDocument) storyRoot);
		checkRequired();
		registerOsxHandlers();
    }
  }
  
  private void registerOsxHandlers() {
	try {
	    // Handlers are found by reflection by name: quit, about and loadFile taking a String below.
	    OsxEventRegistrar.setQuitHandler(this, getClass().getDeclaredMethod("quit", (Class[])null));
		OsxEventRegistrar.setAboutHandler(this, getClass().getDeclaredMethod("about", (Class[])null));
		OsxEventRegistrar.setFileHandler(this, getClass().getDeclaredMethod("loadFile", new Class[]{String.class}));
	} catch (NoSuchMethodException | SecurityException e) {
		   // A failed lookup is only logged, and the handlers after the failing one stay
		   // unregistered.
		   Logger.logMessage("Error while registering the OSX Adapter" + e.getMessage());
	}
  }

  private void quit() {
	  getMainFrame().confirmExit();
  }

  private void about() {
	  new AboutAction().actionPerformed(null);
  }

  private void loadFile(String fileName) {
	  new OpenProjectAction(getMainFrame(), getStoryData(), fileName).actionPerformed(null);
  }

  private void checkRequired() {
	  Args.checkForNull(getMainFrame(),"Main Window Frame");
	  Args.checkForNull(getStoryData(), "Story Data");
  }

protected MainWindow getMainFrame() {
	return mainFrame;
}

protected  void setMainFrame(MainWindow mainFrame) {
	this.mainFrame = mainFrame;
}

protected StoryDocument getStoryData() {
	return storyData;
}

protected void setStoryData(StoryDocument storyData) {
	this.storyData = storyData;
}
 
}
