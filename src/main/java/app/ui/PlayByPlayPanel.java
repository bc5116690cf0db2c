package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.Player;
import bb.util.BaseballUtils;
import bb.util.RosterLoader;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

/**
 * Shows a finished game's play-by-play account as HTML and saves it, taking the date and team
 * names from the GameState it shares with the other step panels.
 */
public final class PlayByPlayPanel extends JPanel implements ActionListener {
	/** Button to save play-by-play account file. */
	private JButton saveButton= new JButton("Save...");
	/** Rich text panel to display the account. */
	private JEditorPane editorPane= new JEditorPane();
	/** Game information. */
	private GameState game= null;
	
	/** Creates a new PlayByPlayPanel. */
	public PlayByPlayPanel(GameState game) {
		this.game= game;
		
		setLayout(new BorderLayout());
		// The pane renders the HTML document built by showPlayByPlay, so it needs the HTML editor
		// kit; it is read-only because the text is generated.
		EditorKit ek= editorPane.getEditorKitForContentType("text/html");
		editorPane.setEditorKit(ek);
		editorPane.setEditable(false);
		
		JToolBar toolbar;
		add(toolbar= new JToolBar(), BorderLayout.NORTH);
		toolbar.setFloatable(false);
		toolbar.add(saveButton);
		saveButton.addActionListener(this);
		
		add(new JScrollPane(editorPane), BorderLayout.CENTER);
		BaseballUtils.setFontWithFamily(editorPane, Font.PLAIN, 12, "Courier");
	}
	
	/**
	 * Shows the play-by-play account of the game as HTML.
	 * @param playByPlay the play-by-play text to display.
	 */
	public final void showPlayByPlay(String playByPlay) {
		// Rebuilds the whole document on each call; setText replaces whatever was shown before.
		StringBuffer html= new StringBuffer();
		List<Player> awayPlayers= new ArrayList<Player>();
		List<Player> homePlayers= new ArrayList<Player>();
		RosterLoader loader= new RosterLoader();
		// TeamA is loaded as the away roster and TeamB as the home roster, the same sides
		// GameFlowPanel assigns them.
		loader.setTeam(game.getTeamA().getTeam());
		loader.load(Main.getLibrary().getPlayers(), awayPlayers);
		loader.setTeam(game.getTeamB().getTeam());
		loader.load(Main.getLibrary().getPlayers(), homePlayers);
		
		String gameDate= "";
		if (game.getGame() != null) {
			// The month is treated as zero-based, so a month of 0 prints as 1; the trailing space
			// separates the date from the team names. The date stays empty when there is no
			// scheduled game.
			gameDate= (game.getGame().getMonth() + 1) + "-" + game.getGame().getDay() + "-" + game.getGame().getYear() + " ";
		}
	
		String title= gameDate + game.getTeamA().getTeam() + " vs. " + game.getTeamB().getTeam();
		html.append("<html><head><title>Boxscore: " + title + "</title>");
		html.append("<style type='text/css'>");
		html.append("table {width:100%}");
		html.append("th {text-align: left;}");
		html.append("</style>");
		html.append("</head><body>");
		html.append("<h1>" + title + "</h1>");
		html.append(toHtml(playByPlay));
		html.append("</body></html>");
		editorPane.setText(html.toString());
	}
	
	/**
	 * Formats the given text into an html text.
	 * @param s the text.
	 * @return the html.
	 */
	private static String toHtml(String s) {
		StringBuffer html= new StringBuffer();
		// Returning delimiters makes each newline its own token, which becomes a <br> below.
		StringTokenizer st= new StringTokenizer(s, "\n", true);
		String line= "", escaped= "";
		while (st.hasMoreElements()) {
			line= st.nextToken();
			// Double spaces become non-breaking spaces so column alignment survives HTML
			// whitespace collapsing; < and > are escaped so the text cannot open tags.
			escaped= line.replace("  ", "&nbsp;&nbsp;&nbsp;");
			escaped= escaped.replace("<", "&lt;");
			escaped= escaped.replace(">", "&gt;");
			// The first matching rule wins, so a line holding both "***" and "scores" is only made
			// bold.
			if (escaped.contains("***")) {
				html.append(String.format("<strong>%s</strong>", escaped));
			} else if (escaped.contains("Game Over")) {
				html.append(String.format("<strong>%s</strong>", escaped));
			} else if (escaped.contains("scores") || escaped.contains("home run") || escaped.contains("going, going")) {
				html.append(String.format("<font color='red'>%s</font>", escaped));
			} else if (escaped.equals("\n")) {
				html.append("<br>");
			} else {
				html.append(escaped);
			}
		}
		
		return html.toString();
	}
	
	/** Saves the play-by-play account in HTML format. */
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			// Saves the pane's current text, so showPlayByPlay must have run first.
			BaseballUtils.saveHtmlWithChooser(editorPane.getText(), "Libraries/" + Main.getLibrary().getLibraryName());
		} catch (Exception ex) {
			BaseballUtils.showErrorDialog(ex, "Error saving play by play account.");
		}
	}
	
	/**
	 * Saves the play-by-play account to a file.
	 * @param pbpText the play-by-play account text.
	 * @throws IOException if the file cannot be saved.
	 */
	public final void savePlayByPlay(String pbpText) throws IOException {
		showPlayByPlay(pbpText);
		// As in showPlayByPlay, the date is left out when there is no scheduled game.
		String gameDate= (game.getGame() == null) ? "" : (game.getGame().getMonth() + 1) + "-" + game.getGame().getDay() + "-" + game.getGame().getYear() + "-";
		String filename= "Libraries/" + Main.getLibrary().getLibraryName() + "/" + gameDate + "PAC-" + game.getTeamA().getTeam() + "@" + game.getTeamB().getTeam() + ".html";
		BaseballUtils.writeText(filename, editorPane.getText());
	}
	
}
