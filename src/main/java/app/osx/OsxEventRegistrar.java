package app.osx;

import java.awt.Desktop;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger;

/**
 * Registers the macOS application menu handlers (About, Quit and opening a file from the Finder)
 * through java.awt.Desktop. Each handler calls a method of the given target by reflection.
 */
public class OsxEventRegistrar {

	/**
	 * The quit method decides itself whether the program exits, so the system's own quit is
	 * cancelled after it returns.
	 */
	public static void setQuitHandler(Object target, Method quitHandler) {
		// Without Desktop support, or where the platform lacks this action, nothing is registered
		// and no error is raised.
		if (isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
			Desktop.getDesktop().setQuitHandler((event, response) -> {
				invoke(target, quitHandler);
				response.cancelQuit();
			});
		}
	}

	public static void setAboutHandler(Object target, Method aboutHandler) {
		if (isSupported(Desktop.Action.APP_ABOUT)) {
			Desktop.getDesktop().setAboutHandler(event -> invoke(target, aboutHandler));
		}
	}

	/**
	 * The file method takes the path of each file the Finder asks to open.
	 */
	public static void setFileHandler(Object target, Method fileHandler) {
		if (isSupported(Desktop.Action.APP_OPEN_FILE)) {
			Desktop.getDesktop().setOpenFileHandler(event -> {
				for (File file : event.getFiles()) {
					// The method is called once per file, each time with that file's absolute
					// path.
					invoke(target, fileHandler, file.getAbsolutePath());
				}
			});
		}
	}

	private static boolean isSupported(Desktop.Action action) {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
	}

	private static void invoke(Object target, Method handler, Object... args) {
		try {
			// This allows the handler to be a private method of the target.
			handler.setAccessible(true);
			handler.invoke(target, args);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
			Logger.logMessage("Error while calling the OSX handler " + handler.getName() + " " + ex);
		}
	}
}
