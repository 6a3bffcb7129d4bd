package prompts;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import app.resources.AppPaths;
import file.FileUtils;
import language.Utils;
import utils.WebFileDownloader;
import web.DownloadSource;

/**
 * Lists the prompt sets offered on the web site, one row per file named
 * "Title.category.prompts.xml": a download tick, the title, the category and whether the file is
 * already in the prompts folder. Files not on disk start ticked.
 */
public class WebFileTableModel extends DefaultTableModel implements DownloadSource {
	private final String webDirectory;
	private final List<String> fileNames;
	/**
	 * Each row holds four values, one for each name here. getColumnCount and getColumnName read
	 * this array, not the model's own column identifiers.
	 */
	private final String[] columnNames = {Utils.translate("DOWNLOAD?"), Utils.translate("TITLE"), "Category", Utils.translate("ON DISK")};

	public WebFileTableModel() {
		webDirectory = AppPaths.getPromptsUrl();
		fileNames = new WebFileDownloader().listRemoteFiles(webDirectory, AppPaths.getPromptsFileName());
		PromptSetLocator locator = new PromptSetLocator();
		for (String fileName : fileNames) {
			Boolean onDisk = FileUtils.exists(AppPaths.getPromptsFolder() + fileName);
			// The row index equals the index in fileNames, and getUrl depends on that. Rows must
			// not be reordered or removed on their own.
			addRow(new Object[]{!onDisk, locator.getDisplayName(fileName), locator.extractPromptCode(fileName), onDisk});
		}
	}

	@Override
	public String getUrl(int row) {
		// The file name is appended to the web directory with no separator.
		return webDirectory + fileNames.get(row);
	}

	@Override
	public int getUrlColumn() {
		// Column 0 holds the download tick, the only editable column.
		return 0;
	}

	@Override
	public Class<?> getColumnClass(int col) {
		// Columns 0 (download) and 3 (on disk) are Boolean, so the table draws them as check
		// boxes.
		return (col == 0 || col == 3) ? Boolean.class : String.class;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return col == getUrlColumn();
	}
}
