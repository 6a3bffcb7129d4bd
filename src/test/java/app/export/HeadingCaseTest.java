package app.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import app.export.format.WordDocumentBuilder;
import casing.TextCase;

/**
 * The heading case choices of the export heading style panel (TextCase labels) and the case the
 * document writer applies for each choice: every label's example is what changeCase makes of
 * the unchanged example.
 */
class HeadingCaseTest {

	/**
	 * An empty body is enough; the subclass exists only to reach changeCase.
	 */
	private static class Writer extends DocumentWriterBase {
		@Override
		public void writeBody(WordDocumentBuilder builder) {
		}
	}

	@Test
	void labelsAreReadableAndMatchTheCaseApplied() {
		List<String> texts = TextCase.getAllTexts();
		assertEquals(List.of("Unchanged", "Lower case", "Upper case", "Title case"),
				texts.stream().map(t -> t.substring(0, t.indexOf("  \""))).toList());
		Writer writer = new Writer();
		for (TextCase choice : TextCase.values()) {
			// Labels are listed in code order, so a choice's code indexes its own label.
			String label = texts.get(choice.getCode());
			String example = label.substring(label.indexOf('"') + 1, label.length() - 1);
			assertEquals(example, writer.changeCase(choice.getCode(), "A tale of two cities"), label);
		}
		// Codes run from 0 to 3; 4 must throw.
		assertThrows(IllegalStateException.class, () -> writer.changeCase(4, "x"));
	}
}
