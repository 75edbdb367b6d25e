/*
 * Single-function object whose kind picks one of thirty static helpers to apply to its argument.
 * It casts the argument to that helper's parameter type and returns the helper's result. Kinds 0
 * to 10 call into TvHomeScreenKt, 11 to 27 into TvNavHostKt, 28 into TvProfileBadgeKt, and every
 * other value into TvProfileSelectorScreenKt. The kind is fixed at construction, so each instance
 * always calls the same helper; an argument of the wrong type for its kind raises
 * ClassCastException.
 */
package unnamed;

import com.norteren.doevstream.core.database.entity.AddonEntity;
import com.norteren.doevstream.feature.home.HomeContentRow;
import com.norteren.doevstream.tablet.navigation.TvNavHostKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvProfileBadgeKt;
import com.norteren.doevstream.tablet.ui.home.TvTab;
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreenKt;

import java.util.Map;

public final class TvScreenFunction implements ComposeTextStyle {
   /**
    * Chooses the helper; values outside 0 to 28 all reach the default branch.
    */
   public final byte kind;

   public TvScreenFunction(byte kind) {
      this.kind = kind;
   }

   public final Object invoke(Object value) {
      switch (this.kind) {
         // Kinds 0 to 10 take, depending on the kind, a TransitionScope, an Integer, a TvTab, a
         // LayerScope, a FocusPropertiesScope, an AddonEntity or a Map.Entry.
         case 0:
            return TvHomeScreenKt.tabEnterTransition((TransitionScope)value);
         case 1:
            return TvHomeScreenKt.slideInOffset((Integer)value);
         case 2:
            return TvHomeScreenKt.tabContentKey((TvTab)value);
         case 3:
            return TvHomeScreenKt.slideOutOffset((Integer)value);
         case 4:
            return TvHomeScreenKt.verticalSlideOffset((Integer)value);
         case 5:
            return TvHomeScreenKt.applyRowLayer((LayerScope)value);
         case 6:
            return TvHomeScreenKt.configureRowFocus((FocusPropertiesScope)value);
         case 7:
            return TvHomeScreenKt.addonKey((AddonEntity)value);
         case 8:
            return TvHomeScreenKt.applyCardLayer((LayerScope)value);
         case 9:
            return TvHomeScreenKt.configureCardFocus((FocusPropertiesScope)value);
         case 10:
            return TvHomeScreenKt.entryKey((Map.Entry)value);
         // Kinds 11 to 27 mostly take a NavRouteBuilder, TransitionScope or NavOptionsScope; kind
         // 17 takes a HomeContentRow.
         case 11:
            return TvNavHostKt.setEmptyRouteTransition((NavRouteBuilder)value);
         case 12:
            return TvNavHostKt.slowEnterTransition((TransitionScope)value);
         case 13:
            return TvNavHostKt.slowExitTransition((TransitionScope)value);
         case 14:
            return TvNavHostKt.clearEnterTransition((NavRouteBuilder)value);
         case 15:
            return TvNavHostKt.popUpToSelfInclusive((NavOptionsScope)value);
         case 16:
            return TvNavHostKt.popUpToInclusive((NavOptionsScope)value);
         case 17:
            return TvNavHostKt.rowItemsAsSequence((HomeContentRow)value);
         case 18:
            return TvNavHostKt.popUpToProfileSelector((NavOptionsScope)value);
         case 19:
            return TvNavHostKt.clearRouteTransitionEnter((NavRouteBuilder)value);
         case 20:
            return TvNavHostKt.clearRouteTransitionAlt((NavRouteBuilder)value);
         case 21:
            return TvNavHostKt.fastEnterTransitionAlt((TransitionScope)value);
         case 22:
            return TvNavHostKt.exitTransition((TransitionScope)value);
         case 23:
            return TvNavHostKt.fastEnterTransition((TransitionScope)value);
         case 24:
            return TvNavHostKt.fastExitTransition((TransitionScope)value);
         case 25:
            return TvNavHostKt.setZeroTransition((NavRouteBuilder)value);
         case 26:
            return TvNavHostKt.setZeroTransitionAlt((NavRouteBuilder)value);
         case 27:
            return TvNavHostKt.clearRouteTransition((NavRouteBuilder)value);
         case 28:
            return TvProfileBadgeKt.configureFocus((ModifierConfigScope)value);
         // The default also covers negative kinds and anything above 28; both kind 28 and the
         // default take a ModifierConfigScope.
         default:
            return TvProfileSelectorScreenKt.applyNoopSemantics((ModifierConfigScope)value);
      }
   }
}
