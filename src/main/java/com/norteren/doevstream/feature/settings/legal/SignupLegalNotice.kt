package com.norteren.doevstream.feature.settings.legal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.feature.settings.R

import unnamed.er5
import unnamed.oi5
import unnamed.pk0
import unnamed.pn6
import unnamed.r52

/**
 * The signup consent notice: the terms and the privacy phrases each become their own tappable link
 * opening the matching document through `onDocClick`. The sentence is assembled as follows:
 *
 *  - the localized template is split on its two positional `%1$s` (terms) / `%2$s` (privacy)
 *    placeholders, so the template decides both the order of the links and the plain runs between them;
 *  - on phones EACH placeholder becomes its own `LinkAnnotation.Clickable` region inside one
 *    `AnnotatedString`, tagged with the document key; the runs between them are plain text.
 *
 * On TV the sentence is rendered as flat [Part]s by [TvNotice], each link a focusable, clickable group.
 */
@Composable
fun SignupLegalNotice(
    layout: LegalLayout,
    onDocClick: (LegalDocId) -> Unit,
    modifier: Modifier = Modifier,
) {
    val terms =
        stringResource(R.string.legal_signup_terms)
    val privacy =
        stringResource(R.string.legal_signup_privacy)
    // One template split on the two positional `%1$s` (terms) / `%2$s` (privacy) placeholders, so the
    // localized word order comes from a single string. Each placeholder becomes its own link part
    // carrying its own doc id.
    val template =
        stringResource(R.string.legal_signup_agree)
    // The split is recomputed only when one of the three localized strings changes, not on every
    // recomposition.
    val parts = remember(template, terms, privacy) { splitTemplate(template, terms, privacy) }

    when (layout) {
        LegalLayout.Phone -> {
            val base = TextLinkStyles(SpanStyle(color = pk0.c, fontWeight = r52.u, textDecoration = pn6.c))
            val text = buildAnnotatedString {
                for (part in parts) when (part) {
                    is Part.Plain -> append(part.text)
                    is Part.Link -> {
                        val key = part.doc.key
                        // The document key serves as the annotation tag; the tap handler captures
                        // this part's own doc, so each region opens only its document.
                        val linkStyle = LinkAnnotation.Clickable(key, base) { onDocClick(part.doc) }
                        withLink(linkStyle) {
                            append(part.text)
                        }
                    }
                }
            }
            Text(
                text = text,
                modifier = modifier,
                color = DoevColors.TextSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp,
            )
        }

        LegalLayout.Tv -> TvNotice(parts, onDocClick, modifier)
    }
}

/** TV flat notice: plain text laid out word by word in a flow row, and each link (terms and privacy)
 * as its own focusable, clickable group. */
@Composable
private fun TvNotice(
    parts: List<Part>,
    onDocClick: (LegalDocId) -> Unit,
    modifier: Modifier,
) = FlowRow(
    modifier = modifier,
    horizontalArrangement = oi5.t,
    itemVerticalAlignment = er5.B,
) {
    for (part in parts) {
        when (part) {
            is Part.Plain -> {
                // Splitting on single spaces leaves empty strings wherever spaces repeat or lead;
                // the filter drops them so no blank Text items appear.
                val words =
                    part.text.split(' ')
                        .filter { it.length > 0 }
                // Each word is its own flow item, so a line may break between any two words while
                // a link stays in one piece.
                for (word in words) {
                    // A word without any letter or digit (punctuation) gets no leading gap.
                    val punct =
                        word.all { !Character.isLetterOrDigit(it) }
                    Text(
                        text = word,
                        modifier = Modifier.padding(
                            start = if (punct) 0.dp else 2.dp,
                            top = 4.dp,
                            end = 2.dp,
                            bottom = 4.dp
                        ),
                        color = DoevColors.TextSecondary,
                        fontSize = 13.sp,
                    )
                }
            }

            is Part.Link -> {
                // Focus state is remembered per link position in the loop, so each link tracks its
                // own highlight.
                var focused by remember { mutableStateOf(false) }
                Text(
                    text = part.text,
                    // Own focusable link region: terms and privacy are two separate groups, each
                    // independently reachable and tappable; the focused one is highlighted.
                    modifier = Modifier
                        .onFocusChanged { focused = it.isFocused }
                        .clickable(onClick = { onDocClick(part.doc) })
                        .background(
                            color = if (focused) pk0.c else pk0.f,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 4.dp),
                    color = if (focused) pk0.b else pk0.c,
                    fontSize = 13.sp,
                    fontWeight = r52.u,
                    textDecoration = if (focused) null else pn6.c,
                )
            }
        }
    }
}

/**
 * Split the `template` on its `%1$s` (terms) / `%2$s` (privacy) placeholders into ordered [Part]s, so the
 * link regions, and which doc each opens, follow the template's own word order, whether the privacy link
 * comes before or after the terms link.
 */
private fun splitTemplate(template: String, terms: String, privacy: String): List<Part> = buildList {
    var rest = template
    // An empty template leaves the loop immediately and yields an empty list, so nothing is
    // rendered.
    while (rest.length > 0) {
        val termAt =
            rest.indexOf("%1\$s")
        val privacyAt =
            rest.indexOf("%2\$s")
        // The earliest placeholder still present wins, whichever its number. When neither is left,
        // the remainder becomes one final plain part and the build ends. A template with no
        // placeholders therefore yields a single plain part.
        val idx = listOf(termAt, privacyAt)
            .filter { it >= 0 }.minOrNull() ?: run {
            add(
                Part.Plain(
                    rest
                )
            ); return@buildList
        }
        // Text before the placeholder is added only when non-empty, so a template starting with a
        // placeholder emits no empty plain part.
        if (idx > 0) add(Part.Plain(rest.substring(0, idx)))
        // A placeholder that appears twice yields two link parts opening the same document;
        // nothing limits each to one use.
        add(if (idx == termAt) Part.Link(terms, LegalDocId.Terms) else Part.Link(privacy, LegalDocId.Privacy))
        // Both placeholders are exactly four characters long, so this skips past the one just
        // consumed; the next loop pass searches only what follows it.
        rest = rest.substring((idx + 4))
    }
}
