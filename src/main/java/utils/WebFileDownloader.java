/*
 * Downloads single files from a URL into a local folder, and lists the file links found on a
 * remote directory page. download takes the local name from the last path segment of the source
 * and streams the whole resource to disk through saveUrl. On failure it shows an error and returns
 * false. listRemoteFiles reads the page line by line, keeps lines containing the template text,
 * and takes the link target from each.
 */
package utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

import message.Messages;

import text.TextUtils;

public class WebFileDownloader
{

	public boolean download(String source, String destFolder)
	{
		boolean result=false;
		
		try
		{
			// allow for spaces in filenames
			URL url = new URL(source.replace(" ", "%20"));
			
			// The name comes from the unencoded source, so a source ending in my file.txt saves as
			// my file.txt. destFolder must already end with a separator, because the two are
			// joined directly.
			String fileName = new File(source).getName();
			saveUrl(url, destFolder + fileName);
			
			result=true;
		}
		catch (java.io.IOException ex)
		{
			Messages.showError("Cannot download " + source +"\nPlease try again later\n\n" + ex);
		}
		
		return result;
	}
	
	
	
	public void saveUrl(URL url, String outputFile) throws IOException
	{
	    URL website = url;
	    try (ReadableByteChannel rbc = Channels.newChannel(website.openStream());
	    	FileOutputStream fos = new FileOutputStream(outputFile))
	    {
	    	// Writes from file position 0 and passes Long.MAX_VALUE as the count, so the copy runs
	    	// until the stream ends.
	    	fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
	    }
	}
	

	public List<String> listRemoteFiles(String aDirName, String template)
	{
		List<String> result = new ArrayList<>();
		
		try
		{
			String dirName = aDirName;
			URL url = new URL(dirName);
		 
		    URLConnection urlConnection = url.openConnection();
		    try (BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())))
		    {
		    	String line = "";
		       
		    	while (line != null)
				{
		    		line = in.readLine();
		    		
		    		if (line != null)
					{
		    			if (line.contains(template))
						{
		    				String fileName = extractLink(line);
		    				
		    				if (TextUtils.valid(fileName))
							{
		    					result.add(fileName);
							}
						}
					}
				}
		    }
		}
		catch (MalformedURLException ex)
		{
			Messages.showError("Problem with  '" + aDirName + "' " + ex);
		}
		catch (IOException ex)
		{
			Messages.showError("Cannot get list of files. " + ex);
		}
		
		return result;
	}
	
	
	private String extractLink(String line)
	{
		String result="";
		
		// The search is case-sensitive and matches only the upper-case A HREF=" form. For <A
		// HREF="a%20b.zip">, end is the '>' and end-1 drops the closing quote, so the result is a
		// b.zip after decoding.
		String prefix = "A HREF=\"";
		int start = line.indexOf(prefix);
		
		if (start>=0)
		{
			int end = line.indexOf('>', start);
			// At least one character must lie between the prefix and the '>'. Otherwise the result
			// stays empty.
			if (end > start + prefix.length())
			{
				result = line.substring(start + prefix.length(), end-1);
				result = decodeLink(result);
				
			}
		}
		
		return result;
	}
	

	/**
	 * 
	 * @param text - the text to decode
	 * @return the decoded text (space and ampersand encoding)
	 */
	private String decodeLink(String text)
	{
		String result=text.replace("%20", " ");
		result=result.replace("&amp;", "&");

		return result;
	}
	
}
