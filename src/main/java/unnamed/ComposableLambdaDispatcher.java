/*
 * Implements one three-argument function object whose kind byte, fixed at construction, picks one
 * of 30 bodies. Kinds 0 to 2 are layout measure blocks: they take a measure scope, a measurable
 * and a constraints value, and return the scope's layout result. Kinds 7 and 26 are inline
 * composable bodies that read the changed-flags word before drawing. Kind 9 returns unit. The
 * remaining kinds cast their three arguments and pass them unchanged to static content functions
 * of various screens, returning whatever those return.
 */
package unnamed;

import com.norteren.doevstream.core.ui.components.ComposableSingletons$AnimatedPosterBackdropKt;
import com.norteren.doevstream.core.ui.components.ComposableSingletons$BackdropLayersKt;
import com.norteren.doevstream.core.ui.components.ComposableSingletons$ErrorViewKt;
import com.norteren.doevstream.core.ui.components.ComposableSingletons$GlassSurfaceKt;
import com.norteren.doevstream.feature.addons.ComposableSingletons$AddonManagerScreenKt;
import com.norteren.doevstream.feature.addons.ComposableSingletons$InstallAddonScreenKt;
import com.norteren.doevstream.feature.detail.ComposableSingletons$DetailScreenKt;
import com.norteren.doevstream.feature.detail.ComposableSingletons$EpisodeDetailScreenKt;
import com.norteren.doevstream.feature.home.ComposableSingletons$HomeScreenKt;
import com.norteren.doevstream.feature.home.ComposableSingletons$PhoneBillboardKt;
import com.norteren.doevstream.feature.home.ComposableSingletons$SeeAllScreenKt;
import com.norteren.doevstream.feature.settings.ComposableSingletons$SettingsScreenKt;
import com.norteren.doevstream.feature.settings.legal.ComposableSingletons$LegalDocumentScreenKt;
import com.norteren.doevstream.tablet.ui.auth.ComposableSingletons$TvAuthScreenKt;
import com.norteren.doevstream.tablet.ui.home.ComposableSingletons$SupportSettingsFooterKt;
import com.norteren.doevstream.tablet.ui.home.ComposableSingletons$TvHomeScreenKt;

import java.util.Map;

/**
 * Three-argument lambda shared by several composables and layout blocks; {@link #kind}
 * selects which body runs.
 */
public final class ComposableLambdaDispatcher implements ScreenFactory {
	/**
	 * Selects the body in invoke; any value not matched by a case, including 29 and negatives,
	 * reaches the default branch.
	 */
	public final byte kind;

	public ComposableLambdaDispatcher(byte kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object object, Object object2, Object object3) {
		// Shared empty alignment-line map handed to the layout calls of kinds 0 and 1; kind 2
		// reads the same instance directly.
		EmptyLinesMap noAlignmentLines = EmptyLinesMap.INSTANCE;
		UnitValue unit = UnitValue.INSTANCE;
		return switch (kind) {
			case (0) -> {
				OnTimeSpanSelected o = (OnTimeSpanSelected) object;
				MeasurableItem p = (MeasurableItem) object2;
				ConstraintsValue c = (ConstraintsValue) object3;
				// Rounds 10 units to pixels through the scope; if that gives 20, doubleInset is
				// 40.
				int inset = o.roundToPx(10.0F);
				long constraints = c.value;
				int doubleInset = inset * 2;
				// Measure with the horizontal inset taken off, then report the narrower width.
				MeasuredItem placeable = p.measure(ConstraintsUtil.offset(doubleInset, 0, constraints));
				int height = placeable.height;
				// InsetPlacement receives the placeable and the pixel inset; its tag 1 here and 0
				// in kind 1 selects its branch.
				yield o.layout(placeable.width - doubleInset, height, noAlignmentLines, new InsetPlacement(placeable, inset, (byte) 1));
			}
			case (1) -> {
				OnTimeSpanSelected o = (OnTimeSpanSelected) object;
				MeasurableItem p = (MeasurableItem) object2;
				ConstraintsValue c = (ConstraintsValue) object3;
				int inset = o.roundToPx(10.0F);
				long constraints = c.value;
				int doubleInset = inset * 2;
				// Measure with the vertical inset taken off, then report the shorter height.
				MeasuredItem placeable = p.measure(ConstraintsUtil.offset(0, doubleInset, constraints));
				// With inset 20 and a 200 px tall placeable, the reported height is 160 while the
				// width stays the placeable's own.
				int height = placeable.height - doubleInset;
				yield o.layout(placeable.width, height, noAlignmentLines, new InsetPlacement(placeable, inset, (byte) 0));
			}
			case (2) -> {
				OnTimeSpanSelected o = (OnTimeSpanSelected) object;
				// Measures with the incoming constraints unchanged and reports the placeable's own
				// width and height.
				MeasuredItem placeable = ((MeasurableItem) object2).measure(((ConstraintsValue) object3).value);
				int width = placeable.width;
				int height = placeable.height;
				// Kind 2 goes through layoutWithRulers, so it supplies a rulers block
				// (IndexedLambda kind 27) alongside the placement block (PlaceableLambda kind 3).
				IndexedLambda rulers = new IndexedLambda((byte) 27);
				PlaceableLambda placement = new PlaceableLambda(placeable, (byte) 3);
				yield o.layoutWithRulers(width, height, EmptyLinesMap.INSTANCE, rulers, placement);
			}
			// Each forwarding case casts its arguments to the delegate's scope, composer and
			// Integer flag types; a mismatched argument throws ClassCastException before the
			// delegate runs.
			case (3) -> ComposableSingletons$AddonManagerScreenKt.rowContentFourth((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (4) -> ComposableSingletons$AddonManagerScreenKt.rowContentSecond((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			// The string-receiving branches (5, 6, 20 and 28) take the string itself as the first
			// argument instead of a scope.
			case (5) -> ComposableSingletons$AnimatedPosterBackdropKt.posterContent((String) object, (ComposerHost) object2, (Integer) object3);
			case (6) -> ComposableSingletons$BackdropLayersKt.layerContent((String) object, (ComposerHost) object2, (Integer) object3);
			case (7) -> {
				ThemeColors o = (ThemeColors) object;
				ComposerHost p = (ComposerHost) object2;
				int i = (Integer) object3;
				// When bits 2 and 4 (mask 6) are both clear, the caller gave no change information
				// for the colors. The composer is then asked: 4 marks them changed, 2 marks them
				// unchanged.
				if ((i & 6) == 0) {
					i |= ((ComposerImplementation) p).changed(o) ? 4 : 2;
				}
				// execute is false only for the pattern 18 under mask 19, meaning bit 2 is set,
				// bit 16 is set and bit 0 is clear. For example, i = 18 may skip while i = 20
				// runs.
				boolean execute = (i & 19) != 18;
				ComposerImplementation composer = (ComposerImplementation) p;
				// shouldExecute also receives bit 0; when it declines, skipToGroupEnd jumps past
				// this group's content so the composer stays in step.
				if (composer.shouldExecute(i & 1, execute)) {
					// Draws a full-width bar of height Dimens.barHeight, padded with
					// Dimens.verticalPadding and filled with the theme color in the default shape.
					FillerBox.draw(BackgroundModifier.background(SizeModifier.height(SizeModifier.fillMaxWidth(ComposeUtil.padding(ModifierCompanion.INSTANCE, 0.0F, Dimens.verticalPadding, 1), 1.0F), Dimens.barHeight), o.color, ShapeDefaults.DEFAULT_SHAPE), composer, 0);
				} else {
					composer.skipToGroupEnd();
				}
				yield unit;
			}
			case (8) -> ComposableSingletons$DetailScreenKt.rowContent((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			// Empty content.
			case (9) -> unit;
			case (10) -> ComposableSingletons$EpisodeDetailScreenKt.rowContent((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (11) -> ComposableSingletons$ErrorViewKt.rowContent((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (12) -> ComposableSingletons$GlassSurfaceKt.boxContent((BoxScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (13) -> ComposableSingletons$HomeScreenKt.rowContentFirst((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (14) -> ComposableSingletons$HomeScreenKt.rowContentFourth((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (15) -> ComposableSingletons$InstallAddonScreenKt.rowContentFirst((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (16) -> ComposableSingletons$InstallAddonScreenKt.rowContentFourth((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (17) -> ComposableSingletons$InstallAddonScreenKt.rowContentThird((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (18) -> ComposableSingletons$LegalDocumentScreenKt.itemContentThird((ItemScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (19) -> ComposableSingletons$LegalDocumentScreenKt.itemContentFirst((ItemScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (20) -> ComposableSingletons$PhoneBillboardKt.textContent((String) object, (ComposerHost) object2, (Integer) object3);
			case (21) -> ComposableSingletons$SeeAllScreenKt.gridItemContent((GridScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (22) -> ComposableSingletons$SettingsScreenKt.mapContent((Map) object, (ComposerHost) object2, (Integer) object3);
			case (23) -> ComposableSingletons$SettingsScreenKt.rowContentFifth((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (24) -> ComposableSingletons$SettingsScreenKt.rowContentFourth((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (25) -> ComposableSingletons$SettingsScreenKt.rowContentThird((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (26) -> {
				MessageData o = (MessageData) object;
				ComposerHost p = (ComposerHost) object2;
				int i = (Integer) object3;
				// Same change-flag handling as kind 7, applied to the message data.
				if ((i & 6) == 0) {
					i |= ((ComposerImplementation) p).changed(o) ? 4 : 2;
				}
				boolean execute = (i & 19) != 18;
				ComposerImplementation composer = (ComposerImplementation) p;
				if (composer.shouldExecute(i & 1, execute)) {
					// Renders the message bar with every optional argument null, zero or false,
					// forwarding only the caller's flag bits under mask 14.
					MessageBar.render(o, null, null, null, null, null, 0.0F, false, composer, i & 14);
				} else {
					composer.skipToGroupEnd();
				}
				yield unit;
			}
			case (27) -> ComposableSingletons$SupportSettingsFooterKt.rowContent((RowScopeHandle) object, (ComposerHost) object2, (Integer) object3);
			case (28) -> ComposableSingletons$TvAuthScreenKt.textContent((String) object, (ComposerHost) object2, (Integer) object3);
			// Reached by every kind not listed above; it renders TV home item content.
			default -> ComposableSingletons$TvHomeScreenKt.itemContent((ItemScopeHandle) object, (ComposerHost) object2, (Integer) object3);
		};
	}
}
