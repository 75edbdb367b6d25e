/*
 * Splits a CharSequence lazily into lines, accepting \n, \r and \r\n as breaks and leaving them
 * out of the returned strings. hasNext finds the next line end once and caches it in state,
 * lineEnd and delimiterLength; next consumes that cache and moves position past the break. A
 * trailing break yields a final empty line, and empty text yields one empty line.
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator, LineSequenceContract {

    public final CharSequence text;

    public int position;

    public int lineEnd;

    // 0 = not yet computed, 1 = a line is ready, 2 = no more lines
    public byte state;

    // Length of the delimiter after the current line; -1 once the last line has been found
    public int delimiterLength;

    public LineIterator(CharSequence text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        byte state = this.state;
        if (state != 0) {
            return state == 1;
        }
        int offset = this.delimiterLength;
        // Starts as 2 for \r\n, becomes 1 for a lone \n or \r, or -1 when the text ends without a
        // break; -1 makes the following hasNext report the end.
        int nextDelimiter = 2;
        if (offset < 0) {
            this.state = 2;
            return false;
        }
        CharSequence text = this.text;
        int end = text.length();
        int i = this.position;
        int length = text.length();
        while (true) {
            if (i >= length) {
                nextDelimiter = -1;
                break;
            }
            char c = text.charAt(i);
            if (c != '\n' && c != '\r') {
                i++;
                continue;
            }
            int nextIndex;
            if (c != '\r' || (nextIndex = i + 1) >= text.length() || text.charAt(nextIndex) != '\n') {
                nextDelimiter = 1;
            }
            end = i;
            break;
        }
        this.state = 1;
        this.delimiterLength = nextDelimiter;
        this.lineEnd = end;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int offset = this.lineEnd;
            int rangeStart = this.position;
            // Example: for a\r\nb the first line ends at 1 with delimiter 2, so position moves to
            // 3, the b.
            this.position = this.delimiterLength + offset;
            return this.text.subSequence(rangeStart, offset).toString();
        }
        IterationErrors.fail();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
