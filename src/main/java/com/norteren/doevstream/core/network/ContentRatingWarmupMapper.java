/*
 * Adapts a single-argument Kotlin function to ContentRatingRepository$warmup$1.describeEntry.
 * invoke casts its input to RatingCacheEntry and returns whatever that call returns.
 */
package com.norteren.doevstream.core.network;

import kotlin.jvm.functions.Function1;

public final class ContentRatingWarmupMapper implements Function1 {
  @Override
  public final Object invoke(Object input) {
    // Any non-null input of another type throws ClassCastException; null passes the cast
    // unchanged.
    RatingCacheEntry entry = (RatingCacheEntry) input;
    return ContentRatingRepository$warmup$1.describeEntry(entry);
  }
}
