/*
 * Forwards an untyped argument, cast to String, to the view model's app language setter.
 */
package com.norteren.doevstream.feature.settings

class SetAppLanguageAction(private val viewModel: SettingsViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val value = p1 as String
        viewModel.setAppLanguage(value)
    }
}
