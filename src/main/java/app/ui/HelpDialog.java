/*
 * Builds a non-modal help browser that opens Docs/index.html from the working directory in a
 * read-only HTML pane. Link clicks go to a HelpLinkListener created with this dialog, and the Back
 * button asks that listener to step back. The listener can reach the pane through getHelpPane and
 * turn Back on or off through setBackEnabled. OK disposes the dialog.
 */
package app.ui;

import bb.Main;
import bb.util.BaseballUtils;
import baseball.play.HelpLinkListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

@SuppressWarnings("serial")
public final class HelpDialog extends JDialog implements ActionListener {

    private JButton okButton = new JButton("OK");
    private JEditorPane helpPane = new JEditorPane();
    private URL helpUrl = null;
    private HelpLinkListener hyperlinkHandler = null;
    private JButton backButton = new JButton("Back");

    public HelpDialog() {
        super(Main.instance, "Digital Diamond Baseball Help");
        // Non-modal, so the user can keep working in the main window while help stays open.
        setModal(false);

        getRootPane().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Set content Type
        EditorKit kit = helpPane.getEditorKitForContentType("text/html");
        helpPane.setEditorKit(kit);
        helpPane.setEditable(false);

        try {
            helpUrl = new URL("file:///" + System.getProperty("user.dir") + "/Docs/index.html");

            // The link listener is created only after the page loads. If building the URL or
            // loading the page throws, the pane gets no link handling and hyperlinkHandler stays
            // null.
            helpPane.setPage(helpUrl);

            // Add hyperlink listener
            hyperlinkHandler = new HelpLinkListener(this);
            helpPane.addHyperlinkListener(hyperlinkHandler);
        } catch (IOException ex) {
            BaseballUtils.showErrorDialog(ex, "Error loading index to help contents.");
        }

        setLayout(new BorderLayout());

        // OK button panel
        Box buttonPanel = Box.createHorizontalBox();
        buttonPanel.add(Box.createGlue());
        buttonPanel.add(okButton);
        add(buttonPanel, BorderLayout.SOUTH);

        // Main view panel
        add(new JScrollPane(helpPane), BorderLayout.CENTER);

        // Toolbar
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(backButton);
        // Back starts disabled because nothing has been visited yet, and only setBackEnabled turns
        // it on.
        backButton.setEnabled(false);
        backButton.addActionListener(this);
        add(toolbar, BorderLayout.NORTH);

        okButton.addActionListener(this);

        // Set font
        BaseballUtils.setFontWithFamily(helpPane, Font.PLAIN, 14, "Arial");
		  
        setSize(950, 750);
        setLocationRelativeTo(getRootPane());

    }

    /**
     * Enables or disables the back button
     */
    public final void setBackEnabled(boolean b) {
        backButton.setEnabled(b);
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            dispose();
        } else if (e.getSource() == backButton) {
            // Back passes navigation to the link listener, which is set only when the index page
            // loaded.
            hyperlinkHandler.goBack();
        }
    }

    public final JEditorPane getHelpPane() {
        return helpPane;
    }
}
