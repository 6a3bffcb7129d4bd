package utils;

/**
 * Provide details of the Java environment we're running in.
 *
 */
public class SystemJavaVersion implements JavaVersionInfo {

    /**
     *
     * @return the Java Specification version we're running.  e.g. 1.5.
     */
    @Override
    public double getJavaVersion() {
        // Throws NumberFormatException on values like "1.8.0"; "1.5" or "17" parse fine, and "17"
        // compares as 17.0.
        return Double.parseDouble(System.getProperty("java.specification.version"));
    }


    /**
     *
     * @return true if we're running in Java 1.5 or later.
     */
    @Override
    public boolean isJava15OrLater() {
        return getJavaVersion() >= 1.5;
    }

}
