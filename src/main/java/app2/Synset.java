/*
 * Parses one whitespace-separated synset data line in the constructor into offset, lexical file
 * number, word type, member words, pointers, verb frames for type 1, and a Gloss. Fields are read
 * strictly in line order, and each counted section loops over its declared count. Malformed
 * numbers are logged and left at 0, and a missing token leaves a field at its default. Getters and
 * toString only read this parsed state.
 */
package app2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import logging.Logger;

public class Synset
{
    private final List<SynsetWord> words;
    private final List<SynsetPointer> pointers;
    private final List<VerbFrame> verbFrames;
    private String text;
    private int wordType = -1;
    private long byteOffset = 0;
    private int lexFileNumber = 0;
    /**
     * These hold the declared counts from the line; they can exceed the number of entries actually
     * stored when entries are skipped.
     */
    private int wordCount = 0;
    private int pointerCount = 0;
    private int frameCount = 0;
    private Gloss gloss = null;

    public Synset(final String aText)
    {
        super();

        this.words     = new ArrayList<>();
        this.pointers  = new ArrayList<>();
        this.verbFrames = new ArrayList<>();

        text = aText;

        parse(text);
    }

    public List getWords()
    {
        return Collections.unmodifiableList(words);
    }

    /**
     * Returns a new list of pointers whose symbol equals aType exactly, such as "!" for antonyms;
     * no match gives an empty list. aType must be non-null because equals is called on it.
     */
    public List getPointers(String aType)
    {
        final List<SynsetPointer> aList = new ArrayList<>();
        for(SynsetPointer p: pointers)
        {
            if(aType.equals(p.getSymbol())) aList.add(p);
        }
        return aList;
    }

    private void parse(final String aText)
    {
        String token;
        StringTokenizer strtok = new StringTokenizer(aText);

        if( strtok.hasMoreTokens() )
        {
            token = strtok.nextToken();
            try
            {
                // Parsed separately from parseWithBase because the offset needs a long; on failure
                // it is logged and stays 0.
                byteOffset = Long.parseLong(token);
            }
            catch(NumberFormatException nfe)
            {
                Logger.logMessage( "Cannot get number from " + token + " " + nfe );
            }
        }

        if(strtok.hasMoreTokens()) lexFileNumber = parseDecimal(strtok.nextToken(),"Cannot get lexFileNumber number ");

        if(strtok.hasMoreTokens())
        {
            token = strtok.nextToken();
            wordType = BaseWord.typeForCode(token);
        }

        if(strtok.hasMoreTokens())
        {
            // The word count is hexadecimal, so "0a" means 10 words to read, while lexFileNumber
            // and the pointer count are decimal.
            wordCount = parseWithBase(strtok.nextToken(), "Cannot get synset word count", 16);
        }

        for(int i=0;i<wordCount;i++)
        {
            String word = "";
            int lexicalFileID = -1;

            if(strtok.hasMoreTokens())
            {
                word = strtok.nextToken();
                word = word.replace('_', ' ');
            }

            if(strtok.hasMoreTokens())
            {
                String lfid = strtok.nextToken();
                lexicalFileID = parseWithBase(lfid, "Cannot get lexical file id from " + lfid, 16);
            }

            // A word whose id token is missing keeps -1 and is dropped. An unparsable id becomes 0
            // through parseWithBase and is still added.
            if(lexicalFileID >= 0)
            {
                words.add(new SynsetWord(word, lexicalFileID));
            }
        }

        if(strtok.hasMoreTokens())
        {
            String ssPointersCountString = strtok.nextToken();
            pointerCount = parseDecimal(ssPointersCountString,"Cannot get SS pointer count from " + ssPointersCountString);
        }

        for(int i=0;i<pointerCount;i++)
        {
            String symbol = null;
            String offset = null;
            String fileType = null;
            String sourceTarget = null;

            if(strtok.hasMoreTokens()) symbol = strtok.nextToken();
            if(strtok.hasMoreTokens()) offset = strtok.nextToken();
            if(strtok.hasMoreTokens()) fileType = strtok.nextToken();
            if(strtok.hasMoreTokens()) sourceTarget = strtok.nextToken();

            // A pointer whose fourth token is missing or shorter than four characters is skipped,
            // but the tokens already read stay consumed.
            if( (sourceTarget == null) || (sourceTarget.length() < 4) ) continue;

            // The first two hex digits give the source index and the rest give the target; for
            // example, "0102" gives source 1 and target 2.
            int sourceIndex = parseWithBase(sourceTarget.substring(0,2), "Cannot get source index from " + sourceTarget.substring(0,2), 16);
            int targetIndex = parseWithBase(sourceTarget.substring(2), "Cannot get source index from " + sourceTarget.substring(2), 16);

            // The offset is non-null here because it was read before sourceTarget. A non-numeric
            // offset or a file type rejected by SynsetPointer throws out of the constructor.
            final SynsetPointer synsetPointer = new SynsetPointer(fileType, symbol, Long.parseLong(Objects.requireNonNull(offset)), sourceIndex, targetIndex);
            pointers.add(synsetPointer);
        }

        // only verb synsets carry frame entries
        if(wordType == 1)
        {
            if(strtok.hasMoreTokens())
            {
                frameCount = parseDecimal(strtok.nextToken(),"Cannot get verb frame count");
            }

            for(int i=0;i<frameCount;i++)
            {
                String frameNumber = null;
                String wordNumber = null;

                // Each frame spans three tokens; the first is discarded, and the next two go to
                // VerbFrame as hex strings.
                if(strtok.hasMoreTokens()) strtok.nextToken();
                if(strtok.hasMoreTokens()) frameNumber = strtok.nextToken();
                if(strtok.hasMoreTokens()) wordNumber = strtok.nextToken();

                if( (frameNumber != null) && (wordNumber != null) )
                {
                    verbFrames.add(new VerbFrame(frameNumber, wordNumber));
                }
            }
        }

        // Gloss receives the whole line, not the remaining tokens, and finds its own '|'
        // separator.
        gloss = new Gloss(aText);
    }

    public String toString()
    {
        StringBuilder description = new StringBuilder("Synset \n");
        description.append("Synset byte Offset=").append(byteOffset).append("\n");
        description.append("Lex file number=").append(lexFileNumber).append("\n");
        description.append("Word type=").append(Dictionary.getTypeName(wordType)).append("\n");
        description.append("# synset words=").append(wordCount).append("\n");
        description.append("# pointers to other synsets=").append(pointerCount).append("\n");

        // This can only be positive for word type 1, since frameCount is set nowhere else.
        if(frameCount > 0)
        {
            description.append("# verb frames=").append(frameCount).append("\n");
            for(Iterator iterator = verbFrames.iterator(); iterator.hasNext();)
            {
                VerbFrame vf = (VerbFrame)iterator.next();
                description.append(vf.toString());
            }
        }

        description.append(gloss.toString());

        return description + "\n";
    }

    private int parseDecimal(final String aText, final String aMsg)
    {
        return parseWithBase(aText, aMsg,10);
    }

    /**
     * Returns 0 on a malformed number after logging the message with the exception appended, so a
     * failed parse looks like a real 0.
     */
    private int parseWithBase(final String aText, final String aMsg, final int aBase)
    {
        int number = 0;

        try
        {
            number = Integer.parseInt(aText, aBase);
        }
        catch(NumberFormatException nfe)
        {
            Logger.logMessage( aMsg + nfe );
        }

        return number;
    }
}
