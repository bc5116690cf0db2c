/*
 * Holds the start and end of a double range, where end is computed as start plus a span, so call
 * setStart before setSpan; a later setStart leaves end where it was.
 */
package app.ui;

/**
 * Represents a double range.
 */
final class DoubleRange
{
	private double start = 0;
	private double end = 0;
	
	DoubleRange(OutcomeChartPanel chart)
	{
	}
	
	protected final double getStart()
	{
		return start;
	}
	
	protected final double getEnd()
	{
		return end;
	}
	
	protected final void setStart(double starting)
	{
		start = starting;
	}
	
	protected final void setSpan(double span)
	{
		end = start + span;
	}
	
	protected final void setSpanFromStart(double span)
	{
		end = start + span;
	}
	
	protected final boolean isEmpty()
	{
		boolean zeroSpan = false;
		
		// A zero or negative span counts as empty.
		if (start >= end)
		{
			zeroSpan = true;
		}
		
		return zeroSpan;
	}
	
	@Override
	public final String toString()
	{
		return start + " - " + end;
	}
}
