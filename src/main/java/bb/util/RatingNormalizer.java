package bb.util;

import app.models.Player;
import app.models.Position;
import app.models.PositionRating;
import app.models.Settings;

/**
 * Rating helpers whose results are scaled to thousandths. The min/max settings are read as
 * thousandths and divided by 1000 before they are compared with fractional rates.
 */
public final class RatingNormalizer {

    /**
     * Stolen base success rate: the player's stolen bases over steal
     * attempts, normalized against the league success rate and kept
     * between the configured minimum and maximum rates.
     *
     * @param player player to calculate for
     * @param stealing3B whether the attempt is a steal of third, which is penalized
     * @return success rate scaled to 1000
     */
    public static int stealSuccessRate(final Player player,
        final boolean stealing3B) {

        int playerSteals = player.getCombinedBattingStats().getStolenBases();
        int playerCaughtStealing =
            player.getCombinedBattingStats().getCaughtStealing();
        // The league steal success rate comes from settings, not from player data. For example,
        // 800 SB and 200 CS give 0.8.
        double leagueSuccess = (double) Settings.getInt("batter.SB")
            / (double) (Settings.getInt("batter.SB")
            + Settings.getInt("batter.CS"));
        int attempts = playerSteals + playerCaughtStealing;

        double normalSteals = 0;

        // The flag is true here and false in fieldingRate. The min and max rates are passed in
        // thousandths, as the clamp below also reads them.
        normalSteals = PositionRating.normalize(playerSteals, leagueSuccess,
            Settings.getInt("normalize.running.minSBAttempts"), attempts,
            Settings.getInt("normalize.running.minSBRate"),
            Settings.getInt("normalize.running.maxSBRate"), true);

        // The penalty is in thousandths and is taken off after normalizing, so it can drop the
        // rate below the minimum.
        if (stealing3B) {
            normalSteals -= (double) Settings.getInt("generalplay.running."
                    + "penaltyForStealing3B")
                / 1000;
        }

        // The clamp runs after the penalty so the result stays within the min and max rates. For
        // example, with min 500, a rate of 0.52 minus a penalty of 50 gives 0.47, which is raised
        // to 0.5.
        if (normalSteals < Settings.getInt("normalize.running.minSBRate")
            / 1000.0) {
            normalSteals = Settings.getInt("normalize.running.minSBRate")
                / 1000.0;
        } else if (normalSteals > Settings.getInt("normalize.running.maxSBRate")
            / 1000.0) {
            normalSteals = Settings.getInt("normalize.running.maxSBRate")
                / 1000.0;
        }

        // The cast truncates toward zero. For example, 0.7234 rounds to 0.723 and then becomes
        // 723.
        return (int) (BaseballUtils.roundThreeDecimals(normalSteals) * 1000.0);

    }

    /**
     * @param player - player to return a normalized rating for
     * @param position - position to check
     * @return the normalized error rate scaled to 1000
     */
    public final int fieldingRate(final Player player, final Position position) {
        // DH returns 0 before any fielder.DH settings are read.
        if (position == Position.DH) {
            return 0;
        }

        PositionRating rating = null;

        // Any missing link leaves rating null and sends the player to the penalty branch.
        if (player != null && player.getPositions() != null
            && player.getPositions().getPosition(position) != null) {
            rating = player.getPositions().getPosition(position);
        }

        // Keys are built from the enum constant's name(), so renaming a Position constant changes
        // which settings are read.
        double leagueChances =
            Settings.getInt(String.format("fielder.%s.chances", position.
                    name()));
        double leagueErrors =
            Settings.getInt(String.format("fielder.%s.errors",
                position.name()));
        // Both operands are doubles, so there is no integer division. For example, 30 errors over
        // 1500 chances gives 0.02.
        double leagueErrorRate =  leagueErrors / leagueChances;

        double normalFieldingRate = 0;
        // Without a rating, the rate is the league rate plus a penalty in thousandths. The major
        // penalty applies when playerHasPosition returns 0.
        if (rating == null) {
            if (playerHasPosition(player, position) == 0) {
                normalFieldingRate = leagueErrorRate
                    + (Settings.getInt("normalize.fielding.majorPenalty")
                    / 1000.0);
            } else {
                normalFieldingRate = leagueErrorRate
                    + (Settings.getInt("normalize.fielding.minorPenalty")
                    / 1000.0);
            }
        } else {
            int playerChances = rating.getRating();
            int playerErrors = rating.getErrors();
            // The flag is false here, unlike stealSuccessRate.
            normalFieldingRate = PositionRating.normalize(playerErrors,
                leagueErrorRate, Settings.getInt(
                    "normalize.fielding.minChancesAtPostition"),
                playerChances,
                Settings.getInt("normalize.fielding.minErrorRate"),
                Settings.getInt("normalize.fielding.maxErrorRate"), false);
        }
        // The penalty branch result is not clamped to the min/max error rate settings.
        return (int) (BaseballUtils.roundThreeDecimals(normalFieldingRate)
            * 1000.0);
    }

    /**
     * Returns if a player can play a position,
     * 1 = able to play
     * 0 = unable to play
     *
     * @param player player to check positions for
     * @param position position to check
     * @return 1 if can play, 0 if not
     */
    private int playerHasPosition(final Player player, final Position position) {
        // The rules below look at the player's other positions; fieldingRate asks only when he
        // has no rating at this one.
        if (player == null || player.getPositions() == null) {
            return 0;
        }
        // First base accepts any player.
        if (position == Position.First) {
            return 1;
        }
        // Catcher always returns 0, even for a rated player.
        if (position == Position.Catcher) {
            return 0;
        }
        // Pitcher also needs Third, Second or Short.
        if (position == Position.Pitcher) {
            if (player.getPositions().hasPosition(Position.Third)
                || player.getPositions().hasPosition(Position.Second)
                || player.getPositions().hasPosition(Position.Short)) {
                return 1;
            } else {
                return 0;
            }
        }
        // Second, Third and Short each need one of the other two.
        if (position == Position.Second) {
            if (player.getPositions().hasPosition(Position.Third)
                || player.getPositions().hasPosition(Position.Short)) {
                return 1;
            } else {
                return 0;
            }
        }
        if (position == Position.Third) {
            if (player.getPositions().hasPosition(Position.Second)
                || player.getPositions().hasPosition(Position.Short)) {
                return 1;
            } else {
                return 0;
            }
        }
        if (position == Position.Short) {
            if (player.getPositions().hasPosition(Position.Second)
                || player.getPositions().hasPosition(Position.Third)) {
                return 1;
            } else {
                return 0;
            }
        }
        // Each outfield spot needs one of the other two outfield spots.
        if (position == Position.Left) {
            if (player.getPositions().hasPosition(Position.Center)
                || player.getPositions().hasPosition(Position.Right)) {
                return 1;
            } else {
                return 0;
            }
        }
        if (position == Position.Center) {
            if (player.getPositions().hasPosition(Position.Left)
                || player.getPositions().hasPosition(Position.Right)) {
                return 1;
            } else {
                return 0;
            }
        }
        if (position == Position.Right) {
            if (player.getPositions().hasPosition(Position.Center)
                || player.getPositions().hasPosition(Position.Left)) {
                return 1;
            } else {
                return 0;
            }
        }
        // Any other position, including DH, returns 0.
        return 0;
    }

    /**
     * Bunt chance from the player's sacrifice hit total.
     *
     * @param player player for stats
     * @return chance to bunt
     */
    public static int buntChance(final Player player) {

        int buntModifier = 0;
        int excellentSHTotal =
            Settings.getInt("generalplay.hitting.excellentSHTotal");
        int excellentBuntChance =
            Settings.getInt("generalplay.hitting.excellentBuntChance");
        int goodSHTotal = Settings.getInt("generalplay.hitting.goodSHTotal");
        int goodBuntChance = Settings
            .getInt("generalplay.hitting.goodBuntChance");
        int poorBuntChance = Settings
            .getInt("generalplay.hitting.poorBuntChance");

        int shTotal = player.getCombinedBattingStats().getSacrificeHits();

        // The comparisons are strict and checked highest first. With excellent 10 and good 5: 11
        // SH is excellent, 10 is good, and 5 is poor. If goodSHTotal is not below
        // excellentSHTotal, the good tier is never reached.
        if (shTotal > excellentSHTotal) {
            buntModifier = excellentBuntChance;
        } else if (shTotal > goodSHTotal) {
            buntModifier = goodBuntChance;
        } else {
            buntModifier = poorBuntChance;
        }

        return buntModifier;
    }

}
