package com.norteren.doevstream.tablet.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.norteren.doevstream.feature.detail.DetailUiState
import com.norteren.doevstream.feature.detail.DetailViewModel

// Top-level helpers for the TV detail screen: state accessors, a panel-back handler and a
// lifecycle observer that refreshes watched data on resume.

private fun onStringsChanged(s: String, s1: String) {}

private fun detailStateValue(state: State<DetailUiState>): DetailUiState {return state.value}

private fun isFlagSet(flag: MutableState<Boolean>): Boolean {return flag.value}

private fun setFlag(flag: MutableState<Boolean>, value: Boolean) {flag.value = value}

// Closes an open panel first; only without an open panel does back go to the caller.
private fun onPanelBackPressed(model: TvDetailViewModel, onClick: () -> Unit, state: State<TvDetailViewModel.TvDetailState>, flag: MutableState<Boolean>) {
    // The flag is set only when a panel is closed, never when back is passed to the caller.
    if (tvDetailStateOf(state).activePanel != null) {model.closePanel()
        setFlag(flag, true)} else {onClick()
    }}

private fun fractionOf(state: State<Float>): Float {return state.value}

private fun tvDetailStateOf(state: State<TvDetailViewModel.TvDetailState>): TvDetailViewModel.TvDetailState {return state.value}

private fun counterValue(counter: MutableState<Int>): Int {return counter.value}

private fun setCounter(counter: MutableState<Int>, i: Int) {counter.value = i}

private fun isResumePending(flag: MutableState<Boolean>): Boolean {return flag.value}

private fun setResumePending(flag: MutableState<Boolean>, value: Boolean) {flag.value = value}

private fun observeLifecycle(
    owner: LifecycleOwner,
    model: TvDetailViewModel,
    model1: DetailViewModel,
    pendingResume: MutableState<Boolean>,
    resumeCount: MutableState<Int>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // The event source is passed on as the owner argument, which the handler does not read.
    val observer = LifecycleEventObserver { source, event ->
        onLifecycleEvent(model, model1, pendingResume, resumeCount, source, event)
    }
    owner.lifecycle.addObserver(observer)
    // Removing the observer on dispose keeps a disposed composition from receiving later events
    // for this owner.
    return scope.onDispose { owner.lifecycle.removeObserver(observer) }
}

private fun onLifecycleEvent(
    model: TvDetailViewModel,
    model1: DetailViewModel,
    pendingResume: MutableState<Boolean>,
    resumeCount: MutableState<Int>,
    owner: LifecycleOwner,
    event: Lifecycle.Event,
) { when (event) {
        // Trailer state is cleared on every pause, so a trailer does not carry over when the
        // screen comes back.
        Lifecycle.Event.ON_PAUSE -> {
            setResumePending(pendingResume, true)
            model.clearTrailerState()
        }

        // Both view models refresh watched data on every resume, including the first; the counter
        // below only moves for a resume that follows a pause.
        Lifecycle.Event.ON_RESUME -> {
            model1.refreshWatched()
            model.refreshWatched()
            // The pending flag, set on ON_PAUSE, turns a pause/resume pair into exactly one
            // increment; a repeated ON_RESUME without a pause leaves the counter unchanged.
            if (isResumePending(pendingResume)) {
                setResumePending(pendingResume, false)
                setCounter(resumeCount, counterValue(resumeCount) + 1)
            }
        }

        else -> {}
    }
}

private fun progressOf(state: State<Float>): Float {return state.value}

private fun booleanFromState(state: State<Boolean>): Boolean {return state.value}
