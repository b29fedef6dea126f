/*
 * Turns a string into an Aztec symbol bitmap. encode reads the charset, error-correction
 * percentage and layer count from the hints, defaulting to ISO-8859-1, 33 and 0. encodeString
 * converts the text to bytes and runs the encoder, and renderMatrix scales the code matrix by a
 * whole-number factor and centres it.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import encoder.AztecCode;
import encoder.Encoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 生成阿兹台克码的位矩阵。
 **/
public final class AztecWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                      Map<EncodeHintType,?> hints) {
    Charset charset = StandardCharsets.ISO_8859_1;
    // 默认纠错百分比与层数
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // An unknown charset name makes Charset.forName throw.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // Hint values go through toString and parseInt, so a non-numeric value throws
        // NumberFormatException.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeString(contents, format, width, height, charset, eccPercent, layers);
  }

  private static BitMatrix encodeString(String contents, BarcodeFormat format, int width, int height,
                                                    Charset charset, int eccPercent, int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
    return renderMatrix(aztec, width, height);
  }


  /**
   * 将代码矩阵按整数倍放大，并在输出矩阵中居中。
   *
   * @param code 阿兹台克码.
   * @param width 期望的宽度.
   * @param height 期望的高度.
   * @return 放大后的矩阵.
   **/
  private static BitMatrix renderMatrix(AztecCode code, int width, int height) {
    BitMatrix matrix = code.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }

    int codeWidth = matrix.m();
    int codeHeight = matrix.i();
    // The output is never smaller than the code, so multiple is at least 1.
    int outputWidth = Math.max(width, codeWidth);
    int outputHeight = Math.max(height, codeHeight);

    // Example: a 23 by 23 code asked to fill 100 by 60 gives multiple min(4, 2) = 2, leftPadding
    // (100 - 46) / 2 = 27 and topPadding (60 - 46) / 2 = 7; the leftover space becomes the border.
    int multiple = Math.min(outputWidth / codeWidth, outputHeight / codeHeight);
    int leftPadding = (outputWidth - (codeWidth * multiple)) / 2;
    int topPadding = (outputHeight - (codeHeight * multiple)) / 2;

    BitMatrix output;

    output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < codeHeight; inputY++, outputY += multiple) {
      //写出单行的相关像素
      for (int inputX = 0, outputX = leftPadding; inputX < codeWidth; inputX++, outputX += multiple) {
        if (matrix.get(inputX, inputY)) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

}
