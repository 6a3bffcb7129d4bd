/*
 * Pairs one synset member word, with underscores already turned into spaces by Synset, with its
 * lexical file id.
 */
package app2;

public class SynsetWord
{
    private final String word;
    private final int lexicalFileId;

    public SynsetWord(final String word, final int lexicalFileID)
    {
        this.word = word;
        this.lexicalFileId = lexicalFileID;
    }

    public String getWord()
    {
        return word;
    }

    public String toString()
    {
        // The result ends with two line breaks.
        String description = "SynsetWord='" + word + "'";
        description += " Lexical file ID=" + lexicalFileId + "\n";
        return description + "\n";
    }
}
