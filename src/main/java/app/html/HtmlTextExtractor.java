/*
 * Turns HTML read from a reader into plain text, keeping only the markers <B>, <I>, <U> and <A>
 * for bold, italic, underline, headings and http links. parse creates a new buffer and hands the
 * reader to the Swing parser, which calls the handle methods in document order, and each one
 * appends to that shared buffer. handleStartTag records the most recent start tag, and handleText
 * keeps text only when that tag is in a fixed list; other text is logged and dropped. getText
 * reads the buffer, so it must follow parse, which is where the buffer is created.
 */
package app.html;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import logging.Logger;

import message.Messages;

/**
 * Callback handler for HTML that extracts the text leaving out nodes.
 *
 */
public class HtmlTextExtractor extends HTMLEditorKit.ParserCallback implements TextExtractor {
	/**
	 * Replaced on every parse, so output from an earlier parse is discarded.
	 */
	private StringBuilder buffer;
	/**
	 * Only start tags update this, never end tags, so in "<b>x</b>y" the text "y" is still judged
	 * by B and kept.
	 */
	private javax.swing.text.html.HTML.Tag lastTag;

	@Override
	public void parse(Reader in) {
		try {
			buffer = new StringBuilder(1024);
			ParserDelegator delegator = new ParserDelegator();
			// the third parameter is TRUE to ignore charset directive
			delegator.parse(in, this, Boolean.TRUE);
		} catch (IOException ex) {
			// The error is shown to the user; the buffer keeps whatever was appended before the
			// failure.
			Messages.showError("Problem getting text.\n" + ex); // NOI18N

		}
	}

	@Override
	public void handleSimpleTag(HTML.Tag t, MutableAttributeSet attributeSet, int pos) {
		super.handleSimpleTag(t, attributeSet, pos);
		// BR has no content, so the parser reports it as a simple tag; the newline is appended
		// here.
		if (t.equals(HTML.Tag.BR)) {
			buffer.append("\n");
		}
	}

	@Override
	public void handleStartTag(HTML.Tag t, MutableAttributeSet attributeSet, int pos) {
		lastTag = t;
		if (isHeading(t)) {
			buffer.append("<U>");
		} else if (t.equals(HTML.Tag.B)) {
			buffer.append("<B>");
		} else if (t.equals(HTML.Tag.U)) {
			buffer.append("<U>");
		} else if (t.equals(HTML.Tag.I)) {
			buffer.append("<I>");
		} else if (t.equals(HTML.Tag.A)) {
			String url = "";
			Enumeration e = attributeSet.getAttributeNames();
			while (e.hasMoreElements()) {
				Object name = e.nextElement();
				if (name.equals(HTML.Attribute.HREF)) {
					String address = (String) attributeSet.getAttribute(HTML.Attribute.HREF);
					if (address.contains("http:") || address.contains("HTTP:")) {
						// The marker wraps the address, not the link text; the link text is
						// appended later by handleText because lastTag is A.
						url = "<A>" + address + "</A>";
					}
				}
			}
			if (url.length() > 0) {
				buffer.append(url);
			}
		}
	}

	@Override
	public void handleEndTag(HTML.Tag t, int pos) {
		if (isHeading(t)) {
			// A heading closes its underline and ends with a blank line.
			buffer.append("</U>\n\n");
		} else if (t.equals(HTML.Tag.U)) {
			buffer.append("</U>");
		} else if (t.equals(HTML.Tag.I)) {
			buffer.append("</I>");
		} else if (t.equals(HTML.Tag.B)) {
			buffer.append("</B>");
		} else if (t.equals(HTML.Tag.P)) {
			buffer.append("\n");
		} else if (t.equals(HTML.Tag.LI)) {
			buffer.append('\n');
		} else if (t.equals(HTML.Tag.BR)) {
			buffer.append('\n');
		} else if (t.equals(HTML.Tag.TR)) {
			buffer.append('\n');
		} else if (t.equals(HTML.Tag.TD)) {
			// Table cells are separated by a space and rows by a newline.
			buffer.append(' ');
		} else if (t.equals(HTML.Tag.TH)) {
			buffer.append(' ');
		}
	}

	@Override
	public void handleComment(char[] data, int pos) {
		super.handleComment(data, pos);
	}

	@Override
	public void handleText(char[] text, int pos) {
		if (lastTag != null) {
			// Escaping stops source brackets being confused with the inserted markers; ampersands
			// are left unchanged.
			if (lastTag.equals(HTML.Tag.A) || lastTag.equals(HTML.Tag.P)
				|| isHeading(lastTag) || lastTag.equals(HTML.Tag.SPAN)
				|| lastTag.equals(HTML.Tag.UL) || lastTag.equals(HTML.Tag.LI)
				|| lastTag.equals(HTML.Tag.B) || lastTag.equals(HTML.Tag.I)
				|| lastTag.equals(HTML.Tag.BODY) || lastTag.equals(HTML.Tag.DIV)
				|| lastTag.equals(HTML.Tag.U) || lastTag.equals(HTML.Tag.BIG)
				|| lastTag.equals(HTML.Tag.SMALL) || lastTag.equals(HTML.Tag.BLOCKQUOTE)
				|| lastTag.equals(HTML.Tag.FONT) || lastTag.equals(HTML.Tag.CODE)) {
				// Source brackets are escaped so they cannot be mistaken for the markers this
				// class inserts; for example, "a<b" becomes "a&lt;b".
				buffer.append(escapeAngleBrackets(String.valueOf(text)));
			} else {
				String msg = new String(text);
				Logger.logMessage("tag " + lastTag + " text " + msg);
			}
		} else {
			Logger.logMessage("lastTag is null");
		}
	}

	@Override
	public String getText() {
		return buffer.toString();
	}

	/**
	 * Answer whether the tag is a heading.
	 */
	private boolean isHeading(javax.swing.text.html.HTML.Tag t) {
		return t.equals(HTML.Tag.H1) || t.equals(HTML.Tag.H2)
			   || t.equals(HTML.Tag.H3) || t.equals(HTML.Tag.H4)
			   || t.equals(HTML.Tag.H5) || t.equals(HTML.Tag.H6);
	}

	/**
	 * Replace angle brackets with character strings so doesn't cause tag
	 * problems.
	 */
	private String escapeAngleBrackets(String text) {
		String result = text.replace("<", "&lt;");
		result = result.replace(">", "&gt;");
		return result;
	}
}
