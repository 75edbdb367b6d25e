/*
 * Finds page-sized text ranges within a semantics node. From an offset it locates the line, moves
 * down or up by the node's bounds height, and converts the line it reaches into an offset range
 * via getRange. Both `layoutResult` and `node` must be set before use; every read checks for null
 * and throws through throwUninitialized. getLineBoundaryOffset chooses a line's start or its last
 * character depending on the paragraph direction.
 */
package unnamed;

public final class TextRangeFinder extends TextSegmentIterator {
    public static TextRangeFinder sInstance;
    public static final ResolvedDirection ltrDirection;
    public static final ResolvedDirection rtlDirection;
    /**
     * Holds the paragraph layout for the node's text; every range computation reads lines and
     * offsets from it.
     */
    public TextLayoutHolder layoutResult;
    public SemanticsNode node;

    /**
     * Returns null for empty text, for an offset at or past the end, or when reading the node's
     * bounds throws IllegalStateException.
     */
    @Override
    public final int[] getRangeToLineEnd(final int offset) {
        if (this.getText().length() > 0 && offset < this.getText().length()) {
            int round;
            try {
                final SemanticsNode node = this.node;
                if (node == null) {
                    Intrinsics2.throwUninitialized("node");
                    throw null;
                }
                final FloatRect bounds = node.getBounds();
                // One page is the node's bounds height rounded to whole pixels.
                round = Math.round(bounds.bottom - bounds.top);
            }
            catch (IllegalStateException ex) {
                return null;
            }
            int start = offset;
            // Negative offsets clamp to 0.
            if (offset <= 0) {
                start = 0;
            }
            final TextLayoutHolder layoutResult = this.layoutResult;
            if (layoutResult == null) {
                Intrinsics2.throwUninitialized("layoutResult");
                throw null;
            }
            final int line = layoutResult.paragraphs.getLineForOffset(start);
            final float pageHeight = (float)round;
            final TextLayoutHolder layoutResult2 = this.layoutResult;
            if (layoutResult2 == null) {
                Intrinsics2.throwUninitialized("layoutResult");
                throw null;
            }
            // The target is the start line's top moved down one page.
            final float targetTop = layoutResult2.paragraphs.getLineTop(line) + pageHeight;
            final TextLayoutHolder layoutResult3 = this.layoutResult;
            if (layoutResult3 == null) {
                Intrinsics2.throwUninitialized("layoutResult");
                throw null;
            }
            final ParagraphLayout paragraphs = layoutResult3.paragraphs;
            int endLine;
            // If the target is above the last line's top, the end is the line at that height.
            // Otherwise endLine is lineCount, so endLine - 1 is the last line; with 10 lines that
            // is index 9.
            if (targetTop < paragraphs.getLineTop(paragraphs.lineCount - 1)) {
                final TextLayoutHolder layoutResult4 = this.layoutResult;
                if (layoutResult4 == null) {
                    Intrinsics2.throwUninitialized("layoutResult");
                    throw null;
                }
                endLine = layoutResult4.paragraphs.getLineForVerticalPosition(targetTop);
            }
            else {
                final TextLayoutHolder layoutResult5 = this.layoutResult;
                if (layoutResult5 == null) {
                    Intrinsics2.throwUninitialized("layoutResult");
                    throw null;
                }
                endLine = layoutResult5.paragraphs.lineCount;
            }
            // For a left-to-right paragraph the boundary is the line's last character, so adding 1
            // makes the range end exclusive.
            return this.getRange(start, this.getLineBoundaryOffset(endLine - 1, TextRangeFinder.ltrDirection) + 1);
        }
        return null;
    }
    
    /**
     * Returns null for empty text, for an offset of 0 or less, or when the bounds cannot be read.
     */
    @Override
    public final int[] getRangeToLineStart(final int offset) {
        if (this.getText().length() > 0 && offset > 0) {
            int round;
            try {
                final SemanticsNode node = this.node;
                if (node == null) {
                    Intrinsics2.throwUninitialized("node");
                    throw null;
                }
                final FloatRect bounds = node.getBounds();
                round = Math.round(bounds.bottom - bounds.top);
            }
            catch (IllegalStateException ex) {
                return null;
            }
            final int length = this.getText().length();
            int end;
            // Offsets past the text length clamp to the length.
            if ((end = length) > offset) {
                end = offset;
            }
            final TextLayoutHolder layoutResult = this.layoutResult;
            if (layoutResult == null) {
                Intrinsics2.throwUninitialized("layoutResult");
                throw null;
            }
            final int line = layoutResult.paragraphs.getLineForOffset(end);
            final float pageHeight = (float)round;
            final TextLayoutHolder layoutResult2 = this.layoutResult;
            if (layoutResult2 == null) {
                Intrinsics2.throwUninitialized("layoutResult");
                throw null;
            }
            final float targetTop = layoutResult2.paragraphs.getLineTop(line) - pageHeight;
            int startLine = 0;
            if (targetTop > 0.0f) {
                final TextLayoutHolder layoutResult3 = this.layoutResult;
                if (layoutResult3 == null) {
                    Intrinsics2.throwUninitialized("layoutResult");
                    throw null;
                }
                startLine = layoutResult3.paragraphs.getLineForVerticalPosition(targetTop);
            }
            int adjustedLine = startLine;
            if (end == this.getText().length()) {
                adjustedLine = startLine;
                if (startLine < line) {
                    adjustedLine = startLine + 1;
                }
            }
            // With the Rtl argument, a non-Rtl paragraph yields the line start, and an Rtl
            // paragraph yields its last character.
            return this.getRange(this.getLineBoundaryOffset(adjustedLine, TextRangeFinder.rtlDirection), end);
        }
        return null;
    }
    
    /**
     * If the paragraph at the line start differs from `direction`, returns the line start.
     * Otherwise returns getLineEnd(lineIndex, false) minus one, the line's last character.
     */
    public final int getLineBoundaryOffset(int lineIndex, final ResolvedDirection direction) {
        final TextLayoutHolder layoutResult = this.layoutResult;
        if (layoutResult == null) {
            Intrinsics2.throwUninitialized("layoutResult");
            throw null;
        }
        final int lineStart = layoutResult.getLineStart(lineIndex);
        final TextLayoutHolder layoutResult2 = this.layoutResult;
        if (layoutResult2 == null) {
            Intrinsics2.throwUninitialized("layoutResult");
            throw null;
        }
        final ResolvedDirection paragraphDirection = layoutResult2.getParagraphDirection(lineStart);
        if (direction != paragraphDirection) {
            final TextLayoutHolder layoutResult3 = this.layoutResult;
            if (layoutResult3 != null) {
                return layoutResult3.getLineStart(lineIndex);
            }
            Intrinsics2.throwUninitialized("layoutResult");
            throw null;
        }
        else {
            final TextLayoutHolder layoutResult4 = this.layoutResult;
            if (layoutResult4 == null) {
                Intrinsics2.throwUninitialized("layoutResult");
                throw null;
            }
            final ParagraphLayout paragraphs = layoutResult4.paragraphs;
            lineIndex = paragraphs.getLineEnd(lineIndex, false);
            return lineIndex - 1;
        }
    }
    
    static {
        rtlDirection = ResolvedDirection.Rtl;
        ltrDirection = ResolvedDirection.Ltr;
    }
}
