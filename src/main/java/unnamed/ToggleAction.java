/*
 * Single-argument callback that applies an input to a shared ScreenState by delegating to one
 * screen-level function, with the kind byte fixed at construction choosing which. Most kinds unbox
 * a Boolean and pass it on; kinds 23, 26, 27 and 28 instead cast the input to a legal document ID,
 * a legal document or a text layout holder. Whatever the target function returns is returned
 * unchanged.
 */
package unnamed;

import com.norteren.doevstream.feature.settings.legal.LegalDocId;
import com.norteren.doevstream.tablet.ui.TvDetailPanelsKt;
import com.norteren.doevstream.tablet.ui.account.TvAccountScreenKt;
import com.norteren.doevstream.tablet.ui.addons.TvAddonsScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvAuthLandingScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvBillboardKt;
import com.norteren.doevstream.tablet.ui.home.TvContentRowsKt;
import com.norteren.doevstream.tablet.ui.profile.TvAgeSetupDialogKt;

public final class ToggleAction implements ComposeTextStyle {
    /**
     * Selects the target: 0–12 go to the account screen, 13–17 to the add-ons screen, 18–19 to the
     * age setup dialog, 20–21 to the auth landing screen, 22–25 to the auth screen, 26 to the
     * billboard, 27–28 to the content rows, and any other value to the detail panels.
     */
    public final byte kind;
    /**
     * State object passed as the first argument to every target function; this class only holds it
     * and never reads it.
     */
    public final ScreenState state;

    @Override
    public final Object invoke(Object obj) {
        // The argument type must match the kind: passing a non-Boolean to a Boolean kind, or a
        // Boolean to kinds 23, 26, 27 or 28, throws ClassCastException, and a null Boolean throws
        // NullPointerException on unboxing.
        switch (this.kind) {
            case 0:
                // Kinds 0 through 12 all take the Boolean and forward it with the state to a
                // TvAccountScreenKt setter, differing only in which setter is called.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ScreenState screenState = this.state;
                return TvAccountScreenKt.setDisconnectFocused(screenState, booleanValue);
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                ScreenState screenState2 = this.state;
                return TvAccountScreenKt.setDisconnectConfirmFocused(screenState2, booleanValue2);
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                ScreenState screenState3 = this.state;
                return TvAccountScreenKt.setDeleteFocused(screenState3, booleanValue3);
            case 3:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                ScreenState screenState4 = this.state;
                return TvAccountScreenKt.setSignOutCancelFocused(screenState4, booleanValue4);
            case 4:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                ScreenState screenState5 = this.state;
                return TvAccountScreenKt.setTraktSyncFocused(screenState5, booleanValue5);
            case 5:
                boolean booleanValue6 = ((Boolean) obj).booleanValue();
                ScreenState screenState6 = this.state;
                return TvAccountScreenKt.setSyncSwitchFocused(screenState6, booleanValue6);
            case 6:
                boolean booleanValue7 = ((Boolean) obj).booleanValue();
                ScreenState screenState7 = this.state;
                return TvAccountScreenKt.setSyncFocused(screenState7, booleanValue7);
            case 7:
                boolean booleanValue8 = ((Boolean) obj).booleanValue();
                ScreenState screenState8 = this.state;
                return TvAccountScreenKt.setConnectTraktFocused(screenState8, booleanValue8);
            case 8:
                boolean booleanValue9 = ((Boolean) obj).booleanValue();
                ScreenState screenState9 = this.state;
                return TvAccountScreenKt.setSignOutConfirmFocused(screenState9, booleanValue9);
            case 9:
                boolean booleanValue10 = ((Boolean) obj).booleanValue();
                ScreenState screenState10 = this.state;
                return TvAccountScreenKt.setSignOutHovered(screenState10, booleanValue10);
            case 10:
                boolean booleanValue11 = ((Boolean) obj).booleanValue();
                ScreenState screenState11 = this.state;
                return TvAccountScreenKt.setSignOutFocused(screenState11, booleanValue11);
            case 11:
                boolean booleanValue12 = ((Boolean) obj).booleanValue();
                ScreenState screenState12 = this.state;
                return TvAccountScreenKt.setDeleteFocusedState(screenState12, booleanValue12);
            case 12:
                boolean booleanValue13 = ((Boolean) obj).booleanValue();
                ScreenState screenState13 = this.state;
                return TvAccountScreenKt.setDeleteConfirmFocused(screenState13, booleanValue13);
            case 13:
                // Kinds 13 through 17 follow the same pattern against TvAddonsScreenKt.
                boolean booleanValue14 = ((Boolean) obj).booleanValue();
                ScreenState screenState14 = this.state;
                return TvAddonsScreenKt.setItemFocused(screenState14, booleanValue14);
            case 14:
                boolean booleanValue15 = ((Boolean) obj).booleanValue();
                ScreenState screenState15 = this.state;
                return TvAddonsScreenKt.setDetailVisible(screenState15, booleanValue15);
            case 15:
                boolean booleanValue16 = ((Boolean) obj).booleanValue();
                ScreenState screenState16 = this.state;
                return TvAddonsScreenKt.setPressed(screenState16, booleanValue16);
            case 16:
                boolean booleanValue17 = ((Boolean) obj).booleanValue();
                ScreenState screenState17 = this.state;
                return TvAddonsScreenKt.setFocusState(screenState17, booleanValue17);
            case 17:
                boolean booleanValue18 = ((Boolean) obj).booleanValue();
                ScreenState screenState18 = this.state;
                return TvAddonsScreenKt.setConfirmVisible(screenState18, booleanValue18);
            case 18:
                // Kinds 18 and 19 both target TvAgeSetupDialogKt, through setFlagState and
                // updateFlag respectively.
                boolean booleanValue19 = ((Boolean) obj).booleanValue();
                ScreenState screenState19 = this.state;
                return TvAgeSetupDialogKt.setFlagState(screenState19, booleanValue19);
            case 19:
                boolean booleanValue20 = ((Boolean) obj).booleanValue();
                ScreenState screenState20 = this.state;
                return TvAgeSetupDialogKt.updateFlag(screenState20, booleanValue20);
            case 20:
                // Kinds 20 and 21 forward to the two TvAuthLandingScreenKt highlight setters.
                boolean booleanValue21 = ((Boolean) obj).booleanValue();
                ScreenState screenState21 = this.state;
                return TvAuthLandingScreenKt.setSignInHighlight(screenState21, booleanValue21);
            case 21:
                boolean booleanValue22 = ((Boolean) obj).booleanValue();
                ScreenState screenState22 = this.state;
                return TvAuthLandingScreenKt.setCreateAccountHighlight(screenState22, booleanValue22);
            case 22:
                // Kinds 22, 24 and 25 pass Boolean flags to TvAuthScreenKt, while kind 23 between
                // them carries a LegalDocId instead.
                boolean booleanValue23 = ((Boolean) obj).booleanValue();
                ScreenState screenState23 = this.state;
                return TvAuthScreenKt.onButtonFocusChanged(screenState23, booleanValue23);
            case 23:
                // A null input passes this cast and reaches setLegalDocument as null.
                LegalDocId docId = (LegalDocId) obj;
                ScreenState screenState24 = this.state;
                return TvAuthScreenKt.setLegalDocument(screenState24, docId);
            case 24:
                boolean booleanValue24 = ((Boolean) obj).booleanValue();
                ScreenState screenState25 = this.state;
                return TvAuthScreenKt.onSignInTabFocusChanged(screenState25, booleanValue24);
            case 25:
                boolean booleanValue25 = ((Boolean) obj).booleanValue();
                ScreenState screenState26 = this.state;
                return TvAuthScreenKt.onSignUpTabFocusChanged(screenState26, booleanValue25);
            case 26:
                // Kind 26 takes a LegalDoc rather than a Boolean and hands it to
                // TvBillboardKt.drawIfEnabled.
                LegalDoc legalDoc = (LegalDoc) obj;
                ScreenState screenState27 = this.state;
                return TvBillboardKt.drawIfEnabled(screenState27, legalDoc);
            case 27:
                // Kinds 27 and 28 share one input type, TextLayoutHolder, and differ only in
                // calling the shrink or the grow function of TvContentRowsKt.
                TextLayoutHolder holder = (TextLayoutHolder) obj;
                ScreenState screenState28 = this.state;
                return TvContentRowsKt.shrinkFontSizeOnGesture(screenState28, holder);
            case 28:
                TextLayoutHolder holder2 = (TextLayoutHolder) obj;
                ScreenState screenState29 = this.state;
                return TvContentRowsKt.growFontSizeOnGesture(screenState29, holder2);
            default:
                // The default branch catches kind 29 and every value outside 0–28, including
                // negative bytes, so an unexpected kind calls similarCardToggle rather than
                // failing.
                boolean booleanValue26 = ((Boolean) obj).booleanValue();
                ScreenState screenState30 = this.state;
                return TvDetailPanelsKt.similarCardToggle(screenState30, booleanValue26);
        }
    }

    /**
     * The kind is not validated; any byte is accepted and routed by the switch in invoke.
     */
    public ToggleAction(ScreenState screenState, byte b) {
        this.kind = b;
        this.state = screenState;
    }
}
