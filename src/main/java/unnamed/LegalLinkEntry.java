/*
 * Immutable pairing of a UnaryCallback with a Part.Link, with no behavior.
 */
package unnamed;

import com.norteren.doevstream.feature.settings.legal.Part;

public final class LegalLinkEntry {
    public final UnaryCallback action;
    public final Part.Link link;

    public LegalLinkEntry(UnaryCallback action, Part.Link link) {
        this.action = action;
        this.link = link;
    }
}
