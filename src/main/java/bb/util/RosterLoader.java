package bb.util;

import app.models.Player;
import app.models.PlayerState;
import app.models.Position;
import app.models.Team;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Picks players out of a collection by team, position, active flag and availability in the
 * current game. Filters that are not set let every player through.
 */
public final class RosterLoader {

    private Team team = null;
    private final Set<Position> positions = EnumSet.noneOf(Position.class);
    private boolean activeOnly = false;
    private boolean eligibleOnly = false;

    public final void setTeam(Team team) {
        this.team = team;
    }

    /**
     * A player passes when he has a rating at any of the positions added.
     */
    public final void addPosition(Position position) {
        positions.add(position);
    }

    public final void filterActive() {
        activeOnly = true;
    }

    /**
     * Leaves out players who have already appeared in the current game.
     */
    public final void filterEligible() {
        eligibleOnly = true;
    }

    /**
     * Appends every player of the source that passes the filters to the list.
     */
    public final void load(Collection source, List out) {
        for (Object o : source) {
            Player p = (Player) o;
            if (team != null && p.getTeamId() != team.getId())
                continue;
            if (activeOnly && p.getActive() != 1)
                continue;
            if (!positions.isEmpty() && !hasAnyPosition(p))
                continue;
            if (eligibleOnly) {
                PlayerState state = p.getFieldingStats();
                if (state.isFinished() || !state.getAppearances().isEmpty())
                    continue;
            }
            out.add(p);
        }
    }

    private boolean hasAnyPosition(Player p) {
        for (Position position : positions) {
            if (p.getPositions().hasPosition(position))
                return true;
        }
        return false;
    }
}
