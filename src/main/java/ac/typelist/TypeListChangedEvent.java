/*
 * Names the rewritten type file, so combo boxes for that file reload.
 */
package ac.typelist;

public class TypeListChangedEvent {
    private String fileName;
    
    public TypeListChangedEvent(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
