package app.recent;

import java.util.List;

/**
* Object that can give a listing of matching files
*
* The return value is a list of strings
* rather than a list of File or Path objects
*/
public interface FileListing {
	/**
	* Set directory to use for listings
	*
	* @param directory a directory to use for listings
	*/
	void setDirectory(String directory);

	/**
	* Get a list of files matching given template
	*
	* @param template a template to match zero or more items
	*
	* @return a list of zero or more items matching template
	*/
	List<String> listFiles(String template);
}
