/*
 * Immutable identifier for a media period: a period uid plus an ad group index, an ad index, an
 * event time and a window sequence number, where -1 marks an unset number. isSamePosition compares
 * all parts except the window sequence number, equals adds that number, and withPeriodUid replaces
 * only the uid.
 */
package unnamed;

public final class MediaPeriodId {
  public final Object periodUid;

  public final int windowSequenceNumber;
  public final int adGroupIndex;
  public final int adIndexInAdGroup;

  public final long eventTimeUs;
  /**
   * The timeline argument is stored as periodUid; both ad indices and the window sequence number
   * default to -1.
   */
  public MediaPeriodId(long eventTimeUs, Object timeline) {
    this(timeline, /* adGroupIndex= */ -1, /* adIndexInAdGroup= */ -1, eventTimeUs, /* windowSequenceNumber= */ -1);
  }

  /**
   * The event time defaults to -1 as well.
   */
  public MediaPeriodId(Object timeline) {
    this(/* eventTimeUs= */ -1L, timeline);
  }

  public MediaPeriodId(
      Object timeline,
      int adGroupIndex,
      int adIndexInAdGroup,
      long eventTimeUs,
      int windowSequenceNumber) {
    this.periodUid = timeline;
    this.adGroupIndex = adGroupIndex;
    this.adIndexInAdGroup = adIndexInAdGroup;
    this.eventTimeUs = eventTimeUs;
    this.windowSequenceNumber = windowSequenceNumber;
  }
  public MediaPeriodId(int windowSequenceNumber, long eventTimeUs, Object timeline) {
    this(
        timeline,
        /* adGroupIndex= */ -1,
        /* adIndexInAdGroup= */ -1,
        eventTimeUs,
        windowSequenceNumber);
  }

  /** Returns a copy of this period ID with the specified {@code periodUid}. */
  public MediaPeriodId withPeriodUid(Object periodUid) {
    // Returns this same instance when the uid is equal, so no copy is made; a null periodUid makes
    // equals throw.
    return this.periodUid.equals(periodUid)
        ? this
        : new MediaPeriodId(
            periodUid, adGroupIndex, adIndexInAdGroup, eventTimeUs, windowSequenceNumber);
  }

  /** Returns whether this period identifier equals {@code other}, ignoring {@code windowSequenceNumber}. */
  public boolean isSamePosition(MediaPeriodId other) {
    if (other == null) {
      return false;
    }
    if (this == other) {
      return true;
    }
    // The uid is compared with equals and the numeric parts by value; equals adds the window
    // sequence number check.
    return periodUid.equals(other.periodUid)
        && adGroupIndex == other.adGroupIndex
        && adIndexInAdGroup == other.adIndexInAdGroup
        && eventTimeUs == other.eventTimeUs;
  }

  /** Returns whether an ad group index is set. */
  public boolean isAd() {
    return adGroupIndex != -1;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof MediaPeriodId)) {
      return false;
    }

    MediaPeriodId mediaPeriodId = (MediaPeriodId) obj;
    return isSamePosition(mediaPeriodId) && windowSequenceNumber == mediaPeriodId.windowSequenceNumber;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + periodUid.hashCode();
    result = 31 * result + adGroupIndex;
    result = 31 * result + adIndexInAdGroup;
    // The cast keeps only the low 32 bits of the time, so 0 and 4294967296 contribute the same
    // hash while still comparing unequal.
    result = 31 * result + (int) eventTimeUs;
    result = 31 * result + windowSequenceNumber;
    return result;
  }
}
