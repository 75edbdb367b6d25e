package com.norteren.doevstream.feature.settings.legal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norteren.doevstream.feature.settings.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

// The header shows a "(provisional translation)" badge when the
// loaded document is machine-translated.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LegalDocumentScreen(
    docId: LegalDocId,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read on each composition so that a change of app language re-keys the load effect below and
    // fetches the document again.
    val langTag = currentAppLanguageTag()
    // The key includes the document id, so Terms and Privacy each get their own view model
    // instance instead of sharing one in the same store.
    val vm: LegalDocumentViewModel = koinViewModel(
        key = "legal_${docId.key}",
    ) { parametersOf(docId) }
    val ui by vm.ui.collectAsStateWithLifecycle()

    // Keyed on both id and language, so the load runs once per pair rather than on every
    // recomposition; a language switch triggers a fresh load.
    LaunchedEffect(docId, langTag) { vm.load(langTag) }

    val loadedDoc = (ui as? LegalDocumentUiState.Loaded)?.document
    // Keyed on the loaded document's id and language, so the view is tracked once per distinct
    // document and not again on recomposition or while loading.
    LaunchedEffect(loadedDoc?.doc, loadedDoc?.lang) {
        loadedDoc?.let { vm.markdownSource.trackLegalViewed(it.doc, it.lang) }
    }

    // Always enabled, so system back closes this screen through the caller rather than popping
    // past it.
    BackHandler(enabled = true) { onClose() }

    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            LegalHeader(
                title = (ui as? LegalDocumentUiState.Loaded)?.document?.title,
                machineTranslated = (ui as? LegalDocumentUiState.Loaded)?.document?.machineTranslated == true,
                onClose = onClose,
            )
        },
    ) { padding ->
        Box(
            Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // Loading and Error are compared as objects while Loaded is type-checked, so only
            // Loaded carries a document.
            when (val state = ui) {
                LegalDocumentUiState.Loading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }

                is LegalDocumentUiState.Loaded -> LegalDocumentBody(document = state.document)

                LegalDocumentUiState.Error -> {
                    Box(
                        Modifier.fillMaxSize().padding(24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            FreeletText(
                                text = stringResource(R.string.legal_doc_error_body),
                                style = FreeletTextStyle.BODY,
                                tone = FreeletTextTone.SECONDARY,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(12.dp))
                            // Retry goes through reload, which takes no language, unlike the
                            // initial load that is given the current tag.
                            TextButton(onClick = { vm.reload() }) {
                                FreeletText(
                                    text = stringResource(R.string.legal_doc_error_retry),
                                    style = FreeletTextStyle.BODY,
                                    tone = FreeletTextTone.ACCENT,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun LegalHeader(
    title: String?,
    machineTranslated: Boolean,
    onClose: () -> Unit,
) {
    // Status bar insets are applied here because the header draws its own background under the
    // status bar.
    Column(
        Modifier
            .fillMaxWidth()
            .background(surfacePickerSheet)
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onClose) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.legal_close),
                    tint = textPrimary,
                )
            }
            // Weight 1 lets the title take the rest of the row after the close button; a null
            // title before loading shows as empty text.
            FreeletText(
                text = title.orEmpty(),
                style = FreeletTextStyle.SUBHEAD,
                modifier = Modifier.weight(1f),
                tone = FreeletTextTone.PRIMARY,
            )
        }
        // The badge only appears once a Loaded document reports machineTranslated; the flag is
        // false during loading and error.
        if (machineTranslated) {
            Box(
                Modifier
                    .padding(start = 16.dp, bottom = 8.dp)
                    .background(surfaceSecondary, RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            ) {
                FreeletText(
                    text = stringResource(R.string.legal_doc_machine_translated_badge),
                    style = FreeletTextStyle.CAPTION,
                    tone = FreeletTextTone.SECONDARY,
                )
            }
        }
    }
}
