// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.ArrayList;

/**
 * A paragraph: runs, fields and pictures in order, its format and, for list items, its list.
 */
public class Paragraph extends Node {
	final ArrayList<Node> nodes = new ArrayList<>();
	ParagraphFormat format;
	List list;
	/** True for the entries a table of contents field writes after itself. */
	boolean tocEntry;
	/** The body or header/footer holding this paragraph. */
	Story story;

	Paragraph(ParagraphFormat format) {
		this.format = format;
	}

	/** The text of all parts, ending with the paragraph mark "\r". */
	@Override
	public String getText() {
		return getText(nodes) + '\r';
	}

	public ParagraphFormat getParagraphFormat() {
		return format;
	}

	public RunCollection getRuns() {
		ArrayList<Run> runs = new ArrayList<>();
		for (Node node : nodes) {
			if (node instanceof Run) {
				runs.add((Run) node);
			}
		}
		// This gives a snapshot of the runs at the time of the call, so runs added later are not
		// in it; Aspose's RunCollection is live.
		return new RunCollection(runs);
	}

	/** A shown part of a paragraph; at a FieldEnd it stands for the whole field. */
	static final class Piece {
		Node node;
		/** Code of the field the node is the result of (or, at a FieldEnd, the field's code). */
		String code;
		Font codeFont;
		private boolean inCode;
	}

	/**
	 * Runs and pictures as shown, field codes left out. Each field also gives a piece for its
	 * FieldEnd, so a writer can put a computed value (a page number) there.
	 */
	ArrayList<Piece> pieces() {
		ArrayList<Piece> result = new ArrayList<>();
		java.util.ArrayDeque<Piece> open = new java.util.ArrayDeque<>();
		for (Node node : nodes) {
			Piece field = open.peek();
			if (node instanceof FieldStart) {
				Piece f = new Piece();
				f.code = "";
				f.inCode = true;
				open.push(f);
			} else if (node instanceof FieldSeparator) {
				if (field != null) {
					field.inCode = false;
				}
			} else if (node instanceof FieldEnd) {
				if (field != null) {
					open.pop();
					field.node = node;
					field.code = field.code.trim();
					result.add(field);
				}
			} else if (field != null && field.inCode) {
				if (node instanceof Run) {
					field.code += node.getText();
					field.codeFont = ((Run) node).font;
				}
			} else {
				Piece p = new Piece();
				p.node = node;
				p.code = field == null ? null : field.code.trim();
				result.add(p);
			}
		}
		return result;
	}

	/** True when a field result with this code is worked out by the writer, not taken as it is. */
	static boolean isComputed(String code) {
		String c = code == null ? "" : code.toUpperCase();
		return c.startsWith("PAGE") || c.startsWith("NUMPAGES");
	}

	/** The text as shown, without field codes and control marks. */
	String shownText() {
		StringBuilder sb = new StringBuilder();
		for (Piece piece : pieces()) {
			if (piece.node instanceof Run && !isComputed(piece.code)) {
				sb.append(piece.node.getText());
			}
		}
		return sb.toString();
	}
}
