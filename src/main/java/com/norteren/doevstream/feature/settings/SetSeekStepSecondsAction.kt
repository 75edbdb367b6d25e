/*
 * Forwards any numeric argument, truncated to Int, to the view model's seek step setter.
 */
package com.norteren.doevstream.feature.settings

class SetSeekStepSecondsAction(private val viewModel: SettingsViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val value = (p1 as Number).toInt()
        viewModel.setSeekStepSeconds(value)
    }
}
