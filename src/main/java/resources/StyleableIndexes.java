/*
 * Holds int index constants and int[] arrays as plain static data with no methods, so any link
 * between an index and an array rests only on the values. Each array lists its values in strictly
 * ascending order with none repeated inside it. An index is usable with an array only when it is
 * below that array's length. The int constants are compile-time constants that get copied into the
 * classes reading them. The arrays are built once when the class initializes and are shared by
 * reference.
 */
package resources;

/** Styleable attribute arrays and the indexes into them. */
public final class StyleableIndexes {
	/**
	 * The value 6 is also held by other constants, such as indexK, indexB2 and indexU0, so a
	 * shared number alone does not tie two constants to one array.
	 */
	public static final int indexA = 6;

	/**
	 * The uppercase constants ending in 0 rise from 28 here to 41 at indexM0, skipping 38 between
	 * indexJ0 and indexK0. Any index of 28 or more fits only attrIdsX, with 42 entries, or
	 * attrIdsZ4, with 65.
	 */
	public static final int indexA0 = 28;

	public static final int indexA1 = 0;

	public static final int indexA2 = 5;

	public static final int indexA3 = 0;

	/**
	 * The uppercase constants ending in 4 count up by one from 0 here to 25 at indexZ4, one per
	 * letter.
	 */
	public static final int indexA4 = 0;

	/**
	 * The uppercase 5-suffixed values run 52, 53 and 54, jump to 57 at indexD5 and continue to 64
	 * at indexK5, then restart at 0 with indexM5.
	 */
	public static final int indexA5 = 52;

	public static final int indexB = 7;

	public static final int indexB0 = 29;

	public static final int indexB2 = 6;

	public static final int indexB3 = 1;

	public static final int indexB4 = 1;

	public static final int indexB5 = 53;

	public static final int indexC = 8;

	public static final int indexC0 = 30;

	public static final int indexC1 = 0;

	public static final int indexC2 = 7;

	public static final int indexC3 = 2;

	public static final int indexC4 = 2;

	public static final int indexC5 = 54;

	public static final int indexD0 = 31;

	public static final int indexD1 = 1;

	public static final int indexD2 = 8;

	public static final int indexD3 = 3;

	public static final int indexD4 = 3;

	public static final int indexD5 = 57;

	/**
	 * From here the plain uppercase constants count up by one from 0 to 16 at indexU. indexA,
	 * indexB and indexC hold 6, 7 and 8, the same values as indexK, indexL and indexM.
	 */
	public static final int indexE = 0;

	public static final int indexE0 = 32;

	public static final int indexE2 = 9;

	public static final int indexE3 = 4;

	public static final int indexE4 = 4;

	public static final int indexE5 = 58;

	public static final int indexF = 1;

	public static final int indexF0 = 33;

	public static final int indexF1 = 0;

	public static final int indexF3 = 5;

	public static final int indexF4 = 5;

	public static final int indexF5 = 59;

	public static final int indexG = 2;

	public static final int indexG0 = 34;

	public static final int indexG1 = 1;

	public static final int indexG2 = 0;

	public static final int indexG3 = 6;

	public static final int indexG4 = 6;

	public static final int indexG5 = 60;

	public static final int indexH = 3;

	public static final int indexH0 = 35;

	public static final int indexH1 = 2;

	public static final int indexH2 = 1;

	public static final int indexH3 = 7;

	public static final int indexH4 = 7;

	public static final int indexH5 = 61;

	public static final int indexI = 4;

	public static final int indexI0 = 36;

	public static final int indexI2 = 2;

	public static final int indexI4 = 8;

	public static final int indexI5 = 62;

	public static final int indexJ = 5;

	public static final int indexJ0 = 37;

	public static final int indexJ1 = 0;

	public static final int indexJ2 = 3;

	/**
	 * The uppercase 3-suffixed count restarts here. indexA3 to indexH3 hold 0 to 7, and from
	 * indexJ3 the count starts again at 0 and reaches 16 at indexZ3.
	 */
	public static final int indexJ3 = 0;

	public static final int indexJ4 = 9;

	public static final int indexJ5 = 63;

	public static final int indexK = 6;

	public static final int indexK0 = 39;

	public static final int indexK1 = 1;

	public static final int indexK2 = 4;

	public static final int indexK3 = 1;

	/**
	 * At 64 this is the largest index constant. Only attrIdsZ4, with 65 entries, is long enough
	 * for it, and 64 is that array's last position.
	 */
	public static final int indexK4 = 10;

	public static final int indexK5 = 64;

	public static final int indexL = 7;

	public static final int indexL0 = 40;

	public static final int indexL2 = 5;

	public static final int indexL3 = 2;

	public static final int indexL4 = 11;

	public static final int indexM = 8;

	public static final int indexM0 = 41;

	public static final int indexM1 = 0;

	public static final int indexM2 = 6;

	public static final int indexM3 = 3;

	public static final int indexM4 = 12;

	public static final int indexM5 = 0;

	public static final int indexN = 9;

	/**
	 * indexM2 holds 6 and this holds 10, so the uppercase 2-suffixed values jump past 7 to 9 here,
	 * while indexC2, indexD2 and indexE2 already hold 7, 8 and 9.
	 */
	public static final int indexN2 = 10;

	public static final int indexN3 = 4;

	public static final int indexN4 = 13;

	public static final int indexN5 = 1;

	public static final int indexO = 10;

	/**
	 * The uppercase 0-suffixed values restart here, count 0 to 6 through indexU0, and restart at 0
	 * again with indexW0.
	 */
	public static final int indexO0 = 0;

	/**
	 * From here the uppercase 1-suffixed constants count up by one to 11 at indexZ1.
	 */
	public static final int indexO1 = 0;

	public static final int indexO2 = 11;

	public static final int indexO3 = 5;

	public static final int indexO4 = 14;

	public static final int indexO5 = 2;

	public static final int indexP = 11;

	public static final int indexP0 = 1;

	public static final int indexP1 = 1;

	public static final int indexP3 = 6;

	public static final int indexP4 = 15;

	public static final int indexQ = 12;

	public static final int indexQ0 = 2;

	public static final int indexQ1 = 2;

	public static final int indexQ2 = 0;

	public static final int indexQ3 = 7;

	public static final int indexQ4 = 16;

	public static final int indexR = 13;

	public static final int indexR0 = 3;

	public static final int indexR1 = 3;

	public static final int indexR2 = 1;

	public static final int indexR3 = 8;

	public static final int indexR4 = 17;

	public static final int indexS = 14;

	public static final int indexS0 = 4;

	public static final int indexS1 = 4;

	public static final int indexS3 = 9;

	public static final int indexS4 = 18;

	public static final int indexT = 15;

	public static final int indexT0 = 5;

	public static final int indexT1 = 5;

	public static final int indexT2 = 0;

	public static final int indexT3 = 10;

	public static final int indexT4 = 19;

	public static final int indexU = 16;

	public static final int indexU0 = 6;

	public static final int indexU1 = 6;

	public static final int indexU2 = 1;

	public static final int indexU3 = 11;

	public static final int indexU4 = 20;

	public static final int indexV1 = 7;

	public static final int indexV3 = 12;

	public static final int indexV4 = 21;

	public static final int indexW = 3;

	public static final int indexW0 = 0;

	public static final int indexW1 = 8;

	public static final int indexW2 = 0;

	public static final int indexW3 = 13;

	public static final int indexW4 = 22;

	public static final int indexX0 = 1;

	public static final int indexX1 = 9;

	public static final int indexX2 = 1;

	public static final int indexX3 = 14;

	/**
	 * This constant shares its letter and digit with attrIdsX4, but 23 lies beyond that array's
	 * single entry. Matching suffixes therefore do not pair an index with an array.
	 */
	public static final int indexX4 = 23;

	public static final int indexY = 0;

	public static final int indexY0 = 2;

	public static final int indexY1 = 10;

	public static final int indexY3 = 15;

	public static final int indexY4 = 24;

	public static final int indexZ = 1;

	public static final int indexZ1 = 11;

	public static final int indexZ2 = 0;

	public static final int indexZ3 = 16;

	public static final int indexZ4 = 25;

	/**
	 * The lowercase constants ending in 0 rise by one from 2 here to 27 at indexLowerZ0, and
	 * indexA0 continues the rise at 28.
	 */
	public static final int indexLowerA0 = 2;

	public static final int indexLowerA1 = 0;

	public static final int indexLowerA2 = 12;

	public static final int indexLowerA3 = 1;

	/**
	 * The lowercase 4-suffixed values run from 17 here to 25 through indexLowerI4, then a second
	 * run starts at 0 with indexLowerK4.
	 */
	public static final int indexLowerA4 = 17;

	/**
	 * The lowercase constants ending in 5 count up by one from 26 here to 51 at indexLowerZ5. With
	 * indexA5 to indexC5 following, the values cover 26 through 54 without a gap.
	 */
	public static final int indexLowerA5 = 26;

	public static final int indexLowerB = 0;

	public static final int indexLowerB0 = 3;

	public static final int indexLowerB1 = 1;

	public static final int indexLowerB2 = 13;

	public static final int indexLowerB3 = 2;

	public static final int indexLowerB4 = 18;

	public static final int indexLowerB5 = 27;

	public static final int indexLowerC = 1;

	public static final int indexLowerC0 = 4;

	public static final int indexLowerC2 = 14;

	public static final int indexLowerC4 = 19;

	public static final int indexLowerC5 = 28;

	public static final int indexLowerD = 2;

	public static final int indexLowerD0 = 5;

	public static final int indexLowerD1 = 0;

	public static final int indexLowerD2 = 15;

	public static final int indexLowerD3 = 0;

	public static final int indexLowerD4 = 20;

	public static final int indexLowerD5 = 29;

	public static final int indexLowerE = 3;

	public static final int indexLowerE0 = 6;

	public static final int indexLowerE1 = 1;

	public static final int indexLowerE2 = 16;

	public static final int indexLowerE3 = 1;

	public static final int indexLowerE4 = 21;

	public static final int indexLowerE5 = 30;

	public static final int indexLowerF = 4;

	public static final int indexLowerF0 = 7;

	public static final int indexLowerF1 = 2;

	/**
	 * indexLowerE2 holds 16 and this holds 19, so the lowercase 2-suffixed run skips 17 and 18.
	 */
	public static final int indexLowerF2 = 19;

	public static final int indexLowerF3 = 2;

	public static final int indexLowerF4 = 22;

	public static final int indexLowerF5 = 31;

	public static final int indexLowerG = 5;

	public static final int indexLowerG0 = 8;

	public static final int indexLowerG2 = 20;

	public static final int indexLowerG4 = 23;

	public static final int indexLowerG5 = 32;

	public static final int indexLowerH = 6;

	public static final int indexLowerH0 = 9;

	public static final int indexLowerH1 = 0;

	public static final int indexLowerH3 = 0;

	public static final int indexLowerH4 = 24;

	public static final int indexLowerH5 = 33;

	public static final int indexLowerI = 7;

	public static final int indexLowerI0 = 10;

	public static final int indexLowerI1 = 1;

	public static final int indexLowerI2 = 0;

	public static final int indexLowerI3 = 1;

	public static final int indexLowerI4 = 25;

	public static final int indexLowerI5 = 34;

	public static final int indexLowerJ0 = 11;

	public static final int indexLowerJ2 = 1;

	public static final int indexLowerJ3 = 2;

	public static final int indexLowerJ5 = 35;

	public static final int indexLowerK = 0;

	public static final int indexLowerK0 = 12;

	public static final int indexLowerK1 = 0;

	public static final int indexLowerK2 = 2;

	public static final int indexLowerK4 = 0;

	public static final int indexLowerK5 = 36;

	public static final int indexLowerL = 1;

	public static final int indexLowerL0 = 13;

	public static final int indexLowerL1 = 1;

	public static final int indexLowerL3 = 0;

	public static final int indexLowerL4 = 1;

	public static final int indexLowerL5 = 37;

	public static final int indexLowerM0 = 14;

	public static final int indexLowerM1 = 2;

	public static final int indexLowerM2 = 1;

	public static final int indexLowerM4 = 2;

	public static final int indexLowerM5 = 38;

	public static final int indexLowerN = 0;

	public static final int indexLowerN0 = 15;

	public static final int indexLowerN1 = 3;

	public static final int indexLowerN2 = 2;

	public static final int indexLowerN3 = 0;

	public static final int indexLowerN4 = 3;

	public static final int indexLowerN5 = 39;

	public static final int indexLowerO = 1;

	public static final int indexLowerO0 = 16;

	public static final int indexLowerO1 = 4;

	public static final int indexLowerO2 = 3;

	public static final int indexLowerO4 = 4;

	public static final int indexLowerO5 = 40;

	public static final int indexLowerP = 2;

	public static final int indexLowerP0 = 17;

	public static final int indexLowerP1 = 5;

	public static final int indexLowerP2 = 4;

	public static final int indexLowerP3 = 0;

	public static final int indexLowerP4 = 5;

	public static final int indexLowerP5 = 41;

	public static final int indexLowerQ = 3;

	public static final int indexLowerQ0 = 18;

	public static final int indexLowerQ1 = 6;

	public static final int indexLowerQ2 = 6;

	public static final int indexLowerQ3 = 1;

	public static final int indexLowerQ4 = 6;

	public static final int indexLowerQ5 = 42;

	public static final int indexLowerR = 4;

	public static final int indexLowerR0 = 19;

	public static final int indexLowerR1 = 7;

	public static final int indexLowerR2 = 7;

	public static final int indexLowerR3 = 2;

	public static final int indexLowerR4 = 7;

	public static final int indexLowerR5 = 43;

	public static final int indexLowerS = 5;

	public static final int indexLowerS0 = 20;

	public static final int indexLowerS1 = 8;

	public static final int indexLowerS2 = 8;

	public static final int indexLowerS3 = 3;

	public static final int indexLowerS4 = 8;

	public static final int indexLowerS5 = 44;

	public static final int indexLowerT = 6;

	public static final int indexLowerT0 = 21;

	public static final int indexLowerT1 = 9;

	public static final int indexLowerT2 = 9;

	public static final int indexLowerT3 = 4;

	public static final int indexLowerT4 = 9;

	public static final int indexLowerT5 = 45;

	public static final int indexLowerU0 = 22;

	public static final int indexLowerU1 = 10;

	public static final int indexLowerU3 = 5;

	public static final int indexLowerU4 = 10;

	public static final int indexLowerU5 = 46;

	public static final int indexLowerV = 1;

	public static final int indexLowerV0 = 23;

	public static final int indexLowerV1 = 11;

	public static final int indexLowerV2 = 0;

	public static final int indexLowerV3 = 6;

	/**
	 * indexLowerU4 holds 10, this holds 12 and indexLowerW4 holds 14, so the lowercase 4-suffixed
	 * run skips 11 and 13.
	 */
	public static final int indexLowerV4 = 12;

	public static final int indexLowerV5 = 47;

	public static final int indexLowerW = 2;

	public static final int indexLowerW0 = 24;

	public static final int indexLowerW1 = 12;

	public static final int indexLowerW2 = 1;

	public static final int indexLowerW3 = 7;

	public static final int indexLowerW4 = 14;

	public static final int indexLowerW5 = 48;

	public static final int indexLowerX = 3;

	public static final int indexLowerX0 = 25;

	/**
	 * indexLowerW1 holds 12, so the lowercase 1-suffixed run skips 13 and 14 before this 15.
	 */
	public static final int indexLowerX1 = 15;

	public static final int indexLowerX2 = 2;

	public static final int indexLowerX3 = 8;

	public static final int indexLowerX5 = 49;

	public static final int indexLowerY = 4;

	public static final int indexLowerY0 = 26;

	public static final int indexLowerY1 = 16;

	public static final int indexLowerY2 = 3;

	public static final int indexLowerY3 = 9;

	/**
	 * Holding 0, this breaks the lowercase 4-suffixed run, which had reached 14 at indexLowerW4.
	 */
	public static final int indexLowerY4 = 0;

	public static final int indexLowerY5 = 50;

	public static final int indexLowerZ = 5;

	public static final int indexLowerZ0 = 27;

	public static final int indexLowerZ2 = 4;

	public static final int indexLowerZ5 = 51;

	/**
	 * Eight entries, so the valid positions are 0 to 7. 2130968932 also appears in attrIdsJ1,
	 * attrIdsN1 and attrIdsZ3.
	 */
	public static final int[] attrIdsA = new int[] {
		16842964,
		16843919,
		16844096,
		2130968932,
		2130968955,
		2130969230,
		2130969231,
		2130969548
	};

	/**
	 * Only positions 0 and 1 exist here, so indexJ, which holds 5, is out of range for this array
	 * despite the shared letter.
	 */
	public static final int[] attrIdsJ = new int[] {
		2130969226,
		2130969227
	};

	/**
	 * Seven entries, with valid positions 0 to 6.
	 */
	public static final int[] attrIdsM = new int[] {
		2130968645,
		2130968655,
		2130968657,
		2130969078,
		2130969294,
		2130969371,
		2130969722
	};

	/**
	 * Nine entries, with valid positions 0 to 8.
	 */
	public static final int[] attrIdsU = new int[] {
		16843065,
		2130969066,
		2130969103,
		2130969308,
		2130969492,
		2130969494,
		2130969691,
		2130969694,
		2130969696
	};

	/**
	 * Eighteen entries. 2130969483 and 2130969486 close this array at positions 16 and 17. The
	 * same pair also sits in attrIdsX, attrIdsJ1, attrIdsN1, attrIdsF2, attrIdsV2 and attrIdsZ4,
	 * at a different position in each, so a position found in one array does not carry over to
	 * another. 16843039 at position 0 is also first in attrIdsZ3.
	 */
	public static final int[] attrIdsD = new int[] {
		16843039,
		16843840,
		2130968653,
		2130968664,
		2130968665,
		2130968666,
		2130968667,
		2130968668,
		2130968670,
		2130968671,
		2130968672,
		2130969054,
		2130969385,
		2130969387,
		2130969388,
		2130969391,
		2130969483,
		2130969486
	};

	/**
	 * Thirteen entries, positions 0 to 12. 16843071 also appears in attrIdsZ4 at position 3.
	 */
	public static final int[] attrIdsV = new int[] {
		16843071,
		16843072,
		2130968725,
		2130968726,
		2130968727,
		2130968730,
		2130968731,
		2130968734,
		2130968846,
		2130968847,
		2130968849,
		2130968850,
		2130968852
	};

	/**
	 * Forty-two entries, positions 0 to 41, so the 41 held by indexM0 is its last position. The
	 * pair 2130969483 and 2130969486 sits at positions 37 and 38, and 16843039 sits at position 4.
	 */
	public static final int[] attrIdsX = new int[] {
		16842804,
		16842901,
		16842904,
		16842923,
		16843039,
		16843087,
		16843237,
		2130968750,
		2130968751,
		2130968754,
		2130968755,
		2130968757,
		2130968758,
		2130968759,
		2130968761,
		2130968762,
		2130968763,
		2130968764,
		2130968765,
		2130968766,
		2130968767,
		2130968772,
		2130968773,
		2130968774,
		2130968776,
		2130968791,
		2130968792,
		2130968793,
		2130968794,
		2130968795,
		2130968796,
		2130968797,
		2130968944,
		2130969067,
		2130969081,
		2130969086,
		2130969446,
		2130969483,
		2130969486,
		2130969499,
		2130969631,
		2130969640
	};

	/**
	 * Seven entries. 2130969476 and 2130969507 are shared with attrIdsH2, where they sit at
	 * positions 1 and 2 instead of 4 and 6.
	 */
	public static final int[] attrIdsN0 = new int[] {
		2130968749,
		2130968768,
		2130968769,
		2130968770,
		2130969476,
		2130969506,
		2130969507
	};

	/**
	 * Three entries, positions 0 to 2.
	 */
	public static final int[] attrIdsV0 = new int[] {
		2130969104,
		2130969106,
		2130969107
	};

	/**
	 * Two entries, positions 0 and 1.
	 */
	public static final int[] attrIdsZ0 = new int[] {
		2130968787,
		2130968790
	};

	/**
	 * Three entries. 2130969286 at position 1 is also the single entry of attrIdsK3.
	 */
	public static final int[] attrIdsC1 = new int[] {
		2130968788,
		2130969286,
		2130969477
	};

	/**
	 * Two entries. 2130968662 at position 0 is also the single entry of attrIdsZ1.
	 */
	public static final int[] attrIdsG1 = new int[] {
		2130968662,
		2130968663
	};

	/**
	 * Seventeen entries, positions 0 to 16. The pair 2130969483 and 2130969486 sits at positions
	 * 13 and 14.
	 */
	public static final int[] attrIdsJ1 = new int[] {
		16842766,
		2130968653,
		2130968654,
		2130968676,
		2130968932,
		2130968944,
		2130968972,
		2130968973,
		2130969067,
		2130969079,
		2130969296,
		2130969422,
		2130969446,
		2130969483,
		2130969486,
		2130969499,
		2130969718
	};

	/**
	 * A single entry, so 0 is the only valid position.
	 */
	public static final int[] attrIdsZ1 = new int[] {
		2130968662
	};

	public static final int[] attrIdsB1 = new int[] {
		2130969129,
		2130969234
	};

	public static final int[] attrIdsE1 = new int[] {
		16843017,
		16843264,
		2130969019
	};

	public static final int[] attrIdsI1 = new int[] {
		2130969101,
		2130969105
	};

	public static final int[] attrIdsL1 = new int[] {
		16843296
	};

	/**
	 * Twenty-one entries, positions 0 to 20. Positions 1 to 4 hold 16843191 through 16843194, the
	 * same four values that open attrIdsU2 at positions 0 to 3.
	 */
	public static final int[] attrIdsN1 = new int[] {
		16842964,
		16843191,
		16843192,
		16843193,
		16843194,
		16843237,
		2130968653,
		2130968654,
		2130968862,
		2130968932,
		2130969080,
		2130969082,
		2130969083,
		2130969084,
		2130969087,
		2130969088,
		2130969446,
		2130969483,
		2130969486,
		2130969550,
		2130969551
	};

	public static final int[] attrIdsH2 = new int[] {
		2130968748,
		2130969476,
		2130969507
	};

	/**
	 * Ten entries, positions 0 to 9.
	 */
	public static final int[] attrIdsL2 = new int[] {
		16843277,
		2130968888,
		2130968889,
		2130968890,
		2130968891,
		2130969370,
		2130969432,
		2130969748,
		2130969749,
		2130969750
	};

	public static final int[] attrIdsU2 = new int[] {
		16843191,
		16843192,
		16843193,
		16843194,
		2130969113,
		2130969122,
		2130969123,
		2130969130,
		2130969131,
		2130969135
	};

	/**
	 * Twelve entries. The pair 2130969483 and 2130969486 sits at positions 7 and 8 here.
	 */
	public static final int[] attrIdsF2 = new int[] {
		16843237,
		2130968728,
		2130968750,
		2130968752,
		2130968753,
		2130968754,
		2130969446,
		2130969483,
		2130969486,
		2130969542,
		2130969550,
		2130969551
	};

	/**
	 * Holds the same two values in the same order as attrIdsS2. The two initializers still create
	 * separate array objects, so a reference comparison between them is false while Arrays.equals
	 * returns true.
	 */
	public static final int[] attrIdsP2 = new int[] {
		2130968711,
		2130969719
	};

	public static final int[] attrIdsS2 = new int[] {
		2130968711,
		2130969719
	};

	public static final int[] attrIdsV2 = new int[] {
		2130969483,
		2130969486
	};

	/**
	 * Three entries. Its last two values, 16844159 and 2130969233, match those of attrIdsC3, and
	 * the two arrays differ only at position 0.
	 */
	public static final int[] attrIdsY2 = new int[] {
		16843958,
		16844159,
		2130969233
	};

	public static final int[] attrIdsC3 = new int[] {
		16842804,
		16844159,
		2130969233
	};

	/**
	 * Three entries, positions 0 to 2.
	 */
	public static final int[] attrIdsG3 = new int[] {
		2130969364,
		2130969556,
		2130969666
	};

	public static final int[] attrIdsK3 = new int[] {
		2130969286
	};

	public static final int[] attrIdsM3 = new int[] {
		2130968669
	};

	/**
	 * Ten entries running from 2130968857 to 2130968867 without 2130968862, which appears instead
	 * in attrIdsN1 at position 8.
	 */
	public static final int[] attrIdsO3 = new int[] {
		2130968857,
		2130968858,
		2130968859,
		2130968860,
		2130968861,
		2130968863,
		2130968864,
		2130968865,
		2130968866,
		2130968867
	};

	/**
	 * Eight entries. 2130968653 and 2130968654 at positions 4 and 5 also appear in attrIdsJ1 at 1
	 * and 2 and in attrIdsN1 at 6 and 7.
	 */
	public static final int[] attrIdsZ3 = new int[] {
		16843039,
		2130968612,
		2130968628,
		2130968650,
		2130968653,
		2130968654,
		2130968932,
		2130969292
	};

	/**
	 * Twenty-six entries, consecutive from 2130969568 to 2130969590 at position 22. 2130969591 is
	 * absent, so position 23 holds 2130969592, and a value cannot be worked out as the first value
	 * plus its position beyond position 22.
	 */
	public static final int[] attrIdsI3 = new int[] {
		2130969568,
		2130969569,
		2130969570,
		2130969571,
		2130969572,
		2130969573,
		2130969574,
		2130969575,
		2130969576,
		2130969577,
		2130969578,
		2130969579,
		2130969580,
		2130969581,
		2130969582,
		2130969583,
		2130969584,
		2130969585,
		2130969586,
		2130969587,
		2130969588,
		2130969589,
		2130969590,
		2130969592,
		2130969593,
		2130969594
	};

	/**
	 * Sixteen entries, positions 0 to 15, so the 9 held by indexJ4 falls inside it.
	 */
	public static final int[] attrIdsJ4 = new int[] {
		16842901,
		16842902,
		16842903,
		16842904,
		16842906,
		16842907,
		16843105,
		16843106,
		16843107,
		16843108,
		16843692,
		16844165,
		2130969007,
		2130969016,
		2130969600,
		2130969635
	};

	/**
	 * A single entry, so 0 is its only valid position.
	 */
	public static final int[] attrIdsX4 = new int[] {
		2130969633
	};

	/**
	 * Sixty-five entries, the longest array here, with positions 0 to 64. The pair 2130969483 and
	 * 2130969486 sits at positions 55 and 56, and the 25 held by indexZ4 falls inside.
	 */
	public static final int[] attrIdsZ4 = new int[] {
		16842766,
		16842906,
		16843039,
		16843071,
		16843088,
		2130968682,
		2130968683,
		2130968684,
		2130968685,
		2130968686,
		2130968687,
		2130968688,
		2130968689,
		2130968690,
		2130968691,
		2130968692,
		2130968868,
		2130968869,
		2130968870,
		2130968871,
		2130968872,
		2130968873,
		2130968936,
		2130968937,
		2130968938,
		2130968939,
		2130968940,
		2130968941,
		2130968947,
		2130968948,
		2130968949,
		2130968950,
		2130968951,
		2130968952,
		2130968953,
		2130968956,
		2130969062,
		2130969063,
		2130969064,
		2130969065,
		2130969071,
		2130969072,
		2130969074,
		2130969075,
		2130969395,
		2130969396,
		2130969397,
		2130969398,
		2130969399,
		2130969409,
		2130969410,
		2130969411,
		2130969418,
		2130969419,
		2130969420,
		2130969483,
		2130969486,
		2130969534,
		2130969535,
		2130969536,
		2130969537,
		2130969538,
		2130969560,
		2130969561,
		2130969562
	};

	/**
	 * Three entries. 16842804 at position 0 is also the first value of attrIdsX and of attrIdsC3.
	 */
	public static final int[] attrIdsL5 = new int[] {
		16842804,
		2130968942,
		2130968943
	};
}
