package logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends time-stamped lines to the program's log file.
 * <p>
 * Until setLogFileName names a file, lines go to the error stream. Levels follow the message box
 * types: 0 error, 1 information, 2 warning; other values are written as a number.
 */
public final class Logger {

	/**
	 * These equal JOptionPane's ERROR_MESSAGE, INFORMATION_MESSAGE and WARNING_MESSAGE, which
	 * Messages passes in as levels.
	 */
	public static final int ERROR = 0;
	public static final int INFORMATION = 1;
	public static final int WARNING = 2;

	/**
	 * Guarded by lock, so setLogFileName cannot switch files while a line is being written.
	 */
	private static String logFileName = null;

	private static final Object lock = new Object();

	private Logger() {
	}

	/**
	 * @param fileName the file that later messages are appended to; null or blank sends them to
	 *                 the error stream again
	 */
	public static void setLogFileName(String fileName) {
		synchronized (lock) {
			if (fileName == null || fileName.trim().isEmpty()) {
				logFileName = null;
			} else {
				logFileName = fileName;
			}
		}
	}

	/** Logs an information message. */
	public static void logMessage(String message) {
		logMessage(message, INFORMATION);
	}

	public static void logMessage(String message, int level) {
		// A new SimpleDateFormat on each call, since the class is not thread-safe. The time is
		// taken before waiting for the lock.
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " "
				+ levelName(level) + " " + message;
		synchronized (lock) {
			if (logFileName == null) {
				System.err.println(line);
				return;
			}
			// The file is opened in append mode and closed after each line, so no handle stays
			// open between messages.
			try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(logFileName, true), StandardCharsets.UTF_8))) {
				out.println(line);
			} catch (IOException ex) {
				// If the file cannot be written, the line goes to the error stream instead.
				System.err.println(line);
			}
		}
	}

	private static String levelName(int level) {
		switch (level) {
		case ERROR:
			return "ERROR";
		case INFORMATION:
			return "INFO";
		case WARNING:
			return "WARNING";
		default:
			// For example, level 5 is written as "LEVEL5".
			return "LEVEL" + level;
		}
	}
}
