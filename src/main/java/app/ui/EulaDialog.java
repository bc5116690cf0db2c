/*
 * Modal dialog that shows the license from Docs/EULA.html under the working directory and records
 * whether the user pressed Accept. Because the dialog is modal, showing it blocks until a button
 * disposes it, and only after that does isAccepted give the user's answer. Closing the window any
 * other way leaves the answer at false.
 */
package app.ui;

import bb.util.BaseballUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.EditorKit;

public final class EulaDialog extends JDialog implements ActionListener
{
	private JButton acceptButton = new JButton("Accept");
	private JButton declineButton = new JButton("Decline");
	/**
	 * Starts false, so it stays false unless Accept is pressed.
	 */
	private boolean accepted = false;
	private JEditorPane editorPane = new JEditorPane();

	public EulaDialog()
	{
		// A null owner frame lets the dialog open before any main window exists.
		super((Frame)null, "End User License Agreement (EULA)");
		
		setModal(true);
		
		getRootPane().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		final EditorKit htmlKit = editorPane.getEditorKitForContentType("text/html");
		
		editorPane.setEditorKit(htmlKit);
		editorPane.setEditable(false);
		
		try	
		{
			// The file URL is built from the user.dir property. If loading fails, an error dialog
			// is shown and the dialog is still built, with an empty pane.
			final URL url = new URL("file:///" + System.getProperty("user.dir") + "/Docs/EULA.html");
			editorPane.setPage(url);
			
		}
		catch (Exception e)
		{
			BaseballUtils.showErrorDialog(e, "Error loading EULA.");
		}
	
		setLayout(new BorderLayout());
			
		final Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue());
		buttonBox.add(acceptButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(declineButton);
		
		add(buttonBox, BorderLayout.SOUTH);
		add(new JScrollPane(editorPane), BorderLayout.CENTER);
		
		acceptButton.addActionListener(this);
		declineButton.addActionListener(this);
		
		setSize(600, 500);
		
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
	    final Dimension screenSize = toolkit.getScreenSize();

	    // Centres the dialog on the screen; for example, 600x500 on a 1920x1080 screen gives x =
	    // 660 and y = 290.
	    final int x = (screenSize.width - this.getWidth()) / 2;
	    final int y = (screenSize.height - this.getHeight()) / 2;
	    
	    this.setLocation(x, y);
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// Any source other than the Accept button, which here can only be Decline, sets the answer
		// to false.
		if (e.getSource() == acceptButton)
		{
			accepted = true;
			dispose();
		}
		else
		{
			dispose();
			accepted = false;
		}
	}
	
	public final boolean isAccepted()
	{
		return accepted;
	}
}
