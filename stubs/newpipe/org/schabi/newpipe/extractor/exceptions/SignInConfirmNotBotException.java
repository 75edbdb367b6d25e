// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.exceptions;

public class SignInConfirmNotBotException extends ParsingException {
    public SignInConfirmNotBotException(String message) { super(message); }
}
