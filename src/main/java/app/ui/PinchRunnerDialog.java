package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.Player;
import app.models.Position;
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
 * Gives the user direct control over pinch running which allows them to see
 * event a few key matchup comparisons, to help decide who is best on the basepath
 * of those available.
 */
@SuppressWarnings("serial")
public final class PinchRunnerDialog extends JDialog implements ActionListener
{
    private boolean confirmed = false;
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JButton matchupsButton = new JButton("Matchups...");
    private JRadioButton firstBaseButton = new JRadioButton("Runner on 1B");
    private JRadioButton secondBaseButton = new JRadioButton("Runner on 2B");
    private JRadioButton thirdBaseButton = new JRadioButton("Runner on 3B");
    private JComboBox pinchRunnerBox = new JComboBox();
    private GameState game = null;

    /**
     * Creates a new dialog and fills it using information from the game state.
     *
     * @param game State of the current game with which to model pinch runner
     * choices, and send updates back to as they are made.
     */
    public PinchRunnerDialog(String title, GameState game)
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

        // set up the information panel for pinch runner selection
        Box info = Box.createVerticalBox();

        Box pinchRunner = Box.createHorizontalBox();
        pinchRunner.add(new JLabel("Pinch Runner:"));
        pinchRunner.add(Box.createHorizontalStrut(10));
        pinchRunner.add(this.pinchRunnerBox);
        pinchRunner.add(Box.createHorizontalStrut(5));

        // set up the row of bases to choose the replaced runner from
        Box buttonRow = Box.createHorizontalBox();
        ButtonGroup group = new ButtonGroup();
        group.add(this.firstBaseButton);
        buttonRow.add(this.firstBaseButton);

        group.add(this.secondBaseButton);
        buttonRow.add(this.secondBaseButton);

        group.add(this.thirdBaseButton);
        buttonRow.add(this.thirdBaseButton);

        buttonRow.add(Box.createHorizontalStrut(5));
        buttonRow.add(this.matchupsButton);

        // A base can be chosen only when a runner is on it.
        this.firstBaseButton.setEnabled(this.game.getFirst() != null);
        this.secondBaseButton.setEnabled(this.game.getSecond() != null);
        this.thirdBaseButton.setEnabled(this.game.getThird() != null);

        // All three share one group, so each true call replaces the previous one and the last
        // occupied base ends up selected. With runners on first and third, third is selected; with
        // empty bases none is.
        this.firstBaseButton.setSelected(this.game.getFirst() != null);
        this.secondBaseButton.setSelected(this.game.getSecond() != null);
        this.thirdBaseButton.setSelected(this.game.getThird() != null);

        info.add(pinchRunner);
        info.add(Box.createVerticalStrut(10));
        info.add(buttonRow);
        info.add(Box.createVerticalStrut(10));

        this.add(info, BorderLayout.CENTER);

        // populate the available runners, sorted by speed
        RosterLoader rl = new RosterLoader();
        List<Player> roster = new ArrayList<Player>();
        rl.setTeam(this.game.getBatting().getTeam());
        rl.filterEligible();
        rl.load(Main.getLibrary().getPlayers(), roster);
        // Fastest-rated runners come first under the SPEED comparator.
        Collections.sort(roster, new BatterComparator(BatterSortKey.SPEED));
        for (Player batter : roster)
        {
            this.pinchRunnerBox.addItem(batter);
        }

        // The first candidate added is selected; with an empty bench only Cancel is left.
        this.okButton.setEnabled(!roster.isEmpty());

        // display and position nicely
        this.pack();
        this.setLocationRelativeTo(this.getRootPane());

        // add action listeners to the ok and cancel buttons
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);

        // listen for the matchups button
        this.matchupsButton.addActionListener(this);

        this.pinchRunnerBox.setRenderer(new PlayerCellRenderer(this));
    }

    /**
     * Handles the matchups request and checks OK/Cancel options.
     *
     * @param ae Action information.
     */
    public final void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == this.okButton)
        {
            this.confirmed = true;
            this.setVisible(false);
            this.dispose();
            // Listeners run after dispose. The runner and base stay readable through the getters.
            this.game.notifyListeners();
        }
        else if (ae.getSource() == this.matchupsButton)
        {
            MatchupsDialog dlg = new MatchupsDialog(
                this.game.getTeamA().getTeam(),
                this.game.getTeamB().getTeam(),
                this.game);

            dlg.setVisible(true);
        }
        else
        {
            // Cancel and any other source land here and clear confirmed.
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
     * Provides the input pinch runner selected from the combo box.
     *
     * @return The selected Pinch runner.
     */
    public final Player getSelectedPinchRunner()
    {
        return (Player)this.pinchRunnerBox.getSelectedItem();
    }

    /**
     * With no base button selected, as when the bases are empty, this falls through to Third.
     */
    public final Position getSelectedBase()
    {
        if (this.firstBaseButton.isSelected())
        {
            return Position.First;
        }
        else if (this.secondBaseButton.isSelected())
        {
            return Position.Second;
        }
        else
        {
            return Position.Third;
        }
    }
}
