package unnamed;

public abstract class PunctuationTokens {
    public final static int SEPARATOR_INDEX = 0;

    static {
        final String[] array = { ",", ".", ":", "(", ")" };
        ArrayListsKt.toList(array);
    }
}
