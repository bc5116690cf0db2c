/*
 * Opens a modal dialog that shows an HTML report file from the current library's folder in a
 * read-only pane, with an OK button that closes it.
 */
package app.ui;

import bb.Main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.EditorKit;

import bb.util.BaseballUtils;

public final class ReportViewer extends JDialog implements ActionListener {
	private JButton okButton = new JButton("OK");
	private JEditorPane editorPane = new JEditorPane();

	/**
	 * Throws before the dialog is ever shown if the file is not there, so callers must handle the
	 * IOException instead of getting an empty viewer.
	 */
	public ReportViewer(String fileName) throws IOException {
		super(Main.instance, "Report Viewer");

		setModal(true);

		getRootPane().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		EditorKit kit = editorPane.getEditorKitForContentType("text/html");
		editorPane.setEditorKit(kit);
		editorPane.setEditable(false);

		JScrollPane localJScrollPane = new JScrollPane(this.editorPane);

		setLayout(new BorderLayout());

		Box localBox = Box.createHorizontalBox();
		localBox.add(Box.createGlue());
		localBox.add(this.okButton);
		add(localBox, "South");
		add(localJScrollPane, "Center");

		this.okButton.addActionListener(this);

		BaseballUtils.setFontWithFamily(editorPane, Font.PLAIN, 14, "Arial");

		// The dialog is sized at 950 by 750 pixels and centered on its own root pane.
		setSize(950, 750);
		setLocationRelativeTo(getRootPane());

		// The path is user.dir, then Libraries/, the library path and the given name. A missing
		// file leaves the constructor as a FileNotFoundException (setPage loads in the background).
		URL url = new URL("file:///" + System.getProperty("user.dir")
				+ "/" + "Libraries/" + Main.getLibrary().getLibraryName()
				+ "/" + fileName);
		if (!new File(url.getPath()).isFile())
			throw new FileNotFoundException(url.getPath());
		this.editorPane.setPage(url);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only OK is wired here. dispose closes the dialog, so a caller's modal setVisible call
		// returns.
		if (e.getSource() == this.okButton)
			dispose();
	}
}
