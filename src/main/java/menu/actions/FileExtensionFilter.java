package menu.actions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

import features.FeatureFlags;

/**
 * A FileFilter that filters out all files except directories and files
 * ending with one of the known extensions. Case is ignored.
 */
public class FileExtensionFilter extends FileFilter {
   /**
    * One list holds all accepted extensions; a match on any of them accepts the file.
    */
   private final List<String> extentions;

   /**
    * Initialise the file extension filter.
    * 
    * @param allowableExt the valid file extension e.g. 'aes'.
    */
   public FileExtensionFilter(String allowableExt){
      extentions = new ArrayList<>();
      extentions.add(allowableExt);
   }
   
   /**
    * Initialise the file extension filter.
    * 
    * @param allowableExts the valid file extensions.
    */
   public FileExtensionFilter(List<String> allowableExts) {
      // The given list is kept as is, so later changes to it change what is accepted.
      this.extentions = allowableExts;
   }


   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
    */
   @Override
   public boolean accept(File f) {
      boolean accepted = false;

      // Directories are always accepted so the chooser can navigate into them.
      if(f.isDirectory()){
         accepted = true;
      } else{
         // Do not include backup files
         if(!f.getName().startsWith("~")){
            // Matching uses the end of the full path, so an extension without a dot also matches
            // names merely ending in those letters.
            String fn = f.getAbsolutePath();

            if(matchesExtension(fn)){
               accepted = true;
            }
         }
      }

      return accepted;
   }
   
   private boolean matchesExtension(String fileName){
      boolean result = false;
      
      for(String ext: extentions){
         // The English locale keeps case folding stable under locales with special rules.
         if(fileName.toLowerCase(Locale.ENGLISH).endsWith(ext.toLowerCase(Locale.ENGLISH))){
            result = true;
            break;
         }
      }
      
      return result;
   }
   

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.filechooser.FileFilter#getDescription()
    */
   @Override
   public String getDescription() {
      
      // The description is built on each call from the current product name.
      return FeatureFlags.getProductName() + " Projects";
   }


}
