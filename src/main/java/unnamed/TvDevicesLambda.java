/*
 * Zero-argument callback bound to a TvDevicesViewModel. It calls one of two retry functions on
 * that view model, chosen by kind, and returns the result.
 */
package unnamed;

import com.norteren.doevstream.tablet.ui.account.TvDevicesScreenKt;
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel;

/* Callbacks bound to a TvDevicesViewModel, selected by kind. */
public final class TvDevicesLambda implements ComposeModifier {

    public final byte kind;
    public final TvDevicesViewModel viewModel;

    public TvDevicesLambda(TvDevicesViewModel viewModel, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls retryLoad; every other kind calls retryLoadAlt.
        switch (kind) {
            case 0:
                return TvDevicesScreenKt.retryLoad(viewModel);
            default:
                return TvDevicesScreenKt.retryLoadAlt(viewModel);
        }
    }
}
