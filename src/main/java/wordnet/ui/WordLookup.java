package wordnet.ui;

import app2.Dictionary;
import app.stem.WordStemmer;

import java.util.List;

public class WordLookup extends WordStemmer
{
    /**
     * Looks up antonyms across all four word types, and if the word itself has none, tries its
     * stems in order.
     */
    public List<String> lookup(final String aWord)
    {
        setTargetWord(aWord);
        final String[] symbols = { "!" };
        final int[] wordTypes = { 0, 1, 2, 3 };

        // Look for antonyms matching the input word
        List<String> result = Dictionary.lookup(aWord, wordTypes, symbols);

        // Get the root words for the given word and lookup
        // any of the items that match the same base word.
        List<String> alternatives = stem(aWord);
        for(String alternative : alternatives)
        {
            // Once one stem gives results, later stems are skipped, and the target word becomes
            // that stem.
            if(result.isEmpty())
            {
                result = Dictionary.lookup(alternative, wordTypes, symbols);
                if(!result.isEmpty())
                {
                    setTargetWord(alternative);
                }
            }
        }

        return result;
    }
}
