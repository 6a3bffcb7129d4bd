package com.wintertree.ssce;

/*
 * Stand-in for the word comparator of the commercial Wintertree SSCE spelling library, which
 * cannot be had. The program only passes the session's comparator back to the session.
 */

/**
 * Measures how far a candidate word is from a typed word, as typing errors: an edit distance
 * where inserting, deleting or substituting a character costs 4, while the commoner slips cost
 * 3: swapping two neighbours, or hitting a key next to the intended one on a QWERTY keyboard.
 * Case makes no difference.
 */
public class WordComparator {

	/** Cost of one edit. */
	static final int EDIT = 4;
	/** Cost of a swap of neighbours or a neighbouring key. */
	static final int SLIP = 3;

	private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
	private static final double[] ROW_OFFSET = {0, 0.25, 0.75};

	/**
	 * @param name the comparator name from the session properties; "typographical", the only
	 *            one the program writes, is the one measure there is
	 */
	WordComparator(String name) {
		// one measure for every name
	}

	/**
	 * The typing-error distance between two words.
	 *
	 * @param typed the typed word
	 * @param candidate a lexicon word
	 * @param limit stop when the distance is sure to be above this
	 * @return the distance, or limit + 1 if it is above limit
	 */
	int compare(String typed, String candidate, int limit) {
		String a = MemTextLexicon.key(typed);
		String b = MemTextLexicon.key(candidate);
		int n = a.length();
		int m = b.length();
		if (Math.abs(n - m) * EDIT > limit) {
			return limit + 1;
		}
		int[] prevPrev = new int[m + 1];
		int[] prev = new int[m + 1];
		int[] cur = new int[m + 1];
		for (int j = 0; j <= m; j++) {
			prev[j] = j * EDIT;
		}
		for (int i = 1; i <= n; i++) {
			cur[0] = i * EDIT;
			int rowMin = cur[0];
			char ca = a.charAt(i - 1);
			for (int j = 1; j <= m; j++) {
				char cb = b.charAt(j - 1);
				int cost = substitutionCost(ca, cb);
				int value = Math.min(Math.min(prev[j] + EDIT, cur[j - 1] + EDIT), prev[j - 1] + cost);
				if (i > 1 && j > 1 && ca == b.charAt(j - 2) && a.charAt(i - 2) == cb && ca != cb) {
					value = Math.min(value, prevPrev[j - 2] + SLIP);
				}
				cur[j] = value;
				rowMin = Math.min(rowMin, value);
			}
			if (rowMin > limit) {
				return limit + 1;
			}
			int[] swap = prevPrev;
			prevPrev = prev;
			prev = cur;
			cur = swap;
		}
		return prev[m] > limit ? limit + 1 : prev[m];
	}

	private static int substitutionCost(char a, char b) {
		if (a == b) {
			return 0;
		}
		return adjacentKeys(a, b) ? SLIP : EDIT;
	}

	private static boolean adjacentKeys(char a, char b) {
		int ra = row(a);
		int rb = row(b);
		if (ra < 0 || rb < 0 || Math.abs(ra - rb) > 1) {
			return false;
		}
		double xa = ROWS[ra].indexOf(a) + ROW_OFFSET[ra];
		double xb = ROWS[rb].indexOf(b) + ROW_OFFSET[rb];
		return Math.abs(xa - xb) <= 1.0;
	}

	private static int row(char c) {
		for (int i = 0; i < ROWS.length; i++) {
			if (ROWS[i].indexOf(c) >= 0) {
				return i;
			}
		}
		return -1;
	}
}
