package app.recent;

import versions.ProjectVersions;

import file.FileUtils;

import java.io.File;

import logging.Logger;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

/**
* Validate a file as being a valid project file
*/
public class ProjectFileValidator {
	/**
	* Check whether a file is a valid project file
	*
	* @param fileName a file name to check
	*
	* @return true if the file is a valid
	* project XML file of a supported version<br>
	* false otherwise
	*/
	public boolean isValidFile(String fileName) {
		if (!FileUtils.exists(fileName)) {
			return false;
		}
		boolean result = hasMinimumLength(fileName);
		if (result) {
			result = hasSupportedVersion(fileName);
		}
		return result;
	}

	private boolean hasMinimumLength(String fileName) {
		boolean result = true;
		File file = new File(fileName);
		// A file shorter than the five characters of "<?xml" cannot hold an XML declaration, so it
		// is rejected before any parsing.
		if (file.length() < "<?xml".length()) {
			return false;
		}
		return true;
	}

	private boolean hasSupportedVersion(String fileName) {
		boolean result = true;
		int version = ProjectVersions.getFileVersion(fileName);
		switch (version) {
		case 2:
		case 3:
		case 4:
		case 5:
			break;
		default:
			result = false;
			break;
		}
		// The root is parsed even when the version check has failed, so a bad version still costs
		// one full parse.
		Element root = parseRoot(fileName);
		if (root == null) {
			result = false;
		}
		return result;
	}

	/**
	* Get root element from XML document
	*
	* @param fileName a file name to parse
	*
	* @return document element of the file
	*/
	public Element parseRoot(String fileName) {
		Element result = null;
		try {
			XmlRootSource scanner = new XmlDocumentLoader(fileName);
			result = scanner.getRootElement();
		}
		catch(SAXException ex) {
			// A parse failure is logged and null is returned, which the caller treats as an
			// invalid file.
			Logger.logMessage("Cannot get information from file '" + fileName + "'\n\n" + ex, Logger.ERROR);
		}
		return result;
	}

}
