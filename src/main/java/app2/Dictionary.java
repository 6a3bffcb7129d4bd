/*
 * Reads the thesaurus files, an index and a data file for each part of speech, from the
 * application's thesaurus folder. lookupIndex finds a word's index line by binary search over the
 * sorted index file; BaseWord subclasses parse that line and fetch each synset with readDataAt at
 * a byte offset. lookup builds those word objects for the requested types, collects words reached
 * through the requested pointer symbols or the synsets' own words, then sorts them. File errors
 * are reported through Messages and yield an empty or partial string instead of an exception.
 */
package app2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import message.Messages;

import utils.Args;

import app.resources.AppPaths;

public class Dictionary
{

	private static final String dataDir = AppPaths.getThesaurusFolder();
	/**
	 * Array position is the word type: 0 noun, 1 verb, 2 adjective, 3 adverb, matching
	 * getTypeName; paths are plain concatenations, so the folder string must end with a separator.
	 */
	private static final String[] indexPaths = {dataDir + "index.noun", dataDir + "index.verb", dataDir + "index.adj", dataDir + "index.adv"};
	private static final String[] dataPaths = {dataDir + "data.noun", dataDir + "data.verb", dataDir + "data.adj", dataDir + "data.adv"};
	@SuppressWarnings("unused")
	private static final String[] exceptionPaths = {dataDir + "noun.exc", dataDir + "verb.exc", dataDir + "adj.exc", dataDir + "adv.exc"};
	private static final File[] indexFiles = {new File(indexPaths[0]), new File(indexPaths[1]), new File(indexPaths[2]), new File(indexPaths[3])};
	private static final File[] dataFiles = {new File(dataPaths[0]), new File(dataPaths[1]), new File(dataPaths[2]), new File(dataPaths[3])};
	@SuppressWarnings("unused")
	private static final File[] exceptionFiles = {new File(exceptionPaths[0]), new File(exceptionPaths[1]), new File(exceptionPaths[2]), new File(exceptionPaths[3])};

	/**
	 * 
	 * @param _type
	 * @return the name of the word type
	 */
	static String getTypeName(int _type)
	{
		String typeName;

		switch(_type)
		{
			case 0:
				typeName = "noun";
				break;
			case 1:
				typeName = "verb";
				break;
			case 2:
				typeName = "adjective";
				break;
			case 3:
				typeName = "adverb";
				break;
			default:
				typeName = "Unknown word type";
				break;
		}

		return typeName;
	}

	private static String normalizeKey(String word)
	{
		// Example: " Ice Cream" becomes "ice_cream ". The trailing space means startsWith matches
		// only a whole first field, so "ice" will not match a line beginning "iceberg".
		String key = word.trim().toLowerCase(Locale.ENGLISH);
		key = key.replace(' ', '_');
		key = key + " ";

		return key;
	}

	/**
	 * 
	 * @param middle
	 * @param reader
	 * @return the last byte read
	 * @throws IOException
	 */
	private static int skipToLineEnd(long middle, RandomAccessFile reader) throws IOException
	{
		// skip to start of next line
		int value = -1;

		// Unless at the start, reads forward through the next newline so the caller begins on a
		// whole line; value starts at -1 so at least one byte is read.
		if(middle != 1L)
		// if not on first line
		{
			do
			{
				if(value == 10)
					break;
				value = reader.read();
			}
			while(value != -1);
		}

		return value;
	}

	/**
	 * 
	 * @param wordType
	 * @param word
	 * @return the index line for the word, or an empty string
	 */
	public static String lookupIndex(int wordType, String word)
	{
		String information = "";

		// wordType indexes the arrays directly; any value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		File file = indexFiles[wordType];

		if(file.isFile())
		{
			information = searchIndex(file, word);
		}
		else
		{
			// A missing index file gives an empty string, which BaseWord treats as not found and
			// leaves the word invalid.
			Messages.showError("Cannot file data file :" + indexPaths[wordType]);
		}

		return information;
	}

	/**
	 * 
	 * @param wordType
	 * @param offset
	 */
	public static String readDataAt(int wordType, long offset)
	{
		File file = dataFiles[wordType];

		return readLineAt(file, offset);
	}

	/**
	 * 
	 * @param file
	 * @param offset
	 * @return the line starting at the offset
	 */
	public static String readLineAt(File file, long offset)
	{
		StringBuilder line = new StringBuilder(1024);
		RandomAccessFile reader = null;

		try
		{
			reader = new RandomAccessFile(file, "r");
			// Offset is a byte position; each byte up to the newline or end of file is cast to a
			// char, so only single-byte characters come back intact.
			reader.seek(offset);

			int value;

			while((value = reader.read()) != 10 && value != -1)
			{
				line.append((char)value);
			}
		}
		catch(IOException ioe)
		{
			// On a read error the characters read so far, possibly none, are still returned.
			Messages.showError("Error reading data " + ioe);
		}
		finally
		{
			try
			{
				if(reader != null)
				{
					reader.close();
				}
			}
			catch(IOException ioe)
			{
				Messages.showError("Cannot close data file " + ioe);
			}
		}

		return line.toString();
	}

	/**
	 * Binary search of a sorted index file for the line starting with the word.
	 * 
	 * @param aFile
	 * @param word
	 * @return the matching line, or an empty string
	 */
	public static String searchIndex(File aFile, String word)
	{
		Args.checkForNull(aFile, "Cannot search null file.");
		Args.checkForNull(word, "Cannot search for null word.");

		String information = "";
		String key = normalizeKey(word);

		try
		{
			RandomAccessFile reader = new RandomAccessFile(aFile, "r");

			long top = 0;
			long bottom = aFile.length();
			long middle = (bottom - top) / 2;

			// Starts non-zero so the loop body always runs at least once.
			long difference = 1024;

			do
			{
				// Seeking one byte before middle means that if a line starts exactly at middle,
				// the skip stops on the preceding newline and that line is read rather than jumped
				// over.
				reader.seek(middle - 1);

				int value = skipToLineEnd(middle, reader);

				StringBuilder sb = new StringBuilder();

				while((value = reader.read()) != 10 && value != -1)
				{
					sb.append((char)value);
				}

				String text = sb.toString();

				if(text.startsWith(key))
				{
					information = text;
					break;
				}

				// Compares only as many characters as the key has, so the line's first field is
				// ordered against the key; a shorter line is compared whole.
				String lineStart = text.substring(0, Math.min(key.length(), text.length()));
				int comparison = lineStart.compareTo(key);

				// A smaller line moves top up to middle, a larger one moves bottom down, halving
				// the byte range each time; for example, top 0 and bottom 1000 give difference 500
				// and middle 500.
				if(comparison < 0)
				{
					top = middle;
					difference = (bottom - top) / 2;
					middle = top + difference;
				}
				else if(comparison > 0)
				{
					bottom = middle;
					difference = (bottom - top) / 2;
					middle = top + difference;
				}
			}
			while(difference != 0);

			reader.close();
		}
		catch(Exception ex)
		{
			Messages.showError("Problem getting sections " + aFile + " " + ex);
		}

		return information;
	}

	/**
	 * Example: "ice_cream(a)" becomes "ice cream".
	 */
	private static String cleanWord(String aWord)
	{
		String word = aWord;
		word = word.replace("_", " ");
		word = word.replace("(a)", "");
		word = word.replace("(p)", "");

		return word.trim();
	}

	/**
	 * 
	 * @param word
	 * @param wordTypes
	 * @param symbols
	 * @return the sorted related words
	 */
	public static List<String> lookup(String word, int[] wordTypes, String[] symbols)
	{
		List<String> result = new ArrayList<String>();

		for(int wordType : wordTypes)
		{
			BaseWord bWord = null;

			// Types other than 0 to 3 create no word and are skipped.
			switch(wordType)
			{
				case 0:
					bWord = new NounWord(word);
					break;

				case 1:
					bWord = new VerbWord(word);
					break;

				case 2:
					bWord = new AdjectiveWord(word);
					break;

				case 3:
					bWord = new AdverbWord(word);
					break;
			}

			if(bWord != null)
			{
				Iterator it = bWord.synsetIterator();

				while(it.hasNext())
				{
					Synset ss = (Synset)it.next();
					List ssWords = ss.getWords();

					boolean addFirstWords = true;

					for(String symbol : symbols)
					{
						addPointerWords(result, word, ss, symbol);

						// Asking for "!" suppresses the synset's own words, so symbols {"!"}
						// returns only antonym words, while {"@"} returns hypernym words plus the
						// synset's synonyms.
						if(symbol.equals("!"))
						{
							addFirstWords = false;
						}
					}

					Iterator itWords = ssWords.iterator();

					while(addFirstWords && itWords.hasNext())
					{
						SynsetWord itWord = (SynsetWord)itWords.next();
						addWordIfValid(result, word, cleanWord(itWord.getWord()));
					}
				}
			}
		}

		// Natural String order; capitalised words never reach the list, so case ordering does not
		// matter here.
		Collections.sort(result);

		return result;
	}

	private static void addPointerWords(List<String> result, String word, Synset ss, String symbol)
	{
		List pointers = ss.getPointers(symbol);

		for(Object pointer : pointers)
		{
			SynsetPointer ssp = (SynsetPointer)pointer;
			addWordsFromLine(result, word, ssp.formatSynset());
		}
	}

	public static void addWordsFromLine(List<String> list, String word, String lineData)
	{
		StringTokenizer strtok = new StringTokenizer(lineData);

		// Skips the first three fields; the fourth field is the word count in hexadecimal, so "0a"
		// means 10 words.
		for(int i = 0; i < 3; i++)
		{
			strtok.nextToken();
		}

		// the word count is written in hexadecimal
		int tokens = Integer.parseInt(strtok.nextToken().trim(), 16);

		for(int i = 0; i < tokens; i++)
		{
			addWordIfValid(list, word, cleanWord(strtok.nextToken()));
			// Each word is followed by one more token, which is discarded.
			strtok.nextToken();
		}
	}

	private static void addWordIfValid(List<String> list, String selectedWord, String matchWord)
	{
		// Excludes the searched word itself, ignoring case, any word starting with an upper-case
		// letter, and duplicates.
		if(!selectedWord.equalsIgnoreCase(matchWord) && !Character.isUpperCase(matchWord.charAt(0)) && !list.contains(matchWord))
		{
			list.add(matchWord);
		}
	}
}
