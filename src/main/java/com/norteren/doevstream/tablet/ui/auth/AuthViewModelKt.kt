/*
 * Turns an auth state's error into display text, preferring the string resource.
 */
package com.norteren.doevstream.tablet.ui.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun AuthUiState.errorText(): String? =
    errorRes?.let { stringResource(it) } ?: errorMessage
