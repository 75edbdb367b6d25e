/*
 * Forwards a one-argument call to one of five static HomeViewModel helpers, passing the captured
 * view model first and the cast argument second; the byte tag set in the constructor decides which
 * helper runs.
 */
package com.norteren.doevstream.feature.home;

import java.util.List;

import unnamed.UnaryFunction;

/** Shared one-argument lambda over a {@link HomeViewModel}; {@code kind} selects the body. */
public final class HomeViewModelLambdaDispatcher implements UnaryFunction {
    public final byte kind;
    public final HomeViewModel viewModel;

    public HomeViewModelLambdaDispatcher(HomeViewModel homeViewModel, byte b) {
        this.kind = b;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.kind;
        HomeViewModel homeViewModel = this.viewModel;
        switch (b) {
            case 0:
                return HomeViewModel$14.cwDedupeKey(homeViewModel, (HomeViewModel.CwInputs) obj);
            case 1:
                return HomeViewModel$15.publishContinueWatching(homeViewModel, (List) obj);
            case 2:
                return HomeViewModel$16.publishTraktHistory(homeViewModel, (List) obj);
            case 3:
                return HomeViewModel$4.applyHeroRows(homeViewModel, (List) obj);
            // Kind 4 and any value outside 0 to 3 end here, so the argument must be a List.
            default:
                return HomeViewModel$5.storeMyList(homeViewModel, (List) obj);
        }
    }
}
