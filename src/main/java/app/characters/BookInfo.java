/*
 * Wraps one XML element holding a book's metadata, keeping each value in the element and, for most
 * of them, in a field as well. The constructor runs load, which reads every value and passes it
 * through its setter. Each setter writes both the field and the element text. Most getters read
 * back from the element, while comments, the two dates and the keyword cache live in fields. The
 * story and published dates are StoryDate objects over child elements that load creates if they
 * are absent.
 */
package app.characters;

import app.xml.NodeName;
import java.util.Date;

import org.w3c.dom.Element;

import ac.item.Item;

import date.StoryDate;

import utils.Args;
import utils.StoryXml;

import xmlutils.XmlUtils;

public final class BookInfo extends Item {
	/**
	 * getComments returns this field, but the getters for publisher, author and the identifiers
	 * re-read the element, so these fields only mirror what the setters last wrote.
	 */
	private String comments = "";
	private String publisher = "";
	private String author = "";
	
	private String amazonId = "";
	private String isbnId = "";
	private String doiId = "";
	
	private String seriesName = "";
	private String seriesIndex = "";
	/**
	 * Sized to five slots by load, which also fixes the valid index range for setKeyWord.
	 */
	private String [] keyWords;
	private final String dateFormat = "E dd MMM yyyy";
	private StoryDate storyDate;
	private StoryDate publishedDate;
	public BookInfo(Element element) {
		load(element);
	}

	public String getFileName2() {
		return XmlUtils.getText(element, NodeName.fileName.getNodeName());
	}
	/**
	 * Each single-line value is re-set through its setter, so the element text is rewritten in
	 * single-line form and matches the fields; description is read with getChildText instead.
	 */
	public void load(Element element) {
		this.element = element;
		
		setTitle(XmlUtils.getSingleLineText(element,NodeName.title.getNodeName()));
		setComments(XmlUtils.getSingleLineText(element, NodeName.comments.getNodeName()));
		setPublisher(XmlUtils.getSingleLineText(element, NodeName.publisher.getNodeName()));
		setDescription(XmlUtils.getChildText(element, NodeName.description.getNodeName()));
		setAuthor(XmlUtils.getSingleLineText(element, NodeName.author.getNodeName()));
		setIsbnId(XmlUtils.getSingleLineText(element, NodeName.isbnID.getNodeName()));
		setAmazonId(XmlUtils.getSingleLineText(element, NodeName.amazonID.getNodeName()));
		setDoiId(XmlUtils.getSingleLineText(element, NodeName.doiID.getNodeName()));
		setSeriesName(XmlUtils.getSingleLineText(element, NodeName.seriesName.getNodeName()));
		setSeriesIndex(XmlUtils.getSingleLineText(element, NodeName.seriesIndex.getNodeName()));
		// createElementIfMissing makes sure each StoryDate has an element even when the XML holds
		// no date, so the later setStoryDate calls always have a target.
		storyDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.storyDate.getNodeName()));
		// An era of 0 adds a " BC" suffix to the display pattern; any other era uses the plain
		// pattern.
		if (storyDate.getEra() == 0){
			storyDate.setFormat(dateFormat + " BC");
		} else {
			storyDate.setFormat(dateFormat);
		}
		publishedDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.publishedDate.getNodeName()));
		if (publishedDate.getEra() == 0){
			publishedDate.setFormat(dateFormat + " BC");
		} else {
			publishedDate.setFormat(dateFormat);
		}
		// local caches of values
		keyWords = new String[5];
		// Each keyword child is created if missing so that later setText calls find it; the key is
		// the string form of NodeName.keyWord with the index appended, so index 3 ends in "3".
		for (int i = 0; i< keyWords.length;i++){
			String key = NodeName.keyWord + "" + i;
			XmlUtils.createElementIfMissing(element, key);
			keyWords[i] = XmlUtils.getText(element, key, "");
		}
	}
	/**
	 * Reads the element rather than the keyWords cache, and applies no range check of its own.
	 */
	public String getKeyWord(int index){
		return XmlUtils.getText(element, NodeName.keyWord + "" + index, "");
	}
	public void setKeyWord(int index, String value){
		// With five slots the allowed range is 0 to 4, and the array exists only after load has
		// run.
		Args.checkInRange(index, 0, keyWords.length-1);
		keyWords[index] = value;
		String key = NodeName.keyWord + "" + index;
 		XmlUtils.setText(element, key, value);
	}
	public String getAuthor() {
		return XmlUtils.getText(element,NodeName.author.getNodeName());
	}
	public void setAuthor(String author) {
		this.author = author;
		XmlUtils.setText(element, NodeName.author.getNodeName(),this.author);
	}

	/**
	 * The new StoryDate keeps its own format, because setFormat is not called again here.
	 */
	public void setStoryDate(StoryDate date){
		storyDate = date;
		StoryXml.setStoryDate(element, storyDate, NodeName.storyDate.getNodeName());
	}
	public void setPublishedDate(StoryDate date){
		publishedDate = date;
		StoryXml.setStoryDate(element, publishedDate, NodeName.publishedDate.getNodeName());
	}
	/**
	 * Mutates the existing StoryDate in place, keeping the era-based format chosen in load, then
	 * writes it back to the element.
	 */
	public void setPublishedDateValue(Date date) {
		publishedDate.setDate(date);
		StoryXml.setStoryDate(element, publishedDate, NodeName.publishedDate.getNodeName());
	}
	public void setStoryDateValue(Date date){
		storyDate.setDate(date);
		StoryXml.setStoryDate(element, storyDate, NodeName.storyDate.getNodeName());
	}
	public StoryDate getStoryDate() {
		return storyDate;
	}

	/**
	 * @return the publishedDate
	 */
	public StoryDate getPublishedDate() {
		return publishedDate;
	}
	public String getComments() {
		return comments;
	}

	public void setComments(String text) {
		comments = text;
		XmlUtils.setText(element, NodeName.comments.getNodeName() , comments);
	}

	public String getPublisher() {
		return XmlUtils.getText(element, NodeName.publisher.getNodeName());
	}

	public void setPublisher(String text) {
		publisher = text;
		XmlUtils.setText(element, NodeName.publisher.getNodeName() , publisher);
	}
	 
	public String getIsbnId(){
		return XmlUtils.getText(element, NodeName.isbnID.getNodeName());
	}
	public String getAmazonId(){
		return XmlUtils.getText(element, NodeName.amazonID.getNodeName());
	}
	public String getDoiId(){
		return XmlUtils.getText(element, NodeName.doiID.getNodeName());
	}
	public void setIsbnId(String text){
		isbnId = text;
		XmlUtils.setText(element, NodeName.isbnID.getNodeName() , isbnId);
	}
	public void setAmazonId(String text){
		amazonId = text;
		XmlUtils.setText(element, NodeName.amazonID.getNodeName() , amazonId);
	}
	public void setDoiId(String text){
		doiId = text;
		XmlUtils.setText(element, NodeName.doiID.getNodeName() , doiId);
	}
	public String getSeriesName(){
		return XmlUtils.getText(element, NodeName.seriesName.getNodeName());
	}
	public void setSeriesName(String text){
		seriesName = text;
		XmlUtils.setText(element, NodeName.seriesName.getNodeName() , seriesName);
	}
	
	public String getSeriesIndex(){
		return XmlUtils.getText(element, NodeName.seriesIndex.getNodeName());
	}
	public void setSeriesIndex(String text){
		seriesIndex = text;
		XmlUtils.setText(element, NodeName.seriesIndex.getNodeName() , seriesIndex);
	}
}
