/*
 * Wraps a JavaFX WebView in a Region that sizes it to fill the whole area and loads a help file
 * from the "help" folder under the current directory, showing an error if that file does not
 * exist.
 */
package app.help;

import file.FileUtils;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

import message.Messages;

public class HelpView extends Region {

	private final WebView webView = new WebView();

	public HelpView(String file) {
		getChildren().add(webView);
		loadPage(file);
	}

	/**
	 * Creates an empty view; loadPage must be called to show anything.
	 */
	public HelpView() {
		getChildren().add(webView);
	}

	public final void loadPage(String file) {
		// Existence is checked with a relative path, while the engine loads an absolute file URL
		// built from the current directory.
		if (FileUtils.exists("./help/" + file)) {
			webView.getEngine().load("file:///" + FileUtils.getCurrentDirectory() + "/help/" + file);
		} else {
			Messages.showError("Cannot find\n" + file);
		}
	}

	@Override
	protected void layoutChildren() {
		// Gives the WebView the region's full width and height, so it resizes with the scene.
		layoutInArea(webView, 0, 0, getWidth(), getHeight(), 0, HPos.CENTER, VPos.CENTER);
	}
}
