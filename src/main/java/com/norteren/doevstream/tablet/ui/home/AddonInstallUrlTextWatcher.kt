/*
 * Pushes text from an Android edit field into the view model's install URL, sending updates only
 * when the text differs from state.
 */
package com.norteren.doevstream.tablet.ui.home

import android.text.Editable
import android.text.TextWatcher
import com.norteren.doevstream.feature.addons.AddonManagerViewModel

internal class AddonInstallUrlTextWatcher(private val viewModel: AddonManagerViewModel) : TextWatcher {
    override fun beforeTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

    override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Null text is treated as an empty string.
        val str: String = s?.toString() ?: ""
        if (str != viewModel.state.value.installUrl) viewModel.onInstallUrlChange(str)
    }
}
