package app.unlock;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import features.FeatureFlags;

/**
 * The licence check stays in force: nothing stored and no typed codes unlock the program.
 */
class UnlockValidatorTest {

	@Test
	void refusesStoredAndTypedCredentials() {
		UnlockValidator validator = new UnlockValidator();
		assertFalse(FeatureFlags.isFeatureUnlocked());
		assertFalse(validator.isUnlocked());
		// Empty name and codes are refused as well.
		assertFalse(validator.verifyCredentials("", "", ""));
		assertFalse(validator.verifyCredentials("Jane Writer", "ABCDEFGH", "IJKLMNOP"));
	}
}
