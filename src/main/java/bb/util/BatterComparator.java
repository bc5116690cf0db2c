/*
 * Sorts Player objects with a raw Comparator, using one statistic chosen by the BatterSortKey
 * given to the constructor. compare casts both arguments to Player and fetches each player's
 * combined batting and pitching stats first, whatever the key. One branch then builds a comparable
 * value from those stats, from fielding stats, or from RatingNormalizer.stealSuccessRate. Some
 * keys sort ascending and others descending through swapped operands. A null key leaves every pair
 * equal at 0.
 */
package bb.util;

import app.models.BatterStats;
import app.models.PitcherStats;
import app.models.Player;

import java.util.Comparator;

public final class BatterComparator implements Comparator {
   /**
    * The constructor always replaces this default with its argument, even when that argument is
    * null.
    */
   private BatterSortKey sortKey = BatterSortKey.BATPBOUT;
   public BatterComparator(BatterSortKey key) { this.sortKey = key; }
   @Override
   public final int compare(Object o1, Object o2) {
      Player playerA = (Player) o1;
      Player playerB = (Player) o2;
      int result = 0;
      Double aval = null, bval = null;
      BatterStats statsA = playerA.getCombinedBattingStats();
      BatterStats statsB = playerB.getCombinedBattingStats();
      PitcherStats pstatsA = playerA.getCombinedPitchingStats();
      PitcherStats pstatsB = playerB.getCombinedPitchingStats();
      Integer intA;
      Integer intB;

      // This sorts ascending, so the player with the lowest out plus strikeout rate comes first:
      // 0.60+0.20=0.80 sorts before 0.70+0.15=0.85.
      if (this.sortKey == BatterSortKey.BATPBOUT) {
         aval = new Double(statsA.getOutRate() + statsA.getStrikeoutRate());
         bval = new Double(statsB.getOutRate() + statsB.getStrikeoutRate());
         result = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.PITTALENTFACTOR) {
         // The home-run rate is subtracted alongside the other rates. Swapped compare gives
         // descending order.
         aval = new Double(pstatsA.getOutRate() + pstatsA.getStrikeoutRate()
             - (pstatsA.getDoubleRate() + pstatsA.getTripleRate()
             + pstatsA.getHomeRunRate()));
         bval = new Double(pstatsB.getOutRate() + pstatsB.getStrikeoutRate()
             - (pstatsB.getDoubleRate() + pstatsB.getTripleRate()
             + pstatsB.getHomeRunRate()));
         result = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.BATPBHR) {
         // Swapped operands give descending home-run rate.
         bval = new Double(statsA.getHomeRunRate());
         aval = new Double(statsB.getHomeRunRate());
         result = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.PA) {
        // The operands are swapped, so the player with the most plate appearances sorts first.
        bval = new Double(statsA.getPlateAppearances());
         aval = new Double(statsB.getPlateAppearances());
         result = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.BATPBEXTRA) {
         // Extra-base rates minus the strikeout rate, sorted descending; for example
         // 0.05+0.01+0.05-0.20 gives -0.09.
         aval = new Double(statsA.getHomeRunRate() + statsA.getTripleRate()
             + statsA.getDoubleRate() - statsA.getStrikeoutRate());
         bval = new Double(statsB.getHomeRunRate() + statsB.getTripleRate()
             + statsB.getDoubleRate() - statsB.getStrikeoutRate());
         result = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.BATLEADOFF) {
         // Walk rate plus single rate minus strikeout rate, with the highest value first.
         aval = new Double(statsA.getWalkRate()
             + statsA.getSingleRate() - statsA.getStrikeoutRate());
         bval = new Double(statsB.getWalkRate()
             + statsB.getSingleRate() - statsB.getStrikeoutRate());
         result = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.NAME) {
         // The last and first names are joined with no separator and compared case-sensitively, so
         // Smith and Al become SmithAl.
         String aname = playerA.getLastName() + playerA.getFirstName();
         String bname = playerB.getLastName() + playerB.getFirstName();
         result = aname.compareTo(bname);
      } else if (this.sortKey == BatterSortKey.INN) {
         // Sorts ascending by the first slot in the fielding stats.
         intA = playerA.getFieldingStats().getFirstSlot();
         intB = playerB.getFieldingStats().getFirstSlot();
         result = intA.compareTo(intB);
      } else if (this.sortKey == BatterSortKey.SPOT) {
         // Adding slot/10000 to the order number breaks ties by slot. Order 3 slot 12 gives 3.0012
         // and sorts before order 3 slot 40 at 3.004, as long as slots stay below 10000.
         result = new Double(
             playerA.getFieldingStats().getFirstOrderNumber()
             + (playerA.getFieldingStats().getFirstSlot() / 10000.0))
             .compareTo(new Double(playerB.getFieldingStats().getFirstOrderNumber()
             + (playerB.getFieldingStats().getFirstSlot() / 10000.0)));
      } else if (this.sortKey == BatterSortKey.SPEED) {
         // Steal success rate scaled to 1000, without the third-base penalty and recomputed from
         // Settings on every compare; highest first.
         intA = new Integer(RatingNormalizer.stealSuccessRate(playerA, false));
         intB = new Integer(RatingNormalizer.stealSuccessRate(playerB, false));
         result = intB.compareTo(intA);
      } else if (this.sortKey == BatterSortKey.SAVES) {
         // Saves, batters faced and games started all come from pitching stats and sort
         // descending.
         intA = pstatsA.getSaves();
         intB = pstatsB.getSaves();
         result = intB.compareTo(intA);
      } else if (this.sortKey == BatterSortKey.BF) {
         intA = pstatsA.getBattersFaced();
         intB = pstatsB.getBattersFaced();
         result = intB.compareTo(intA);
      } else if (this.sortKey == BatterSortKey.GS) {
         intA = pstatsA.getGamesStarted();
         intB = pstatsB.getGamesStarted();
         result = intB.compareTo(intA);
      }
      return result;
   }
}
