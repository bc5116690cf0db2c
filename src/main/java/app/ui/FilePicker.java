/*
 * Shows a read-only path field with a browse button and a clear button, and keeps the chosen path
 * in one normalized form. On approval, browsing passes the chosen file's absolute path to setPath,
 * which stores it with forward slashes, shows it from its first slash onward and notifies the
 * change listener. Clear calls setPath with an empty string. The folder of the last chosen file
 * sits in a static field, so each picker starts its next browse there.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class FilePicker extends JPanel implements ActionListener {
	private JTextField pathField = new JTextField(10);
	private JButton browseButton = new JButton("...");
	private JButton clearButton = new JButton("Clear");

	private String path = "";
	private String displayPath = "";
	private String directory = "";
	private ActionListener changeListener;
	/**
	 * Shared by all pickers. It is null until the first approved choice, after which it holds the
	 * chosen file's folder ending in a slash.
	 */
	private static String lastDirectory = null;

	public FilePicker(String directory) {
		setLayout(new BorderLayout());

		this.browseButton.putClientProperty("JComponent.sizeVariant", "mini");
		this.clearButton.putClientProperty("JComponent.sizeVariant", "mini");

		this.directory = directory;

		Box localBox = Box.createHorizontalBox();
		localBox.add(this.pathField);
		localBox.add(Box.createHorizontalStrut(2));
		localBox.add(this.browseButton);
		localBox.add(Box.createHorizontalStrut(2));
		localBox.add(this.clearButton);
		localBox.add(Box.createHorizontalGlue());

		add(localBox, "Center");

		this.browseButton.addActionListener(this);
		this.clearButton.addActionListener(this);

		this.pathField.setEditable(false);

		SwingUtilities.updateComponentTreeUI(this);
	}

	public final void setChangeListener(ActionListener paramActionListener) {
		this.changeListener = paramActionListener;
	}

	public final String getPath() {
		return this.path;
	}

	public final boolean isFileExisting() {
		return new File(this.path).exists();
	}

	/**
	 * Backslashes become slashes before anything else, so the display and the listener see one
	 * form. For example, C:\data\x.txt is stored as C:/data/x.txt and shown as /data/x.txt, with
	 * the full path in the tooltip.
	 */
	public final void setPath(String path) {
		this.path = path;
		this.path = this.path.replace("\\", "/");

		if (this.path.contains("/")) {
			this.displayPath = this.path.substring(
					this.path.indexOf("/"), this.path.length());
		} else {
			this.displayPath = this.path;
		}
		this.pathField.setText(this.displayPath);
		this.pathField.setToolTipText(this.path);

		// The listener runs on every setPath, including a clear, and receives this picker as the
		// event source.
		if (this.changeListener != null)
			this.changeListener.actionPerformed(new ActionEvent(this, 0, ""));
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		JFileChooser localJFileChooser;
		if (paramActionEvent.getSource() == this.browseButton) {
			// The first browse starts in the given folder under the working directory; later ones
			// start in lastDirectory.
			String str = System.getProperty("user.dir")
					+ "/" + this.directory + "/";

			if (lastDirectory != null) {
				str = lastDirectory;
			}
			localJFileChooser = new JFileChooser(str);
			// A cancel leaves the path unchanged.
			if (localJFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				setPath(localJFileChooser.getSelectedFile()
						.getAbsolutePath());

				lastDirectory = localJFileChooser
						.getSelectedFile().getPath();
				lastDirectory = lastDirectory.replace("\\", "/");
				// Keeps everything up to and including the last slash, so C:/data/x.txt leaves
				// C:/data/.
				lastDirectory = lastDirectory.substring(0, lastDirectory
						.lastIndexOf("/") + 1);
			}
		} else {
			// Any event that does not come from the browse button is treated as Clear.
			setPath("");
		}
	}

	@Override
	public final void setEnabled(boolean paramBoolean) {
		super.setEnabled(paramBoolean);
		this.pathField.setEnabled(paramBoolean);
		this.browseButton.setEnabled(paramBoolean);
		this.clearButton.setEnabled(paramBoolean);
	}
}
