/*
 * Keys that choose the statistic and direction BatterComparator sorts by.
 */
package bb.util;

public enum BatterSortKey { NAME, BATPBOUT, BATPBHR, BATPBEXTRA, BATLEADOFF, PA, INN, SPOT, SPEED, SAVES, BF, GS, PITTALENTFACTOR };
