package f2;

import java.util.Locale;

/**
 * A typeface request's callback; also turns a percentage into an alpha byte.
 */
public class RequestCallback {
    /** The alpha byte for 0 to 100 percent as two hex digits: 100 gives "FF", 0 gives "00". */
    public static String alphaToHex(int percent) {
        return String.format(Locale.ROOT, "%02X", Math.round(percent * 255 / 100f));
    }
}
