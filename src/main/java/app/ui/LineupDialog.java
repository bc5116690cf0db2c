/*
 * A modal dialog for editing the fielding lineup during a game. It makes the game's LineupModel
 * editable, shows it in a TeamPanel, and hands that panel this dialog as its Ready callback.
 * isReady validates the lineup, enables OK only when the lineup is valid, and shows the validation
 * message otherwise. OK applies the changes, locks the lineup, closes the dialog, marks the
 * lineup's nine players, the pitcher and every flagged or assigned team player as finished, and
 * then notifies game listeners. Matchups opens a MatchupsDialog for both teams.
 */
package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.LineupModel;
import app.models.Player;
import bb.util.RosterLoader;
import baseball.play.Ready;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public final class LineupDialog
        extends JDialog
        implements Ready, ActionListener
{
    private JButton okButton = new JButton("OK");
    private JButton matchupsButton = new JButton("Matchups...");
    private JLabel statusLabel = new JLabel();

    private TeamPanel lineupPanel = null;

    /**
     * Passed to applyLineupChanges when OK is pressed.
     */
    private ReportCallbacks team = null;
    private GameState game = null;

    public LineupDialog(String dialogTitle, ReportCallbacks team, GameState state)
    {
        super(Main.instance, dialogTitle);
        setModal(true);
        this.game = state;
        this.team = team;
        // The window cannot be closed by its frame. Only OK closes
        // it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        LineupModel model = this.game.getFielding();
        // The lineup is editable only while this dialog is open; OK sets it read-only again.
        model.setReadOnly(false);
        // This dialog is passed as the Ready callback, which lets the panel ask isReady to
        // re-check the lineup.
        this.lineupPanel = new TeamPanel("Update Lineup", this, model, true, state);


        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setLayout(new BorderLayout());

        Box buttons = null;
        (buttons = Box.createHorizontalBox()).add(this.statusLabel);
        buttons.add(Box.createGlue());
        buttons.add(this.matchupsButton);
        buttons.add(this.okButton);
        // OK starts disabled, and the isReady call at the end of the constructor sets its real
        // state.
        this.okButton.setEnabled(false);
        add(buttons, "South");

        Box body = Box.createVerticalBox();

        Box r = Box.createHorizontalBox();
        r.add(this.lineupPanel);
        r.add(Box.createHorizontalStrut(10));

        body.add(r);

        body.add(Box.createVerticalStrut(10));

        add(body, "Center");


        this.okButton.addActionListener(this);
        this.matchupsButton.addActionListener(this);


        pack();
        setLocationRelativeTo(getRootPane());

        // Runs after lineupPanel exists, so the OK button and the status label match the starting
        // lineup.
        isReady();
    }

    public final void actionPerformed(ActionEvent ev)
    {
        if (ev.getSource() == this.okButton)
        {
            // Changes are applied before the lineup is locked and before players are marked, so
            // the marks land on the new lineup.
            this.lineupPanel.applyLineupChanges(this.team, this.game);
            LineupModel lineup = this.game.getFielding();
            lineup.setReadOnly(true);

            setVisible(false);
            dispose();
            // mark the nine lineup players and the pitcher as in the game
            for (int i = 0; i < 9; i++)
            {
                ((Player) lineup.getValueAt(i, 1)).getFieldingStats().markFinished(true);
            }
            lineup.getPitcher().getFieldingStats().markFinished(true);
            List<Player> players = new ArrayList();
            RosterLoader loader;
            (loader = new RosterLoader()).setTeam(lineup.getTeam());
            loader.load(Main.getLibrary().getPlayers(), players);
            for (Player p : players)
            {
                // A player who is flagged or assigned is marked as well; everyone else on the team
                // is left as is.
                if ((p.getFieldingStats().isFlagged()) || (p.getFieldingStats().isAssigned()))
                {
                    p.getFieldingStats().markFinished(true);
                }
            }
            // Listeners hear of the change only after every player has been marked.
            this.game.notifyListeners();
        }
        else if (ev.getSource() == this.matchupsButton)
        {
            // Each click builds a new MatchupsDialog for the two teams of the game.
            new MatchupsDialog(this.game.getTeamA().getTeam(), this.game.getTeamB().getTeam(), this.game).setVisible(true);
        }
    }

    public final boolean isReady()
    {
        // Validation is skipped while lineupPanel is still null; the method then only reports the
        // button's current state.
        if (this.lineupPanel != null)
        {
            LineupModel lineup;
            StringBuffer buff = null;
            // validate writes its reasons into buff and returns false when the lineup with its
            // current pitcher is not valid.
            boolean good = (lineup = this.lineupPanel.getLineupModel()).validate(buff = new StringBuffer(), lineup.getPitcher());
            this.okButton.setEnabled(good);
            if (!good)
            {
                this.statusLabel.setText(buff.toString());
            }
            else
            {
                this.statusLabel.setText("");
            }
        }
        return this.okButton.isEnabled();
    }
}
