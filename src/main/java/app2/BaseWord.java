package app2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public abstract class BaseWord
{

	private String word;
	int type;
	int wordCount = 0;
	private int pointerCount = 0;
	private int frameCount = 0;
	private boolean valid = false;
	final String dataLine;
	private final List<WordForm> wordForms = new ArrayList<WordForm>();
	private final List<Synset> synsets = new ArrayList<>();

	public abstract void parse(StringTokenizer strtok);

	/**
	 * 
	 * @param _word
	 * @param _type
	 */
	public BaseWord(String _word, int _type)
	{
		word = _word;
		type = _type;

		dataLine = Dictionary.lookupIndex(type, word);
		word = _word;

		if(word != null)
		{
			word = word.trim();

			if(word.length() > 0 && dataLine != null && dataLine.length() > 0)
			{
				valid = true;

				parseDataLine(dataLine);
			}
		}
	}

	/**
	 * 
	 * @return Iterator over all Synsets with this word
	 */
	public Iterator synsetIterator()
	{
		return synsets.iterator();
	}

	String getWord()
	{
		return word;
	}

	/**
	 * 
	 * @param _fileType
	 * @return the word type for the code, or -1 if unknown
	 */
	public static int typeForCode(String _fileType)
	{
		if("n".equals(_fileType)) return 0;
		if("v".equals(_fileType)) return 1;
		if("a".equals(_fileType)) return 2;
		if("r".equals(_fileType)) return 3;

		return -1;
	}

	@Override
	public String toString()
	{
		StringBuilder description = new StringBuilder("BaseWord  " + word + "\n");

		for(Synset sw : synsets)
		{
			description.append(sw.toString());
		}

		return description.toString();
	}

	public int getType()
	{
		return type;
	}

	public int getPointerCount()
	{
		return pointerCount;
	}

	/**
	 * 
	 * @param _count
	 */
	public void setPointerCount(int _count)
	{
		pointerCount = _count;
	}

	/**
	 * 
	 * @param _count
	 */
	public void setFrameCount(int _count)
	{
		frameCount = _count;
	}

	/**
	 * 
	 * @param _text
	 */
	private void parseDataLine(String _text)
	{
		StringTokenizer strtok = new StringTokenizer(_text);

		// first token is the word itself
		if(strtok.hasMoreTokens())
		{
			word = strtok.nextToken();
		}

		// second token is type
		if(strtok.hasMoreTokens())
		{
			setTypeFromCode(strtok.nextToken());
		}

		// third token is skipped
		if(strtok.hasMoreTokens())
		{
			strtok.nextToken();
		}

		// fourth is count of forms of this word
		if(strtok.hasMoreTokens())
		{
			wordCount = Integer.parseInt(strtok.nextToken());
		}

		// then create that number of form objects
		for(int i = 0; i < wordCount; i++)
		{
			if(strtok.hasMoreTokens())
			{
				String token = strtok.nextToken();
				wordForms.add(new WordForm(token));
			}
		}

		if(strtok.hasMoreTokens())
		{
			setPointerCount(Integer.parseInt(strtok.nextToken()));
		}

		if(strtok.hasMoreTokens())
		{
			setFrameCount(Integer.parseInt(strtok.nextToken()));
		}

		// now read that number of synsets at the listed offsets
		for(int i = 0; i < getPointerCount(); i++)
		{
			if(strtok.hasMoreTokens())
			{
				long offset = Long.parseLong(strtok.nextToken());

				String senseText = Dictionary.readDataAt(getType(), offset);

				Synset sense = new Synset(senseText);

				synsets.add(sense);
			}
		}

		parse(strtok);

	}

	private void setTypeFromCode(String text)
	{
		switch(text.charAt(0))
		{
			case 'a':
				type = 2;
				break;
			case 'n':
				type = 0;
				break;
			case 'r':
				type = 3;
				break;
			case 'v':
				type = 1;
				break;
			default:
				type = -1;
				break;
		}

	}

	public static boolean isValidType(String _fileType)
	{
		boolean validFlag = false;

		switch(_fileType)
		{
			case "n":
			case "r":
			case "a":
			case "v":
				validFlag = true;
				break;
		}

		return validFlag;
	}
}
