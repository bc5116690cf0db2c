/*
 * Sorts PlayerPosition entries with a raw Comparator, using the PitcherSortKey given to the
 * constructor and reading every value through each entry's player field. compare casts both
 * arguments and fetches the two players' combined batting stats. A single branch then picks the
 * statistic. PBOUT and NAME sort ascending; the other keys sort descending. A null key returns 0
 * for every pair.
 */
package bb.util;

import app.models.BatterStats;
import app.models.PlayerPosition;

import java.util.Comparator;

public final class PitcherComparator implements Comparator {
   private PitcherSortKey sortKey = PitcherSortKey.PBOUT;
   public PitcherComparator(PitcherSortKey key) { this.sortKey = key; }
   @Override
   public final int compare(Object o1, Object o2) {
      PlayerPosition posA = (PlayerPosition) o1;
      PlayerPosition posB = (PlayerPosition) o2;
      int result = 0;
      Double aval = null, bval = null;
      // Batting stats, not pitching stats, feed every rate-based key in this comparator.
      BatterStats statsA = posA.player.getCombinedBattingStats();
      BatterStats statsB = posB.player.getCombinedBattingStats();
      if (this.sortKey == PitcherSortKey.PBOUT) {
         // PBOUT sorts ascending, lowest out plus strikeout rate first.
         aval = new Double(statsA.getOutRate() + statsA.getStrikeoutRate());
         bval = new Double(statsB.getOutRate() + statsB.getStrikeoutRate());
         result = aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.PBHR) {
                 // a and b are swapped, so this sorts descending by home-run rate.
                 bval = new Double(statsA.getHomeRunRate());
         aval = new Double(statsB.getHomeRunRate());
         result =  aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.PA) {
         // The operands are swapped, so the most plate appearances come first.
         bval = new Double(statsA.getPlateAppearances());
         aval = new Double(statsB.getPlateAppearances());
         result = aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.SPEED) {
         // Steal success rate without the third-base penalty, with operands swapped so the highest
         // rate sorts first.
         bval = new Double(
             RatingNormalizer.stealSuccessRate(posA.player, false));
         aval = new Double(
             RatingNormalizer.stealSuccessRate(posB.player, false));
         result = aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.PBEXTRA) {
         // Unlike BatterComparator's BATPBEXTRA, this sums the extra-base rates with no strikeout
         // subtraction; highest first.
         aval = new Double(statsA.getHomeRunRate() + statsA.getTripleRate()
             + statsA.getDoubleRate());
         bval = new Double(statsB.getHomeRunRate() + statsB.getTripleRate()
             + statsB.getDoubleRate());
         result = bval.compareTo(aval);
      } else if (this.sortKey == PitcherSortKey.LEADOFF) {
         // Walk rate plus single rate minus strikeout rate, with the highest value first.
         aval = new Double(statsA.getWalkRate()
             + statsA.getSingleRate() - statsA.getStrikeoutRate());
         bval = new Double(statsB.getWalkRate()
             + statsB.getSingleRate() - statsB.getStrikeoutRate());
         result = bval.compareTo(aval);
      } else if (this.sortKey == PitcherSortKey.NAME) {
         // The names are joined last then first, with no separator, and compared case-sensitively.
         String aname = posA.player.getLastName() + posA.player.getFirstName();
         String bname = posB.player.getLastName() + posB.player.getFirstName();
         result = aname.compareTo(bname);
      }
      return result;
   }
}
