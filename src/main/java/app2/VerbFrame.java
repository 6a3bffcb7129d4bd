/*
 * Stores a verb frame's frame and word numbers parsed from hexadecimal strings, so "0a" becomes
 * 10; a malformed string throws NumberFormatException from the constructor.
 */
package app2;

public class VerbFrame
{
    private final int frameNumber;
    private final int wordNumber;

    public VerbFrame(final String frameNumber, final String wordNumber)
    {
        this.wordNumber  = Integer.parseInt(wordNumber, 16);
        this.frameNumber = Integer.parseInt(frameNumber, 16);
    }

    public String toString()
    {
        String description = "Verb Frame\n";
        description += "Frame Number=" + frameNumber + "\n";
        description += "Word Number=" + wordNumber + "\n";
        return description + "\n";
    }
}
