/*
 * Decides which player rows a stat table shows. For each row it looks up the player by the ID in
 * column 0, picks an appearance count by batter or pitcher mode and by view category, and hides
 * the row if the count is below criteria.count. Year, team, positions and starter label then
 * narrow the rows further, each test running only if the earlier ones passed. With null criteria
 * only the count check runs, against a minimum of 0.
 */
package app.ui;

import bb.Main;
import app.models.StatCategory;
import app.models.StatLine;
import app.models.Team;
import app.models.Position;
import app.models.Player;

import java.util.List;

import javax.swing.RowFilter;

public final class PlayerRowFilter
        extends RowFilter
{
    /**
     * True for batter tables, which count plate appearances; false for pitcher tables.
     */
    private boolean batters = true;
    /**
     * Chooses which stat set supplies the count; the constructor always replaces this default.
     */
    private StatCategory viewMode = StatCategory.Combined;

    /**
     * Empty criteria by default; replaced as a whole by setCriteria.
     */
    private StatLine criteria = new StatLine();

    public PlayerRowFilter(StatCategory viewMode, boolean batters)
    {
        this.viewMode = viewMode;
        this.batters = batters;
    }

    public final void setCriteria(StatLine c)
    {
        this.criteria = c;
    }

    public final boolean include(RowFilter.Entry v)
    {
        Player p = null;

        boolean display = true;

        int minAppearances = 0;
        if (this.criteria != null)
        {
            // criteria.count is the minimum number of appearances a row needs.
            minAppearances = this.criteria.count;
        }
        int id = Integer.parseInt(v.getValue(0).toString());

        p = Main.getLibrary().getPlayer(id);


        // The count stays -1 when no branch matches, for example a pitcher table in the Fielding
        // category; -1 is below even a minimum of 0, so that row is hidden.
        int statPa = -1;
        if (this.batters)
        {
            // The Fielding category uses combined batting totals as its count.
            if ((this.viewMode == StatCategory.Combined) || (this.viewMode == StatCategory.Fielding))
            {
                statPa = p.getCombinedBattingStats().getPlateAppearances();
            }
            else if (this.viewMode == StatCategory.Right)
            {
                statPa = p.getRightyBattingStats().getPlateAppearances();
            }
            else if (this.viewMode == StatCategory.Left)
            {
                statPa = p.getLeftyBattingStats().getPlateAppearances();
            }
            else if (this.viewMode == StatCategory.Season)
            {
                statPa = p.getGameBattingStats().getPlateAppearances();
            }
        }
        else if (this.viewMode == StatCategory.Combined)
        {
            statPa = p.getCombinedPitchingStats().getBattersFaced();
        }
        else if (this.viewMode == StatCategory.Right)
        {
            statPa = p.getRightyPitchingStats().getBattersFaced();
        }
        else if (this.viewMode == StatCategory.Left)
        {
            statPa = p.getLeftyPitchingStats().getBattersFaced();
        }
        else if (this.viewMode == StatCategory.Season)
        {
            // In the Season category, pitcher mode compares the pitch count, not batters faced,
            // with the minimum.
            statPa = p.getGamePitchingStats().getPitchCount();
        }
        if (statPa < minAppearances)
        {
            display = false;
        }
        if ((display) && (this.criteria != null) && (!this.criteria.year.isEmpty()))
        {
            // Column 1 is compared as text and must equal the requested year exactly.
            String s = v.getValue(1).toString();
            display = s.equals(this.criteria.year);
        }
        if ((display) && (this.criteria != null) && (this.criteria.team != null))
        {
            // Column 2 must hold a Team, or the cast throws ClassCastException; it is compared
            // with the criteria team by equals.
            Team t = (Team) v.getValue(2);
            display = t.equals(this.criteria.team);
        }
        if ((display) && (this.criteria != null) && (this.criteria.entries.size() > 0))
        {
            // shown if the player can play any of the requested positions
            for (Position position : (List<Position>) this.criteria.entries)
            {
                display = p.getPositions().hasPosition(position);
                if (display) {
                    break;
                }
            }
        }
        if ((display) && (this.criteria != null) && (!this.criteria.label.isEmpty()))
        {
            // Any label that is not empty but lacks "Starting" keeps only players who are not
            // starters.
            if (this.criteria.label.contains("Starting"))
            {
                display = p.isStarter();
            }
            else
            {
                display = !p.isStarter();
            }
        }
        return display;
    }

    public final StatLine getCriteria()
    {
        // Returns the stored StatLine object itself.
        return this.criteria;
    }
}
