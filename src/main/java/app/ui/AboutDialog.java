/*
 * Builds a modal dialog that shows an HTML page from the Docs folder under the working directory
 * in a read-only, scrollable pane, with one OK button that disposes the dialog. All setup runs in
 * the constructor, so the caller only has to show the dialog.
 */
package app.ui;

import bb.Main;
import bb.util.BaseballUtils;

import java.awt.BorderLayout;
import java.awt.Font;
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

@SuppressWarnings("serial")
public final class AboutDialog extends JDialog implements ActionListener {

	 private JButton okButton = new JButton("OK");
	 private JEditorPane aboutPane = new JEditorPane();
	 
	 public AboutDialog() {
		  super(Main.instance, "About Digital Diamond Baseball");
		  setModal(true);
		  
		  getRootPane().setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		  
		  // Set content type
		  EditorKit kit = aboutPane.getEditorKitForContentType("text/html");
		  aboutPane.setEditorKit(kit);
		  aboutPane.setEditable(false);
		  
		  // Load the about page
		  try {
				// The URL is built from the user.dir property, so the page is found only when the
				// program starts from the folder that holds Docs. Any failure to build or load the
				// URL is reported in an error dialog, and the dialog still opens with an empty
				// pane.
				URL u = new URL("file:///" + System.getProperty("user.dir") + "/Docs/About.html");
				
				aboutPane.setPage(u);
		  
		  } catch (Exception e) {
				BaseballUtils.showErrorDialog(e, "Error loading About Box.");
		  }
		  
        setLayout(new BorderLayout());
		  
		  // OK Button panel
		  Box buttonPanel = Box.createHorizontalBox();
		  buttonPanel.add(Box.createGlue());
		  buttonPanel.add(okButton);
        add(buttonPanel, BorderLayout.SOUTH);
		  
		  // Main view panel
		  add(new JScrollPane(aboutPane), BorderLayout.CENTER);
		  
		  okButton.addActionListener(this);
		  
		  // Set font
		  BaseballUtils.setFontWithFamily(aboutPane, Font.PLAIN, 14, "Arial");
		  
		  setSize(450, 500);
		  setLocationRelativeTo(getRootPane());
		  
	 }

	 public final void actionPerformed(ActionEvent e) {
		  if (e.getSource() == okButton) {
				dispose();
		  }
	 }
	 

}
