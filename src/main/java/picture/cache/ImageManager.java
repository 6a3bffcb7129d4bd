package picture.cache;

import app.ui.ImageUtils;

import app.characters.Item;
import app.characters.Story;

import file.FileUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.imgscalr.Scalr;
import org.w3c.dom.Element;

import utils.Args;
import utils.StoryXml;

import xmlutils.XmlUtils;

import app.events3.ElementChangedEvent;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.xml.NodeName;

/**
 * Handles copying, importing and resizing of images
 * 
 * Projects folder (e.g. "projects/ProjectName") Pictures folder ("projects/ProjectName/pictures")
 * small folder ("projects/ProjectName/small")
 */
public final class ImageManager implements ImageStore {
    /**
     * Project folder that images are moved from; relinkImages throws until it is set.
     */
    private String oldFolder;

    private int maxWidth = 800;
    private int maxHeight = 600;
    
	private Story project;

    public ImageManager() {
        super();
        this.setMaxWidth(800);
        this.setMaxHeight(600);
        this.ensureSmallFolder();
        this.ensurePicturesFolder();
    }

    private void ensureSmallFolder() {
        this.ensureFolder(getSmallFolder());
    }

    /**
     * Create the pictures folder if needed
     */
    private void ensurePicturesFolder() {
        this.ensureFolder(getPicturesFolder());
    }

    private void ensureFolder(String folder) {
        if (!FileUtils.isDirectory(folder)) {
            // Create folder
            FileUtils.createDirectory(folder);
        }
    }
    
    /**
     * @return base folder for pictures and thumbnails, <project folder>/ eg. "projects/Project1/"
     */
    public static String getBaseFolder() {
    	String result = SettingKey.getProjectFolderPath();

        // Adds a trailing slash so folder names can be appended directly.
        if (!result.endsWith("/")) {
            result = result + "/";
        }
        
    	String currentDir = FileUtils.getCurrentDirectory().replace("\\", "/");
    	// A relative "./" project path is made absolute from the current directory, unless that
    	// directory is itself relative.
    	if (!currentDir.startsWith("./") && result.startsWith("./")) {
    		result = currentDir + result.substring(1);
    	}
    	
    	result = result.replace("\\", "/");

        return result;    	
    }

    /**
     * @return folder for small/thumbnail pictures, e.g. "projects/Project1/small/"
     */
    public static String getSmallFolder() {
        return ImageManager.getBaseFolder() + "small/";
    }

    /**
     * @return folder for pictures, eg. "projects/Project1/pictures/"
     */
    public static String getPicturesFolder() {
    	return ImageManager.getBaseFolder() + "pictures/";
    }

    /**
     * @param name a filename, possibly with a path
     * @return the file part without the path, i.e. the filename
     */
    private String baseName(String name) {
        return new File(name).getName();
    }

    /**
     * Copy file to the pictures folder, ready to be used as a picture
     *
     * @param srcFileName path + name of file to copy from
     * @return path + name of the file copied to the pictures folder
     */
    @Override
    public String importFile(String srcFileName) {
        String result = "";
        String destFileName = baseName(srcFileName);
        try {
            result = pictureDestination(destFileName);
            // No copy is made when the file is already in the pictures folder, which would
            // otherwise copy a file onto itself.
            if (!FileUtils.samePath(result, srcFileName)) {
                FileUtils.copyFile(srcFileName, result);
            }
        } catch (IllegalArgumentException | IOException ex) {
            // On failure the error is shown and the destination path is still returned, though the
            // copy may not exist.
            Messages.showError("Problem converting file '" + destFileName + "'\n\n" + ex);
        }
        return result;
    }

    /**
     * Resize a source file and save in the destination file
     *
     * Creates directories if necessary
     *
     * @param srcFileName file to resize
     * @param destFileName file to write the resized image to
     */
    @Override
    public void resizeFile(String srcFileName, String destFileName) {
        // Each bad input is reported to the user and then thrown, so callers see the failure too.
        if (!FileUtils.exists(srcFileName)) {
            Messages.showError("Cannot resize the file '" + srcFileName + "\nIt doesn't exist");
            throw new IllegalArgumentException("Cannot resize the file '"
                    + srcFileName
                    + "\nIt doesn't exist");
        }
        if (FileUtils.isDirectory(srcFileName)) {
            Messages.showError("Cannot resize the file \n"
                    + "'"
                    + srcFileName
                    + "'"
                    + " is a folder");
            throw new IllegalArgumentException("Cannot resize the file \n"
                    + "'"
                    + srcFileName
                    + "'"
                    + " is a folder");
        }
        if (FileUtils.getFileSize(srcFileName) < 1) {
            Messages.showError("Cannot resize the file '"
                    + srcFileName
                    + "'\nIt is blank and not a valid image file. ");
            throw new IllegalArgumentException("Cannot resize the file '"
                    + srcFileName
                    + "'\nIt is blank and not a valid image file. ");
        }

        String destinationFolder = new File(destFileName).getParent();

        if (!FileUtils.isDirectory(destinationFolder)) {
            FileUtils.createDirectories(destFileName);
        }

        // Convert the file
        try {
            BufferedImage oldImage = ImageUtils.readImageFile(srcFileName);
            // Only the width limit is passed here; maxHeight is not used in resizing.
            BufferedImage newImage = ImageUtils.resizeImage(oldImage,
                    Scalr.Method.AUTOMATIC,
                    this.getMaxWidth());

            File outputFile = new File(destFileName);
            ImageIO.write(newImage, FileUtils.getSuffix(destFileName), outputFile);

        } catch (IOException e) {
            Messages.showError("Problem saving file '"
                    + destFileName
                    + "'\n"
                    + e);
        }
    }

    /**
     * Get the destination where a file is to be copied - e.g. projects/Project2/pictures
     *
     * @param name file name, possibly with a path
     * @return possibly relative name of destination
     */
    private String pictureDestination(String name) {
        return getPicturesFolder() + new File(name).getName();
    }

    /**
     * Scale the source image so that it fits within maxWidth and maxHeight
     *
     * @param file source file to scale
     * @param maxWidth width for scaling
     * @param maxHeight height for scaling
     * @return Buffered image
     */
    @Override
    public BufferedImage scaleImage(String file, float maxWidth, float maxHeight) {
        BufferedImage scaledImage = null;

        try {
            // scale image
            BufferedImage originalImage = ImageUtils.readImageFile(file);

            if ((originalImage != null) && (maxWidth > 0f) && (maxHeight > 0f)) {
                int height = originalImage.getHeight();
                int width = originalImage.getWidth();

                if ((originalImage.getHeight() > 0) && (originalImage.getWidth() > 0)) {
                    // Calculate required scale
                    double scaleFactor = Math.min(maxWidth / width, maxHeight / height);

                    // Calculate actual image size
                    width = (int) (originalImage.getWidth() * scaleFactor);
                    height = (int) (originalImage.getHeight() * scaleFactor);

                    // Check actual image size
                    if ((width > 0) && (height > 0)) {
                        scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g = scaledImage.createGraphics();

                        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);

                        // The white fill shows through transparent areas of the source image.
                        g.setColor(Color.WHITE);
                        g.fillRect(0, 0, width, height);

                        g.drawImage(originalImage,
                                0,
                                0,
                                width,
                                height,
                                null);
                        g.dispose();
                    }
                }
            }
        } catch (IOException ex) {
            Messages.showError("Could not draw image '"
                    + file
                    + "'\n\n"
                    + ex);
        }
        return scaledImage;
    }

    /**
     * Get path to file in Pictures folder, i.e. relative to Project folder
     *
     * @param fileName filename
     * @return "pictures" + filename, or "" if no source file
     */
    public static String toPicturesPath(String fileName) {
        // Only the base name is kept, so a path anywhere maps into the pictures folder.
        if (fileName.trim().isEmpty()) {
            return "";
        }
        String result = AppPaths.getPicturesFolder() + new File(fileName).getName();
        return result.replace("\\", "/");
    }

    /**
     * @return e.g. "./projects/Project1/small/" if current dir is "./" or
     *         "c:/projects/Project1/small", if current dir is "c:/". "" if not
     *         image.
     */
    public static String normalizePath(String fileName) {
        if (fileName.trim().isEmpty()) {
            return "";
        }
        String result = fileName.replace("\\", "/");
        String currentDir = FileUtils.getCurrentDirectory().replace("\\", "/");
        if (!currentDir.startsWith("./") && result.startsWith("./")) {
            result = currentDir + fileName.substring(1);
        }
        return result.replace("\\", "/");
    }

    /**
     * Set the maximum height of a picture (for resizing).
     *
     * @param maxHeight Height in pixels
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Get the maximum picture width in pixels.
     *
     * @return picture width in pixels
     */
    public int getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * Set the maximum width of a picture (for resizing).
     *
     * @param maxWidth width in pixels
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * @return true if contains small version of fileName which exists
     */
    @Override
    public boolean hasSmallVersion(String fileName) {
        if (FileUtils.isDirectory(fileName)) {
            return false;
        }
        return FileUtils.exists(this.getSmallVersion(fileName));
    }

    @Override
    /**
     * @param fileName filename without path, e.g. MyPicture.JPG
     * @return small file version with path, e.g. projects/Project1/small/MyPicture.JPG
     */
    public String getSmallVersion(String fileName) {
        return getSmallFolder() + new File(fileName).getName();
    }

    /**
     * @return images referenced by IMG tags in the descriptions
     */
    public List<ImageReference> getReferencedImages() {
    	checkProject();
        List<ImageReference> result = new ArrayList<>();
        
        List<Element> list = StoryXml.getDescriptions(project.getRootElement());
        for (Element element : list) {
        	List<String> fileNames = extractImageNames(element);
            for (String fileName : fileNames) {
                result.add(new ImageReference(element, fileName));
			}
		}
        return result;
    }

    /**
     * @return pictures of characters, events, locations, notes, ideas, props and the overview
     */
    public List<ImageReference> getAllImages(){
    	checkProject();
    	List<ImageReference> result = new ArrayList<ImageReference>();
    	
        result.addAll(toImageReferences(project.getCharacterSet().getItems()));
        result.addAll(toImageReferences(project.getEventSet().getItems()));
        result.addAll(toImageReferences(project.getLocationSet().getItems()));
        result.addAll(toImageReferences(project.getNotesSet().getItems()));
        result.addAll(toImageReferences(project.getIdeaSet().getItems()));
        result.addAll(toImageReferences(project.getPropSet().getItems()));
        if (!project.getOverview().getFileName().isEmpty()){
            result.add(new ImageReference(project.getOverview().getElement(),project.getOverview().getFileName()));
        }

    	return result;
    }

    /**
     * Extract filenames from an 'img' tag, e.g. pictures/picture.jpg
     *
     * @param element Element to check images of
     * @return list of image filenames
     */
    private List<String> extractImageNames(Element element) {
        List<String> result = new ArrayList<>();
        
        String text = StoryXml.getDescription((Element) element.getParentNode());
        String start = "<IMG src=\"";
        String end = ">";

        // Finds each IMG tag in order, taking the src value up to the next ">" and cutting off any
        // ALT part and closing quote.
        while (text.contains(start)) {
            int startPos = text.indexOf(start);
            int endPos = text.indexOf(end, startPos);

            if ((startPos < 0) || (endPos <= startPos)) {
                break;
            }

            String name = text.substring(startPos + start.length(), endPos);
            int altTab = name.indexOf("ALT=\"");

            if (altTab > 0) {
                // Cuts two characters before ALT: the closing quote and the space before it.
                name = name.substring(0, altTab - 2);
            }
            if (name.endsWith("\"")) {
                name = name.substring(0, name.length() - 1);
            }
            name = name.trim();

            result.add(name);
            // Continues after this tag so each tag is taken only once.
            text = text.substring(endPos + end.length());
        }
        return result;
    }
    
    private void checkProject() throws IllegalStateException{
    	if (this.project == null){
    		throw new IllegalStateException("Set project before getting project images");
    	}
    }
    
    private void checkOldFolder() throws IllegalStateException{
    	if (this.oldFolder == null){
    		throw new IllegalStateException("Set old folder before moving images.");
    	}
    }

	private List<ImageReference> toImageReferences(List<Item> list) {
		List<ImageReference> result = new ArrayList<>();
		for (Item item : list) {
			if (!item.getFileName().isEmpty()){
	    		result.add(new ImageReference(item.getElement(),item.getFileName()));
			}
		}
		return result;
	}

	public void setProject(Story project) {
		Args.checkArgument(project, "Cannot set project to null");
		this.project = project;
	}

	/**
	 * Update files if needed, including descriptions
	 */
	public void relinkImages() {
		// Both the project and the old folder must be set before anything is copied or relinked.
		this.checkProject();
		this.checkOldFolder();
		
		// Element pictures are relinked before image references in descriptions.
		updateElementImages();
        updateTextReferences();
	}

	private void updateTextReferences() {
        List<ImageReference> list = getReferencedImages();
        for (ImageReference reference : list) {
            String srcFileName = reference.getFileName();
            // "pictures/" names are relative to the old project, so they are looked up there.
            if (srcFileName.startsWith("pictures/")) {
                srcFileName = oldFolder + srcFileName;
            }
            if (needsCopy(srcFileName)) {
                copyIfNeeded(reference);
            }

            // Replace filename
            Element match = (Element) reference.getElement().getParentNode();

            if (match != null && !reference.getOriginalFileName().isEmpty()) {
            	String text = StoryXml.getDescription(match);
                if (text.contains(reference.getOriginalFileName())) {
                    // Descriptions are rewritten to "pictures/" plus the base name, the same form
                    // used for element file names.
                    String newName = "pictures/" + new File(reference.getFileName()).getName();
                    if (!newName.equals(reference.getOriginalFileName())) {
                    	text = text.replace(reference.getOriginalFileName(), newName);
                    	StoryXml.setDescription(match, text);
                        EventBus.publish(new ElementChangedEvent(match));
                    }
                }
            }
        }
    }

    private void copyIfNeeded(ImageReference reference) {
        String srcFileName = reference.getFileName();
        if (srcFileName.startsWith("pictures/")) {
            srcFileName = oldFolder + srcFileName;
        }
        if (needsCopy(srcFileName)) {
            importFile(srcFileName);
        }
    }

	private void updateElementImages() {
		List<ImageReference> list = this.getAllImages();

        for (ImageReference reference : list) {
            copyIfNeeded(reference);

            // Replace filename
            Element element = reference.getElement();
            long id = StoryXml.getId(element);
            // Only elements with a positive id are looked up for the new file name.
            if (id > 0){
            	Element match = StoryXml.findElement(id);
            	if (match != null){
                    XmlUtils.setText(match, NodeName.fileName.getNodeName(), "pictures/" + new File(reference.getFileName()).getName());
            	}
            }
        }
	}
	
	/**
	 * @return true if the source file exists and its copy in the pictures folder does not
	 */
	public boolean needsCopy(String sourceFileName) {
		// Throws unless the project is set, though it only checks files.
		this.checkProject();
		boolean result = false;
        // False when the source is missing or its copy already exists, so existing copies are
        // never overwritten.
        if (FileUtils.exists(sourceFileName)) {
            String destFile = this.getPictureFile(sourceFileName);
            if (!FileUtils.exists(destFile)) {
                result = true;
            }
        }
		return result;
	}

	/**
	 * @return e.g. if filename is "MyPicture.JPG", "projects/Project1/pictures/MyPicture.JPG"
	 */
	@Override
	public String getPictureFile(String fileName) {
		String result = getPicturesFolder() + new File(fileName).getName();
		return normalizePath(result);
	}

	/**
	 * @param fileName filename, e.g. MyPicture.JPG
	 * @return e.g. "projects/Project1/small/MyPicture.JPG"
	 */
	@Override
	public String getSmallFile(String fileName) {
		String result = getSmallFolder() + new File(fileName).getName();
		return normalizePath(result);
	}
	
	public void setOldFolder(String oldFolder){
		this.oldFolder = oldFolder;	
	}
}
