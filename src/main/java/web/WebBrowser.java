package web;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import message.Messages;

/**
 * Opens web pages in the user's default browser.
 */
public class WebBrowser {

	/**
	 * Hands the URL to the desktop's browser. Where the desktop cannot browse, the URL goes to
	 * BrowserUtils.openInBrowser, which uses the platform's own launcher.
	 *
	 * @param url the address to open
	 */
	public void visitUrl(String url) {
		// Both checks are needed: a desktop can be supported and still lack the BROWSE action.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				// Spaces are not allowed in a URI, so they are encoded first.
				Desktop.getDesktop().browse(new URI(url.trim().replace(" ", "%20")));
			} catch (IOException | URISyntaxException ex) {
				// Failures are shown to the user, not thrown, so callers never see them.
				Messages.showError("Problem opening " + url + "\n" + ex);
			}
		} else {
			BrowserUtils.openInBrowser(url);
		}
	}
}
