package targets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;

/**
 * Each session is recorded in target_results.csv on exit; the charts read daily totals.
 */
@Timeout(60)
class TargetResultsFileTest {

	@Test
	void sessionsOfOneDayAddUp() {
		TargetResultsFile results = new TargetResultsFile();
		// The test starts with no file, so only the two writes below are counted.
		new File(results.getFilePath()).delete();
		TargetRecordLoader loader;
		try (DialogDriver driver = new DialogDriver()) {
			// a new results file brings up the note on the targets chart
			loader = new TargetRecordLoader();
		}
		// Two sessions on one day make one total: 120 + 80 = 200 words and 30 + 15 = 45 minutes.
		results.write(120, 30);
		results.write(80, 15);
		List<TargetRecord> days = loader.loadDailyTotals(results.getFilePath());
		assertEquals(1, days.size());
		assertEquals(200, days.get(0).getWordsWritten());
		assertEquals(45, days.get(0).getMinutesWriting());
		// This cleanup is skipped if an assertion above fails.
		new File(results.getFilePath()).delete();
	}
}
