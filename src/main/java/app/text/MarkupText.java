package app.text;

import app.character.Gender;
import app.settings3.SettingKey;
import app.xml.NodeName;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import message.Messages;

import text.TextUtils;

public class MarkupText {
	// regex's to recognize tags
	private static final Pattern TAG_PATTERN = Pattern.compile("<([^>\"']|\"[^\"]*\"|'[^']*')*>", Pattern.CANON_EQ);

	// Utility class; no instantiation.
	private MarkupText() { }

	/**
	 * Returns null for null input, unlike stripMarkup and stripHtmlTags, which return an empty
	 * string.
	 */
	public static String stripTags(String aText) {
		if (aText==null) return null;		
        Matcher matcher = TAG_PATTERN.matcher(aText);
        // Quoted attribute values may contain '>' without ending the tag match.
        StringBuffer buf = new StringBuffer(aText.length()+1);
        while (matcher.find()) {
        	matcher.appendReplacement(buf, "");
        }
        matcher.appendTail(buf);
        return buf.toString();
	}

	/**
	 * Convert first character in a string into upper case. If the character is
	 * already upper case, or is not a letter, then the string is returned
	 * unaltered.
	 * 
	 * @param text
	 *            String which is to have its first character converted to upper
	 *            case.
	 * @return String with first character converted to upper case, or the
	 *         string unaltered if the first character is already upper case or
	 *         is not a letter; <code>null</code> if null text passed in.
	 */
	public static String capitalizeFirst(String text) {
		String newText = text;

		// Empty and null strings are returned as they are.
		if ((newText != null) && (text.length() > 0)) {
			String temp = "" + newText.charAt(0);

			if (newText.length() > 1) {
				// Locale.ENGLISH keeps the upper-casing independent of the default locale, e.g.
				// 'i' becomes 'I', never a dotted capital.
				newText = temp.toUpperCase(Locale.ENGLISH) + newText.substring(1);
			} else {
				newText = temp.toUpperCase(Locale.ENGLISH);
			}
		}

		return newText;
	}

	/**
	 * Replace the name placeholder <i>&lt;name&gt;</i> with an actual character
	 * name.
	 * 
	 * @param inputStr String which contains the text to convert.
	 * @param aName String containing replacement name. May be empty.
	 * @return String containing replaced text.
	 */
	public static String replaceNamePlaceholder(String inputStr, String aName) {
		String name = aName;
		if (!TextUtils.valid(name)) {
			name = "the character";
		}

		// The name is quoted for replaceAll, so a '$' or '\' in it is taken literally.
		final Pattern pattern = Pattern.compile("<name>", Pattern.CASE_INSENSITIVE + Pattern.MULTILINE);
		final Matcher matcher = pattern.matcher(inputStr);

		return matcher.replaceAll(Matcher.quoteReplacement(name));
	}

	/**
	 * Replace any gender specific pronoun tags in text.
	 * 
	 * @param text
	 *            String to be transformed. <code>null</code> is treated as empty.
	 * @param gender
	 *            Gender whose pronouns are used. If <code>null</code>, no
	 *            pronouns are replaced.
	 * @return String with pronouns substituted.
	 */
	public static String replaceGenderPronouns(String text, Gender gender) {
		// Null text becomes "", so callers always get a non-null result.
		String newText = text == null ? "" : text;

		if (gender != null) {
			switch (gender) {
				case Female:
					newText = replaceRegex(newText, "<hesheit>", "she");
					newText = replaceRegex(newText, "<himherit>", "her");
					newText = replaceRegex(newText, "<hisherits>", "her");
					newText = replaceRegex(newText, "<hishersits>", "hers");
					newText = replaceRegex(newText, "<himselfherselfitself>", "herself");
					break;
	
				case Male:
					newText = replaceRegex(newText, "<hesheit>", "he");
					newText = replaceRegex(newText, "<himherit>", "him");
					newText = replaceRegex(newText, "<hisherits>", "his");
					newText = replaceRegex(newText, "<hishersits>", "his");
					newText = replaceRegex(newText, "<himselfherselfitself>", "himself");
					break;
	
				case Neuter:
					newText = replaceRegex(newText, "<hesheit>", "it");
					newText = replaceRegex(newText, "<himherit>", "it");
					newText = replaceRegex(newText, "<hisherits>", "its");
					newText = replaceRegex(newText, "<hishersits>", "its");
					newText = replaceRegex(newText, "<himselfherselfitself>", "itself");
					break;
	
				case Unknown:
					newText = replaceRegex(newText, "<hesheit>", "he or she");
					newText = replaceRegex(newText, "<himherit>", "him or her");
					newText = replaceRegex(newText, "<hisherits>", "his or her");
					newText = replaceRegex(newText, "<hishersits>", "his or hers");
					newText = replaceRegex(newText, "<himselfherselfitself>", "himself or herself");
					break;

				// Reached only if Gender has values beyond the four handled here; the text is then
				// returned unchanged.
				default:
					Messages.showError("Unknown gender '" + gender.getName() + "'");
					break;
			}
		}

		return newText;
	}

	/**
	 * Capitalize the first word of every sentence.
	 * @param aText String containing text to change.
	 * @return String with each sentence starting with a capital letter.
	 */
	public static String capitalizeSentences(String aText) {
		// Null input returns null.
		String result = aText;

		if (result != null) {
			final StringBuilder buffer = new StringBuilder(aText.length() + 1);
			boolean capitalize = true;
			char ch;
			for (int i = 0; i < result.length(); i++) {
				ch = result.charAt(i);
				// The first character, and the first after '.', '?' or '!', is upper-cased; spaces
				// and punctuation keep the flag set until a letter or digit clears it. For example
				// "hi. 3 ok" becomes "Hi. 3 ok".
				if (capitalize)
					ch = Character.toUpperCase(ch);
				if (ch == '.' || ch == '?' || ch == '!') {
					capitalize = true;
				} else if (Character.isLetterOrDigit(ch)) {
					capitalize = false;
				}
				buffer.append(ch);
			}
			result = buffer.toString();
		}

		return result;
	}

	/**
	 * Replace any tags in text. Pronouns are replaced according to the gender,
	 * the name placeholder with the character's name, and the first letter of
	 * the text and of each sentence is capitalized.
	 * 
	 * @param text
	 *            String which is to be preprocessed.
	 * @param gender Character gender.
	 * @param aName String containing character's name.
	 * @return String with any tags replaced.
	 */
	public static String applyPlaceholders(String text, Gender gender, String aName) {
		// Pronouns are replaced before the name, so a name that itself contains a pronoun tag is
		// left as it is.
		String newText = replaceGenderPronouns(text, gender);

		String name = aName;
		if (!TextUtils.valid(name)) {
			name = "the character";
		}
		newText = replaceNamePlaceholder(newText, name);
		// capitalizeSentences upper-cases the first character as well, so this call changes
		// nothing further.
		newText = capitalizeFirst(newText);
		newText = capitalizeSentences(newText);

		return newText;
	}

	/**
	 * Replace 'reg ex' style pattern with text. Pattern matching is case insensitive.
	 * 
	 * @param inputStr
	 *            String which is to have its pattern replaced.
	 * @param patternStr
	 *            String containing valid pattern to replace.
	 * @param replacementStr
	 *            String to use as replacement for pronoun.
	 * @return Input string with any tags replaced.
	 */
	public static String replaceRegex(String inputStr, String patternStr, String replacementStr) {
		// Blank input skips compiling the pattern and is returned unchanged.
		if ((inputStr == null) || inputStr.trim().isEmpty()) {
			return inputStr;
		}

		// The pattern and replacement are both read as regex syntax, so callers must escape
		// special characters.
		Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE + Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(inputStr);

		return matcher.replaceAll(replacementStr);
	}

	/**
	 * Remove any HTML tags in supplied text.
	 * @param text String containing text to strip of markup.
	 * @return Supplied text, sans markup. Guaranteed to be valid.
	 */
	public static String toPlainText(String text) {
		return stripMarkup(text);
	
	}

	/**
	 * Remove mark-up from tagged text.
	 * @param text String containing text to reduce.
	 * 
	 * @return String with tags removed.
	 */
	public static String stripMarkup(String text) {
		String result;
	
		if (text == null) {
			result = "";
	
		} else {
			result = removeReferenceIds(text);
			result = MarkupText.stripTags(result);
		}
	
		return result;
	}

	/**
	 * Return a copy of the input text which has any formatting tags
	 * like <B> removed.
	 * 
	 * @param aText String which may contain formatting tags.
	 * @return String with tags removed.
	 */
	public static String stripFormattingTags(String aText) {
		// Only exact upper-case and lower-case forms are removed; mixed case such as "<b>" paired
		// with "</B>" is handled, but "<B >" is not.
		String text = removeTag(aText, "<B>");
		text = removeTag(text, "</B>");
		text = removeTag(text, "<I>");
		text = removeTag(text, "</I>");
		text = removeTag(text, "<U>");
		text = removeTag(text, "</U>");
	
		text = removeTag(text, "<B>".toLowerCase());
		text = removeTag(text, "</B>".toLowerCase());
		text = removeTag(text, "<I>".toLowerCase());
		text = removeTag(text, "</I>".toLowerCase());
		text = removeTag(text, "<U>".toLowerCase());
		text = removeTag(text, "</U>".toLowerCase());
	
		return text;
	}

	/**
	 * Remove any HTML tags from text.
	 * 
	 * @param aText String which may contain HTML-like tags, such as <tt>&lt;i&gt;</tt>.
	 * @return String with HTML tags removed.
	 */
	public static String stripHtmlTags(String aText) {
		if (aText == null) {
			return "";
		}
	
		if (!aText.contains("<") && !aText.contains(">")) {
			return aText;
		} else {
			// The non-greedy match ends at the first '>', so a '>' inside an attribute value
			// leaves part of the tag behind.
			return aText.replaceAll("<.*?>", "");
		}
	}

	/**
	 * Replace &lt;less-than&gt; angle brackets with real angle
	 * brackets, '<' and '>'.
	 * 
	 * @param aText Text to convert.
	 * @return String with tags replaced.
	 */
	public static String unescapeAngleBrackets(String aText) {
		String text = aText;
	
		// A null argument throws NullPointerException.
		if (text.contains("&lt;")) {
			text = text.replace("&lt;", "<");
		}
	
		if (text.contains("&gt;")) {
			text = text.replace("&gt;", ">");
		}
	
		return text;
	}

	private static String removeTag(String text, final String tag) {
		if (text.contains(tag)) {
			return text.replace(tag, "");
		} else {
			return text;
		}
	}

	/**
	 * Removes internal reference ids and replaces or removes file and web links.
	 * @param aText String containing text to be sanitized.
	 * @return String with references and links handled. May be an empty string.
	 */
	public static String sanitizeText(String aText) {
		// Throws where the other strip methods accept null.
		if (aText == null) {
			throw new IllegalArgumentException("Text is null");
		}
	
		String text = removeReferenceIds(aText);
		// File links are handled first; otherwise removeWebLinks would drop them before they could
		// be turned into descriptive text.
		text = MarkupText.replaceFileLinks(text);
		text = MarkupText.removeWebLinks(text);
	
		return text;
	}

	/**
	 * Strip out any <A href=...></A> links when web links are not to be output.
	 * @param aText String which may contain web links.
	 * @return String with web links removed.
	 * @see SettingKey#OUTPUT_WEB_LINKS
	 */
	public static String removeWebLinks(String aText) {
		String result = aText;
	
		if (!SettingKey.OUTPUT_WEB_LINKS.getBoolean()) {
			String oldText;
	
			// Removal repeats until the text stops changing, one anchor per pass.
			do {
				oldText = result;
				result = removeFirstAnchor(result);
	
			} while (!result.equals(oldText));
		}
	
		return result;
	}

	private static String removeFirstAnchor(String aText) {
		String text = aText;
		int tagEndPos;
		int tagStartPos = indexOfIgnoreCase(text, "<A HREF", 0);
	
		if (tagStartPos >= 0) {
			// The end tag is searched from the start tag, so an earlier "</A>" is ignored. An
			// anchor with no closing tag is left in place, and the loop above then stops.
			tagEndPos = indexOfIgnoreCase(text, "</A>", tagStartPos);
	
			if (tagEndPos > tagStartPos) {
				// Remove the whole link, including its text.
				text = text.substring(0, tagStartPos) + text.substring(tagEndPos + 4);
			}
		}
	
		return text;
	}

	private static int indexOfIgnoreCase(String text, String target, int from) {
		for (int i = from; i <= text.length() - target.length(); i++) {
			if (text.regionMatches(true, i, target, 0, target.length())) {
				return i;
			}
		}
		return -1;
	}

	// Precompiled patterns for internal reference ids.
	private static final Pattern CHAPTER_REF_PATTERN = buildRefPattern(NodeName.chapter.getNodeName());
	private static final Pattern CHARACTER_REF_PATTERN = buildRefPattern(NodeName.character.getNodeName());
	private static final Pattern SCENE_REF_PATTERN = buildRefPattern(NodeName.scene.getNodeName());
	private static final Pattern EVENT_REF_PATTERN = buildRefPattern(NodeName.event.getNodeName());
	private static final Pattern LOCATION_REF_PATTERN = buildRefPattern(NodeName.location.getNodeName());
	private static final Pattern PROP_REF_PATTERN = buildRefPattern(NodeName.prop.getNodeName());
	private static final Pattern NOTE_REF_PATTERN = buildRefPattern(NodeName.note.getNodeName());
	private static final Pattern IDEA_REF_PATTERN = buildRefPattern(NodeName.idea.getNodeName());
	private static final Pattern REFERENCE_REF_PATTERN = buildRefPattern(NodeName.reference.getNodeName());
	private static final Pattern SUBMISSION_REF_PATTERN = buildRefPattern(NodeName.submission.getNodeName());

	private static Pattern buildRefPattern(String name) {
		// Surrounding spaces and tabs are part of the match, so the id and its padding go
		// together; only decimal ids match.
		return Pattern.compile("[ \t]*<" + name + ">[0-9]+</" + name + ">[ \t]*", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Removes internal references (e.g <chapter> ids) supplied in text.
	 * 
	 * @param aText
	 *            String containing text to be analyzed. May be <tt>null</tt>.
	 * @return String from which internal references have been removed. Guaranteed to be
	 *         valid; may be an empty string.
	 */
	public static String removeReferenceIds(String aText) {
		// Null and empty inputs both become "", so the result is never null.
		if ((aText == null) || aText.isEmpty()) {
			return "";
		}
	
		String text = aText;
	
		text = removeRefs(CHAPTER_REF_PATTERN, NodeName.chapter.getNodeName(), text);
		text = removeRefs(CHARACTER_REF_PATTERN, NodeName.character.getNodeName(), text);
		text = removeRefs(SCENE_REF_PATTERN, NodeName.scene.getNodeName(), text);
		text = removeRefs(EVENT_REF_PATTERN, NodeName.event.getNodeName(), text);
		text = removeRefs(LOCATION_REF_PATTERN, NodeName.location.getNodeName(), text);
		text = removeRefs(PROP_REF_PATTERN, NodeName.prop.getNodeName(), text);
		text = removeRefs(NOTE_REF_PATTERN, NodeName.note.getNodeName(), text);
		text = removeRefs(IDEA_REF_PATTERN, NodeName.idea.getNodeName(), text);
		text = removeRefs(REFERENCE_REF_PATTERN, NodeName.reference.getNodeName(), text);
		text = removeRefs(SUBMISSION_REF_PATTERN, NodeName.submission.getNodeName(), text);
	
		return text;
	}

	/**
	 * Remove all references where pattern detected, for a given pattern.
	 * 
	 * @param pattern
	 *            Pattern to search for in <code>text</code>.
	 * @param aTarget
	 *            String containing text to find in other text.
	 * @param aText
	 *            String containing text to search for references.
	 * @return String with text with references eliminated.
	 */
	private static String removeRefs(Pattern pattern, String aTarget, String aText) {
		if (aText == null) {
			return "";
		} else if (!aText.contains(aTarget) && !aText.contains(aTarget.toUpperCase())) {
			return aText;
		}

		Matcher matcher = pattern.matcher(aText);
		StringBuffer sb = new StringBuffer(32000);
		
		while (matcher.find()) {
			// Just spaces in either end.
			matcher.appendReplacement(sb, " ");
		}
		// The extra space goes before the tail only when at least one match was replaced. Without
		// a match the text is copied unchanged.
		if (sb.length() > 0)
			sb.append(' ');

		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Replace file links with descriptive text, or remove them when web links
	 * are not to be output.
	 * @param aText String which may contain file links.
	 * @return String with file links replaced or removed.
	 */
	protected static String replaceFileLinks(String aText) {
		String result = aText;
		String startTag = "<A href=file://";
		String endTag = "</A>";
		int start;
		int end = 0;
		boolean done = false;

		while (!done) {
			start = result.indexOf(startTag);
			if (start >= 0) {
				end = result.indexOf(endTag, start);
			}

			// Each pass removes or rewrites the first link, so the loop ends when none is left or
			// an unclosed one is found.
			if ((start >= 0) && (end > start)) {
				if (!SettingKey.OUTPUT_WEB_LINKS.getBoolean()) {
					result = result.substring(0, start) + result.substring(end + endTag.length());
				} else {
					result = result.substring(0, start) + "(File link to " + result.substring(start + startTag.length(), end) + ")" + result.substring(end + endTag.length());
				}
			} else {
				done = true;
			}
		}

		// Give empty anchors a visible text.
		result = result.replace("></A>", ">link</A>");
		result = result.replace("></a>", ">link</a>");

		return result;
	}
}
