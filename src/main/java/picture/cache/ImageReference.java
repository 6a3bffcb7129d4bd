/*
 * Pairs an XML element with an image file name. It keeps the name exactly as given, for text
 * matching, and a normalized form with forward slashes and the "./" prefix resolved.
 */
package picture.cache;

import file.FileUtils;

import org.w3c.dom.Element;

public class ImageReference {
    private final Element element;
    private String fileName;
    private String originalFileName;

    public ImageReference(Element element, String fileName) {
        this.element = element;
        this.normalizeFileName(fileName);
        this.setOriginalFileName(fileName);
    }

    public Element getElement() {
        return this.element;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * E.g. "./pictures/a.jpg" with current directory "/home/p" becomes "/home/p/pictures/a.jpg".
     * The "./" check runs on the slash-converted name, so ".\\" prefixes are caught too.
     */
    private void normalizeFileName(String fileName) {
        assert fileName != null;
        this.fileName = fileName.replace("\\", "/");
        if (this.fileName.startsWith("./")) {
            this.fileName = FileUtils.getCurrentDirectory() + fileName.substring(1);
        } else {
            this.fileName = fileName;
        }
        this.fileName = this.fileName.replace("\\", "/");
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public final void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }
}
