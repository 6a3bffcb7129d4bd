package app.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.Args;

public class LinkConverter {
	/**
	 * Not used by any method in this class.
	 */
	private static final Pattern LINK_PATTERN = Pattern.compile(".*<a[\\s]+[^>]*?href[\\s]?=([\\s\\\\\"']*.*?[\\\\\"']*.*?)>([^<]+|.*?)?</a>.*" , Pattern.CASE_INSENSITIVE);
	// Matches '<a>anything</a>', capturing the text between the tags.
	private static final Pattern ANCHOR_PATTERN = Pattern.compile("<a>(.*?)</a>", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Convert tags '<a>...</a>' into '<A href=...></A>'.
	 * @param aText Text in which to replace anchor references.
	 * @return String with tagged anchors.
	 */
	public String normalizeAnchors(String aText) {
		Args.checkArgument(aText, "Null URL supplied for conversion");
		StringBuffer buf;
		StringBuffer sb = new StringBuffer(aText);
		
		if (hasAnchor(aText)) {
			Matcher matcher = ANCHOR_PATTERN.matcher(aText);
			sb = new StringBuffer();
			// Each "<a>X</a>" becomes "<A href=X></A>", so the link text is moved into the href
			// and the anchor body is left empty.
			while (matcher.find()) {
				buf = new StringBuffer();
				buf.append("<A href=");
				buf.append(matcher.group(1));
				buf.append("></A>");
				// The built string is quoted before appendReplacement, so a '$' or '\' in the captured
				// text is taken literally.
				matcher.appendReplacement(sb, Matcher.quoteReplacement(buf.toString()));
		      }
	        matcher.appendTail(sb);
		}
	    return sb.toString();
	}

	/**
	 * Determine if a <code>String</code> contains the 'anchor' pattern.
	 * @param aText String text to check.
	 * @return <code>true</code> if an anchor tag is found.
	 */
	public boolean hasAnchor(String aText) {
		Args.checkArgument(aText, "Null URL");
		return ANCHOR_PATTERN.matcher(aText).find();
	}

	/**
	 * Clean an href: removes a leading 'file:' prefix and any leading '/'
	 * characters, then trims the result.
	 * @param href String containing the href to clean.
	 * @return String with the cleaned href.
	 */
	public String cleanHref(String href) {
		checkHref(href);
		
		String result = href;

		// Only the prefix check is case-insensitive; the five characters of "file:" are dropped
		// whatever their case.
		if (href.toLowerCase().startsWith("file:")) {
			result = href.substring(5);
		}

		// Strip leading '/' chars.
		while (result.startsWith("/")) {
			result = result.substring(1);
		}

		// Trimming happens after the slash loop, so leading spaces stop the slashes from being
		// stripped.
		return result.trim();
	}
	
	private void checkHref(String href) {
		Args.checkArgument(href, "Null HREF");
	}
}
