/*
 * Stacks three stat cards vertically, each in its own scroll pane: batter on top, the combined
 * matchup card in the middle and the pitcher at the bottom. The cards are created once in the
 * constructor, and the getters hand them out so other code can fill them.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class CardsPanel extends JPanel {
	private BatterCard batterCard = null;
	private PlayerInfoPanel pitcherCard = null;
	private CombinedCard combinedCard = null;
			
	public CardsPanel() {
		super();
		
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2)); 	
				
		batterCard = new BatterCard("Batter Card", Color.BLACK, new BattingChartPanel(), new BattingChartPanel());
		pitcherCard = new PlayerInfoPanel("Pitcher Card", Color.BLACK, new BattingChartPanel(), new BattingChartPanel());
		// The combined card needs a SimulatedSplitsNormalizer on the left because CombinedCard
		// casts its left chart to that type when it shows a matchup.
		combinedCard = new CombinedCard("Combined Card", Color.BLACK, new SimulatedSplitsNormalizer(), new HittingNormalizer());   	
			   	
		JPanel panel = new JPanel(new GridLayout(3, 1));
		
		panel.add(new JScrollPane(batterCard));
		panel.add(new JScrollPane(combinedCard));
		panel.add(new JScrollPane(pitcherCard));

		this.add(panel, BorderLayout.CENTER);		
	}
	
	public final BatterCard getBatterCard() {
		return batterCard;
	}
	
	public final PlayerInfoPanel getPitcherCard() {
		return pitcherCard;
	}
	
	public final CombinedCard getCombinedCard() {
		return combinedCard;
	}
}
