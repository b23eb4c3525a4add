/*
 * Holds two public constant int arrays, one of one value and one of five.
 */
package com.alridor.lostdroidfinder;

public final class StyleableIds
{
	public static final int[] singleAttrs = {2130771968 };
	public static final int[] multiAttrs = {2130771969, 2130771970, 2130771971,
	2130771972, 2130771973};

}
