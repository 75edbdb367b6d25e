/*
 * Pre-encodes the JSON array bracket and comma characters in a chosen charset so writers can emit
 * them as raw bytes.
 */
package unnamed;

import java.nio.charset.Charset;

public final class JsonBytes {
    public final byte[] openBracket;
    public final byte[] closeBracket;
    public final byte[] comma;

    public JsonBytes(Charset charset) {
        // Throws NullPointerException at once for a null charset, before any encoding is
        // attempted.
        charset.getClass();
        this.openBracket = MiscUtils.toBytes("[", charset);
        this.closeBracket = MiscUtils.toBytes("]", charset);
        this.comma = MiscUtils.toBytes(",", charset);
    }
}
