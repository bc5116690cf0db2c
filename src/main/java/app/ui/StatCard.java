/*
 * Base panel for a titled stat card, with a label strip on top and two batting charts side by side
 * below. Subclasses extend buildLabels to add labels and reset to clear them, and this constructor
 * calls both. describe and applyEvent pass a dice roll to the left chart. freeze stops further
 * animation, and isComplete reports whether the left chart has stopped animating.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import bb.util.BaseballUtils;

public abstract class StatCard extends JPanel {
	protected JLabel topLabel = new JLabel("--");
	protected JLabel infoLabel = new JLabel("--");
	protected JLabel tagLabel = new JLabel("");
	
	protected JPanel labelPanel = null;
	protected BattingChartPanel leftStats = null;
	protected BattingChartPanel rightStats = null;
	
	private boolean frozen = false;
	
	public StatCard(String name, BattingChartPanel left, BattingChartPanel right) {
		super();
		
		this.setLayout(new BorderLayout());
		
		labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));		
		// buildLabels runs after labelPanel exists but before leftStats and rightStats are set, so
		// an override must not touch the charts.
		buildLabels();		
		this.add(labelPanel, BorderLayout.NORTH);
						
		JPanel stats = new JPanel(new GridLayout(1, 2));		
		
		this.leftStats = left;
		this.rightStats = right;		
		stats.add(leftStats);
		stats.add(rightStats);		
		this.add(stats, BorderLayout.CENTER);
		
		this.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				name,
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				new Font(this.getFont().getFamily(), Font.BOLD, 12)));
		
		this.setPreferredSize(new Dimension(320, 180));

		// reset must run after the charts are set because it clears them. In subclasses it also
		// runs before their own constructor bodies.
		this.reset();
		
		this.setVisible(true);
	}
	
	public void reset() {
		topLabel.setText("--");
		infoLabel.setText("--");
		tagLabel.setText("");
		leftStats.clearLabels();
		rightStats.clearLabels();
	}
	
	public final String describe(int roll)
	{
		return leftStats.outcomeFor(roll);
	}

	/**
	 * Once frozen, rolls are ignored for good, because nothing in this class clears the flag.
	 */
	public final void applyEvent(int roll, ReportCallbacks view) {
		if (!frozen) {
			leftStats.animateRoll(roll, view);
		}
	}
	
	public final void freeze() {
		frozen = true;
	}
	
	public final boolean isComplete() {
		return !leftStats.isAnimating();
	}	
	
	protected void buildLabels() {
		labelPanel.add(topLabel);
		labelPanel.add(infoLabel);
		labelPanel.add(tagLabel);

		CompoundBorder compoundBorder =
			BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(Color.black),
					BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		labelPanel.setBorder(compoundBorder);
		labelPanel.setOpaque(true);
				
		applyColors();
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		applyColors();
	}
	
	private void applyColors() {
		Color bg;
		
		// labelPanel is still null when JPanel's constructor calls updateUI, so colors are applied
		// only once the labels exist.
		if (labelPanel != null) {
			bg = BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground");
			
			labelPanel.setBackground(bg);
			
			BaseballUtils.setColors(topLabel, BaseballUtils.getUiColor("textHighlightText"), bg);
			BaseballUtils.setColors(infoLabel, BaseballUtils.getUiColor("textHighlightText"), bg);
			BaseballUtils.setColors(tagLabel, BaseballUtils.getUiColor("textHighlightText"), bg);
			
			BaseballUtils.setFontStyle(tagLabel, Font.PLAIN);
			
			BaseballUtils.setFontStyle(topLabel, Font.BOLD);
			BaseballUtils.setFontStyle(infoLabel, Font.BOLD);		
		}		
	}
}
