/*
 * A modal dialog that lets the user pick a library other than the one that is open. The
 * constructor fills a combo box from LeagueDatabase.listLibraries. The caller then shows the
 * dialog, checks isConfirmed and reads getSelectedLibrary. OK sets confirmed, Cancel clears it,
 * and both hide and dispose the dialog.
 */
package app.ui;

import bb.Main;
import app.models.LeagueDatabase;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public final class LibrarySelectionDialog
        extends JDialog
        implements ActionListener
{
    /**
     * Stays false unless OK is pressed, so a dialog closed from its frame reads as cancelled.
     */
    private boolean confirmed = false;
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");

    private List<String> libraries = new ArrayList();
    private JComboBox libraryBox = new JComboBox();

    /**
     * When false, the entry named "DefaultLibrary" is left out of the box.
     */
    private boolean includeDefault = false;

    public LibrarySelectionDialog(String dialogTitle, boolean allowDefaultSelected)
    {
        // The dialog is owned by Main.instance and is modal, so setVisible(true) blocks the caller
        // until OK or Cancel closes it.
        super(Main.instance, dialogTitle);
        setModal(true);
        this.includeDefault = allowDefaultSelected;

        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setLayout(new BorderLayout());


        Box buttons = null;
        (buttons = Box.createHorizontalBox()).add(Box.createGlue());
        buttons.add(this.okButton);
        buttons.add(Box.createHorizontalStrut(10));

        buttons.add(this.cancelButton);

        add(buttons, "South");

        Box body = Box.createVerticalBox();

        Box r = Box.createHorizontalBox();
        r.add(new JLabel("Library:"));
        r.add(Box.createHorizontalStrut(30));
        r.add(this.libraryBox);

        body.add(r);

        body.add(Box.createVerticalStrut(30));

        add(body, "Center");


        // listLibraries fills this list; the loop then copies the allowed names into the combo
        // box.
        LeagueDatabase.listLibraries(this.libraries);
        // offer every library except the open one, and the default library only when allowed
        for (String s : this.libraries)
        {
            // For example, with libraries A, B and DefaultLibrary, A open and includeDefault
            // false, only B is offered.
            if ((!s.equals(Main.getLibrary().getLibraryName())) && ((!s.equals("DefaultLibrary")) || (this.includeDefault)))
            {
                this.libraryBox.addItem(s);
            }
        }
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);

        this.libraryBox.setRenderer(new SetNameRenderer());

        pack();
        setLocationRelativeTo(getRootPane());
    }

    public final void actionPerformed(ActionEvent ev)
    {
        // Any other source, which here can only be Cancel, takes the else branch.
        if (ev.getSource() == this.okButton)
        {
            this.confirmed = true;
            setVisible(false);
            dispose();
        }
        else
        {
            this.confirmed = false;
            setVisible(false);
            dispose();
        }
    }

    public final boolean isConfirmed()
    {
        return this.confirmed;
    }

    public final String getSelectedLibrary()
    {
        // If no name passed the filter, the box is empty, getSelectedItem returns null and this
        // call throws NullPointerException.
        return this.libraryBox.getSelectedItem().toString();
    }
}
