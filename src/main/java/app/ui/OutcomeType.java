package app.ui;

import java.awt.Color;

/**
 * The seven swing roll outcomes of an OutcomeChartPanel, in range order. getIndex() is the slot in
 * the chart's arrays (0 to 6), so RSO..RHR covers every slot. getLabel() is the code that
 * outcomeFor returns and PlayContext.throwPitch compares; getColor() colours the range label.
 */
public enum OutcomeType {
	RSO(0, "SO", Color.RED),
	ROUT(1, "OUT", Color.GRAY),
	RBB(2, "BB", Color.BLUE),
	R1B(3, "1B", Color.BLACK),
	R2B(4, "2B", Color.MAGENTA),
	R3B(5, "3B", Color.ORANGE),
	RHR(6, "HR", new Color(0, 128, 0));

	private final int index;
	private final String label;
	private final Color color;

	OutcomeType(int index, String label, Color color) {
		this.index= index;
		this.label= label;
		this.color= color;
	}

	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}

	public Color getColor() {
		return color;
	}
}
