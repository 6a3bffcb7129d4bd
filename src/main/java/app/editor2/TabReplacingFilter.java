/*
 * Document filter that turns each tab in text passed through replace into the platform's indent
 * spaces before it reaches the document.
 */
package app.editor2;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import utils.PlatformUtils;

public class TabReplacingFilter extends DocumentFilter {

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attr) {

		try {
			if (text.contains("\t")) {
				text = text.replace("\t", PlatformUtils.getIndentSpaces());
				super.replace(fb, offset, length, text, attr);
			} else {
				super.replace(fb, offset, length, text, attr);
			}
		} catch (BadLocationException ex) {
			// A bad offset is logged and the edit is dropped.
			Logger.getLogger(TabReplacingFilter.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
