/*
 * Packs a sequence of pairs into a BitArray of 12-bit characters, each written most significant
 * bit first. The first pair contributes only its right character, and every later pair contributes
 * its left character and, when present, its right.
 */
package barcode2;

import com.google.zxing.common.BitArray;

import java.util.List;

final class DataBitEncoder {

  static BitArray encode(List<CodePair> sequence) {
    // Example: three pairs with the last one single give 2*3-1-1 = 4 characters, so 48 bits.
    int length = (sequence.size() << 1) - 1;
    if (sequence.get(sequence.size() - 1).getRight() == null) {
      length -= 1;
    }

    BitArray result = new BitArray(12 * length);

    int resultOffset = 0;

    // Needs a non-empty list whose first pair has a right character.
    int mode = sequence.get(0).getRight().getValue();
    for (int j = 11; j >= 0; --j) {
      if ((mode & (1 << j)) != 0) {
        result.set(resultOffset);
      }
      resultOffset++;
    }

    for (int i = 1; i < sequence.size(); ++i) {
      CodePair previous = sequence.get(i);

      mode = previous.getLeft().getValue();
      for (int j = 11; j >= 0; --j) {
        if ((mode & (1 << j)) != 0) {
          result.set(resultOffset);
        }
        resultOffset++;
      }

      if (previous.getRight() != null) {
        mode = previous.getRight().getValue();
        for (int j = 11; j >= 0; --j) {
          if ((mode & (1 << j)) != 0) {
            result.set(resultOffset);
          }
          resultOffset++;
        }
      }
    }

    return result;
  }

}
