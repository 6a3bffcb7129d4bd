/*
 * Central source of the app's file names, folder paths, download URLs and shared project state.
 * Folder paths are relative to the working directory and end in '/', and URLs join the configured
 * download site with versioned subpaths. setProjectData stores the current project in static state
 * and pushes it to the story helpers; getActionSet lazily builds an ActionSet from that project.
 * As an event subscriber, an instance relinks project images when a ProjectFile event arrives.
 */
package app.resources;

import app.characters.ItemNode;
import app.characters.ProjectFile;

import app.editor.actions.ActionSet;

import file.FileUtils;

import org.bushe.swing.event.EventSubscriber;

import picture.cache.ImageManager;

import utils.ChapterUtils;
import utils.StoryDataHolder;
import utils.StoryXml;

public final class AppPaths implements EventSubscriber {

  /**
   * Created lazily by getActionSet under lock; it stays null until project data has been set.
   */
  private static ActionSet actionSet = null;
  private static ItemNode projectData;
  private static final Object lock = new Object();

  public static String getDefaultDictionaryName(){
    return app.settings3.SettingKey.DICTIONARY_DEFAULT.getString();
  }

  public static String getUserDictionaryName(){
    return "user.dict";
  }


  /**
 * @param aProjectData the projectData to set
 */
public static void setProjectData(ItemNode aProjectData) {
	// Each call replaces the static project and pushes it again to StoryXml, ChapterUtils and
	// StoryDataHolder.
	projectData = aProjectData;
	//set this up here, which is called at initial startup
  StoryXml.setProjectData(projectData);
  ChapterUtils.setStoryData(projectData);
  StoryDataHolder.setStoryData(projectData);
  ChapterUtils.setStoryData(projectData);
}



public static String getSnapshotExtension(){
    return ".snapshot";
  }
  public static String getWnwxExtension(){
    return ".wnwx";
  }
  public static String getWnwExtension(){
    return ".wnw";
  }
  public static String getDictExtension(){
    return ".dict";
  }

  /**
   * Extension of project files written now (".wnwx"); used for the example and blank projects.
   */
  public static String getProjectExtension(){
    return getWnwxExtension();
  }

  public static String getFileExtension(){
    return getWnwxExtension();
  }

  /**
   * The dictionary used until the user picks another: ./dictionary/en_US.dict.
   */
  public static String getDefaultDictionaryPath(){
    return getEnglishDictionaryPath();
  }

  public static String getSpellingPropertiesPath(){
    // Gives ./dictionary/spelling.properties.
    return AppPaths.getDictionaryFolder() + "spelling.properties";
  }


  public static String getPromptsFolder(){
    return AppPaths.resolveFolder("prompts");
  }

  public static String getPicturesFolder(){
    return AppPaths.resolveFolder("pictures");
  }

  public static String getPromptsFileName(){
    return ".prompts.xml";
  }

  /**
   * The download site's base URL from the setting WEB/DOWNLOAD_SITE_URL (default the coded site), ending in '/'.
   */
  public static String getDownloadSiteUrl(){
    String url = app.settings3.SettingKey.DOWNLOAD_SITE_URL.getString();
    // Adds a missing trailing slash so the versioned subpaths below append cleanly, e.g. a setting
    // of 'site' gives 'site/v4/prompts/'.
    return url.endsWith("/") ? url : url + "/";
  }

  public static String getPromptsUrl(){
    return getDownloadSiteUrl() + "v4/prompts/" ;
  }

  public static String getAddonsUrl(){
    return getDownloadSiteUrl() + "v4/addons/" ;
  }

  public static String getStructureUrl(){
    return getDownloadSiteUrl() + "v6/structure/" ;
  }

  public static String getThemesUrl(){
    return getDownloadSiteUrl() + "v6/themes/" ;
  }


  public static String getBackgroundUrl(){
    return getDownloadSiteUrl() + "v4/background/" ;
  }

  public static String getNamesUrl(){
    return getDownloadSiteUrl() + "v4/names/";
  }

  public static String getWordFrequencyFileName(){
    return "en_word_frequency.txt";
  }

  public static ItemNode getProjectData() {
    return projectData;
  }

  public static ActionSet getActionSet(){
    //if projectData exists but the action set doesn't exist, create one.
    synchronized(lock){
      // The null check and creation happen under lock so concurrent callers build at most one
      // ActionSet; once built, it is returned even if setProjectData later supplies another
      // project.
      if (projectData != null && actionSet == null){
        actionSet = new ActionSet(projectData);
      }
    }
    return actionSet;
  }

  public static String getNamesFolder(){
    return AppPaths.resolveFolder("names");
  }

  public static String getIdeasFolder(){
    return AppPaths.resolveFolder("ideas");
  }

  public static String getThesaurusFolder(){
    return AppPaths.resolveFolder("thesaurus");
  }


  public static String resolveFolder(String aFolder){
    // Relative to the working directory: resolveFolder("ideas") gives "./ideas/", and callers
    // append a file name such as getIdeasFileName() to it.
    return "./" + aFolder + "/";
  }


  public static String getNamesFileName(){
    return "names.xml";
  }


  public static String getAddonsFolder(){
    return "./addons/";
  }

  public static String getPersonalityFileName(){
    return "personality.xml";
  }

  public static String getEnglishDictionaryPath(){
    // Yields ./dictionary/en_US.dict.
    return AppPaths.getDictionaryFolder() + "en_US" + AppPaths.getDictExtension();
  }


  public static String getDictionaryFolder(){
    return AppPaths.resolveFolder("dictionary");
  }


  public static String getAddonsRootFolder() {
    return "./addons/";
  }


  public static String getAppearanceFileName() {
    return "appearance.xml";
  }



  public static String getStructureFolder() {
    return "./structure/";
  }

  public static String getThemesFolder() {
    return "./themes/";
  }


  public static String getAddonsFolderPath() {
    return "./addons/";
  }

  public static String getCharacterTimelineFileName() {
    return "character.timeline.xml";
  }

  public static String getStructureFileName() {
    return "structure.json";
  }

  public static String getThemeFileName() {
    return ".theme.json";
  }

  public static String getLicenseFileName() {
    return ".LICENSE.txt";
  }


  public static String getBackgroundFolder() {
    return "./background/";
  }

  public static String getAddonFolder(){
    return "./addons/";
  }

  public static String getNormalAppearanceFileName() {
    return "normal.appearance.xml";
  }

  public static String getIdeasFileName(){
    return "ideas600.txt";
  }

  /**
   * Folder of the previously announced project file; empty until the first ProjectFile event, so
   * the first relink passes an empty old folder.
   */
  private static String lastFolder = "";

  @Override
  public void onEvent(Object aEvt) {
    //relink the project's images from the previous folder to the folder of the project file
    if (aEvt instanceof ProjectFile){
      // Ignores ProjectFile events until project data exists, since images are relinked within
      // that project's story.
      if (this.projectData != null){
        String fileName = ((ProjectFile)aEvt).getNormalizedPath();
        String folder = FileUtils.getFolderFromFileName(fileName);
        folder = FileUtils.getStandardFileName(folder);
        // Falls back to the current directory when the standardized folder name comes back null.
        if (folder == null){
          folder = FileUtils.getCurrentDirectory();
        }
        if (folder != null){
          ImageManager pm = new ImageManager();
          pm.setProject(projectData.getStory());
          pm.setOldFolder(lastFolder);
          // Relinks from the last recorded folder, then records this file's folder as the old
          // folder for the next event.
          pm.relinkImages();
          lastFolder = folder;
        }
      }

    }
  }

}
