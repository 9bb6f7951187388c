// Stand-in for the pattern-lock library's pattern utilities, under the shortened names the code
// uses: d(List) is the string saved for a pattern, the SHA-1 of its cells in hex.
package me.zhanghai.android.patternlock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class f {
    public static String d(List pattern) {
        byte[] cells = new byte[pattern.size()];
        for (int index = 0; index < cells.length; index++) {
            cells[index] = ((Integer) pattern.get(index)).byteValue();
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(cells)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
