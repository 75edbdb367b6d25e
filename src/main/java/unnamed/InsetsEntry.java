/*
 * Tracks one inset type, identified by a short bit mask, as two rj4.i holders: its current iv2
 * insets and its visibility. `update` refreshes both from an an7 source when the requested mask is
 * zero or overlaps this mask. The four yl7 getters then read single fields of the latest iv2.
 * Equality and hashing depend only on the mask.
 */
package unnamed;

public final class InsetsEntry implements yl7 {
    public final mt4 insets;
    public final String label;
    public final short mask;
    public final mt4 visible;

    public InsetsEntry(int mask, String label) {
        this.mask = (short) mask;
        this.label = label;
        // The entry starts at iv2.e and visible until the first matching update.
        this.insets = rj4.i(iv2.e);
        this.visible = rj4.i(Boolean.TRUE);
    }

    @Override
    // yl7
    public final int a(va1 metrics) {
        return this.getInsets().b;
    }

    @Override
    // yl7
    public final int b(va1 metrics, qe3 direction) {
        return this.getInsets().c;
    }

    @Override
    // yl7
    public final int c(va1 metrics) {
        return this.getInsets().d;
    }

    @Override
    // yl7
    public final int d(va1 metrics, qe3 direction) {
        // `d` returns field a and `b` returns field c; both ignore the direction.
        return this.getInsets().a;
    }

    public final iv2 getInsets() {
        return (iv2) this.insets.getValue();
    }

    @Override
    public final boolean equals(Object object) {
        // Label and values are ignored, so two entries with mask 8 but different labels are equal,
        // which keeps equals consistent with hashCode.
        return this == object || (object instanceof InsetsEntry && this.mask == ((InsetsEntry) object).mask);
    }

    public final void setVisible(boolean visible) {
        this.visible.setValue(Boolean.valueOf(visible));
    }

    public final void update(an7 source, int typeMask) {
        // With mask 0b0010, a typeMask of 0b0110 refreshes the entry, 0b0100 skips it, and 0
        // refreshes every entry.
        if (typeMask == 0 || (this.mask & typeMask) != 0) {
            iv2 current = source.a.i(this.mask);
            this.insets.setValue(current);
            this.setVisible(source.a.u(this.mask));
        }
    }

    @Override
    public final int hashCode() {
        return this.mask;
    }

    @Override
    public final String toString() {
        return new StringBuilder(this.label).append("(").append(this.getInsets().a).append(", ").append(this.getInsets().b).append(", ").append(this.getInsets().c).append(", ").append(this.getInsets().d).append(")").toString();
    }
}
