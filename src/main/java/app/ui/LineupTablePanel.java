/*
 * Panel holding the batting lineup table over a LineupModel, with a player combo editor in column
 * 1 and a position combo editor in column 2. Model edits reach BatterTableListener, which fills in
 * a default position and calls updateValidity. Setting a pitcher or a team also triggers a
 * validity recheck. Each check recolors the titled border red or green, then calls isReady on
 * every registered Ready component so it can refresh.
 */
package app.ui;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import app.models.LeagueDatabase;
import app.models.LineupModel;
import app.models.Player;
import app.models.Position;
import app.models.Team;
import baseball.play.Ready;
import bb.util.BaseballUtils;

public final class LineupTablePanel extends JPanel
{
	private boolean valid = false;

	private JTable table = null;
	/**
	 * Package-private so BatterTableListener can read and write cells directly.
	 */
	LineupModel model = null;
	/**
	 * The renderer and listener are created during field initialization, before the constructor
	 * body has set the model or the table.
	 */
	private BatterCellRenderer renderer = new BatterCellRenderer(this);
    private TableModelListener modelListener = new BatterTableListener(this);
    private PlayerRenderer playerRenderer = new PlayerRenderer();;
		
	/**
	 * Ready components notified on each validity check. The constructor's parent is added first
	 * and addRefreshable appends the rest.
	 */
	private List refreshables = new ArrayList();
	
	public LineupTablePanel(Ready parent, LineupModel model)
	{
		super();
		
		this.refreshables.add(parent);
		
		this.setLayout(new GridLayout(1, 1));
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(BaseballUtils.getUiColor("nimbusRed"), 2),  "Batters"));
				
		//initialize the model to be used
		this.model = model;
		
		//initialize UI components
		table = new JTable(this.model);

		table.getTableHeader().setReorderingAllowed(false);		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getModel().addTableModelListener(this.modelListener);
		
		// Preferred widths for columns 0 to 2, indexed by column. Every column shares the same
		// renderer.
		int[] widths = new int[] { 25, 280, 50 };
		
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			col.setPreferredWidth(widths[i]);
			col.setCellRenderer(renderer);
		}
			
		table.setFillsViewportHeight(true);
		// With auto-resize off, the widths above are kept and the scroll pane can scroll
		// horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setAutoCreateRowSorter(false);
		table.setRowHeight(25);
				
		//Combo box editor for the position column
		TableColumn positionCol = table.getColumnModel().getColumn(2);
		
		JComboBox posCombo = new JComboBox();		
		posCombo.setRenderer(new SetNameRenderer());
		
		posCombo.addItem(Position.Catcher);
		posCombo.addItem(Position.First);
		posCombo.addItem(Position.Second);
		posCombo.addItem(Position.Third);
		posCombo.addItem(Position.Short);
		posCombo.addItem(Position.Left);
		posCombo.addItem(Position.Center);
		posCombo.addItem(Position.Right);
		posCombo.addItem(Position.Pitcher);
		posCombo.addItem(Position.DH);
		
		positionCol.setCellEditor(new DefaultCellEditor(posCombo));	
		
		this.add(new JScrollPane(table));
	}	
	
	public final LineupModel getModel() {
		return model;
	}
	
	public final boolean isLineupValid() {
		return valid;
	}	
	
	public final void setPitcher(Player pitcher)
	{
		model.setCurrentPitcher(pitcher);
		updateValidity();
	}
	
	public final void cancelEdit()
	{
		if (table.getCellEditor() != null) {
			table.getCellEditor().cancelCellEditing();
		}
	}	
	
	public final Player getPitcher()
	{
		return model.getPitcher();
	}	

	@SuppressWarnings("unchecked")
	public final void setTeam(Team team, boolean clear)
	{
		// Any open cell edit is cancelled first, so a pending value from the old editor is not
		// committed after the model changes.
		cancelEdit();
		
		if (clear) {
			model.reset();
		}
		
		TableColumn tc = table.getColumnModel().getColumn(1);

		// The combo is editable so a player can be typed as well as picked, which means column 1
		// can hold non-Player values; the renderer and listener handle those.
		JComboBox combo = new JComboBox();
		combo.setEditable(true);
		
		// getPlayersFor also sets the model's team, so this loop has that side effect as well as
		// fetching the roster.
		for (Player player : (List<Player>) getPlayersFor(team)) {
			combo.addItem(player);
		}
		
		combo.setRenderer(playerRenderer);
		tc.setCellEditor(new DefaultCellEditor(combo));
		
		updateValidity();
	}	
	
	public final LineupModel getLineup()
	{
		return this.model;
	}
	
	@SuppressWarnings("unchecked")
	public final List getPlayersFor(Team team) {
		model.setTeam(team);
		
		return LeagueDatabase.getSortedRoster(team);
	}	
	
	public final void updateValidity() {
		StringBuffer error = new StringBuffer();
		
		// Validity depends on the current pitcher as well as on the batters in the model.
		valid = model.validate(error, this.model.getPitcher());
		
		if (valid == false) {
			this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(BaseballUtils.getUiColor("nimbusRed"), 2),  "Batters"));
		}
		else {
			this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(BaseballUtils.getUiColor("nimbusGreen"), 2),  "Batters"));
		}
		
		for (Object parent : refreshables) {
			Ready component = (Ready)parent;
			// The return value is ignored; the call only lets each Ready component recheck its own
			// state.
			component.isReady();
		}
	}
	
	@SuppressWarnings("unchecked")
	public final void addRefreshable(Ready ready) {
		refreshables.add(ready);
	}		
}
