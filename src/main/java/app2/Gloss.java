/*
 * Splits a gloss string into a definition and example sentences: the text after the first '|' is
 * cut at each ';'. The first piece becomes the trimmed definition, and the rest are kept untrimmed
 * as examples.
 */
package app2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class Gloss
{
    private final List<String> examples;
    private String definition;

    public Gloss(final String glossText)
    {
        super();

        this.examples   = new ArrayList<>();
        this.definition = "";

        // separate the gloss definition part from the example sentences

        String text = glossText;
        // Without a '|' the whole string is split. For example, "x | a dog; big dog" gives the
        // definition "a dog" and the example " big dog". StringTokenizer drops empty pieces, so
        // ";;" adds no blank example.
        int pstn = text.indexOf('|');
        if(pstn >= 0) text = glossText.substring(pstn + 1);

        if(!(text.isEmpty()))
        {
            StringTokenizer strtok = new StringTokenizer(text,";");

            if(strtok.hasMoreTokens()) definition = strtok.nextToken().trim();

            while(strtok.hasMoreTokens()) examples.add(strtok.nextToken());
        }
    }

    public String toString()
    {
        final StringBuilder description = new StringBuilder(1024);

        // Only the examples are joined, with ", " between them; the definition never appears in
        // this output.
        for (Iterator iterator = examples.iterator(); iterator.hasNext();)
        {
            description.append((String)iterator.next());
            if( iterator.hasNext() ) description.append(", ");
        }

        return description.toString();
    }
}
