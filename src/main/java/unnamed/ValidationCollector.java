/*
 * Collects visited string data and source entries into one list, and hands back only the strings
 * when finish is called. searchSource walks a source-info tree depth first looking for a target
 * leaf and records one entry per level on the path as the recursion unwinds, innermost first.
 * Subclasses decide what to do with the strings through emitStrings.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ValidationCollector implements GroupVisitor
{
    public final ArrayList entries;
    
    public ValidationCollector(final byte variant) {
        // Every variant starts from an empty list.
        switch (variant) {
            case 1: {
                this.entries = new ArrayList();
                return;
            }
            default: {
                this.entries = new ArrayList();
                return;
            }
        }
    }
    
    public abstract void emitStrings(final String[] values);
    
    @Override
    public NestedVisitor visitGroup(final GroupKey key) {
        return null;
    }
    
    @Override
    public void finish() {
        final ArrayList strings = new ArrayList();
        for (final Object o : this.entries) {
            if (o instanceof String) {
                strings.add(o);
            }
        }
        // The list mixes strings with SourceEntry objects, and since String is final the filter
        // drops every SourceEntry before emitStrings.
        this.emitStrings((String[])strings.toArray(new String[0]));
    }
    
    @Override
    public void visitData(final Object o) {
        if (o instanceof String) {
            this.entries.add((String)o);
        }
    }
    
    @Override
    public void visitSlot(final GroupKey key, final SlotValue slot) {
    }
    
    @Override
    public void visitAnchor(final AnchorRef anchor) {
    }
    
    public boolean searchSource(final int index, final SourceInfo info, final Object target) {
        final ArrayList children = info.children;
        // An info without children counts as a match on its own and records the given index;
        // reaching such a child ends the search at once.
        if (children == null) {
            this.addEntry(index, info, null);
            return true;
        }
        for (int i = 0, size = children.size(); i < size; ++i) {
            final Object value = children.get(i);
            if (value instanceof SourceLeaf) {
                if (value == target) {
                    // Entries on the path use index 0, so for a root R whose child X contains
                    // target T the calls run addEntry(0, X, T) then addEntry(0, R, X).
                    this.addEntry(0, info, value);
                    return true;
                }
            }
            else {
                if (!(value instanceof SourceInfo)) {
                    // Any child that is neither a leaf nor a source info reports a diagnostic and
                    // ends the whole search with false.
                    Diagnostics.reportUnexpected(value, "Unexpected child source info ");
                    return false;
                }
                if (this.searchSource(index, (SourceInfo)value, target)) {
                    this.addEntry(0, info, value);
                    return true;
                }
            }
        }
        return false;
    }
    
    public void addEntry(final int index, final SourceInfo info, final Object child) {
        final ArrayList entries = this.entries;
        // Only the index goes into the entry; info and child are not stored.
        final SourceEntry entry = new SourceEntry(index, null, null);
        entries.add(entry);
    }
    
    public void addMatchedEntry(final int index, final Object value, final SourceInfo info, final Object extra) {
        // Only the sentinel marker produces an entry; every other value is ignored.
        if (!Intrinsics2.areEqual(value, SourceMarkers.SENTINEL)) {
            return;
        }
        this.addEntry(index, info, null);
    }
}
