package com.wintertree.ssce;

/*
 * Stand-in for com.wintertree.ssce.LicenseKey of the commercial Wintertree SSCE spelling
 * library, which cannot be had. The stand-in needs no key.
 */

/**
 * Holds the licence key given to the spelling library.
 */
public final class LicenseKey {

	private LicenseKey() {
	}

	/**
	 * Set the licence key. The stand-in needs none, so any value is accepted and nothing is kept.
	 *
	 * @param aKey the key
	 */
	public static void setKey(int aKey) {
		// nothing to unlock
	}
}
