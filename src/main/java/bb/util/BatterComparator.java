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
         aval = new Double(statsA.getOutRate() + statsA.getStrikeoutRate());
         bval = new Double(statsB.getOutRate() + statsB.getStrikeoutRate());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.PITTALENTFACTOR) {
         // The home-run rate is subtracted alongside the other rates. Swapped compare gives
         // descending order.
         aval = new Double(pstatsA.getOutRate() + pstatsA.getStrikeoutRate()
             - (pstatsA.getDoubleRate() + pstatsA.getTripleRate()
             + pstatsA.getHomeRunRate()));
         bval = new Double(pstatsB.getOutRate() + pstatsB.getStrikeoutRate()
             - (pstatsB.getDoubleRate() + pstatsB.getTripleRate()
             + pstatsB.getHomeRunRate()));
         retval = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.BATPBHR) {
         // Swapped operands give descending home-run rate.
         bval = new Double(statsA.getHomeRunRate());
         aval = new Double(statsB.getHomeRunRate());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.PA) {
        // Descending plate appearances.
        bval = new Double(statsA.getPlateAppearances());
         aval = new Double(statsB.getPlateAppearances());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == BatterSortKey.BATPBEXTRA) {
         // BATPBEXTRA sorts descending.
         aval = new Double(statsA.getHomeRunRate() + statsA.getTripleRate()
             + statsA.getDoubleRate() - statsA.getStrikeoutRate());
         bval = new Double(statsB.getHomeRunRate() + statsB.getTripleRate()
             + statsB.getDoubleRate() - statsB.getStrikeoutRate());
         retval = bval.compareTo(aval);
      } else if (this.sortKey == BatterSortKey.BATLEADOFF) {
         // BATLEADOFF sorts descending.
         aval = new Double(statsA.getWalkRate()
             + statsA.getSingleRate() - statsA.getStrikeoutRate());
         bval = new Double(statsB.getWalkRate()
             + statsB.getSingleRate() - statsB.getStrikeoutRate());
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
