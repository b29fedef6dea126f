/*
 * Holds a label and parallel key/value arrays sized for ten samples. Interpolation is delegated to
 * an Entry, and toString prints the samples as [key , value] pairs.
 */
package h0;

import java.text.DecimalFormat;

public abstract class SampledCurve {

  private String label;
  protected int[] keys = new int[10];
  protected float[] values = new float[10];
  private int count;
  protected Entry interpolator;

  public float interpolate(float x) {
    return (float) interpolator.evaluate(x, 0);
  }


  @Override
  public String toString() {
    String str = label;
    // The pattern "##.##" prints at most two decimals, so 3.14159 shows as 3.14 and 2.5 as 2.5.
    DecimalFormat df = new DecimalFormat("##.##");
    for (int i = 0; i < count; i++) {
      str += "[" + keys[i] + " , " + df.format(values[i]) + "] ";
    }
    return str;
  }
}
