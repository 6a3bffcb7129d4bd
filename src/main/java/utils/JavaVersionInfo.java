package utils;

/**
 * Abstraction over the running Java version so callers can substitute a fixed value.
 */
public interface JavaVersionInfo {

    /**
     *
     * @return the Java Specification version we're running.  e.g. 1.5.
     */
    public double getJavaVersion();
    
    /**
     * 
     * @return true if we're running in Java 1.5 or later.
     */
    public boolean isJava15OrLater();


}
