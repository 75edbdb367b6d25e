/*
 * Packs up to six captured values into a three-argument composable callback. The kind byte chooses
 * what it draws: a settings account group, a wrapped content block, the addons install dialog, or
 * the home title bar. The general constructor stores values in a fixed order, while the two typed
 * constructors set kinds 3 and 2 and place their values so that invoke's casts read each back from
 * the slot it was stored in. The call arguments are a scope, the Composer and an int of packed
 * flags.
 */
package unnamed;

import android.widget.EditText;

import com.norteren.doevstream.feature.addons.AddonManagerViewModel;
import com.norteren.doevstream.feature.settings.SettingsScreenKt;
import com.norteren.doevstream.feature.settings.SettingsViewModel;
import com.norteren.doevstream.tablet.ui.addons.TvAddonsScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

public final class ScreenLambda implements ScreenFactory {
    public final byte kind;
    public final Object scope;
    public final Object items;
    public final Object state;
    public final Object callback;
    public final Object text;
    public final Object viewModel;

    /**
     * Arguments fill scope, items, state, text, callback and viewModel in that order; kinds 0 and
     * 1 can only be built through this constructor.
     */
    public ScreenLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, byte b) {
        this.kind = b;
        this.scope = obj;
        this.items = obj2;
        this.state = obj3;
        this.text = obj4;
        this.callback = obj5;
        this.viewModel = obj6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte b = this.kind;
        Object obj4 = this.viewModel;
        Object obj5 = this.state;
        Object obj6 = this.callback;
        Object obj7 = this.text;
        Object obj8 = this.items;
        Object obj9 = this.scope;
        switch (b) {
            case 0:
                return SettingsScreenKt.accountGroup((SectionScope) obj9, (SettingsViewModel) obj8, (ScreenState) obj5, (NavState) obj7, (NavState) obj6, (NavState) obj4, (ItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                ValueSink valueSink = (ValueSink) obj9;
                ComposableContent content = (ComposableContent) obj8;
                ContentStyle contentStyle = (ContentStyle) obj5;
                String str = (String) obj7;
                ContentAction contentAction = (ContentAction) obj6;
                ContentCallback contentCallback = (ContentCallback) obj4;
                ContentScope contentScope = (ContentScope) obj;
                Composer composer = (Composer) obj2;
                int iIntValue = ((Integer) obj3).intValue();
                // When flag bits 1 and 2 are both clear, they are set from the composer's check of
                // contentScope: 4 if it returns true, 2 otherwise.
                if ((iIntValue & 6) == 0) {
                    iIntValue |= ((ComposerImpl) composer).f(contentScope) ? 4 : 2;
                }
                // R receives bit 0 and whether the flags masked by 19 differ from 18. When it
                // returns false, U is called and the content is not invoked.
                if (((ComposerImpl) composer).R(iIntValue & 1, (iIntValue & 19) != 18)) {
                    ((ValueSinkImpl) valueSink).set(((ContentScopeImpl) contentScope).state);
                    // The captured values reach the content bundled in one ContentParams, with 0
                    // passed as its flags.
                    content.invoke(new ContentParams(contentScope, contentStyle, str, contentAction, contentCallback), composer, 0);
                    break;
                } else {
                    ((ComposerImpl) composer).U();
                    break;
                }
            case 2:
                return TvAddonsScreenKt.InstallDialogContent((SectionScope) obj9, (EditText[]) obj8, (ScreenState) obj5, (String) obj6, (AddonManagerViewModel) obj4, (NavState) obj7, (DialogScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                return TvHomeScreenKt.tvHomeTitleBar((HomeScope) obj9, (ProfileContext) obj8, (String) obj7, (ProfileContext) obj6, (ScreenState) obj5, (ScreenState) obj4, (ItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
        // Only kind 1 reaches this line; every other kind returns the called routine's result
        // directly.
        return UnitValue.INSTANCE;
    }

    /**
     * Builds kind 3, filling exactly the slots the default branch of invoke casts.
     */
    public ScreenLambda(HomeScope homeScope, ProfileContext profileContext, String str, ProfileContext profileContext2, ScreenState screenState, ScreenState screenState2) {
        this.kind = (byte) 3;
        this.scope = homeScope;
        this.items = profileContext;
        this.text = str;
        this.callback = profileContext2;
        this.state = screenState;
        this.viewModel = screenState2;
    }

    /**
     * Builds kind 2; the string goes into callback and the NavState into text, matching the casts
     * in case 2.
     */
    public ScreenLambda(SectionScope sectionScope, EditText[] editTextArr, ScreenState screenState, String str, AddonManagerViewModel addonManagerViewModel, NavState navState) {
        this.kind = (byte) 2;
        this.scope = sectionScope;
        this.items = editTextArr;
        this.state = screenState;
        this.callback = str;
        this.viewModel = addonManagerViewModel;
        this.text = navState;
    }
}
