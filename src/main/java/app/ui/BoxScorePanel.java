/*
 * Renders one game's box score as HTML in a read-only pane and writes it out to a file. refresh
 * loads each team's players from the library through one shared RosterLoader. It then joins a
 * title, a line score from the report's scoreboard, two batting tables and two pitching tables
 * into one document and sets it as the pane's text. The Save button hands that text to a file
 * chooser, while save rebuilds the document and writes it under the library's folder with a name
 * made from the game date and the teams. The pane stays empty until refresh runs, because the
 * constructor only builds the layout.
 */
package app.ui;

import bb.Main;
import bb.util.BaseballUtils;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.RosterLoader;
import app.models.Appearance;
import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import app.models.Player;
import app.models.Position;
import app.models.Team;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

public final class BoxScorePanel extends JPanel implements ActionListener {
	private JButton saveButton = new JButton("Save...");
	private JEditorPane editorPane = new JEditorPane();
	/**
	 * The game that every table reads its scoreboard, teams and DH setting from; it is set once by
	 * the constructor and read by refresh and save.
	 */
	private GameState report = null;

	public BoxScorePanel(GameState report) {
		this.report = report;
		setLayout(new BorderLayout());

		// The HTML kit makes setText parse the markup built by refresh instead of showing it as
		// plain text.
		EditorKit kit = editorPane.getEditorKitForContentType("text/html");
		editorPane.setEditorKit(kit);
		editorPane.setEditable(false);

		JToolBar localJToolBar = new JToolBar();
		localJToolBar.setFloatable(false);
		localJToolBar.add(this.saveButton);
		this.saveButton.addActionListener(this);
		add(localJToolBar, "North");
		add(new JScrollPane(this.editorPane), "Center");

		BaseballUtils.setFontWithFamily(editorPane, Font.PLAIN, 12, "Courier");
	}

	/**
	 * Rebuilds the whole document from the current report on every call, so stats that changed
	 * since the last call show up. Both player lists are new each time, so nothing carries over
	 * between calls.
	 */
	public final void refresh() {
		StringBuffer localStringBuffer = new StringBuffer();

		ArrayList<Player> teamAPlayers = new ArrayList();
		ArrayList<Player> teamBPlayers = new ArrayList();

		// One loader serves both teams, so each setTeam call must stay directly before the
		// load that fills that team's list.
		RosterLoader loader = new RosterLoader();
		loader.setTeam(this.report.getTeamA().getTeam());
		loader.load(Main.getLibrary().getPlayers(), teamAPlayers);

		loader.setTeam(this.report.getTeamB().getTeam());
		loader.load(Main.getLibrary().getPlayers(), teamBPlayers);

		// The title reads month-day-year and then both teams. The stored month is raised by one,
		// so a month of 0 prints as 1. Without a game, only the teams appear.
		String str = "";
		if (this.report.getGame() != null) {
			str = str
					+ (this.report.getGame().getMonth() + 1) + "-"
					+ this.report.getGame().getDay() + "-"
					+ this.report.getGame().getYear() + " ";
		}

		str = str + this.report.getTeamA().getTeam() + " vs. "
				+ this.report.getTeamB().getTeam();

		localStringBuffer.append("<html><head><title>Boxscore: " + str
				+ "</title>");
		localStringBuffer.append("<style type='text/css'>");
		localStringBuffer.append("table {width:100%}");
		localStringBuffer.append("th {text-align: left;}");
		localStringBuffer.append("</style>");
		localStringBuffer.append("</head><body>");

		localStringBuffer.append("<h1>" + str + "</h1>");

		// The order of the appends fixes the page order: the line score, then batting for A and B,
		// then pitching for A and B.
		localStringBuffer.append(buildLineScore());

		// Both builders sort the lists in place, so the pitching tables receive lists already
		// ordered by the batting sort and re-sort them by INN.
		localStringBuffer.append(buildBattingTable(teamAPlayers,
				this.report.getTeamA().getTeam()));
		localStringBuffer.append(buildBattingTable(teamBPlayers,
				this.report.getTeamB().getTeam()));

		localStringBuffer.append(buildPitchingTable(teamAPlayers,
				this.report.getTeamA().getTeam()));
		localStringBuffer.append(buildPitchingTable(teamBPlayers,
				this.report.getTeamB().getTeam()));

		localStringBuffer.append("</body></html>");

		editorPane.setText(localStringBuffer.toString());
	}

	/**
	 * Builds a table with one header row and exactly two data rows, taken from scoreboard rows 0
	 * and 1, copying every scoreboard column. The last three columns are labelled R, H and E, and
	 * the columns between the first and those three are numbered as innings.
	 */
	private String buildLineScore() {
		StringBuffer localStringBuffer = new StringBuffer();

		localStringBuffer.append("<table>");
		localStringBuffer.append("<tr>");
		localStringBuffer.append("<th>Teams</th>");
		// The loop stops four short of the column count so the headers line up. With 13 columns it
		// writes innings 1 to 9, which together with Teams and R, H, E makes 13 header cells.
		for (int i = 1; i < this.report.getScoreboard().getColumnCount() - 3; i++) {
			localStringBuffer.append("<th>" + i + "</th>");
		}
		localStringBuffer.append("<th>R</th><th>H</th><th>E</th>");
		localStringBuffer.append("</tr>");
		for (int i = 0; i < 2; i++) {
			localStringBuffer.append("<tr>");
			for (int k = 0; k < this.report.getScoreboard().getColumnCount(); k++) {
				// An empty string in a cell is shown as 0, so unplayed innings still print a
				// number.
				String str = this.report.getScoreboard().getValueAt(i, k).toString()
						.length() > 0 ? this.report.getScoreboard().getValueAt(i, k)
						.toString() : "0";
				localStringBuffer.append("<td>" + str + "</td>");
			}
			localStringBuffer.append("</tr>");
		}
		localStringBuffer.append("</table>");

		return localStringBuffer.toString();
	}

	/**
	 * Lists each player who faced at least one batter, under the team's heading and in INN order.
	 * Each row gives innings pitched, runs, earned runs, walks, strikeouts, hits and extra-base
	 * hits allowed. The list passed in is sorted in place.
	 */
	private String buildPitchingTable(List paramList, Team paramTeam) {
		StringBuffer localStringBuffer = new StringBuffer();

		Collections.sort(paramList, new BatterComparator(BatterSortKey.INN));

		localStringBuffer.append("<h2>" + paramTeam + "</h2>");
		localStringBuffer.append("<table>");
		localStringBuffer.append("<tr>");
		localStringBuffer
				.append("<th>Pitcher</th><th>IP</th><th>R</th><th>ER</th><th>BB</th><th>SO</th><th>H</th><th>2B</th><th>3B</th><th>HR</th>\n");
		localStringBuffer.append("</tr>");
		for (int i = 0; i < paramList.size(); i++) {
			Player localPlayer;
			// Hits allowed are the sum of singles, doubles, triples and home runs; for counts of
			// 2, 1, 0 and 1 that gives 4.
			int hits = (localPlayer = (Player) paramList.get(i)).getFieldingStats()
					.getPitcherEventCount(PitchingEvent.s)
					+ localPlayer.getFieldingStats().getPitcherEventCount(PitchingEvent.d)
					+ localPlayer.getFieldingStats().getPitcherEventCount(PitchingEvent.t)
					+ localPlayer.getFieldingStats().getPitcherEventCount(PitchingEvent.hr);

			// Players whose batters-faced count is zero get no row at all.
			if (localPlayer.getFieldingStats()
					.getPitcherEventCount(PitchingEvent.bf) > 0) {
				Player winningPitcher = this.report.getScoreboard().getWinningPitcher();
				Player losingPitcher = this.report.getScoreboard().getLosingPitcher();
				Player savingPitcher = BaseballUtils.pickSavePitcher(this.report);

				// Win is checked before Loss, and Loss before Save, so a player who matches more
				// than one gets only the first label. Players are compared with ==, so a label
				// appears only when the scoreboard holds the very same Player objects as the list.
				String decision = "";
				if (localPlayer == winningPitcher) {
					decision = " (Win)";
				} else if (localPlayer == losingPitcher) {
					decision = " (Loss)";
				} else if (localPlayer == savingPitcher) {
					decision = " (Save)";
				}
				localStringBuffer.append("<tr>");
				localStringBuffer.append(cell(localPlayer.getLastName() + ", "
						+ localPlayer.getFirstName() + decision));
				// Innings pitched come from the count of outs recorded, formatted by
				// BaseballUtils.formatInnings.
				localStringBuffer.append(cell(BaseballUtils
						.formatInnings(localPlayer.getFieldingStats()
								.getPitcherEventCount(PitchingEvent.out))));
				localStringBuffer.append(cell(localPlayer.getFieldingStats()
						.getPitcherEventCount(PitchingEvent.r)));
				localStringBuffer.append(cell(localPlayer.getFieldingStats()
						.getPitcherEventCount(PitchingEvent.er)));
				localStringBuffer.append(cell(localPlayer.getFieldingStats()
						.getPitcherEventCount(PitchingEvent.bb)));
				localStringBuffer.append(cell(localPlayer.getFieldingStats()
						.getPitcherEventCount(PitchingEvent.so)));
				localStringBuffer.append(cell(hits));
				localStringBuffer.append(cell(localPlayer.getFieldingStats()
						.getPitcherEventCount(PitchingEvent.d)));
				localStringBuffer.append(cell(localPlayer.getFieldingStats()
						.getPitcherEventCount(PitchingEvent.t)));
				localStringBuffer.append(cell(localPlayer.getFieldingStats()
						.getPitcherEventCount(PitchingEvent.hr)));

				localStringBuffer.append("</tr>");
			}
		}
		localStringBuffer.append("</table>");

		return localStringBuffer.toString();
	}

	/**
	 * Lists, under the team's heading, each player with at least one appearance and any batting,
	 * fielding or running stats. The name cell carries an optional indent and the positions
	 * played, followed by fourteen count cells in header order. The list passed in is sorted in
	 * place.
	 */
	private String buildBattingTable(List paramList, Team paramTeam) {
		StringBuffer localStringBuffer = new StringBuffer();

		// Collections.sort is stable, so sorting by INN and then by SPOT orders players by SPOT,
		// with ties kept in INN order. Swapping the two calls would change which key comes first.
		Collections.sort(paramList, new BatterComparator(BatterSortKey.INN));
		Collections.sort(paramList, new BatterComparator(BatterSortKey.SPOT));

		localStringBuffer.append("<h2>" + paramTeam + "</h2>");
		localStringBuffer.append("<table>");
		localStringBuffer.append("<tr>");
		localStringBuffer
				.append("<th>Batter</th><th>AB</th><th>H</th><th>BB</th><th>SO</th><th>2B</th><th>3B</th><th>HR</th><th>RBI</th><th>R</th><th>SH</th><th>SF</th><th>SB</th><th>CS</th><th>E\n</th>");
		localStringBuffer.append("</tr>");
		for (int i = 0; i < paramList.size(); i++) {
			Player localPlayer;
			// A player needs an appearance and at least one kind of stat to get a row; the
			// appearance loop below can still drop the row.
			if (((localPlayer = (Player) paramList.get(i)).getFieldingStats().getAppearances()
					.size() > 0)
					&& ((localPlayer.getFieldingStats().hasBattingStats())
							|| (localPlayer.getFieldingStats().hasFieldingStats()) || (localPlayer
							.getFieldingStats().hasRunningStats()))) {
				int hits = localPlayer.getFieldingStats()
						.getBatterEventCount(BattingEvent.s)
						+ localPlayer.getFieldingStats().getBatterEventCount(BattingEvent.d)
						+ localPlayer.getFieldingStats().getBatterEventCount(BattingEvent.t)
						+ localPlayer.getFieldingStats().getBatterEventCount(BattingEvent.hr);

				// indent and positions are built from every appearance the loop reaches. Once any
				// appearance has a sequence above 0, the indent stays for the whole row.
				String indent = "";
				String positions = "";
				// The flag is assigned inside the loop condition. It can only become true when
				// isDhUsed() is true, so otherwise pitchers are listed like any batter.
				boolean pitcherSkipped = false;
				Iterator localIterator = localPlayer.getFieldingStats().getAppearances()
						.iterator();
				while (localIterator.hasNext()) {
					Appearance localAppearance = (Appearance) localIterator
							.next();
					// a pitcher's appearance keeps the whole player out of the batting table
					if (pitcherSkipped = this.report.isDhUsed()
							&& localAppearance.getPosition() == Position.Pitcher) {
						break;
					}
					if (localAppearance.getSequence() > 0) {
						indent = "&nbsp;&nbsp;&nbsp;";
					}
					// Each appearance adds a "(position-inning label) " pair, so a player with two
					// appearances shows two pairs in appearance order.
					positions = positions
							+ String.format("(%s-%s) ",
									new Object[] {
											localAppearance.getPosition(),
											localAppearance.getInningLabel() });
				}
				if (!pitcherSkipped) {
					localStringBuffer.append("<tr>");
					// The name cell holds the indent, then last name, a comma, the first name and
					// the position pairs.
					localStringBuffer.append(cell(indent + localPlayer.getLastName() + ", " + localPlayer.getFirstName()
							+ " " + positions));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.ab)));
					localStringBuffer.append(cell(hits));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.bb)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.so)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.d)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.t)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.hr)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.rbi)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.r)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.sh)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.sf)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.sb)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.cs)));
					localStringBuffer.append(cell(localPlayer.getFieldingStats()
							.getBatterEventCount(BattingEvent.e)));

					localStringBuffer.append("</tr>");
				}
			}
		}
		localStringBuffer.append("</table>");

		return localStringBuffer.toString();
	}

	/**
	 * Wraps the text in a single table cell as is.
	 */
	private static String cell(String paramString) {
		return String.format("<td>%s</td>", new Object[] { paramString });
	}

	/**
	 * Formats the number in decimal and wraps it the same way, so 3 becomes a cell holding 3.
	 */
	private static String cell(int paramInt) {
		return String.format("<td>%s</td>", new Object[] { String.format("%d",
				new Object[] { Integer.valueOf(paramInt) }) });
	}

	/**
	 * Only the Save button is wired here, so any event saves the pane's current text through a
	 * file chooser that starts under the library's folder. It saves whatever refresh last
	 * produced, without rebuilding it. An IOException is shown in an error dialog instead of
	 * propagating.
	 */
	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		try {
			BaseballUtils
					.saveHtmlWithChooser(this.editorPane.getText(), "Libraries/"
							+ Main.getLibrary().getLibraryName());
		} catch (IOException localIOException) {
			BaseballUtils.showErrorDialog(localIOException,
					"Error saving boxscore.");
		}
	}

	public final void save() throws IOException {
		refresh();

		// As in refresh, the date is left out when there is no scheduled game.
		String str = (this.report.getGame() == null) ? "" : (this.report.getGame().getMonth() + 1) + "-"
				+ this.report.getGame().getDay() + "-" + this.report.getGame().getYear() + "-";
		BaseballUtils.writeText("Libraries/"
				+ Main.getLibrary().getLibraryName() + "/"
				+ str + "BOX-"
				+ this.report.getTeamA().getTeam() + "@"
				+ this.report.getTeamB().getTeam() + ".html",
				this.editorPane.getText());
	}
}
