package app.ui;

import bb.Main;
import app.models.League;
import bb.util.DataCleanup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Allows users to organize divisions into leagues, and visually see the
 * assignments of teams to divisions.
 */
@SuppressWarnings("serial")
public final class LeagueOrganizer extends ObjectPanel
{
    /**
     * Holds one vertical Box at index 0, rebuilt by rebuildList. deleteItem and updateColors read
     * that box.
     */
    private JPanel panel;

    /**
     * Creates a new organizer panel.
     */
    public LeagueOrganizer()
    {
        super("Library Organization");
    }

    /**
     * Builds an organization view with all known leagues and divisions of the
     * library.
     *
     * @param item Ignored.
     */
    @Override
    public final void bindItem(Object item)
    {
        // Must run before addItem, deleteItem or updateColors, which all use this.panel.
        this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        this.panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.add(new JScrollPane(this.panel), BorderLayout.CENTER);

        this.rebuildList();
    }

    /**
     * Prompts the user to create a new league in case they'd like.  Simply
     * specifying that they do or they don't will dismiss the dialog.
     *
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    @Override
    public final void addItem() throws ClassNotFoundException, SQLException
    {
        String division;
        // Null means the user cancelled. Any other text, including an empty string, is used for
        // both League constructor arguments.
        if ( (division = JOptionPane.showInputDialog(this, "Create New League", "Enter division name:",
                                  JOptionPane.PLAIN_MESSAGE)) != null)
        {
            // create the league or division
            new League(division, division).insert(
                        Main.getLibrary().getConnection());
            // Reloaded before rebuilding so the view reads the library with the new league.
            Main.getLibrary().loadLeagues();

            // reinitialize the library view
            this.rebuildList();
        }
    }

    @Override
    public final void deleteItem() throws ClassNotFoundException, SQLException
    {
        Box l = (Box)this.panel.getComponent(0);
        if (l == null)
        {
            return;
        }

        // iterate over the boxes
        List<League> leagues = new ArrayList<League>();
        // Choices come from the panels on screen, so they follow display order.
        Box b = (Box)this.panel.getComponent(0);
        for (int i = 0; i < b.getComponentCount(); i++)
        {
            if ( b.getComponent(i) instanceof DivisionListPanel )
            {
                leagues.add((League)((DivisionListPanel)b.getComponent(i)).getItem());
            }
        }

        // With no league panels shown there is nothing to offer.
        if (leagues.isEmpty())
        {
            return;
        }

        // prompt about the removal
        League resp;
        // Returns one of the listed objects, or null on cancel. The first league is preselected.
        if ( (resp = (League)JOptionPane.showInputDialog(Main.instance, "What league do you want to delete?",
                                   "Delete League", JOptionPane.QUESTION_MESSAGE,
                                   null, leagues.toArray(), leagues.get(0)) ) !=
                null)
        {
            if ( JOptionPane.showConfirmDialog(Main.instance,
                                               "Deleting this league will delete all of its divisions " +
                                               "(but not the teams).  Are you sure you want to delete this league?", "Are You Sure?",
                                               JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
            {
                // reference to the box
                b = (Box)this.panel.getComponent(0);

                DivisionListPanel dp;
                for (int i = 0; i < b.getComponentCount(); i++)
                {
                    if ( b.getComponent(i) instanceof DivisionListPanel )
                    {
                        // The identity comparison holds because resp is one of the very objects
                        // getItem returned above.
                        if ( (League)(dp = (DivisionListPanel)b.getComponent(
                                          i)).getItem() == resp )
                        {
                            dp.deleteAllDivisions();

                            // remove the selected league from the database
                            resp.delete(Main.getLibrary().getConnection());
                            // Only the first matching league is deleted.
                            break;
                        }
                    }
                }

                // Saves and rebuilds even if no panel matched.
                Main.getLibrary().loadLeagues();
                this.rebuildList();
            }
        }
    }

    /**
     * Resets the dislay list and iterates for each league loaded in the
     * library.
     */
    private void rebuildList()
    {
        this.panel.removeAll();
        Box l = Box.createVerticalBox();
        // Each league panel is followed by a 5-pixel strut. Loops over this box skip the struts by
        // type.
        for (League league : (Collection<League>) Main.getLibrary().getLeagues())
        {
            l.add(new DivisionListPanel(league));
            l.add(Box.createVerticalStrut(5));
        }

        this.panel.add(l);
        // Reapplies the UI delegates to the rebuilt tree and lays it out again after removeAll and
        // add.
        SwingUtilities.updateComponentTreeUI(this);
    }

    @Override
    public final String addButtonLabel()
    {
        return "Create league...";
    }

    @Override
    public final String deleteButtonLabel()
    {
        return "Delete league...";
    }

    /**
     * Forces an update of all colors existing on panels for each league.
     */
    public final void updateColors()
    {
        // Rebuilt first so refresh runs on fresh panels for the current leagues.
        this.rebuildList();
        Box b = (Box)this.panel.getComponent(0);
        if (b == null)
        {
            return;
        }

        for (int i = 0; i < b.getComponentCount(); i++)
        {
            if ( b.getComponent(i) instanceof DivisionListPanel )
            {
                ((DivisionListPanel)b.getComponent(i)).refresh();
            }
        }
    }
}
