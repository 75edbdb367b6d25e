/*
 * Drawing callback that casts its argument to Context2, draws the stored placeable at the stored
 * width and height through LayoutRenderer, and returns Unit.
 */
package unnamed;

public final class LayoutDrawAction implements ComposeTextStyle {
    public final Placeable style;
    public final SeekMapper density;
    public final MeasureScope layoutScope;
    public final int width;
    public final int height;
    public final DrawParams drawParams;

    public LayoutDrawAction(Placeable style, SeekMapper density, MeasureScope layoutScope, int width, int height, DrawParams drawParams) {
        this.style = style;
        this.density = density;
        this.layoutScope = layoutScope;
        this.width = width;
        this.height = height;
        this.drawParams = drawParams;
    }

    @Override
    public final Object invoke(Object obj) {
        Context2 scenarioInfo = (Context2) obj;
        // Direction is read from the scope on each call, not captured at construction, so the
        // current direction is used; the paint is read from drawParams at the same point.
        LayoutDirection direction = this.layoutScope.getLayoutDirection();
        PaintSpec params = this.drawParams.paint;
        LayoutRenderer.draw(scenarioInfo, this.style, this.density, direction, this.width, this.height, params);
        return Unit.INSTANCE;
    }
}
