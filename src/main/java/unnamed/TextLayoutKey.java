/*
 * Wraps the parameters of one text layout so they can serve as a hash key. equals compares text,
 * placeholders and density with SuspendUtils.areEqual, and style through sameLayoutAs. It compares
 * fontResolver by reference, constraints through PackedConstraints.isSame, and the remaining
 * scalars with ==. hashCode folds the text, the span-style fields, the paragraph and platform
 * styles, and then the other parameters into one 31-based polynomial; each null optional field
 * adds 0.
 */
package unnamed;

public final class TextLayoutKey {
    public final TextLayoutParams params;

    public TextLayoutKey(final TextLayoutParams params) {
        this.params = params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextLayoutKey)) return false;
        TextLayoutParams a = this.params;
        StyledText first = a.text;
        TextLayoutParams b = ((TextLayoutKey)o).params;
        StyledText second = b.text;
        // Style equality goes through sameLayoutAs, so two keys can be equal while their styles
        // are not equal by equals. fontResolver must be the very same instance.
        return SuspendUtils.areEqual(first, second) && a.style.sameLayoutAs(b.style) && SuspendUtils.areEqual(a.placeholders, b.placeholders) && a.maxLines == b.maxLines && a.softWrap == b.softWrap && a.overflow == b.overflow && SuspendUtils.areEqual(a.density, b.density) && a.layoutDirection == b.layoutDirection && a.fontResolver == b.fontResolver && PackedConstraints.isSame(a.constraints, b.constraints);
    }

    @Override
    public int hashCode() {
        TextLayoutParams a = this.params;
        StyledText first = a.text;
        // The text hash is multiplied by 31 here but is added only later, together with the
        // platform style hash.
        int n = first.hashCode() * 31;
        TextStyleSpec b = a.style;
        SpanStyleSpec spanStyle = b.spanStyle;
        final TextUnitType[] unitTypes = TextUnitTypes.VALUES;
        int n2 = Long.hashCode(spanStyle.fontSize) * 31;
        FontWeightSpec fontWeight = spanStyle.fontWeight;
        int hashCode = 0;
        // Each step has the form (accumulator + fieldHash) * 31. For example, with n2 = 10 and a
        // weight of 400, n3 = (10 + 400) * 31 = 12710; a null weight gives 310.
        final int n3 = (n2 + ((fontWeight != null) ? fontWeight.weight : 0)) * 31;
        FontStyleSpec fontStyle = spanStyle.fontStyle;
        final int n4 = (n3 + ((fontStyle != null) ? Integer.hashCode(fontStyle.value) : 0)) * 31;
        FontSynthesisSpec fontSynthesis = spanStyle.fontSynthesis;
        final int n5 = (n4 + ((fontSynthesis != null) ? Integer.hashCode(fontSynthesis.value) : 0)) * 31;
        FontFamilySpec fontFamily = spanStyle.fontFamily;
        final int n6 = (n5 + ((fontFamily != null) ? fontFamily.hashCode() : 0)) * 31;
        String fontFeatureSettings = spanStyle.fontFeatureSettings;
        // letterSpacing, and background below, are long values folded in through HashMixer.mixLong
        // with multiplier 31 instead of the inline pattern.
        final int n7 = HashMixer.mixLong((n6 + ((fontFeatureSettings != null) ? fontFeatureSettings.hashCode() : 0)) * 31, 31, spanStyle.letterSpacing);
        BaselineShiftSpec baselineShift = spanStyle.baselineShift;
        final int n8 = (n7 + ((baselineShift != null) ? Float.hashCode(baselineShift.multiplier) : 0)) * 31;
        GeometricTransform textGeometricTransform = spanStyle.textGeometricTransform;
        final int n9 = (n8 + ((textGeometricTransform != null) ? textGeometricTransform.hashCode() : 0)) * 31;
        LocaleSet localeList = spanStyle.localeList;
        final int n10 = (n9 + ((localeList != null) ? localeList.locales.hashCode() : 0)) * 31;
        final long background = spanStyle.background;
        final int h = TimeStamp.UNSPECIFIED;
        final int n11 = HashMixer.mixLong(n10, 31, background);
        PlatformSpanStyleSpec platformSpanStyle = spanStyle.platformStyle;
        final int n12 = (n11 + ((platformSpanStyle != null) ? platformSpanStyle.hashCode() : 0)) * 31;
        // paragraphStyle is hashed without a null check, so a null paragraph style throws here.
        final int n13 = (b.paragraphStyle.hashCode() + n12) * 31;
        PlatformTextStyleSpec platformStyle = b.platformStyle;
        if (platformStyle != null) {
            hashCode = platformStyle.hashCode();
        }
        final int n14 = (n13 + hashCode + n) * 31;
        final int withSoftWrap = HashMixer.mixBoolean((HashMixer.mixObject(a.placeholders, n14, 31) + a.maxLines) * 31, 31, a.softWrap);
        final int withOverflow = StringJoinKt.mixInt(a.overflow, withSoftWrap, 31);
        final int n15 = (a.density.hashCode() + withOverflow) * 31;
        final int n16 = (a.layoutDirection.hashCode() + n15) * 31;
        final int n17 = (a.fontResolver.hashCode() + n16) * 31;
        // The constraints hash is added last, with no further multiply.
        return Long.hashCode(a.constraints) + n17;
    }
}
