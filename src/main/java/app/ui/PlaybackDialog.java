/*
 * A small floating window with one button that pauses or resumes a PlayEngine. It has no frame and
 * stays on top of other windows. The caller sets the engine through setPlaybackListener. A Pause
 * click disables the button and asks the engine to pause; the button stays disabled, with
 * isPausePending true, until setPaused re-enables it labelled Play, and a click on Play resumes
 * play. Dragging the mouse moves the window.
 */
package app.ui;

import bb.Main;
import baseball.play.PlayEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.CompoundBorder;

public final class PlaybackDialog
        extends JDialog
        implements ActionListener, MouseMotionListener
{
    private JButton pauseButton = new JButton("Pause");
    
    /**
     * Stays null until setPlaybackListener is called; a click before that throws
     * NullPointerException.
     */
    private PlayEngine playback = null;

    public PlaybackDialog()
    {
        super(Main.instance);
        setResizable(false);
        setUndecorated(true);
        setAlwaysOnTop(true);
        // The dialog is not modal, so the main window stays usable while it floats.
        setModal(false);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 3), BorderFactory.createEmptyBorder(10, 10, 10, 10));

        getRootPane().setBorder(border);

        setLayout(new BorderLayout());

        Box inter = Box.createHorizontalBox();
        inter.add(this.pauseButton);

        add(inter, "Center");


        this.pauseButton.addActionListener(this);
        addMouseMotionListener(this);

        setVisible(false);

        pack();
        setLocationRelativeTo(Main.instance);
        // Starts 200 pixels right of and 200 pixels below the spot centred on the main window.
        setLocation(getX() + 200, getY() + 200);
    }

    public final void setPlaybackListener(PlayEngine playback)
    {
        this.playback = playback;
        // A new engine always starts with the button labelled Pause.
        this.pauseButton.setText("Pause");
    }

    public final void setPaused()
    {
        this.pauseButton.setEnabled(true);
        // Re-enabling the button ends the pending state that isPausePending reports.
        this.pauseButton.setText("Play");
    }

    public final void actionPerformed(ActionEvent ev)
    {
        if (ev.getSource() == this.pauseButton)
        {
            // The label is the state: "Pause" means play is running and "Play" means it is paused.
            if (this.pauseButton.getText().equals("Pause"))
            {
                // stays disabled until the engine reports that it has paused
                this.pauseButton.setEnabled(false);

                this.playback.pause();
            }
            else
            {
                this.pauseButton.setText("Pause");
                this.playback.resumePlay();
            }
        }
    }

    /**
     * True only while the button is disabled, that is, from a Pause click until
     * setPaused.
     */
    public final boolean isPausePending()
    {
        if (this.pauseButton.isEnabled()) {
            return false;
        }
        return true;
    }

    public final void mouseDragged(MouseEvent e)
    {
        // Puts the window's top-left corner at the pointer's screen position on each drag event.
        setLocation(e.getLocationOnScreen());
    }

    public final void mouseMoved(MouseEvent e) {}
}
