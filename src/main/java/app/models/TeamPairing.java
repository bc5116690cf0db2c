/*
 * Pairs two teams with a count, sorting so that higher counts come first.
 */
package app.models;

public final class TeamPairing implements Comparable
{

    public TeamPairing(Team teamOne, Team teamTwo, int count)
    {
        this.teamOne = teamOne;
        this.teamTwo = teamTwo;
        this.count = count;
    }

    @Override
    public final String toString()
    {
        return String.format("%s - %s (%d)", teamOne.getName(), teamTwo.getName(), count);
    }

    @Override
    public final int compareTo(Object object)
    {
        TeamPairing that = (TeamPairing) object;
        Integer thatCount = new Integer(that.count);
        Integer thisCount = new Integer(this.count);
        // Compares that against this, reversing natural order into descending.
        return thatCount.compareTo(thisCount);
    }

    Team teamOne;
    Team teamTwo;

    int count = 0;

}
