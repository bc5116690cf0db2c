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
        Integer thisCount = new Integer(that.count);
        Integer thatCount = new Integer(this.count);
        return thisCount.compareTo(thatCount);
    }

    Team teamOne;
    Team teamTwo;

    int count = 0;

}
