package summary;

/**
 * An empty class with no members.
 */
public class SummaryPlaceholder {

}
// End of SummaryPlaceholder.java
