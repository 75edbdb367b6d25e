// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.exceptions;

public class ParsingException extends ExtractionException {
    public ParsingException(String message) { super(message); }

    public ParsingException(String message, Throwable cause) { super(message, cause); }
}
