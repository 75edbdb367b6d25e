/*
 * Computes the source's title once at construction; getTitle then returns that cached string.
 */
package unnamed;

public final class TitledSource extends Intrinsics2 {
    public final TitleSource source;
    public final String title;

    public TitledSource(TitleSource source) {
        this.source = source;
        this.title = source.computeTitle();
    }


    @Override
    public String getTitle() {
        return this.title;
    }
}
