/*
 * Final class that passes rounding calls straight through to BaseMath's helpers.
 */
package util.math;

public final class FastMath extends BaseMath {

	public static int roundDouble(double value) {
		return BaseMath.roundDouble(value);
	}

	public static int roundFloat(float value) {
		return BaseMath.roundFloat(value);
	}
}
