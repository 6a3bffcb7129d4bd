/*
 * Starts the application: it checks the running Java version, sets the screen menu bar and GTK
 * version system properties, then builds and shows the main window on the Swing event thread.
 */
package alrador;

import app.main.MainWindow;

import java.awt.EventQueue;

import message.Messages;

import utils.JavaVersionInfo;
import utils.SystemJavaVersion;

public class Main {
	public static void main(final String[] args) {
		checkJavaVersion();
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		// Desktop open/print would load GTK 2 on Linux, after which the JavaFX charts cannot start.
		System.setProperty("jdk.gtk.version", "3");
		// The window is created inside invokeLater because Swing components must be built and
		// shown on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new MainWindow(args).setVisible(true);
			}
		});
	}

	private static void checkJavaVersion() {
		JavaVersionInfo version = new SystemJavaVersion();
		if (!version.isJava15OrLater()) {
			Messages.showError("The Java version running is " + version.getJavaVersion() + "\n but the minimum Java version needed is : " + 1.5 + "\n");
			// Exits with status -1 before any window exists when the version check fails.
			System.exit(-1);
		}
	}
}
