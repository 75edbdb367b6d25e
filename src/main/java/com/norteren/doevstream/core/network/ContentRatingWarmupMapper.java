package com.norteren.doevstream.core.network;

import unnamed.UnaryFunction;

public final class ContentRatingWarmupMapper implements UnaryFunction {
  @Override
  public final Object invoke(Object input) {
    // Throws ClassCastException if anything other than a RatingCacheEntry is passed in.
    RatingCacheEntry entry = (RatingCacheEntry) input;
    return ContentRatingRepository$warmup$1.describeEntry(entry);
  }
}
