/*
 * Reduces an element's whole text content to a number. Each character code is XORed with the
 * character at the same position in a 64-character key string, taking the position modulo 64 (i &
 * 63), and the results are added up. Null text gives 0.
 */
package app.characters;

import org.w3c.dom.Element;

/**
 * Used to calculate checksum for an element.
 */
public class ChecksumCalculator {

    public long getElementChecksum(Element inNode) {
        long checkSum = 0;
        checkSum += getTextChecksum(inNode.getTextContent());
        return checkSum;
    }

    public long getTextChecksum(String inText) {
        long checkSum = 0;
        if (inText != null) {
            for (int i = 0; i < inText.length(); i++) {
                // Position 65 uses key index 1, because 65 & 63 is 1.
                int index = i & 63;
                int symbol = (int) inText.charAt(i);
                symbol = symbol ^ "#abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ@".charAt(index);
                checkSum += symbol;
            }
        }
        return checkSum;
    }
}
