/*
 * Holds a fixed pair of colour ints, start and end, which NewGradient lays out from top-right to
 * bottom-left.
 */
package com.brirotia.src.data;

public class GradientColor {
	private int startColor;
	private int endColor;

	public GradientColor(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public int getStartColor() {
		return startColor;
	}

	public int getEndColor() {
		return endColor;
	}
}
