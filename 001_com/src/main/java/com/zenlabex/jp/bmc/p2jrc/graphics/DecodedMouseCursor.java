package com.zenlabex.jp.bmc.p2jrc.graphics;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.util.Random;

/**
 * Gets the user selected colors from control/mask array and also apply those
 * colors to user selected mask values.
 * 
 */
public class DecodedMouseCursor {
	/** Size of the instance pool */
	public static final int POOL_SIZE = 5;

	/** Array of pooled DecodedMouseCursor */
	protected static DecodedMouseCursor[] s_pool = new DecodedMouseCursor[POOL_SIZE];

	/** Number of pooled DecodedMouseCursor */
	protected static int s_poolCount = 0;

	protected static LogWriter vlog = new LogWriter(DecodedMouseCursor.class
			.getName());

	/** The cursor planes size */
	public static final int CONTROL_SIZE = 256;

	/** The number of cursor rows */
	public static final int NUM_CURSOR_ROWS = 64;

	/** The number of bytes in a cursor row */
	public static final int NUM_BYTES_IN_EACH_ROW = 48;

	/** Integer value of 0 */
	public static final int LOW = 0;

	/** Integer value of 1 */
	public static final int HIGH = 1;

	/** Integer value of 0 */
	public static final int CURSOR_COLOR_0 = 0;

	/** Integer value of 1 */
	public static final int CURSOR_COLOR_1 = 1;

	/** Integer value of 2 */
	public static final int CURSOR_COLOR_2 = 2;

	/** Integer value of 3 */
	public static final int CURSOR_TRANSPARENT = 3;

	/** Integer value of 4 */
	public static final int CURSOR_COMPLEMENT = 4;

	/** Index for the color- Red */
	public static final int INDEX_RED = 0;

	/** Index for the color- Green */
	public static final int INDEX_GREEN = 1;

	/** Index for the color- Blue */
	public static final int INDEX_BLUE = 2;

	/** Size of the color palette, used for each the red green and blue */
	public static final int CURSOR_PALETTE_SIZE = 16;

	/**
	 * Total size of the color palette, the CURSOR_PALETTE_SIZE plus 1 for
	 * transparent color
	 */
	public static final int TOTAL_CURSOR_PALETTE_SIZE = 17;

	/** Index of the transparent color within the color palettes */
	public static final int TRANSPARENT_INDEX = CURSOR_PALETTE_SIZE;

	/** Number of available 24-bit colors */
	public static final int MAX_COLOR_RANGE = 0x1000000;

	/** Integer value of 1 */
	public static final int CURSOR_MODE_3_COLOR = 1;

	/** Integer value of 2 */
	public static final int CURSOR_MODE_XGA = 2;

	/** Integer value of 3 */
	public static final int CURSOR_MODE_XWINDOW = 3;

	/** Integer value of 4 */
	public static final int CURSOR_MODE_DIRECT = 4;

	/* image WIDTH AND HEIGHT IN pixels */
	public static final int IMAGE_WIDTH = 64;

	public static final int IMAGE_HEIGHT = 64;

	/** Number of cursor modes */
	public static final int NUM_MODES = 4;

	/** Default pointer hotspot position, defined as x */
	public static final int DEFAULT_X_HOTSPOT_POS = 10;

	/** Default pointer hotspot position, defined as y */
	public static final int DEFAULT_Y_HOTSPOT_POS = 10;

	/** Cursor String value */
	public static final String DEFAULT_CURSOR_NAME = "custom0";

	/**
	 * Used to get the final cursor color map, each line holds the indexes
	 * within m_cursor_control of the palette colors for red, green and blue.
	 */
	public static final int CONTROL_INDEXES[][] = {
			{ 8, 12, 16, 96, 99, 102, 105, 108, 111, 114, 117, 120, 123, 126,
					129, 132 },
			{ 9, 13, 17, 97, 100, 103, 106, 109, 112, 115, 118, 121, 124, 127,
					130, 133 },
			{ 10, 14, 18, 98, 101, 104, 107, 110, 113, 116, 119, 122, 125, 128,
					131, 134 } };

	/**
	 * Used to apply the color values to the current plane values.
	 * 
	 * Each line holds the map for one cursor mode (3-color, XGA, X window).
	 * The columns are indexed by the combined value of the two bit planes, and
	 * each value is the cursor color used for that plane value.
	 */
	public static final int DECODED_PIXEL_DATA_MAP[][] = {
			{ CURSOR_TRANSPARENT, CURSOR_COLOR_0, CURSOR_COLOR_1,
					CURSOR_COLOR_2 },
			{ CURSOR_COLOR_0, CURSOR_COLOR_1, CURSOR_TRANSPARENT,
					CURSOR_COMPLEMENT },
			{ CURSOR_TRANSPARENT, CURSOR_TRANSPARENT, CURSOR_COLOR_0,
					CURSOR_COLOR_1 } };

	/** working cursor control area bytemask, cursor mask, AND mask, and XOR mask */
	protected byte[] m_cursor_control = new byte[CONTROL_SIZE];

	/** working cursor control area bytemask, cursor mask, AND mask, and XOR mask */
	protected byte[][] m_cursor_data = new byte[NUM_CURSOR_ROWS][NUM_BYTES_IN_EACH_ROW];

	/** Cursor mode number, 3-color cursor, XGA per64 pixel, X window, rgb. */
	protected byte m_cursor_mode;

	/**
	 * Next write position in m_colorPositionInfo, advanced once per decoded pixel.
	 */
	protected int m_index;

	/**
	 * Row of DECODED_PIXEL_DATA_MAP for the current mode, indexed by plane1 * 2 + plane0.
	 */
	protected int[] m_modeValues = new int[NUM_MODES];

	/**
	 * One palette index per pixel of the 64x64 cursor: 0..15 for a color, or TRANSPARENT_INDEX
	 * (16).
	 */
	protected byte[] m_colorPositionInfo = new byte[IMAGE_HEIGHT
			* IMAGE_WIDTH];

	/** Transparent color */
	protected int m_transparentColor;

	/**
	 * Protected Constructor
	 */
	protected DecodedMouseCursor() {
	}

	/**
	 * Gets an instance of the object
	 * 
	 * @return DecodedMouseCursor the object instance.
	 */
	public static DecodedMouseCursor getInstance(byte[] controlData,
			byte[][] colorMaskData, byte cursorMode) {

		// The pool is shared by all callers, so the count and the slots change only under this
		// lock.
		synchronized (DecodedMouseCursor.class) {
			DecodedMouseCursor instance = null;
			if (s_poolCount == 0) {
				instance = new DecodedMouseCursor();
			} else {
				// Instances are reused last in, first out. The slot is cleared so the pool no
				// longer refers to an instance that has been handed out.
				instance = s_pool[--s_poolCount];
				s_pool[s_poolCount] = null;
			}

			// Must be reset before decoding, because decoding writes from m_index onward and a
			// reused instance would otherwise continue from its last position.
			instance.m_index = 0;

			// Copy the source data to the working arrays

			System.arraycopy(controlData, 0, instance.m_cursor_control, 0,
					instance.m_cursor_control.length);
			// controlData needs at least 256 bytes and colorMaskData at least 64 rows of 48 bytes.
			// The data is copied, so the caller may reuse its arrays.
			for (int iCursor = 0; iCursor < NUM_CURSOR_ROWS; iCursor++) {
				System.arraycopy(colorMaskData[iCursor], 0,
						instance.m_cursor_data[iCursor], 0,
						instance.m_cursor_data[iCursor].length);
			}
			instance.m_cursor_mode = cursorMode;
			// Decoding happens here, and each call picks a new random transparent color.
			instance.InitializeColorPositionInfoArray();
			return instance;
		}
	}

	/**
	 * Recycles an earlier retrieved instance of the class.
	 */
	public void recycle() {
		synchronized (DecodedMouseCursor.class) {
			// When the pool is full the instance is simply dropped. After recycle the caller must
			// stop using it, because getInstance may hand it out and overwrite it.
			if (s_poolCount < POOL_SIZE) {
				s_pool[s_poolCount] = this;
				s_poolCount++;
			} // if
		} // synchronized
	}

	/**
	 * Get the red value of trasparent color
	 * 
	 * @return transparent color red part
	 */
	public byte GetRedOfTransparent() {
		// The transparent color is packed as 0xRRGGBB, so 0x123456 gives a red of 0x12.
		return (byte) ((m_transparentColor & 0x00FF0000) >> 16);
	}

	/**
	 * Get the green value of transparent color
	 * 
	 * @return transparent color green part
	 */
	public byte GetGreenOfTransparent() {
		return (byte) ((m_transparentColor & 0x0000FF00) >> 8);
	}

	/**
	 * Get the blue value of transparent color
	 * 
	 * @return transparent color blue part
	 */
	public byte GetBlueOfTransparent() {
		return (byte) (m_transparentColor & 0x000000FF);
	}

	/**
	 * Gets the red user selected colors from control array
	 * 
	 * @return byte[] containing the user selected red colors
	 */
	public byte[] getReds() {
		// 17 entries: the 16 palette colors, then the transparent color at TRANSPARENT_INDEX,
		// which matches the index used for transparent pixels.
		byte[] reds = new byte[TOTAL_CURSOR_PALETTE_SIZE];
		// Fill the reds from the control palette
		for (int i = 0; i < CURSOR_PALETTE_SIZE; i++) {
			reds[i] = m_cursor_control[CONTROL_INDEXES[INDEX_RED][i]];
		}// for

		// Add transparent color index red part
		reds[TRANSPARENT_INDEX] = GetRedOfTransparent();
		return reds;
	}// getReds()

	/**
	 * Gets the green user selected colors from control array
	 * 
	 * @return byte[] containing the user selected green colors
	 */
	public byte[] getGreens() {
		byte[] greens = new byte[TOTAL_CURSOR_PALETTE_SIZE];
		// Fill the greens from the control palette
		for (int i = 0; i < CURSOR_PALETTE_SIZE; i++) {
			greens[i] = m_cursor_control[CONTROL_INDEXES[INDEX_GREEN][i]];
		}// for

		// Add transparent color index green part
		greens[TRANSPARENT_INDEX] = GetGreenOfTransparent();
		return greens;
	}// getGreens()

	/**
	 * Gets the blue user selected colors from control array
	 * 
	 * @return byte[] containing the user selected blue colors
	 */
	public byte[] getBlues() {
		byte[] blues = new byte[TOTAL_CURSOR_PALETTE_SIZE];
		// Fill the blues from the control palette
		for (int i = 0; i < CURSOR_PALETTE_SIZE; i++) {
			blues[i] = m_cursor_control[CONTROL_INDEXES[INDEX_BLUE][i]];
		}// for

		// Add transparent color index blue part
		blues[TRANSPARENT_INDEX] = GetBlueOfTransparent();
		return blues;
	}// getBlues()

	protected void GetCursorModeColors(byte cursorMode) {
		if ((cursorMode == CURSOR_MODE_3_COLOR)
				|| (cursorMode == CURSOR_MODE_XGA)
				|| (cursorMode == CURSOR_MODE_XWINDOW)) {
			// Modes 1..3 select rows 0..2. Any other mode leaves m_modeValues unchanged.
			System.arraycopy(DECODED_PIXEL_DATA_MAP[cursorMode - 1], 0,
					m_modeValues, 0, m_modeValues.length);
		}
	}

	protected int GenerateTransparentColor() {
		int red, green, blue;
		boolean color_exists = true;
		int[] colorNumbers = new int[CURSOR_PALETTE_SIZE];

		Random generator = new Random();

		// get current colors from control palette
		for (int col = 0; col < colorNumbers.length; col++) {
			// Masking with 0xff stops a negative byte from sign-extending into the higher channels
			// when packed.
			red = m_cursor_control[CONTROL_INDEXES[INDEX_RED][col]] & 0xff;
			green = m_cursor_control[CONTROL_INDEXES[INDEX_GREEN][col]] & 0xff;
			blue = m_cursor_control[CONTROL_INDEXES[INDEX_BLUE][col]] & 0xff;
			colorNumbers[col] = (red << 16) | (green << 8) | blue;
		}
		// A transparent color must differ from all 16 palette colors. At most 16 of the 16,777,216
		// candidates are rejected, so the loop almost always ends on the first draw.
		while (color_exists) {
			m_transparentColor = generator.nextInt(MAX_COLOR_RANGE);
			color_exists = ColorExits(m_transparentColor, colorNumbers);
		}
		if (vlog.isInfoLoggingEnabled())
			vlog.info("m_transparentColor = " + m_transparentColor);
		return m_transparentColor;
	}

	/*
	 * Checks if transparent Color exits in color array
	 */

	protected boolean ColorExits(int tColor, int[] colorArray) {
		boolean found = false;
		for (int i = 0; !found && i < CURSOR_PALETTE_SIZE; i++) {
			if (colorArray[i] == tColor) {
				found = true;
			}
		}// for number of colors
		return found;
	}// ColorExits(int, int[])]

	protected byte getCursorMode() {
		return m_cursor_mode;
	}

	/**
	 * Color codes 0, 1 and 2 map to palette indexes 0, 1 and 2. Transparent and complement both
	 * map to TRANSPARENT_INDEX, so complement pixels are drawn as transparent.
	 */
	protected void InsertCursorColor(int cColor) {
		switch (cColor) {
		case CURSOR_COLOR_0:
			m_colorPositionInfo[m_index] = 0;
			break;
		case CURSOR_COLOR_1:
			m_colorPositionInfo[m_index] = 1;
			break;
		case CURSOR_TRANSPARENT:
			m_colorPositionInfo[m_index] = TRANSPARENT_INDEX;
			break;
		case CURSOR_COMPLEMENT:
			m_colorPositionInfo[m_index] = TRANSPARENT_INDEX;
			break;
		default:
			m_colorPositionInfo[m_index] = 2;
			break;
		}
		m_index++;
	}

	protected void GetPlane0123Value(int i, int bitNum) {
		// Combines bit bitNum of the first four data rows into a 4-bit index 0..15, with row 0 as
		// the lowest bit.
		byte c0 = (byte) ((m_cursor_data[0][i] >> bitNum) & 1);
		byte c1 = (byte) ((m_cursor_data[1][i] >> bitNum) & 1);
		byte c2 = (byte) ((m_cursor_data[2][i] >> bitNum) & 1);
		byte c3 = (byte) ((m_cursor_data[3][i] >> bitNum) & 1);
		m_colorPositionInfo[m_index] = (byte) ((c3 << 3) | (c2 << 2)
				| (c1 << 1) | c0);
		m_index++;

	}

	protected void UpdateColorPositionInfo(byte value) {
		m_colorPositionInfo[m_index] = value;
		m_index++;
	}

	protected void InitializeColorPositionInfoArray() {

		int cursor_row, count, bitIndex, valuePlane0, valuePlane1, row, plane0Index, plane1Index, EndPlane1Index;
		byte[] nibble = new byte[2];
		GenerateTransparentColor();
		byte mode = getCursorMode();
		if (mode == CURSOR_MODE_3_COLOR || mode == CURSOR_MODE_XGA
				|| mode == CURSOR_MODE_XWINDOW) {
			GetCursorModeColors(mode);
			// Each 16-byte group of a row holds 8 plane-0 bytes and 8 plane-1 bytes, which gives
			// 64 pixels. Three groups make 192 pixels per row. Rows 0..20 give 4032 pixels and row
			// 21 stops after one group, adding 64, for exactly 4096 = 64 * 64.
			for (row = 0; row < 22; row++) {
				// Bytes are read in pairs 3/11, 2/10, 1/9, 0/8, then 7/15 down to 4/12, and again
				// for the groups at 16 and 32.
				plane0Index = 3;
				plane1Index = 11;
				EndPlane1Index = plane1Index - 4;
				while (plane0Index != 51) {
					for (count = 0; count < 2; count++) {
						while (plane1Index != EndPlane1Index) {
							valuePlane0 = m_cursor_data[row][plane0Index];
							valuePlane1 = m_cursor_data[row][plane1Index];
							for (bitIndex = 7; bitIndex >= 0; bitIndex--) {
								byte bitPlane0 = (byte) ((valuePlane0 >> bitIndex) & 1);
								byte bitPlane1 = (byte) ((valuePlane1 >> bitIndex) & 1);
								// The plane bits select m_modeValues[plane1 * 2 + plane0]: 00
								// gives 0, 01 gives 1, 10 gives 2, 11 gives 3. Bits run from 7
								// down to 0.
								if ((!(bitPlane1 == 0 && bitPlane0 == 0))) {
									if (!((bitPlane1 == 0 && bitPlane0 == 1))) {
										if (!((bitPlane1 == 1 && bitPlane0 == 0))) {
											InsertCursorColor(m_modeValues[3]);
										} else {
											InsertCursorColor(m_modeValues[2]);
										}
									} else {
										InsertCursorColor(m_modeValues[1]);
									}
								} else {
									InsertCursorColor(m_modeValues[0]);
								}
							}// for bitIndex = 7...0
							plane0Index--;
							plane1Index--;
						}// for plane1Index = 11..EndPlane1index
						if (count == 0) {
							if (plane1Index == EndPlane1Index) {
								plane0Index = plane0Index + 8;
								plane1Index = plane1Index + 8;
								EndPlane1Index = plane1Index - 4;
							}
						}// for count=0
					}// for count = 0...2
					plane0Index = plane0Index + 16;
					plane1Index = plane1Index + 16;
					EndPlane1Index = plane1Index - 4;
					// Stops row 21 after its first group so the 4096-entry array is not overrun.
					if (row == 21) {
						break;
					}
				}// while plane0Index
			}// for row=0...21
		} else if (mode == CURSOR_MODE_DIRECT) {
			for (cursor_row = 0; cursor_row < NUM_CURSOR_ROWS; cursor_row++) {
				// transparent bits start at byte 36, complement bits 8 bytes later
				int transCompByteIndex = 32 + 4;
				int endIndexTransCompByte = transCompByteIndex + 4;
				int transCompBitIndex = 7;
				int colorByteIndex = 0 + 4;
				int endIndexColorByte = colorByteIndex + 4;
				// Color bytes are read in the order 4..7, 0..3, 12..15, 8..11, up to 28..31,
				// 24..27. Each byte gives two pixels, high nibble first, so 32 bytes make the 64
				// pixels of a row.
				while (colorByteIndex != 32 + 4) {
					for (count = 0; count < 2; count++) {
						while (colorByteIndex != endIndexColorByte) {
							nibble[1] = (byte) ((m_cursor_data[cursor_row][colorByteIndex] & (Integer
									.parseInt("f0", 16))) >> 4);
							nibble[0] = (byte) (m_cursor_data[cursor_row][colorByteIndex] & (Integer
									.parseInt("f", 16)));
							for (int b = 1; b >= 0; b--) {
								byte bitTransparent = (byte) ((m_cursor_data[cursor_row][transCompByteIndex] >> transCompBitIndex) & 1);
								byte bitComplement = (byte) ((m_cursor_data[cursor_row][transCompByteIndex + 8] >> transCompBitIndex) & 1);
								if (transCompBitIndex == 0) {
									transCompBitIndex = 8;
									transCompByteIndex++;
								}
								// After byte 39 the read wraps to byte 32, so the row's 64 flag
								// bits come from bytes 36..39, then 32..35. The complement bits
								// follow the same order 8 bytes later.
								if (transCompByteIndex == endIndexTransCompByte)
									transCompByteIndex = 32;
								transCompBitIndex--;
								// If either flag is set the pixel is transparent, so complement
								// pixels are also shown transparent.
								if (!((bitTransparent == 0 && bitComplement == 0))) {
									m_colorPositionInfo[m_index] = TRANSPARENT_INDEX;
									m_index++;
								} else {
									UpdateColorPositionInfo(nibble[b]);
								}
							}// for b=1...0
							colorByteIndex++;
						}// while colorByteIndex
						if (count == 0) {
							colorByteIndex = colorByteIndex - 8;
							endIndexColorByte = colorByteIndex + 4;
						}
					}// for count= 0..1
					colorByteIndex = colorByteIndex + 8;
					endIndexColorByte = colorByteIndex + 4;
				}// while colorByteIndex
			}// for cursor_row
		}// else
	}// InitializeColorPositionInfoArray()

	public byte[] GetColorPositionInfoArray() {

		return m_colorPositionInfo;
	}
}// class DecodedMouseCursor
