package app.ui;

import app.models.Metrics;
import bb.util.BaseballUtils;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Displays the outcome chart of the swing roll ranges. */
public abstract class OutcomeChartPanel extends JPanel {
	/** Whether a roll animation is currently taking place. The engine thread waits on it while
	 * the event thread clears it, so it is volatile. */
	volatile boolean animating= false;
	/** Array of double ranges for calculating probabilities. */
	DoubleRange[] ranges= new DoubleRange[7];
	/** Probability box labels. */
	JLabel[] outcomeLabels= new JLabel[7];
	/** Displays the range in 0-999. */
	private JLabel[] rangeLabels= new JLabel[7];
	/** Label to show on base probability. */
	private JLabel obpLabel= new JLabel("--");
	/** Panel to hold outcome labels. */
	private JPanel outcomeColumn= new JPanel(new GridLayout(7, 1));
	/** Panel to hold range labels. */
	private JPanel rangeColumn= new JPanel(new GridLayout(7, 1));
	/** Used for random animation of labels. */
	List indexOrder= new ArrayList();
	/** Batting stats used to calculate probabilities. */
	private Metrics stats= null;
	
	/** Creates a new OutcomeChartPanel. */
	public OutcomeChartPanel() {
		// Indexes 0–6 are shuffled by RollAnimationWorker to pick the flash order; the raw list
		// holds Integer values.
		int[] indexes= {0, 1, 2, 3, 4, 5, 6};
		for (int index : indexes) {
			indexOrder.add(Integer.valueOf(index));
		}
		
		// The arrays are sized 7, so the RSO..RHR range must produce indexes 0 through 6.
		for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
			ranges[i.getIndex()]= new DoubleRange(this);
		}
		
		// The labels must exist before they are added to the columns below.
		initLabels();
	
		for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
			rangeColumn.add(rangeLabels[i.getIndex()]);
			outcomeColumn.add(outcomeLabels[i.getIndex()]);
		}

		BaseballUtils.setSmallFont(obpLabel, Font.PLAIN, 11);
		
		Box row= Box.createHorizontalBox();
		row.add(Box.createGlue());
		row.add(outcomeColumn);
		row.add(rangeColumn);
		row.add(Box.createGlue());
		
		Box panel= Box.createHorizontalBox();
		panel.add(Box.createGlue());
		panel.add(obpLabel);
		panel.add(Box.createGlue());
		
		Box topPanel= Box.createVerticalBox();
		topPanel.add(row);
		topPanel.add(Box.createVerticalStrut(2));
		topPanel.add(panel);
		topPanel.add(Box.createGlue());
		add(topPanel);
		
		// Placeholder text is shown until stats arrive.
		clearLabels();
	}
	
	/**
	 * Returns true if an animation is currently taking place.
	 * @return true if animating; false otherwise.
	 */
	public final boolean isAnimating() {
		return animating;
	}
	
	/** Clears all labels. */
	public final void clearLabels() {
		// Only the range labels and the OBP line are reset; the outcome labels keep their names.
		for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
			rangeLabels[i.getIndex()].setText("--");
		}
		
		obpLabel.setText("--");					
	}

	/**
	 * Returns the outcome label for a roll, or "OUT" if a range isn't found.
	 * @param roll the random roll.
	 * @return the label.
	 */
	public final String outcomeFor(int roll) {
		// The roll (0–999) is scaled to a fraction, e.g. 250 → 0.25. The first non-empty range
		// whose end is at or above it wins, which relies on the ranges ascending. A second pass
		// matches an exact start, which catches empty ranges. If nothing matches, the result is
		// "OUT" and the roll is logged. A label such as "X: " is returned as "X".
		String outcome= null;
		for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
			if (!ranges[i.getIndex()].isEmpty() && (roll / 1000d) <= ranges[i.getIndex()].getEnd()) {
				outcome= outcomeLabels[i.getIndex()].getText();
				break;
			}
		}
		
		if (outcome == null) {
			for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
				if ((roll / 1000d) == ranges[i.getIndex()].getStart()) {
					outcome= outcomeLabels[i.getIndex()].getText();
					break;
				}
			}
		}
		
		if (outcome == null) {
			System.out.println("Swing roll: " + roll);
			outcome= "OUT";
		} else {
			outcome= outcome.replace(":", "");
			outcome= outcome.trim();
		}
			
		return outcome;
	}
	
	/**
	 * Runs an swing roll animation.
	 * @param roll the roll.
	 * @param view the game view.
	 */
	public final void animateRoll(int roll, ReportCallbacks view) {
		RollAnimationWorker worker= new RollAnimationWorker(this, view, roll);
		try {
			// The flag is set before execute and cleared in the worker's done(), so isAnimating
			// stays true until the animation ends.
			animating= true;
			worker.execute();
		} catch (Exception e) {
			BaseballUtils.showErrorDialog(e, "Error in animation.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the on-base probability, BB through HR.
	 * @return the on-base probability.
	 */
	public final double getOnBaseProbability() {
		double hitPercent= 0;
		// Sums the spans of every type from RBB through RHR in index order. Each span is end minus
		// start, one thousandth less than the range's inclusive width.
		for (int hitType= OutcomeType.RBB.getIndex(); hitType <= OutcomeType.RHR.getIndex(); ++hitType) {
			hitPercent+= ranges[hitType].getEnd() - ranges[hitType].getStart();
		}
		
		return hitPercent;
	}
	
	/**
	 * Returns the probability of anything but a strikeout.
	 * @return 1 minus the strikeout probability.
	 */
	public final double getNonStrikeoutProbability() {
		// The chance is 1 minus the RSO span.
		return 1 - (ranges[OutcomeType.RSO.getIndex()].getEnd() - ranges[OutcomeType.RSO.getIndex()].getStart());
	}

	/**
	 * Returns the extra base probability.
	 * @return the extra base probability.
	 */
	public final double getExtraBaseProbability() {
		double extraBasePercent= 0;
		for (int extraBaseType= OutcomeType.R2B.getIndex(); extraBaseType <= OutcomeType.RHR.getIndex(); ++extraBaseType) {
			extraBasePercent += ranges[extraBaseType].getEnd() - ranges[extraBaseType].getStart();
		}
	
		return extraBasePercent;
	}
	
	/**
	 * Returns the home run probability.
	 * @return the home run probability.
	 */
	public final double getHomeRunProbability() {
		double homeRunPercent= ranges[OutcomeType.RHR.getIndex()].getEnd() - ranges[OutcomeType.RHR.getIndex()].getStart();
		return homeRunPercent;
	}
	
	/**
	 * Returns the chance of an out, the size of the OUT range.
	 * @return the chance of an out.
	 */
	protected abstract double getOutRate();
	
	/**
	 * Returns the chance of a strikeout, the size of the SO range.
	 * @return the chance of a strikeout.
	 */
	protected abstract double getStrikeoutRate();
	
	/**
	 * Returns the chance of a walk, the size of the BB range.
	 * @return the chance of a walk.
	 */
	protected abstract double getWalkRate();
	
	/**
	 * Returns the chance of a single, the size of the 1B range.
	 * @return the chance of a single.
	 */
	protected abstract double getSingleRate();
	
	/**
	 * Returns the chance of a double, the size of the 2B range.
	 * @return the chance of a double.
	 */
	protected abstract double getDoubleRate();
	
	/**
	 * Returns the chance of a triple, the size of the 3B range.
	 * @return the chance of a triple.
	 */
	protected abstract double getTripleRate();
	
	/**
	 * Returns the chance of a home run, the size of the HR range.
	 * @return the chance of a home run.
	 */
	protected abstract double getHomeRunRate();
	
	/**
	 * Returns the stats used to calculate probabilities.
	 * @return the stats used to calculate probabilities.
	 */
	protected final Metrics getStats() {
		return stats;
	}
	
	/**
	 * Sets the stats used to calculate probablities.
	 * @param stats the stats used to calculate probabilities.
	 */
	protected final void setStats(Metrics stats) {
		this.stats= stats;
	}
	
	/** Initializes the labels. */
	private void initLabels() {
		for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
			outcomeLabels[i.getIndex()]= new JLabel(i.getLabel() + ": ");
			rangeLabels[i.getIndex()]= new JLabel("*");
	
			BaseballUtils.setColors(rangeLabels[i.getIndex()], i.getColor(), null);
			BaseballUtils.setSmallFont(outcomeLabels[i.getIndex()], Font.BOLD, 11);
			BaseballUtils.setSmallFont(rangeLabels[i.getIndex()], Font.PLAIN, 11);
		}
	}
	
	/** Updates the probabilities. */
	protected final void updateProbabilities() {
		// Create percent range from stats
		ranges[0].setStart(0);
		// Each range starts one thousandth past the previous end, and its span is the rate less
		// that thousandth, so it claims rate × 1000 roll values. For example, a rate of .250
		// starting at 0 covers 0–249, and the next range starts at 250.
		ranges[0].setSpan(getStrikeoutRate() - 0.001);
		ranges[1].setStart(ranges[0].getEnd() + 0.001);
		ranges[1].setSpan(getOutRate() - 0.001);
		ranges[2].setStart(ranges[1].getEnd() + 0.001);
		ranges[2].setSpan(getWalkRate() - 0.001);
		ranges[3].setStart(ranges[2].getEnd() + 0.001);
		ranges[3].setSpan(getSingleRate() - 0.001);
		ranges[4].setStart(ranges[3].getEnd() + 0.001);
		ranges[4].setSpan(getDoubleRate() - 0.001);
		ranges[5].setStart(ranges[4].getEnd() + 0.001);
		ranges[5].setSpan(getTripleRate() - 0.001);
		ranges[6].setStart(ranges[5].getEnd() + 0.001);
		ranges[6].setSpan(getHomeRunRate() - 0.001);

		for (int i = 0; i < 7; ++i) {
			// A rate below .001 gives a negative span; the range is then collapsed so its end is
			// not before its start.
			if (ranges[i].getEnd() < ranges[i].getStart()) {
				ranges[i].setSpanFromStart(ranges[i].getStart());
			}
		}

		for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
			// Bounds are shown in thousandths, and 0.001 is added back for the inclusive width, so
			// 0–249 shows 25.00%.
			rangeLabels[i.getIndex()].setText(String.format("%.0f - %.0f (%.2f%%)", ranges[i.getIndex()].getStart() * 1000, ranges[i.getIndex()].getEnd() * 1000, BaseballUtils.roundThreeDecimals((ranges[i.getIndex()].getEnd() - ranges[i.getIndex()].getStart() + .001) * 100)));
		}

		// OBP sums RBB..RHR and EBP sums R2B..RHR without adding back the 0.001, so each range
		// counts one thousandth less than its label shows.
		double obpPercent= 0;
		for (OutcomeType i : EnumSet.range(OutcomeType.RBB, OutcomeType.RHR)) {
			obpPercent += ranges[i.getIndex()].getEnd() - ranges[i.getIndex()].getStart();
		}
	
		double extraBasePercent= 0;
		for (OutcomeType i : EnumSet.range(OutcomeType.R2B, OutcomeType.RHR)) {
			extraBasePercent += ranges[i.getIndex()].getEnd() - ranges[i.getIndex()].getStart();
		}

		obpLabel.setText(String.format("(OBP:%.2f%%, EBP:%.2f%%)", obpPercent * 100, extraBasePercent * 100));
	}
}
