// Stand-in for the com.star.lockpattern library, which no registry serves: digests and checks gesture patterns.
package com.star.lockpattern.util;

import com.star.lockpattern.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class PatternUtil {
    /** The SHA-1 of the cells' places in drawing order, or null for no pattern. */
    public static byte[] patternToBytes(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] places = new byte[pattern.size()];
        for (int i = 0; i < places.length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            places[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(places);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the pattern's digest equals the stored one; false when nothing is stored. */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] stored) {
        return stored != null && pattern != null && Arrays.equals(stored, patternToBytes(pattern));
    }
}
