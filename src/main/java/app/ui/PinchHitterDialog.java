package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.Player;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.RosterLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Gives the user direct control over pinch hitting which allows them to see
 * event a few key matchup comparisons, to help decide who is best at the plate
 * of those available.
 */
@SuppressWarnings("serial")
public final class PinchHitterDialog extends JDialog implements ActionListener
{
    /**
     * Set true only by OK. Cancel sets it false; closing the window leaves it false.
     */
    private boolean confirmed = false;
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JButton suggestButton = new JButton("Suggest");
    private JButton matchupsButton = new JButton("Matchups...");
    private JRadioButton onBaseButton = new JRadioButton("Onbase Ability");
    private JRadioButton extraBaseButton = new JRadioButton("Extra Base Hit Ability");
    private JRadioButton homeRunButton = new JRadioButton("HR Ability");
    private JRadioButton fewestStrikeoutsButton = new JRadioButton("Fewest Strkeouts");
    private JComboBox pinchHitterBox = new JComboBox();
    private GameState game = null;

    /**
     * Creates a new dialog and fills it using information from the game state.
     *
     * @param game State of the current game with which to model pinch hitter
     * choices, and send updates back to as they are made.
     */
    public PinchHitterDialog(String title, GameState game)
    {
        super(Main.instance, title);
        this.setModal(true);

        this.game = game;
        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setLayout(new BorderLayout());

        // set up the panel with Ok and Cancel buttons
        Box b = Box.createHorizontalBox();
        b.add(Box.createGlue());
        b.add(this.okButton);
        b.add(Box.createHorizontalStrut(10));
        b.add(this.cancelButton);
        this.add(b, BorderLayout.SOUTH);

        // set up the information panel for pinch hitter selection
        Box info = Box.createVerticalBox();

        Box pinchHitter = Box.createHorizontalBox();
        pinchHitter.add(new JLabel("Pinch Hitter:"));
        pinchHitter.add(Box.createHorizontalStrut(10));
        pinchHitter.add(this.pinchHitterBox);
        pinchHitter.add(Box.createHorizontalStrut(5));

        // set up the row of rating choices used for suggestions
        Box buttonRow = Box.createHorizontalBox();
        // The group makes the four rating choices mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(this.fewestStrikeoutsButton);
        buttonRow.add(this.fewestStrikeoutsButton);

        group.add(this.onBaseButton);
        buttonRow.add(this.onBaseButton);

        group.add(this.extraBaseButton);
        buttonRow.add(this.extraBaseButton);

        group.add(this.homeRunButton);
        buttonRow.add(this.homeRunButton);

        buttonRow.add(Box.createHorizontalStrut(5));

        buttonRow.add(this.suggestButton);
        buttonRow.add(this.matchupsButton);

        // Default choice matches the extra-base sort used for the initial list order.
        this.extraBaseButton.setSelected(true);

        info.add(pinchHitter);
        info.add(Box.createVerticalStrut(10));
        info.add(buttonRow);
        info.add(Box.createVerticalStrut(10));

        this.add(info, BorderLayout.CENTER);

        // populate the available batters, sorted by extra base ability
        RosterLoader rl = new RosterLoader();
        List<Player> roster = new ArrayList<Player>();
        // Candidates are gathered with the batting team's roster set on the loader.
        rl.setTeam(game.getBatting().getTeam());
        rl.filterEligible();
        rl.load(Main.getLibrary().getPlayers(), roster);
        Collections.sort(roster, new BatterComparator(BatterSortKey.BATPBEXTRA));
        for (Player batter : roster)
        {
            this.pinchHitterBox.addItem(batter);
        }

        // The first candidate added is selected; with an empty bench only Cancel is left.
        this.okButton.setEnabled(!roster.isEmpty());
        this.pinchHitterBox.setRenderer(new SetNameRenderer());

        // display and position nicely
        this.pack();
        this.setLocationRelativeTo(this.getRootPane());

        // add action listeners to the ok and cancel buttons
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        this.suggestButton.addActionListener(this);

        // listen for the matchups button
        this.matchupsButton.addActionListener(this);
    }

    /**
     * Handles updating the best suggestion when one is requested, checks
     * OK/Cancel options as well.
     *
     * @param ae Action information.
     */
    public final void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == this.suggestButton)
        {
            Player bestChoice = null;
            double rating;
            // Starts below any real rating, so the first candidate always becomes the initial
            // best.
            double bestRating = Integer.MIN_VALUE;
            MatchupRater rn = new MatchupRater();
            for (int i = 0; i < this.pinchHitterBox.getItemCount(); i++)
            {
                Player b = (Player)this.pinchHitterBox.getItemAt(i);
                // Each candidate is rated against the fielding team's pitcher. Only the
                // getter for the selected radio button counts.
                rn.rateMatchup(b.getCombinedBattingStats(), this.game.getFielding().getPitcher().getCombinedPitchingStats());

                rating = 0.0;
                if (this.onBaseButton.isSelected())
                {
                    rating = rn.getOnBaseValue();
                }
                else if (this.fewestStrikeoutsButton.isSelected())
                {
                    rating = rn.getStrikeoutValue();
                }
                else if (this.extraBaseButton.isSelected())
                {
                    rating = rn.getExtraBaseValue();
                }
                else if (this.homeRunButton.isSelected())
                {
                    rating = rn.getHomeRunValue();
                }

                // The strict comparison keeps the earlier-listed batter on ties, i.e. the higher
                // one in extra-base order.
                if (rating > bestRating)
                {
                    bestChoice = b;
                    bestRating = rating;
                }
            }

            this.pinchHitterBox.setSelectedItem(bestChoice);
        }
        else if (ae.getSource() == this.okButton)
        {
            this.confirmed = true;
            this.setVisible(false);
            this.dispose();
            // Listeners run after dispose. The selection is still readable through
            // getSelectedPinchHitter.
            this.game.notifyListeners();
        }
        else if (ae.getSource() == this.matchupsButton)
        {
            MatchupsDialog dlg = new MatchupsDialog(
                this.game.getTeamA().getTeam(),
                this.game.getTeamB().getTeam(),
                this.game);

            // Rosters go in team A then team B order, whichever side is batting. This dialog stays
            // open.
            dlg.setVisible(true);
        }
        else
        {
            // Reached only by Cancel, since Suggest and Matchups are handled above.
            this.confirmed = false;
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Gets whether the user has pressed the OK button or not.
     *
     * @return True when the OK button has been pressed when closing this
     * dialog.
     */
    public final boolean isConfirmed()
    {
        return this.confirmed;
    }

    /**
     * Provides the input pinch hitter selected from the combo box.
     *
     * @return The selected Pinch hitter who will play the entire next PA for
     * its batting team.
     */
    public final Player getSelectedPinchHitter()
    {
        return (Player)this.pinchHitterBox.getSelectedItem();
    }
}
