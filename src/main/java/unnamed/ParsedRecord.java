/*
 * Keeps one entry taken from a RecordGroup by position, plus an index and a label stored as given.
 */
package unnamed;

public final class ParsedRecord {
    public final RecordEntry entry;
    public final int index;
    public final String label;

    public ParsedRecord(RecordGroup group, int position, int index, String label) {
        this.entry = (RecordEntry) group.entries.get(position);
        this.index = index;
        this.label = label;
    }
}
