/*
 * Shows a batter-versus-pitcher matchup on a stat card: the batter's hand and name, the pitcher's
 * hand and name with a tired marker, and a percentage with a bonus or penalty icon. showMatchup
 * feeds the left chart with batter then pitcher and the right chart in the reverse order. It then
 * reads the left normalizer's totals to pick the icon and tooltip. The extra labels are built
 * during the StatCard constructor through the buildLabels override.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import app.models.BatterStats;
import app.models.PitcherStats;
import bb.util.BaseballUtils;

public final class CombinedCard extends StatCard
{
	/**
	 * The icons are shared by all instances and loaded from file paths relative to the working
	 * directory.
	 */
	private static ImageIcon bonusIcon = new ImageIcon("Images/bonus.gif");
	private static ImageIcon penaltyIcon = new ImageIcon("Images/penalty.gif");
	private static ImageIcon blankIcon = new ImageIcon("Images/blanki.gif");
	
	private JLabel pitcherLabel;
	private JLabel versusLabel;
	private JLabel matchupLabel;
	private JLabel iconLabel;
	
	public CombinedCard(String name, Color backColor, SimulatedSplitsNormalizer left,
			HittingNormalizer right)
	{
		super(name, left, right);
	}
	
	/**
	 * This runs from the StatCard constructor, before this class's field initializers run. The
	 * label fields have no initializers, because an initializer would overwrite the labels created
	 * here.
	 */
	protected final void buildLabels() {
		super.buildLabels();
		
		matchupLabel = new JLabel();
		iconLabel = new JLabel();
		pitcherLabel = new JLabel();
		versusLabel = new JLabel(" vs. ");
		
		labelPanel.add(matchupLabel);
		labelPanel.add(iconLabel);
		labelPanel.add(versusLabel);
		labelPanel.add(pitcherLabel);
		
		// The batter name goes in infoLabel and the pitcher in pitcherLabel, so topLabel stays
		// hidden.
		topLabel.setVisible(false);
		
		applyColors();
	}	
	
    public final void showMatchup(BatterStats batter, PitcherStats pitcher) {
    	// A null batter clears the card instead of showing a matchup.
    	if (batter == null) {
    		this.reset();
    		return;
    	}
    	
    	leftStats.onStatsChanged(batter, pitcher);
    	rightStats.onStatsChanged(pitcher, batter);

    	topLabel.setVisible(false);

    	String batterName = String.format("(%s) %s", batter.getBats(), batter.getPlayer().getLastName());
    	infoLabel.setText(batterName);

		int availableBf = pitcher.getBattersFacedPerGame();    	
    	int battersFaced = pitcher.getPlayer().getFieldingStats().getBattersFaced(); 
    	
    	String tired = "";
    			
    	// The pitcher is tired only when batters faced exceed the per-game allowance, for example
    	// 28 faced against 25 available; equal counts do not count as tired.
    	if (battersFaced - availableBf > 0) {
    		tired = "(Tired)";
    	}

    	String pitcherName = String.format("(%s) %s %s", pitcher.getThrowsHand(), pitcher.getPlayer().getLastName(), tired);
    	
    	pitcherLabel.setText(pitcherName);
    	
		// The constructor accepts only a SimulatedSplitsNormalizer for the left chart, so this
		// cast holds. Its remainder times 100 gives the shown percentage, for example 0.034
		// becomes 3.4%.
		double matchup = ((SimulatedSplitsNormalizer)leftStats).totalRemainder() * 100;
		
		String matchupTxt = String.format("%.1f%%", matchup);
		String tipText = "<html><b>Matchup:</b> %.1f%% <br><b>Pitcher Fatigue:</b> %.1f%%</html>";
		
		double total = ((SimulatedSplitsNormalizer)leftStats).totalSplitsAdjustment() * 100;
		double fatigue = ((SimulatedSplitsNormalizer)leftStats).totalFatigueAdjustment() * 100;			
		
		String tooltip = String.format(tipText, total, fatigue);
		
		if (matchup > 0) {
			matchupLabel.setVisible(true);
			
			iconLabel.setVisible(true);
			
			matchupLabel.setText(matchupTxt);
			iconLabel.setIcon(bonusIcon);
			iconLabel.setToolTipText(tooltip);
    	}
    	else if (matchup < 0) {
			matchupLabel.setVisible(true);
			
			iconLabel.setVisible(true);

			matchupLabel.setText(matchupTxt);
			iconLabel.setIcon(penaltyIcon);
			iconLabel.setToolTipText(tooltip);
    	}	
    	else {
    		// A matchup of exactly zero hides both the percentage and the icon.
    		matchupLabel.setText("");
    		
       		matchupLabel.setVisible(false);
    		iconLabel.setIcon(blankIcon);
    		iconLabel.setVisible(false);
    		iconLabel.setToolTipText("");    		
    	}
    }

    public final void reset() {
    	super.reset();
    	
		pitcherLabel.setText("--");
		
		matchupLabel.setText("");
		
		matchupLabel.setVisible(false);
		iconLabel.setIcon(blankIcon);
		iconLabel.setVisible(false);
    }
    
	@Override
	public final void updateUI() {
		super.updateUI();
		applyColors();
	}
	
	/**
	 * The null guard is needed because JPanel's constructor calls updateUI before buildLabels has
	 * created matchupLabel.
	 */
	private void applyColors() {
		Color bg;
		
		if (matchupLabel != null) {
			bg = BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground");
			
			BaseballUtils.setColors(matchupLabel, BaseballUtils.getUiColor("textHighlightText"), bg);
			BaseballUtils.setColors(pitcherLabel, BaseballUtils.getUiColor("textHighlightText"), bg);
			BaseballUtils.setColors(versusLabel, BaseballUtils.getUiColor("textHighlightText"), bg);
	
			BaseballUtils.setFontStyle(pitcherLabel, Font.BOLD);
		}		
	}
}
