/*
 * Adapts a stored rendering call to a two-argument function that takes a composer and a boxed
 * flags integer. The byte `kind`, fixed by the constructor, picks one of thirty branches in
 * `invoke`. Each branch casts `first`, `second` and `third` to the types its target expects and
 * forwards them with the composer. Some branches pass a changed bitmask derived from `changed` to
 * a renderer and return `Unit`. The others hand `changed` and the raw flags integer to a helper
 * and return whatever it returns. An object built with a `kind` whose branch expects other
 * argument types fails with a ClassCastException the first time it is invoked.
 */
package unnamed;

import com.norteren.doevstream.core.supabase.RemoteWatchProfile;
import com.norteren.doevstream.feature.home.CategoriesOverlayKt;
import com.norteren.doevstream.feature.home.CategoriesSheetKt;
import com.norteren.doevstream.feature.home.CategoriesWrapperKt;
import com.norteren.doevstream.feature.home.GenreScreenKt;
import com.norteren.doevstream.feature.home.HomeViewModel;
import com.norteren.doevstream.feature.settings.EmailCodeViewModel;
import com.norteren.doevstream.feature.settings.legal.LegalDocId;
import com.norteren.doevstream.feature.settings.legal.LegalDocument;
import com.norteren.doevstream.feature.settings.legal.LegalDocumentScreenKt;
import com.norteren.doevstream.feature.settings.legal.LegalLayout;
import com.norteren.doevstream.feature.settings.legal.LegalUiState;
import com.norteren.doevstream.feature.settings.legal.SignupLegalNoticeKt;
import com.norteren.doevstream.tablet.ui.TvDetailPanelsKt;
import com.norteren.doevstream.tablet.ui.TvDetailViewModel;
import com.norteren.doevstream.tablet.ui.addons.TvInstallAddonScreenKt;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthLandingScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvEmailCodeContentKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvAgeSetupDialogKt;

import java.util.List;

/**
 * Each instance is immutable, so the same call can be replayed any number of times with fresh
 * composer and flags values.
 */
public final class ComposeCallAdapter implements Function2 {
    /**
     * Selects the branch in `invoke`. Values 0 through 28 have their own cases, and any other
     * value falls through to the default branch.
     */
    public final byte kind;
    /**
     * Bitmask captured at construction. Most branches set its lowest bit before passing it on,
     * while the helper-returning branches forward it unchanged as a separate argument.
     */
    public final int changed;
    /**
     * Untyped call arguments whose meaning and required type depend on `kind`. The branch that
     * reads them casts each one, so a mismatch shows up only when `invoke` runs.
     */
    public final Object second;
    public final Object first;
    public final Object third;

    /**
     * Always builds a kind 8 adapter. In that branch `third` is the holder whose `recompose` is
     * called, and `first` and `second` are passed through to it uncast.
     */
    public ComposeCallAdapter(ComposeStateHolder third, Object first, Object second, int changed) {
        this.kind = (byte) 8;
        this.third = third;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Always builds a kind 12 adapter. That branch passes `second`, `changed` and `third` to the
     * card renderer exactly as stored.
     */
    public ComposeCallAdapter(CardSpec first, Object second, int changed, Object third, int mask) {
        this.kind = (byte) 12;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.third = third;
    }

    /**
     * Always builds a kind 4 adapter, which renders a rect frame from the pager model, screen
     * state and holder.
     */
    public ComposeCallAdapter(PagerModel pagerModel, ScreenState screenState, ComposeStateHolder composeStateHolder, int changed) {
        this.kind = (byte) 4;
        this.first = pagerModel;
        this.second = screenState;
        this.third = composeStateHolder;
        this.changed = changed;
    }

    /**
     * Takes the arguments in the order (second, first, third), so a caller can pass them in its
     * own order while the fields still line up with what the branch for `kind` reads.
     */
    public ComposeCallAdapter(Object second, ComposeModifier first, ComposeModifier third, int changed, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Takes the arguments in the order (second, third, first). For branches such as 21 or 28, the
     * ComposeModifier lands in `first` and the leading value lands in `second`.
     */
    public ComposeCallAdapter(Object second, Object third, ComposeModifier first, int changed, byte kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = first;
        this.changed = changed;
    }

    /**
     * General form where the arguments are stored in the order given and the caller chooses
     * `kind`.
     */
    public ComposeCallAdapter(Object first, Object second, Object third, int changed, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Copies the fields into locals first, so every branch reads one consistent snapshot of
        // them.
        byte kind = this.kind;
        int changed = this.changed;
        Unit unit = Unit.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Branches fall into two shapes. Renderer branches end with `return unit`. Helper branches
        // return the helper's own result and skip updateChangedFlags entirely.
        switch (kind) {
            case 0:
                ComposeModifier composeModifier = (ComposeModifier) first;
                FormState formState = (FormState) second;
                ComposeStateHolder composeStateHolder = (ComposeStateHolder) third;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // Setting the lowest bit happens before the update. For example, a stored
                // `changed` of 6 becomes 7, and 7 is what ChangedFlags.updateChangedFlags
                // receives.
                ArrayListsKt.renderFormSection(composeModifier, formState, composeStateHolder, composer, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 1:
                EntryState entryState = (EntryState) first;
                ButtonState buttonState = (ButtonState) second;
                ComposeStateHolder composeStateHolder2 = (ComposeStateHolder) third;
                Composer composer2 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                EntryRenderer.renderEntry(entryState, buttonState, composeStateHolder2, composer2, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 2:
                ComposeTextStyle composeTextStyle = (ComposeTextStyle) first;
                ComposerScope composerScope = (ComposerScope) second;
                ComposeTextStyle composeTextStyle2 = (ComposeTextStyle) third;
                Composer composer3 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                RectRenderer.renderRectBox(composeTextStyle, composerScope, composeTextStyle2, composer3, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 3:
                ComposerScope composerScope2 = (ComposerScope) first;
                ColorPalette colorPalette = (ColorPalette) second;
                ComposeStateHolder composeStateHolder3 = (ComposeStateHolder) third;
                Composer composer4 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                ItemsRenderer.renderItems(composerScope2, colorPalette, composeStateHolder3, composer4, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 4:
                PagerModel pagerModel = (PagerModel) first;
                ScreenState screenState = (ScreenState) second;
                ComposeStateHolder composeStateHolder4 = (ComposeStateHolder) third;
                Composer composer5 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                RectRenderer.renderRectFrame(pagerModel, screenState, composeStateHolder4, composer5, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 5:
                String str = (String) second;
                ComposeTextStyle composeTextStyle3 = (ComposeTextStyle) third;
                ComposeModifier composeModifier2 = (ComposeModifier) first;
                Composer composer6 = (Composer) composerArg;
                // Unlike the renderer branches, the caller's flags integer is used here. It is
                // passed as the last argument next to the stored `changed`.
                int intValue = (Integer) flagsArg;
                return CategoriesOverlayKt.renderCategoriesOverlay(str, composeTextStyle3, composeModifier2, this.changed, composer6, intValue);
            case 6:
                String str2 = (String) second;
                GenreSpec genreSpec = (GenreSpec) third;
                ComposeModifier composeModifier3 = (ComposeModifier) first;
                Composer composer7 = (Composer) composerArg;
                int intValue2 = (Integer) flagsArg;
                return CategoriesSheetKt.invokeGenreRow(str2, genreSpec, composeModifier3, this.changed, composer7, intValue2);
            case 7:
                ComposeModifier composeModifier4 = (ComposeModifier) first;
                Function2 function2 = (Function2) second;
                GenreSpec genreSpec2 = (GenreSpec) third;
                Composer composer8 = (Composer) composerArg;
                int intValue3 = (Integer) flagsArg;
                return CategoriesWrapperKt.recomposeCategoriesWrapper(composeModifier4, function2, genreSpec2, this.changed, composer8, intValue3);
            case 8:
                ComposeStateHolder composeStateHolder5 = (ComposeStateHolder) third;
                Composer composer9 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // Here the lowest bit is set after updateChangedFlags rather than before. The
                // result always has bit 1 set, whatever the update returns. `first` and `second`
                // are forwarded uncast.
                composeStateHolder5.recompose(first, second, composer9, ChangedFlags.updateChangedFlags(changed) | 1);
                return unit;
            case 9:
                ItemSpec itemSpec = (ItemSpec) first;
                ComposerScope composerScope3 = (ComposerScope) second;
                ComposeStateHolder composeStateHolder6 = (ComposeStateHolder) third;
                Composer composer10 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                HeaderRenderer.renderHeader(itemSpec, composerScope3, composeStateHolder6, composer10, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 10:
                PanelSpec panelSpec = (PanelSpec) second;
                PanelState panelState = (PanelState) third;
                ComposeModifier composeModifier5 = (ComposeModifier) first;
                Composer composer11 = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                PanelRenderer.renderPanel(panelSpec, panelState, composeModifier5, composer11, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 11:
                String str3 = (String) first;
                HomeViewModel homeViewModel = (HomeViewModel) second;
                Function2 function22 = (Function2) third;
                Composer composer12 = (Composer) composerArg;
                int intValue4 = (Integer) flagsArg;
                return GenreScreenKt.renderGenreScreen(str3, homeViewModel, function22, this.changed, composer12, intValue4);
            case 12:
                CardSpec cardSpec = (CardSpec) first;
                Composer composer13 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // This branch ignores `changed` when building the flags, so the update always
                // starts from 1. The stored `changed` travels to the renderer as its own argument
                // instead.
                int updateChangedFlags = ChangedFlags.updateChangedFlags(1);
                CardRenderer.renderCard(cardSpec, this.second, this.changed, this.third, composer13, updateChangedFlags);
                return unit;
            case 13:
                ToggleSpec toggleSpec = (ToggleSpec) first;
                ComposeStateHolder composeStateHolder7 = (ComposeStateHolder) third;
                Composer composer14 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // The toggle spec in `first` is the receiver of the call. `second` is passed
                // through without a cast.
                toggleSpec.renderToggle(second, composeStateHolder7, composer14, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 14:
                LegalUiState legalUiState = (LegalUiState) first;
                LegalDocument legalDocument = (LegalDocument) second;
                ComposeTextStyle composeTextStyle4 = (ComposeTextStyle) third;
                Composer composer15 = (Composer) composerArg;
                int intValue5 = (Integer) flagsArg;
                return LegalDocumentScreenKt.tvLegalContent(legalUiState, legalDocument, composeTextStyle4, this.changed, composer15, intValue5);
            case 15:
                LegalDocId legalDocId = (LegalDocId) second;
                LegalLayout legalLayout = (LegalLayout) third;
                ComposeModifier composeModifier6 = (ComposeModifier) first;
                Composer composer16 = (Composer) composerArg;
                int intValue6 = (Integer) flagsArg;
                return LegalDocumentScreenKt.showLegalDocumentDialog(legalDocId, legalLayout, composeModifier6, this.changed, composer16, intValue6);
            case 16:
                ProfileState profileState = (ProfileState) first;
                ProfileSpec profileSpec = (ProfileSpec) second;
                ComposeTextStyle composeTextStyle5 = (ComposeTextStyle) third;
                Composer composer17 = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                ProfileRenderer.renderProfile(profileState, profileSpec, composeTextStyle5, composer17, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 17:
                DialogSpec dialogSpec = (DialogSpec) first;
                ComposeStateHolder composeStateHolder8 = (ComposeStateHolder) third;
                Composer composer18 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // The dialog spec in `first` is the receiver, like the toggle branch. `second`
                // again goes through uncast.
                dialogSpec.renderDialog(second, composeStateHolder8, composer18, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 18:
                List list = (List) first;
                ComposeTextStyle composeTextStyle6 = (ComposeTextStyle) second;
                ComposerScope composerScope4 = (ComposerScope) third;
                Composer composer19 = (Composer) composerArg;
                int intValue7 = (Integer) flagsArg;
                return SignupLegalNoticeKt.composeTvNotice(list, composeTextStyle6, composerScope4, this.changed, composer19, intValue7);
            case 19:
                BannerSpec bannerSpec = (BannerSpec) first;
                ComposerScope composerScope5 = (ComposerScope) second;
                Function2 function23 = (Function2) third;
                Composer composer20 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                FlowSectionRenderer.renderFlowSection(bannerSpec, composerScope5, function23, composer20, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 20:
                ActionRenderer actionRenderer = (ActionRenderer) first;
                // `second` must be an actual Object array. A List or varargs view stored there
                // fails the cast.
                Object[] objArr = (Object[]) second;
                ComposeTextStyle composeTextStyle7 = (ComposeTextStyle) third;
                Composer composer21 = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                actionRenderer.renderActions(objArr, composeTextStyle7, composer21, ChangedFlags.updateChangedFlags(changed | 1));
                return unit;
            case 21:
                Integer num = (Integer) second;
                ComposeTextStyle composeTextStyle8 = (ComposeTextStyle) third;
                ComposeModifier composeModifier7 = (ComposeModifier) first;
                Composer composer22 = (Composer) composerArg;
                int intValue8 = (Integer) flagsArg;
                return TvAgeSetupDialogKt.showAgeSetupDialog(num, composeTextStyle8, composeModifier7, this.changed, composer22, intValue8);
            case 22:
                AuthViewModel authViewModel = (AuthViewModel) second;
                ComposeModifier composeModifier8 = (ComposeModifier) first;
                ComposeModifier composeModifier9 = (ComposeModifier) third;
                Composer composer23 = (Composer) composerArg;
                int intValue9 = (Integer) flagsArg;
                return TvAuthLandingScreenKt.recomposeLandingScreen(authViewModel, composeModifier8, composeModifier9, this.changed, composer23, intValue9);
            case 23:
                TvDetailViewModel.PanelContent.CreditsPanel creditsPanel = (TvDetailViewModel.PanelContent.CreditsPanel) second;
                ComposeIconSet composeIconSet = (ComposeIconSet) third;
                ComposeModifier composeModifier10 = (ComposeModifier) first;
                Composer composer24 = (Composer) composerArg;
                int intValue10 = (Integer) flagsArg;
                return TvDetailPanelsKt.creditsPanelContent(creditsPanel, composeIconSet, composeModifier10, this.changed, composer24, intValue10);
            case 24:
                TvDetailViewModel.PanelContent.AudioSubs audioSubs = (TvDetailViewModel.PanelContent.AudioSubs) second;
                ComposeIconSet composeIconSet2 = (ComposeIconSet) third;
                ComposeModifier composeModifier11 = (ComposeModifier) first;
                Composer composer25 = (Composer) composerArg;
                int intValue11 = (Integer) flagsArg;
                return TvDetailPanelsKt.audioSubsPanelContent(audioSubs, composeIconSet2, composeModifier11, this.changed, composer25, intValue11);
            case 25:
                String str4 = (String) first;
                List list2 = (List) second;
                String str5 = (String) third;
                Composer composer26 = (Composer) composerArg;
                int intValue12 = (Integer) flagsArg;
                return TvDetailPanelsKt.audioSubSectionContent(str4, list2, str5, this.changed, composer26, intValue12);
            case 26:
                EmailCodeViewModel emailCodeViewModel = (EmailCodeViewModel) second;
                String str6 = (String) third;
                ComposeModifier composeModifier12 = (ComposeModifier) first;
                Composer composer27 = (Composer) composerArg;
                int intValue13 = (Integer) flagsArg;
                return TvEmailCodeContentKt.recomposeTvSignupCodeContent(emailCodeViewModel, str6, composeModifier12, this.changed, composer27, intValue13);
            case 27:
                String str7 = (String) first;
                String str8 = (String) second;
                String str9 = (String) third;
                Composer composer28 = (Composer) composerArg;
                int intValue14 = (Integer) flagsArg;
                return TvEmailCodeContentKt.recomposeIntroOrStatus(str7, str8, str9, this.changed, composer28, intValue14);
            case 28:
                RemoteWatchProfile remoteWatchProfile = (RemoteWatchProfile) second;
                ComposeIconSet composeIconSet3 = (ComposeIconSet) third;
                ComposeModifier composeModifier13 = (ComposeModifier) first;
                Composer composer29 = (Composer) composerArg;
                int intValue15 = (Integer) flagsArg;
                return TvHomeScreenKt.profileDropdownRow(remoteWatchProfile, composeIconSet3, composeModifier13, this.changed, composer29, intValue15);
            // Reached for kind 29 and for any `kind` outside 0 to 28. The stored arguments must
            // then be a String in `second` and ComposeModifiers in `first` and `third`, or the
            // casts throw.
            default:
                String str10 = (String) second;
                ComposeModifier composeModifier14 = (ComposeModifier) first;
                ComposeModifier composeModifier15 = (ComposeModifier) third;
                Composer composer30 = (Composer) composerArg;
                int intValue16 = (Integer) flagsArg;
                return TvInstallAddonScreenKt.showAddonErrorContent(str10, composeModifier14, composeModifier15, this.changed, composer30, intValue16);
        }
    }
}
