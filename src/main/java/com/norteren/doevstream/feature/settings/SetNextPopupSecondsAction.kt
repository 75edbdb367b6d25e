/*
 * Forwards any numeric argument, truncated to Int, to the view model's next-popup seconds setter.
 */
package com.norteren.doevstream.feature.settings

class SetNextPopupSecondsAction(private val viewModel: SettingsViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val value = (p1 as Number).toInt()
        viewModel.setNextPopupSeconds(value)
    }
}
