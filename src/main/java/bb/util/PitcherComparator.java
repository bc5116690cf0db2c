package bb.util;

import app.models.BatterStats;
import app.models.PlayerPosition;

import java.util.Comparator;

/**
 * Raw Comparator over PlayerPosition. Any other element type throws ClassCastException on the
 * casts. Direction depends on the key.
 */
public final class PitcherComparator implements Comparator {
   private PitcherSortKey sortKey = PitcherSortKey.PBOUT;
   public PitcherComparator(PitcherSortKey key) { this.sortKey = key; }
   @Override
   public final int compare(Object aptr1, Object aptr2) {
      PlayerPosition posA = (PlayerPosition) aptr1;
      PlayerPosition posB = (PlayerPosition) aptr2;
      int retval = 0;
      Double aval = null, bval = null;
      BatterStats statsA = posA.player.getCombinedBattingStats();
      BatterStats statsB = posB.player.getCombinedBattingStats();
      if (this.sortKey == PitcherSortKey.PBOUT) {
         // PBOUT sorts ascending, lowest OBP plus slugging first.
         aval = new Double(statsA.getOnBaseRate() + statsA.getSlugging());
         bval = new Double(statsB.getOnBaseRate() + statsB.getSlugging());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.PBHR) {
                 // a and b are swapped, so this sorts descending by error rate.
                 bval = new Double(statsA.getErrorRate());
         aval = new Double(statsB.getErrorRate());
         retval =  aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.PA) {
         // Swapped operands give descending plate appearances.
         bval = new Double(statsA.getPlateAppearances());
         aval = new Double(statsB.getPlateAppearances());
         retval = aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.SPEED) {
         // SPEED sorts descending and recomputes the rate, reading Settings, on every comparison.
         bval = new Double(
             RatingNormalizer.stealSuccessRate(posA.player, false));
         aval = new Double(
             RatingNormalizer.stealSuccessRate(posB.player, false));
         retval = aval.compareTo(bval);
      } else if (this.sortKey == PitcherSortKey.PBEXTRA) {
         aval = new Double(statsA.getErrorRate() + statsA.getRunRate()
             + statsA.getWalkRate());
         bval = new Double(statsB.getErrorRate() + statsB.getRunRate()
             + statsB.getWalkRate());
         // bval.compareTo(aval) gives descending order.
         retval = bval.compareTo(aval);
      } else if (this.sortKey == PitcherSortKey.LEADOFF) {
         aval = new Double(statsA.getBattingAverage()
             + statsA.getStrikeoutRate() - statsA.getSlugging());
         bval = new Double(statsB.getBattingAverage()
             + statsB.getStrikeoutRate() - statsB.getSlugging());
         // LEADOFF also sorts descending.
         retval = bval.compareTo(aval);
      } else if (this.sortKey == PitcherSortKey.NAME) {
         // Last and first names are joined without a separator and compared case-sensitively.
         String aname = posA.player.getLastName() + posA.player.getFirstName();
         String bname = posB.player.getLastName() + posB.player.getFirstName();
         retval = aname.compareTo(bname);
      }
      return retval;
   }
}
