/*
 * Contract for turning a misspelled word into a list of candidate replacements.
 */
package app.suggest;

import java.util.List;

public interface SuggestionSource 
{
    List<String> suggest (String wrongWord);
    
}
