/*
 * Flashes the outcome labels of an OutcomeChartPanel on a background thread to animate a swing
 * roll, ending on the label of the range the roll falls in. OutcomeChartPanel.animateRoll sets the
 * panel's animating flag before starting the worker, and done clears it once the flashing ends.
 * The range lookup uses the same two passes as OutcomeChartPanel.outcomeFor, so the flashed label
 * matches the outcome text it returns.
 */
package app.ui;

import bb.Main;
import app.models.Settings;
import bb.util.BaseballUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Collections;
import java.util.EnumSet;

import javax.swing.SwingWorker;

/** Rolls animation. */
public final class RollAnimationWorker extends SwingWorker {
	/** Outcome chart panel. */
	private OutcomeChartPanel owner= null;
	/** Rolls index into range array. */
	private int roll;

	/**
	 * Creates a new RollAnimationWorker.
	 * @param owner the OutcomeChartPanel.
	 * @param view the game view.
	 * @param roll the random roll.
	 */
	public RollAnimationWorker(OutcomeChartPanel owner, ReportCallbacks view, int roll) {
		this.owner= owner;
		this.roll= roll;
	}
	
	@Override
	protected final Object doInBackground() {
		try {
			Cursor hourglass= new Cursor(Cursor.WAIT_CURSOR);
			Main.instance.setCursor(hourglass);
			
			// rollIndex ends at the first non-empty range whose end is at or above the roll scaled
			// to 0-1. For example, a roll of 150 becomes 0.15, which lands in range 0 if that
			// range ends at 0.199. If nothing matches, the count reaches 7.
			int rollIndex= 0;
			for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
				if (!(owner.ranges[i.getIndex()].isEmpty()) && (roll / 1000d) <= owner.ranges[i.getIndex()].getEnd()) {
					break;
				}
				
				++rollIndex;
			}
			
			// Second pass: an exact match on a range start, checked whether or not the range is
			// empty.
			if (rollIndex > 6) {
				rollIndex= 0;
				
				for (OutcomeType i : EnumSet.range(OutcomeType.RSO, OutcomeType.RHR)) {
					if ((roll / 1000d) == owner.ranges[i.getIndex()].getStart()) {
						break;
					}
					
					++rollIndex;
				}
			}
			
			// Neither pass matched, so index 1, the range sized by getOutRate in
			// updateProbabilities, is flashed.
			if (rollIndex > 6) {
				System.out.println("Swing roll: " + roll);
				rollIndex= 1;
			}

			// The shuffle gives a random flash order; with ten passes over seven labels via i % 7,
			// the first three shuffled labels flash twice.
			Collections.shuffle(owner.indexOrder);
			// flash the other colors for several times
			for (int i= 0; i < 10; ++i) {
				Color rangeColor= owner.outcomeLabels[(Integer)(owner.indexOrder.get(i % 7))].getForeground();
				owner.outcomeLabels[(Integer)(owner.indexOrder.get(i % 7))].setForeground(BaseballUtils.getUiColor("nimbusRed"));
				Thread.sleep(Settings.getInt("generalplay.other.animationDelay"));
				owner.outcomeLabels[(Integer)(owner.indexOrder.get(i % 7))].setForeground(rangeColor);
			}
			
			// Flash the correct outcome a few times
			for (int i= 0; i < 3; ++i) {
				// Each flash saves the label's current color and restores it after the delay, so
				// every label keeps its own color.
				Color rangeColor= owner.outcomeLabels[rollIndex].getForeground();
				owner.outcomeLabels[rollIndex].setForeground(BaseballUtils.getUiColor("nimbusRed"));
				Thread.sleep(Settings.getInt("generalplay.other.animationDelay"));
				owner.outcomeLabels[rollIndex].setForeground(rangeColor);
				Thread.sleep(Settings.getInt("generalplay.other.animationDelay"));
			}
		} catch (Exception e) {
			BaseballUtils.showErrorDialog(e, "Error in animation.");
			e.printStackTrace();
		} finally {
			Cursor normal= new Cursor(Cursor.DEFAULT_CURSOR);
			Main.instance.setCursor(normal);
		}
		
		return null;
	}
	
	/** Returns the animation to the untoggled state. */
	@Override
	protected final void done() {
		// done runs after doInBackground returns, even when it caught an exception, so isAnimating
		// always goes back to false.
		owner.animating= false;
	}
}
