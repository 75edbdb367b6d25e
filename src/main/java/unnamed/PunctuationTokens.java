/*
 * Holds SEPARATOR_INDEX as zero and, on class load, turns five punctuation strings into a list.
 */
package unnamed;

import kotlin.collections.ArraysKt;

public abstract class PunctuationTokens {
    public final static int SEPARATOR_INDEX = 0;

    static {
        final String[] array = { ",", ".", ":", "(", ")" };
        ArraysKt.toList(array);
    }
}
