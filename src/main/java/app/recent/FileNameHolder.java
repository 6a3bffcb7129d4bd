package app.recent;

/**
  This class provides a simple wrapper for a String that holds
  a file name.
 */
public final class FileNameHolder {

  private String fileName;

  /**
   * The file name is stored as given; null is accepted.
   */
  public FileNameHolder(String fileName) {
    setFileName(fileName);
  }

  public String getFileName() {
    return fileName;
  }

  private void setFileName(String newFileName) {
    fileName = newFileName;
  }
}
