/*
 * Immutable detection result for an Aztec symbol: the parent keeps the sampled bit matrix and
 * corner points, and this class adds the compact flag, the codeword count and the layer count for
 * the decoder to read.
 */
package aztec;

import com.google.zxing.common.BitMatrix;

import common.DetectorResult;
import result.ResultPoint;

/**
 * 封装在Aztec代码检测中找到的标记。
 **/
public final class AztecDetectorResult extends DetectorResult {

  private final boolean compact;
  private final int codewords;
  private final int layers;

  public AztecDetectorResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int codewords,
                             int layers) {
    super(bits, points);
    this.compact = compact;
    this.codewords = codewords;
    this.layers = layers;
  }

  public int getCodewords() {
    return codewords;
  }

  public int getLayers() {
    return layers;
  }

  public boolean isCompact() {
    return compact;
  }

}
