/*
 * Three modes for reading array input: separated by whitespace, wrapped in array syntax, or
 * detected automatically.
 */
package unnamed;

public enum ArrayParseMode {
    WHITESPACE_SEPARATED,
    ARRAY_WRAPPED,
    AUTO_DETECT;
}
