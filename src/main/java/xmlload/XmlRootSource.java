package xmlload;

import org.w3c.dom.Element;

/**
 * Interface for source of xml data
 *
 */
public interface XmlRootSource {
    
    /**
     * May return null when the source data could not be read.
     */
    Element getRootElement();

}
