/*
 * Stores a player's rating and error count at one position. It also provides the shared normalize
 * routine, which turns event counts into probabilities rounded to three decimals, padding small
 * samples with a penalized average and clamping the result.
 */
package app.models;

import bb.util.BaseballUtils;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * How well a player plays one position, and how many errors he made there.
 */
public class PositionRating {

    private Position position;

    private int rating = 0;

    private int errors = 0;

    public PositionRating(int code, int ratingValue, int errorsValue) {
        // Scans Pitcher through DH for the matching code; an unknown code leaves position null.
        for (Iterator positions = EnumSet.range(Position.Pitcher, Position.DH).iterator(); positions.hasNext(); ) {
            Position p = (Position) positions.next();

            if (p.getCode() == code) {
                position = p;
                break;
            }
        }

        rating = ratingValue;
        errors = errorsValue;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    public Position getPosition() {
        return position;
    }

    public int getRating() {
        return rating;
    }

    public int getErrors() {
        return errors;
    }

    public PositionRating() {
    }

    public static double normalize(int count, double bavg, int min, int maxPA, int minProb, int maxProb, boolean above) {
        double penalty = Settings.getInt("normalize.penalty") / 1000D;
        double penalizedAverage;
        double rawProb;

        // With above set the average is scaled by the penalty, otherwise by its inverse.
        if(above) {
            penalizedAverage = bavg * penalty;
        }else {
            penalizedAverage = bavg * (1 / penalty);
        }

        rawProb = (double) count / (double) maxPA;

        // Example: count 5, maxPA 50, min 100, bavg 0.2 and a penalty setting of 1000 (1.0) give
        // 50 missing, floor(50 * 0.2) = 10 padded events and (5 + 10) / 100 = 0.15.
        if (maxPA < min) {
            double missingPA = min - maxPA;
            rawProb = (count + Math.floor(missingPA * penalizedAverage)) / (maxPA + missingPA);
        }

        // Bounds are given in thousandths, so a minProb of 20 means 0.020.
        double minProbVal = minProb / 1000D;
        double maxProbVal = maxProb / 1000D;

        if (rawProb < minProbVal) {
            rawProb = minProbVal;
        } else if (rawProb > maxProbVal) {
            rawProb = maxProbVal;
        }

        return BaseballUtils.roundThreeDecimals(rawProb);
    }
}
