/*
 * Immutable pair of a PrimaryResult and a SecondaryResult; neither field is null-checked.
 */
package unnamed;

public final class ResultPair2 {
   public final PrimaryResult first;
   public final SecondaryResult second;

   public ResultPair2(PrimaryResult first, SecondaryResult second) {
      this.first = first;
      this.second = second;
   }
}
