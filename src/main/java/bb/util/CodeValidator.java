/*
 * Accepts a code only when it has exactly 19 characters and its checksum lies strictly between
 * 1500 and 1700 and is a multiple of 5.
 */
package bb.util;

import java.util.Random;

/**
 * Checks a 19 character code by a weighted digit checksum. <br>
 */
public final class CodeValidator {
    
    public CodeValidator() {
        Random random = new Random();
    }
    
    protected final boolean isValid(final StringBuffer buffer) {
        final String s = buffer.toString();
        int n = 0;
        for (int j = 0; j < s.length(); ++j) {
            // Subtracting 48 turns '0'..'9' into 0..9, and each value is weighted by its index, so
            // the first character never adds to the sum.
            n += (s.charAt(j) - 48) * j;
        }
        final int n2 = n;
        final int n3 = n % 5;
        if (buffer.length() == 19 && n3 == 0 && n2 > 1500 && n2 < 1700) {
            return true;
        }
        return false;
        
    }
    
}
