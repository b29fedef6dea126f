package util.math;

/**
 * Rounding to the nearest int, halves up, as FastMath's callers use it: values beyond the int range
 * give Integer.MAX_VALUE or MIN_VALUE.
 */
public class BaseMath {

	public static int roundDouble(double value) {
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
	}

	public static int roundFloat(float value) {
		return Math.round(value);
	}
}
