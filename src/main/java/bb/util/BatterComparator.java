package bb.util;

import app.models.BatterStats;
import app.models.PitcherStats;
import app.models.Player;

import java.util.Comparator;

/**
 * Raw Comparator over Player. Double.compareTo puts NaN above every number, so NaN stats sort as
 * largest.
 */
public final class BatterComparator implements Comparator {
   private BatterSortKey sortKey = BatterSortKey.BATPBOUT;
   public BatterComparator(BatterSortKey key) { this.sortKey = key; }
   @Override
   public final int compare(Object aptr1, Object aptr2) {
      Player posA = (Player) aptr1;
      Player posB = (Player) aptr2;
      int retval = 0;
      Double aval = null, bval = null;
      BatterStats statsA = posA.getCombinedBattingStats();
      BatterStats statsB = posB.getCombinedBattingStats();
      PitcherStats pstatsA = posA.getCombinedPitchingStats();
      PitcherStats pstatsB = posB.getCombinedPitchingStats();
      Integer intATemp;
      Integer intBTemp;

      if (this.sortKey == BatterSortKey.BATPBOUT) {
         aval = new Double(statsA.getOnBaseRate() + statsA.getSlugging());
         bval = new Double(statsB.getOnBaseRate() + statsB.getSlugging());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.PITTALENTFACTOR) {
         // The home-run rate is subtracted alongside the other rates. Swapped compare gives
         // descending order.
         aval = new Double(pstatsA.getOnBaseRate() + pstatsA.getSlugging()
             - (pstatsA.getWalkRate() + pstatsA.getRunRate()
             + pstatsA.getErrorRate()));
         bval = new Double(pstatsB.getOnBaseRate() + pstatsB.getSlugging()
             - (pstatsB.getWalkRate() + pstatsB.getRunRate()
             + pstatsB.getErrorRate()));
         retval = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.BATPBHR) {
         // Swapped operands give descending error rate.
         bval = new Double(statsA.getErrorRate());
         aval = new Double(statsB.getErrorRate());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.PA) {
        // Descending plate appearances.
        bval = new Double(statsA.getPlateAppearances());
         aval = new Double(statsB.getPlateAppearances());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.BATPBEXTRA) {
         // BATPBEXTRA sorts descending.
         aval = new Double(statsA.getErrorRate() + statsA.getRunRate()
             + statsA.getWalkRate() - statsA.getSlugging());
         bval = new Double(statsB.getErrorRate() + statsB.getRunRate()
             + statsB.getWalkRate() - statsB.getSlugging());
         retval = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.BATLEADOFF) {
         // BATLEADOFF sorts descending.
         aval = new Double(statsA.getBattingAverage()
             + statsA.getStrikeoutRate() - statsA.getSlugging());
         bval = new Double(statsB.getBattingAverage()
             + statsB.getStrikeoutRate() - statsB.getSlugging());
         retval = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.NAME) {
         String aname = posA.getLastName() + posA.getFirstName();
         String bname = posB.getLastName() + posB.getFirstName();
         retval = aname.compareTo(bname);
      } else if (this.sortKey == BatterSortKey.INN) {
         // Innings sort ascending, unlike the pitching counts below.
         intATemp = posA.getFieldingStats().getFirstSlot();
         intBTemp = posB.getFieldingStats().getFirstSlot();
         retval = intATemp.compareTo(intBTemp);
      } else if (this.sortKey == BatterSortKey.SPOT) {
         // Ascending by batting spot, with ties broken by fewer innings. For example, spot 3 with
         // 250 innings gives 3.025. Innings must stay under 10000 to keep within one spot.
         retval = new Double(
             posA.getFieldingStats().getFirstOrderNumber()
             + (posA.getFieldingStats().getFirstSlot() / 10000.0))
             .compareTo(new Double(posB.getFieldingStats().getFirstOrderNumber()
             + (posB.getFieldingStats().getFirstSlot() / 10000.0)));
      } else if (this.sortKey == BatterSortKey.SPEED) {
         // SPEED sorts descending and is recomputed on each comparison.
         intATemp = new Integer(RatingNormalizer.stealSuccessRate(posA, false));
         intBTemp = new Integer(RatingNormalizer.stealSuccessRate(posB, false));
         retval = intBTemp.compareTo(intATemp);
      } else if (this.sortKey == BatterSortKey.SAVES) {
         // Saves, batters faced and games started all sort descending.
         intATemp = pstatsA.getSaves();
         intBTemp = pstatsB.getSaves();
         retval = intBTemp.compareTo(intATemp);
      } else if (this.sortKey == BatterSortKey.BF) {
         intATemp = pstatsA.getBattersFaced();
         intBTemp = pstatsB.getBattersFaced();
         retval = intBTemp.compareTo(intATemp);
      } else if (this.sortKey == BatterSortKey.GS) {
         intATemp = pstatsA.getGamesStarted();
         intBTemp = pstatsB.getGamesStarted();
         retval = intBTemp.compareTo(intATemp);
      }
      return retval;
   }
}
