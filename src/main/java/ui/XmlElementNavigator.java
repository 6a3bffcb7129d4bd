package ui;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import utils.Args;

import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * XmlElementNavigator helps Editors navigate a list of Xml Elements
 * 
 */
public final class XmlElementNavigator
{
  /**
   * The name of the tagName of the Elements this navigator is managing
   */
  private String tagName = "";

  /**
   * The Xml Element to whom these tags are attached
   */
  private Element parentElement;

  /**
   * The last element selected
   */
  private Element lastSelected;

  /**
   * @param position the position to set
   */
  public void setPosition(int position)
  {
    this.position = position;
  }

  /**
   * The current position in the array of elements, zero relative
   */
  private int position;

  /**
   * @return the parentElement
   */
  public Element getParentElement()
  {
    return parentElement;
  }

  /**
   * @param parentElement the parentElement to set
   */
  public void setParentElement(Element parentElement)
  {
    this.parentElement = parentElement;
  }

  /**
   * @return the position
   */
  public int getPosition()
  {
    return position;
  }
  
  /**
   * @param index The index you want the element for
   * @return The element at the passed in index if it in range of
   * or if it is not in range this method returns the 0th
   * element.
   */
  Element elementAt(int index)
  {
    // Just in case the user of this class didn't call it
    // Check to make sure we have the tagName
    checkTagName();
    
    // No elements, nothing to return
    if(this.getElements() == null || this.getElementCount() == 0)
     return null;
    
    // Range Check the index
    if(index < 0 || index > this.getElementCount() - 1)
    {
      // An out-of-range index falls back to the first element rather than failing, so callers
      // never get an exception for a stale index.
      if(this.getElementCount() > 0)
       return this.getElements().get(0);
      return null;
    }
    
    // Return the element at the index
    Element next = this.getElements().get(index);
    
    // Return it
    return next;
  }
  
   /**
    * @return The number of elements in this navigator
    */
   int getElementCount()
   {
     // A list cleared with setList(null) counts as zero elements instead of throwing.
     return ( (this.getElements() == null) ? 0 : this.getElements().size());
   }
  
  /**
   * @return the current tag in the element array
   */
  Element currentElement()
  {
    // The position is used as is, so this returns the current element; only advance() moves it.
    int idx = getPosition();

    // Range Check the index
    if(idx + 1 > this.getElements().size())
    {
      // If that was the only element then go to the top
      // of the stack
      if(this.getElements().size() > 0)
       idx = 0;
      else
       throw new IllegalStateException("Index " + idx + " out of range (0," + ((getElements() == null) ? "" : (this.getElements().size() - 1)) + ")");
    }

    // Return the element at the current index
    Element next = this.getElements().get(idx);
    
    // Return it
    return next;
  }

  /**
   * Advances to the next element
   */
  void advance()
  {
    // Advancing stops at the last element and never wraps, so position stays within 0..count-1 for
    // a non-empty list.
    if (position + 1 < getElementCount())
      position++;
  }

  /**
   * Retreats to the previous element
   */
  void retreat()
  {
    // Retreating stops at zero, so position never goes negative.
    if (position > 0)
      position--;
  }

  /**
   * The Elements within the Xml DataSet
   */
  private List<Element> elements = new ArrayList<Element>();
  
  /**
   * @return the elements
   */
  public List<Element> getElements()
  {
    // The live list is returned, so changes by callers alter this navigator's contents.
    return elements;
  }

  /**
   * @param newdescendenttags the elements to set
   */
  public void setList(List<Element> newdescendenttags)
  {
    // The position is not reset here, so it can point past the end of a shorter new list until
    // elementAt or currentElement adjusts it.
    elements = newdescendenttags;
  }
  
  /**
   * This method finds all of the Elements with a particular 
   * tagName attached to this parent Element
   * that need to be stored in the subclass level member 
   * elements.
   * 
   * @param aParent The parent Element
   */
  void loadDescendants(Element aParent)
  {
    // Do our range checking
    Args.checkForNull(aParent);
    
    // Validate tagname
    checkTagName();
    
    // Collect the matching descendants of the attachment root
    List<Element> localList = XmlUtils.getAllDescendents(StoryXml.getAttachmentRoot(aParent), getTagName());
    
    // Store the list
    setList(localList);
  }
  
  /**
   * Constructor
   */
  public XmlElementNavigator()
  {
    // Navigation starts at the first element; the tag name must still be set before loading.
    setPosition(0);
  }

  /**
   * @return the tagName
   */
  public String getTagName()
  {
    return tagName;
  }

  /**
   * @param tagName the tagName to set
   */
  public void setTagName(String tagName)
  {
    this.tagName = tagName;
  }
  
  /**
   * @return true if the elements array has a
   * value. The array may or may not be empty.
   */
  boolean hasElements()
  {
    // True for an empty list; only a null list gives false.
    return (elements != null);
  }
  
  /**
   * Validates the tagname
   */
  void checkTagName()
  {
    // A blank or whitespace-only tag name is rejected as well as null.
    if(getTagName() == null || getTagName().trim().length() == 0)
     throw new IllegalArgumentException("TagName is null. Call setTagName() first.");
  }
  
  /**
   * Insert a new Element into the list of elements on the specific index.
   * 
   * @param idx the index to use
   * @param newElement the real element to insert
   */
  void insertElement(int idx, Element newElement)
  {
    // Modify the array list
    this.getElements().add(idx, newElement);
  }
  
  /**
   * Add a new Element to the end of the list of elements.
   * 
   * @param newElement the real element to insert
   */
  void addElement(Element newElement)
  {
    // Modify the array list
    this.getElements().add(newElement);
  }
  
  /**
   * @param search the Element to search for in the ordered array
   * @return the index of the Element provided, or the current position if search is null
   */
  public int indexOf(Element search)
  {
    // Validate
    if(search == null) return this.position;
    
    // Look for it
    int counter = 0;
    // Matching uses equals on each Element, so the first equal node wins; with duplicates the
    // earlier index is returned.
    for(Element aCandidate : elements)
    {
      if(aCandidate.equals(search)) return counter;
      else
      { counter++; }
    }
    
    // A non-null element not in the list gives -1, while a null search gives the current position,
    // so callers must handle both.
    return -1; // Could not find it
  }
  
  /**
   * @param anElement The element to test
   * @return true if this element is not null and differs from the last one
   */
    protected boolean isNewSelection(Element anElement)
    {
        boolean result = false;

        // A null element never counts as a new selection, and selecting the same element twice
        // reports false the second time.
        if (null != anElement && !anElement.equals(lastSelected))
        {
            result = true;
        }
        
        return result;
    }
    
    protected void setLastSelected(Element aNewElement)
    {
        lastSelected = aNewElement;
    }
    
    protected Element getLastSelected()
    {
        return lastSelected;
    }
}
