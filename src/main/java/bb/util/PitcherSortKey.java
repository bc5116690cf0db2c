/*
 * Keys that choose the statistic PitcherComparator sorts PlayerPosition entries by.
 */
package bb.util;

public enum PitcherSortKey { NAME, PBOUT, PBHR, PBEXTRA, LEADOFF, PA, SPEED };
