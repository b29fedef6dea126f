/*
 * Finds and decodes one Aztec symbol in a binarized image, in up to two passes. A Detector built
 * on the image's black matrix is asked to detect with false, and the result goes to a new Decoder;
 * only if that yields no decoded result is detection rerun with true. The decoded text, raw bytes,
 * bit count and points become a Result, with byte segments and error-correction level added as
 * metadata when present. Any point callback in the hints is told about each point.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ResultMetadataType;

import common.DecoderResult;
import decoder.Decoder;
import detector.Detector;
import result.Result;
import result.ResultPoint;
import result.ResultPointCallback;

import java.util.List;
import java.util.Map;

/**
 * 读取阿兹台克码。
 **/
public final class AztecReader implements Reader {

  /**
   * 在图像中找到阿兹台克码，如果存在的话。
   **/
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException {
    NotFoundException notFoundException = null;
    FormatException formatException = null;
    Detector detector = new Detector(image.getBlackMatrix());
    ResultPoint[] points = null;
    DecoderResult decoderResult = null;
    try {
      // If detection succeeds but decoding throws, points is already set while decoderResult stays
      // null, so the second pass still runs and overwrites points.
      AztecDetectorResult detectorResult = detector.detect(false);
      points = detectorResult.getPoints();
      decoderResult = new Decoder().decode(detectorResult);
    } catch (NotFoundException | FormatException e) {
      if (e instanceof NotFoundException) {
        notFoundException = (NotFoundException)e;
      } else if (e instanceof FormatException) {
        formatException = (FormatException)e;
      }
    }
    if (decoderResult == null) {
      try {
        AztecDetectorResult detectorResult = detector.detect(true);
        points = detectorResult.getPoints();
        decoderResult = new Decoder().decode(detectorResult);
      } catch (NotFoundException | FormatException e) {
        // 优先抛出第一次检测时的异常
        if (notFoundException != null) {
          throw notFoundException;
        }
        if (formatException != null) {
          throw formatException;
        }
        // Reached only when the first pass threw nothing but still left decoderResult null; in
        // that case the second pass's exception is thrown.
        throw e;
      } 
    }

    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        // points is non-null here because it is assigned in the same try block that set
        // decoderResult.
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    Result result = new Result(
        decoderResult.getText(),
        decoderResult.getRawBytes(),
        decoderResult.getNumBits(),
        points,
        BarcodeFormat.AZTEC,
        System.currentTimeMillis());

    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  @Override
  public Result decode(BinaryBitmap image)
      throws NotFoundException, FormatException {
    return decode(image, null);
  }

  @Override
  public void reset() {
    // 什么都不做
  }

}
