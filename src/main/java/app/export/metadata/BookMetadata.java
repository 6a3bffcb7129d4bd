/*
 * Holds the descriptive fields of one book (publisher, author, identifiers, series, title,
 * publication date, cover and output file) plus five extra keyword slots, for describing an OPF
 * package. The copying constructor fills every field except the output file name and document
 * format from a BookInfo. It routes each value through its setter, so the setters' Args checks
 * apply to copied data too. The path getters all derive from the one stored file name, so
 * setFileName must run before they give meaningful paths.
 */
package app.export.metadata;

import app.characters.BookInfo;

import app.export.format.ExportFormat;

import date.StoryDate;

import java.io.File;

import utils.Args;

/**
 * Class to hold all information required to describe an OPF.
 */
public final class BookMetadata {
  private String comments = "";
  private String publisher = "";
  private String author = "";
  private String amazonId = "";
  private String isbn = "";
  private String doi = "";
  private String series = "";
  private String seriesIndex = "";
  private String title = "";
  private StoryDate publishedDate;
  private String fileName = "";
  private String coverFileName = "";
  /**
   * Defaults to DOC until setDocumentFormat is called; the copying constructor leaves it
   * unchanged.
   */
  private ExportFormat documentFormat = ExportFormat.DOC;
  /**
   * Fixed at five slots; the constructor fills slot i from BookInfo.getKeyWord(i), and getExtra
   * accepts only indexes 0 to 4.
   */
  private final String[] extras = new String [5];

  public BookMetadata() {}

  public BookMetadata(BookInfo overview) {
    setComments(overview.getComments());
    setPublisher(overview.getPublisher());
    setAuthor(overview.getAuthor());
    setAmazonId(overview.getAmazonId());
    setIsbn(overview.getIsbnId());
    setDoi(overview.getDoiId());
    setSeries(overview.getSeriesName());
    setSeriesIndex(overview.getSeriesIndex());
    setTitle(overview.getTitle());
    setPublishedDate(overview.getPublishedDate());
    // The cover path comes from getFileName2 of the overview, while the output file name is left
    // for setFileName.
    setCoverFileName(overview.getFileName2());
    for (int i = 0; i < extras.length; i++) {
      extras[i] = overview.getKeyWord(i);
    }
  }

  public String getExtra(int index) {
    // The upper bound 5 matches the length of extras, so any index that passes the check is a
    // valid array position.
    Args.checkArgument(index >= 0 && index < 5, "Invalid index " + index);
    return extras[index];
  }

  /*
   *****************************************************
   *
   * GETTERS
   *
   *****************************************************
   */


  public String getComments() {
    return comments;
  }

  public final void setComments(String comments) {
    Args.checkForNull(comments);
    this.comments = comments;
  }

  public String getPublisher() {
    return publisher;
  }

  public final void setPublisher(String publisher) {
    Args.checkForNull(publisher);
    this.publisher = publisher;
  }

  public String getAuthor() {
    return author;
  }

  public final void setAuthor(String author) {
    Args.checkForNull(author);
    this.author = author;
  }

  public String getAmazonId() {
    return amazonId;
  }

  public final void setAmazonId(String amazonID) {
    Args.checkForNull(amazonID);
    this.amazonId = amazonID;
  }

  public String getIsbn() {
    return isbn;
  }

  public final void setIsbn(String isbnID) {
    Args.checkForNull(isbnID);
    this.isbn = isbnID;
  }

  public String getDoi() {
    return doi;
  }

  public final void setDoi(String doiID) {
    Args.checkForNull(doiID);
    this.doi = doiID;
  }

  public String getSeries() {
    return series;
  }

  public final void setSeries(String seriesName) {
    Args.checkForNull(seriesName);
    this.series = seriesName;
  }

  public String getSeriesIndex() {
    return seriesIndex;
  }

  public final void setSeriesIndex(String seriesIndex) {
    this.seriesIndex = seriesIndex;
  }

  public String getTitle() {
    // Falls back to an empty string when the field is null and trims on each read, so a stored "
    // My Book " is returned as "My Book".
    String result = (this.title == null) ? "" : this.title;
    return result.trim();
  }

  public final void setTitle(String title) {
    Args.checkForNull(title);
    this.title = title;
  }

  public StoryDate getPublishedDate() {
    return publishedDate;
  }

  public final void setPublishedDate(StoryDate published) {
    Args.checkForNull(published);
    this.publishedDate = published;
  }

  public String getFileName() {
    // Every apostrophe is removed on each read while the stored value keeps it, so "Tom's
    // Story.epub" comes back as "Toms Story.epub", and the path getters below all see this
    // stripped form.
    return fileName.replace("'", "");
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setDocumentFormat(ExportFormat documentFormat) {
    Args.checkForNull(documentFormat);
    this.documentFormat = documentFormat;
  }

  public String getFilePath() {
    String name = getFileName();
    File f = new File(name);
    // A relative stored name is resolved against the process working directory.
    return f.getAbsolutePath();
  }

  public String getOpfPath() {
    String name = getFileName();
    File f = new File(name);
    // Keeps only the last path element and swaps every ".epub" for ".opf", so "out/My Book.epub"
    // gives "OEBPS/My Book.opf"; a name without ".epub" is kept as it is.
    return "OEBPS/" + f.getName().replace(".epub", ".opf");
  }

  public String getNcxPath() {
    String name = getFileName();
    File f = new File(name);
    // Same derivation as getOpfPath with ".ncx", so "out/My Book.epub" gives "OEBPS/My Book.ncx".
    return "OEBPS/" + f.getName().replace(".epub", ".ncx");
  }

  public String getCoverFileName() {
    return coverFileName;
  }

  public void setCoverFileName(String coverFileName) {
    this.coverFileName = coverFileName;
  }

  public String getCoverName() {
    File f = new File(coverFileName);
    // Returns only the last path element, so "images/cover.jpg" gives "cover.jpg".
    return f.getName();
  }

}
