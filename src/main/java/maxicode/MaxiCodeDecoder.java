/*
 * Decodes a MaxiCode symbol from its bit matrix. It extracts the codewords, corrects them with
 * Reed-Solomon over the MaxiCode 64-element field, and passes the data codewords to
 * DecodedBitStreamParser.
 */
package maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import decoder.DecoderResult;

import java.util.Map;

public final class MaxiCodeDecoder {

  private final ReedSolomonDecoder rsDecoder;

  public MaxiCodeDecoder() {
    rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
  }

  
  public DecoderResult decode(BitMatrix bits, Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
    byte[] codewords = new MaxiCodeBitExtractor(bits).extractBytes();
    // The primary block holds 10 data and 10 error correction codewords at indices 0 to 19. It is
    // corrected first because the mode is read from codeword 0.
    correctBlock(codewords, 0, 10, 10, 0);

    // Modes 2, 3 and 4 split the secondary block into 84 data and 40 error correction codewords,
    // and mode 5 into 68 and 56. Any other mode is rejected.
    int mode = codewords[0] & 0x0F;
    byte[] datawords;
    switch (mode) {
      case 2:
      case 3:
      case 4:
        // The secondary block starting at index 20 is interleaved, so it is corrected twice, once
        // for even and once for odd positions. For example, 124 codewords become two halves of 62,
        // each with 20 error correction codewords.
        correctBlock(codewords, 20, 84, 40, 1);
        correctBlock(codewords, 20, 84, 40, 2);
        datawords = new byte[94];
        break;
      case 5:
        correctBlock(codewords, 20, 68, 56, 1);
        correctBlock(codewords, 20, 68, 56, 2);
        datawords = new byte[78];
        break;
      default:
        throw FormatException.getFormatInstance();
    }

    // Joins the 10 primary data codewords with the secondary data codewords, giving 10 + 84 = 94
    // or 10 + 68 = 78. The primary error correction codewords at indices 10 to 19 are skipped.
    System.arraycopy(codewords, 0, datawords, 0, 10);
    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

    
    return DecodedBitStreamParser.parse(datawords, mode);
  }

  private void correctBlock(byte[] codewordBytes, int start, int dataCodewords, int ecCodewords,
      int mode) throws ChecksumException {
    int blockSize = dataCodewords + ecCodewords;
    
    // mode 0 corrects the whole block; modes 1 and 2 correct the even or odd interleaved codewords
    int bytesToDecode = blockSize / (mode == 0 ? 1 : 2);
    int[] rsBlock = new int[bytesToDecode];
    for (int i = 0; i < blockSize; i++) {
      // Mode 1 keeps even indices and mode 2 odd ones, and i / 2 packs them densely. For example,
      // i = 5 in mode 2 goes to rsBlock[2].
      if (mode == 0 || i % 2 == (mode - 1)) {
        rsBlock[i / (mode == 0 ? 1 : 2)] = codewordBytes[i + start] & 0xFF;
      }
    }
    try {
      rsDecoder.decode(rsBlock, ecCodewords / (mode == 0 ? 1 : 2));
    } catch (ReedSolomonException ignored) {
      throw ChecksumException.getChecksumInstance();
    }
    
    // Only the data positions are written back. The corrected error correction codewords are left
    // as they were read.
    for (int i = 0; i < dataCodewords; i++) {
      if (mode == 0 || i % 2 == (mode - 1)) {
        codewordBytes[i + start] = (byte) rsBlock[i / (mode == 0 ? 1 : 2)];
      }
    }
  }

}
