/*
 * Holds the remote screen as pixel arrays in Buffers and serves them to AWT as an ImageProducer.
 * Tile updates (raw, run-length coded, or 4-bit) and rectangle writes land in
 * Buffers.m_pixelScreen (packed ints above 8 bpp), m_paletteScreen (one byte per pixel at 8 bpp)
 * or m_attributeScreen (4-bit values later turned into palette bytes by
 * convertAttributesToPalette); each write then invalidates the touched area on the desktop. put
 * pushes a region to the single registered ImageConsumer and draws the image, scaled by s_scale
 * when it is not 1.0. setVesaMode and resize set m_width_, m_height_, m_bpp and cm, which every
 * write and put rely on.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.graphics.GraphicMode;
import com.zenlabex.jp.bmc.p2jrc.graphics.GraphicsMgr;
import com.zenlabex.jp.bmc.p2jrc.graphics.ScreenMode;
import com.zenlabex.jp.bmc.p2jrc.graphics.ScreenModes;
import com.zenlabex.jp.bmc.p2jrc.graphics.TextMode;
import com.zenlabex.jp.bmc.p2jrc.helper.RectanglePool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.kvm.PixelBuffer;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Attribute;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Palette;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.util.Arrays;

/**
 * Width, height, bpp, scale and screen-format state are inherited from PixelBuffer; this class
 * adds the AWT producer side on top of them.
 */
public class PixelBufferImage extends PixelBuffer implements ImageProducer {

	/**
	 * Cap on tiles per axis: each snoop-map row holds 64 bits, with bits 0-31 in the low map and
	 * 32-63 in the high map.
	 */
	public static final int NUM_SNOOP_TILES = 64;
	public static final int NUM_BITS_IN_INT = 32;
	public static final int INVALID_START_VALUE = 0x7fffffff;
	public static final int INVALID_END_VALUE = -0x7fffffff - 1;
	public static final int INT_VAL_SHIFT = 5;
	public static final int INT_VAL_MASK = 0x1f;
	public static final int HIGH_QUALITY = 0;

	protected static LogWriter vlog = new LogWriter(PixelBufferImage.class.getName());

  /**
   * The one current consumer; while it is null put draws nothing. addConsumer sets it, and resize
   * and removeConsumer clear it.
   */
  protected ImageConsumer ic;
  /**
   * Colour model of the current screen format, passed with every setPixels call; setPalette and
   * setVesaMode refresh it.
   */
  protected ColorModel cm;
  /**
   * Image built by resize from this producer; put draws it.
   */
  Image	image;
  Component m_win;
  FilteredImageSource fis;
  ImageFilter fl;
  private boolean	m_isInvalidBpp;

  public PixelBufferImage(int w, int h, Component win) {		
	
		// Starting at -1 means the first setVesaMode call with any real mode number does not take
		// the early return and builds a new format.
		m_screenMode = -1;
		m_screenFormat = null;

    resize(w, h, win);
		// The format is looked up from m_bpp after resize has stored the size; if the lookup gives
		// null, cm stays null.
		m_screenFormat = GraphicMode.getInstance(m_bpp, w, h);
		if (m_screenFormat != null) {
    	cm = m_screenFormat.getColorModel();
		} else {
			cm = null;
		}
		s_scale = 1.0;
		m_win = win;
    fis = null;
    fl = null;
		m_isInvalidBpp = false;
		m_bitBlt_count = m_setTextCursor_count = 0;
  }

	/**
	 * Returns floor(log2(tile_size)): for 16 the loop stops once 16 >> 5 == 0, giving 5 - 1 = 4.
	 * Callers shift a tile index left by this amount to get its pixel origin, which equals index *
	 * tile_size when tile_size is a power of two.
	 */
	protected int findTileShiftAmt(int tile_size) {
		int shift_amt = 1;
		while (tile_size >> shift_amt != 0) {
			shift_amt++;
		}
		shift_amt--;
		return shift_amt;
	}

	/**
	 * Out-of-range reads give 0 instead of throwing, so a short compressed stream decodes its
	 * missing bytes as 0.
	 */
	private static int byteAt(byte[] buffer, int index) {
		return (index >= 0 && index < buffer.length) ? (buffer[index] & 0xff) : 0;
	}

	/**
	 * Ceiling division: 1024 / 16 gives 64 tiles, and 1000 / 16 gives 62 plus 1 for the partial
	 * tile, so 63.
	 */
	protected int findNumOfTiles(int size, int tile_size) {
		int num_of_tiles = size / tile_size;
		if (size % tile_size != 0) {
			num_of_tiles++;
		}
		return num_of_tiles;
	}

	/**
	 * Copies raw tiles into the screen buffers. The buffer holds each tile whose snoop bit is set,
	 * in row-major map order; each tile is tile_height rows of tile_width pixels, with bpp bytes
	 * per pixel and the low byte first. The method tracks the bounding box of the set tiles and
	 * invalidates it once, or the whole scaled area when scaled.
	 */
	public void enhanceBitBlt(byte tile_width, byte tile_height, int[] low_snoop_map, int[] high_snoop_map, byte[] buffer) {
		int mask_amt;

		if (tile_width <= 0 || tile_height <= 0) {
			return;
		}

		GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
		int x_shift_amt = findTileShiftAmt(tile_width);
		int y_shift_amt = findTileShiftAmt(tile_height);
		int x_num_tiles = findNumOfTiles(m_width_, tile_width);
		int y_num_tiles = findNumOfTiles(m_height_, tile_height);
		int x_iter, y_iter, x_snoop_iter, y_snoop_iter;
		int screen_index, base_screen_index, start_row, start_col, index = 0;
		// Bytes per pixel: 16 bpp gives 2 and 8 bpp gives 1.
		int bpp = m_bpp >> 3;
		boolean is_snoop_bit_set;
		int start_x, end_x, start_y, end_y;

		// start_x == MAX_VALUE means no set tile has been seen yet (checked after the loops). Map
		// rows are scanned in order, so the first set row becomes start_y and the last one becomes
		// end_y.
		start_x = Integer.MAX_VALUE;
		end_y = end_x = 0;
		start_y = Integer.MIN_VALUE;
		CConn	cc = graphics_mgr.getDesktop().getCConn();
		// Switches the connection's high-level compression flag off for this raw path;
		// enhanceBitBltHLC switches it on.
		cc.setHLevelCompressionOn(false);
		if (x_num_tiles > NUM_SNOOP_TILES) {
			x_num_tiles = NUM_SNOOP_TILES;
		}
		if (y_num_tiles > NUM_SNOOP_TILES) {
			y_num_tiles = NUM_SNOOP_TILES;
		}
		for (y_snoop_iter = 0; y_snoop_iter < y_num_tiles; y_snoop_iter++) {
			for (x_snoop_iter = 0; x_snoop_iter < x_num_tiles; x_snoop_iter++) {
				mask_amt = x_snoop_iter;
				// The column picks the map word: tile column 40 tests bit 8 of high_snoop_map for
				// that row.
				if (mask_amt < NUM_BITS_IN_INT) {
					is_snoop_bit_set = ((low_snoop_map[y_snoop_iter] & (1 << mask_amt)) != 0);
				} else {
					is_snoop_bit_set = ((high_snoop_map[y_snoop_iter] & (1 << (mask_amt - NUM_BITS_IN_INT))) != 0);
				}
				if (is_snoop_bit_set) {
					if (start_y == Integer.MIN_VALUE) {
						start_y = y_snoop_iter;
					}
					end_y = y_snoop_iter;
					if (x_snoop_iter < start_x) {
						start_x = x_snoop_iter;
					}
					if (x_snoop_iter > end_x) {
						end_x = x_snoop_iter;
					}
					start_row = (y_snoop_iter << y_shift_amt);
					base_screen_index = start_row * m_width_;
					start_col = (x_snoop_iter << x_shift_amt);
					for (y_iter = 0; y_iter < tile_height; y_iter++) {
						// A tile row below the screen still uses up its tile_width * bpp input
						// bytes, so index stays lined up with the next row.
						if (y_iter + start_row >= m_height_) {
							index += tile_width * bpp;
							continue;
						}
						screen_index = (y_iter * m_width_) + base_screen_index + start_col;
						for (x_iter = 0; x_iter < tile_width; x_iter++) {
							if (x_iter + start_col < m_width_) {
								// On short input or a buffer overrun, the method returns straight
								// away: pixels already written stay, and nothing is invalidated.
								if (index + bpp > buffer.length || screen_index >= Buffers.m_pixelScreen.length ||
										(m_bpp <= 8 && screen_index >= Buffers.m_paletteScreen.length)) {
									return;
								}
								// The pixel is cleared first because the bytes are ORed in. At 24
								// bpp, bytes 0x10, 0x20, 0x30 give 0x302010; at 16 bpp the third
								// byte is left at 0.
								Buffers.m_pixelScreen[screen_index] = 0x00000000;
								if (m_bpp > 8) {
									if (m_bpp > 16) {
										Buffers.m_pixelScreen[screen_index] |= (buffer[(index + 2)] & 0xff) << 16;
									}
									Buffers.m_pixelScreen[screen_index] |= (buffer[index + 1] & 0xff) << 8;
									Buffers.m_pixelScreen[screen_index] |= (buffer[index] & 0xff);
								} else {
									Buffers.m_paletteScreen[screen_index] = (byte) (buffer[index] & 0xff);
								}
								screen_index++;
							}
							// index moves on for every tile column, even columns clipped past the
							// right edge, since their bytes are in the buffer.
							index += bpp;
						}
					}
				}
			}
		}
		if (start_x == Integer.MAX_VALUE) {
			return;
		}
		// Turns tile bounds into pixels and clips them to the screen. With 16-pixel tiles, columns
		// 2..5 and row 1 give the rectangle (32, 16, 64, 16).
		if (s_scale == 1.0) {
			start_col = start_x << x_shift_amt;
			start_row = start_y << y_shift_amt;
			end_x = ((end_x + 1) << x_shift_amt);
			if (end_x > m_width_) {
				end_x = m_width_;
			}
			end_y = ((end_y + 1) << y_shift_amt);
			if (end_y > m_height_) {
				end_y = m_height_;
			}
	    graphics_mgr.getDesktop().invalidate(start_col, start_row, end_x - start_col, end_y - start_row);
		} else {
			graphics_mgr.getDesktop().invalidate(0, 0, new_width(), new_height());
		}
	}

	/**
	 * Like enhanceBitBlt, but each colour byte plane is run-length coded in its own stream. Above
	 * 8 bpp the buffer starts with little-endian 4-byte lengths for plane 0, plane 1 and (above 16
	 * bpp) plane 2; each plane then decodes one value per pixel, and runs carry across tiles and
	 * rows. A byte equal to triplet_code means the next byte appears 3 times. A byte equal to
	 * repeat_code is followed by n: n == 0 gives a literal repeat_code, n == 1 a literal
	 * triplet_code, and otherwise n + 1 copies of the byte after n. At 8 bpp there is no header,
	 * and plane 0 starts at byte 0.
	 */
	public void enhanceBitBltHLC(byte tile_width, byte tile_height, int triplet_code, int repeat_code, int[] low_snoop_map, int[] high_snoop_map, byte[] buffer) {
		int mask_amt;

		if (tile_width <= 0 || tile_height <= 0) {
			return;
		}

		GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
		int x_shift_amt = findTileShiftAmt(tile_width);
		int y_shift_amt = findTileShiftAmt(tile_height);
		int x_num_tiles = findNumOfTiles(m_width_, tile_width);
		int y_num_tiles = findNumOfTiles(m_height_, tile_height);
		int x_iter, y_iter, x_snoop_iter, y_snoop_iter;
		int screen_index, base_screen_index, start_row, start_col, byte0_value = 0, byte1_value = 0, byte2_value = 0;
		int byte0_repeat_ct = 0, byte1_repeat_ct = 0, byte2_repeat_ct = 0;
		int byte0_count = 0, byte1_count = 0, byte2_count = 0;
		int byte0_index = 0, byte1_index = 0, byte2_index = 0;
		boolean is_snoop_bit_set;
		int start_x, end_x, start_y, end_y;

		start_x = Integer.MAX_VALUE;
		end_y = end_x = 0;
		start_y = Integer.MIN_VALUE;
		CConn	cc = graphics_mgr.getDesktop().getCConn();
		cc.setHLevelCompressionOn(true);
		if (x_num_tiles > NUM_SNOOP_TILES) {
			x_num_tiles = NUM_SNOOP_TILES;
		}
		if (y_num_tiles > NUM_SNOOP_TILES) {
			y_num_tiles = NUM_SNOOP_TILES;
		}


		if (m_bpp > 8) {
			int index = 0;
			// The header needs three 4-byte counts above 16 bpp and two at 16 bpp.
			if (buffer.length < ((m_bpp > 16) ? 12 : 8)) {
				return;
			}
			byte0_count = (buffer[index + 3] & 0xff) << 24;
			byte0_count |= (buffer[index + 2] & 0xff) << 16;
			byte0_count |= (buffer[index + 1] & 0xff) << 8;
			byte0_count |= (buffer[index] & 0xff);
			index += 4;
			byte1_count = (buffer[index + 3] & 0xff) << 24;
			byte1_count |= (buffer[index + 2] & 0xff) << 16;
			byte1_count |= (buffer[index + 1] & 0xff) << 8;
			byte1_count |= (buffer[index] & 0xff);
			index += 4;
			if (m_bpp > 16) {
				byte2_count = (buffer[index + 3] & 0xff) << 24;
				byte2_count |= (buffer[index + 2] & 0xff) << 16;
				byte2_count |= (buffer[index + 1] & 0xff) << 8;
				byte2_count |= (buffer[index] & 0xff);
				index += 4;
			}
			byte0_index = index;
			// Plane 1 starts right after plane 0's bytes. A negative sum means the count from the
			// stream overflowed int.
			byte1_index = byte0_index + byte0_count;
			if (byte1_index < 0) { // see if it has overflowed
				return;
			}
			if (m_bpp > 16) {
				byte2_index = byte1_index + byte1_count;
			}
		}
		for (y_snoop_iter = 0; y_snoop_iter < y_num_tiles; y_snoop_iter++) {
			for (x_snoop_iter = 0; x_snoop_iter < x_num_tiles; x_snoop_iter++) {
				mask_amt = x_snoop_iter;
				if (mask_amt < NUM_BITS_IN_INT) {
					is_snoop_bit_set = ((low_snoop_map[y_snoop_iter] & (1 << mask_amt)) != 0);
				} else {
					is_snoop_bit_set = ((high_snoop_map[y_snoop_iter] & (1 << (mask_amt - NUM_BITS_IN_INT))) != 0);
				}
				if (is_snoop_bit_set) {
					if (start_y == Integer.MIN_VALUE) {
						start_y = y_snoop_iter;
					}
					end_y = y_snoop_iter;
					if (x_snoop_iter < start_x) {
						start_x = x_snoop_iter;
					}
					if (x_snoop_iter > end_x) {
						end_x = x_snoop_iter;
					}
					start_row = (y_snoop_iter << y_shift_amt);
					base_screen_index = start_row * m_width_;
					start_col = (x_snoop_iter << x_shift_amt);
					for (y_iter = 0; y_iter < tile_height; y_iter++) {
						screen_index = (y_iter * m_width_) + base_screen_index + start_col;
						for (x_iter = 0; x_iter < tile_width; x_iter++) {
							// Worked run: repeat_code, 5, 0x40 sets the count to 6, so 0x40 fills
							// this pixel and the next five.
							if (byte0_repeat_ct < 1) {
								byte0_value = byteAt(buffer, byte0_index);
								byte0_index++;
								if (byte0_value == triplet_code) {
									byte0_repeat_ct = 3;
									byte0_value = byteAt(buffer, byte0_index);
									byte0_index++;
								} else if (byte0_value == repeat_code) {
									byte0_repeat_ct = byteAt(buffer, byte0_index);
									byte0_index++;
									if (byte0_repeat_ct == 1) {
										byte0_repeat_ct = 1;
										byte0_value = triplet_code;
									} else if (byte0_repeat_ct == 0) {
										byte0_repeat_ct = 1;
										byte0_value = repeat_code;
									} else {
										byte0_repeat_ct++;
										byte0_value = byteAt(buffer, byte0_index);
										byte0_index++;
									}
								} else {
									byte0_repeat_ct = 1;
								}
							}
							if (m_bpp > 8) {
								if (byte1_repeat_ct < 1) {
									byte1_value = byteAt(buffer, byte1_index);
									byte1_index++;
									if (byte1_value == triplet_code) {
										byte1_repeat_ct = 3;
										byte1_value = byteAt(buffer, byte1_index);
										byte1_index++;
									} else if (byte1_value == repeat_code) {
										byte1_repeat_ct = byteAt(buffer, byte1_index);
										byte1_index++;
										if (byte1_repeat_ct == 1) {
											byte1_repeat_ct = 1;
											byte1_value = triplet_code;
										} else if (byte1_repeat_ct == 0) {
											byte1_repeat_ct = 1;
											byte1_value = repeat_code;
										} else {
											byte1_repeat_ct++;
											byte1_value = byteAt(buffer, byte1_index);
											byte1_index++;
										}
									} else {
										byte1_repeat_ct = 1;
									}
								}
								if (m_bpp > 16) {
									if (byte2_repeat_ct < 1) {
										byte2_value = byteAt(buffer, byte2_index);
										byte2_index++;
										if (byte2_value == triplet_code) {
											byte2_repeat_ct = 3;
											byte2_value = byteAt(buffer, byte2_index);
											byte2_index++;
										} else if (byte2_value == repeat_code) {
											byte2_repeat_ct = byteAt(buffer, byte2_index);
											byte2_index++;
											if (byte2_repeat_ct == 1) {
												byte2_repeat_ct = 1;
												byte2_value = triplet_code;
											} else if (byte2_repeat_ct == 0) {
												byte2_repeat_ct = 1;
												byte2_value = repeat_code;
											} else {
												byte2_repeat_ct++;
												byte2_value = byteAt(buffer, byte2_index);
												byte2_index++;
											}
										} else {
											byte2_repeat_ct = 1;
										}
									}
								}
							}
							// A value is decoded for every pixel of the tile, even off-screen
							// ones, so the streams stay in step; only on-screen pixels are stored.
							if ((y_iter + start_row < m_height_) && (x_iter + start_col < m_width_)) {
								if (m_bpp > 8) {
									if (screen_index < Buffers.m_pixelScreen.length) {
										// Plane 0 is the lowest byte; at 16 bpp byte2_value stays
										// 0.
										Buffers.m_pixelScreen[screen_index] = (byte2_value << 16) | (byte1_value << 8) | (byte0_value);
									}
								} else if (screen_index < Buffers.m_paletteScreen.length) {
									Buffers.m_paletteScreen[screen_index] = (byte) byte0_value;
								}
							}
							// Each plane's remaining run drops by one per pixel; once it falls
							// below 1, the next pixel reads a new code from that plane.
							if (m_bpp > 8) {
								if (m_bpp > 16) {
									byte2_repeat_ct--;
								}
								byte1_repeat_ct--;
							}
							byte0_repeat_ct--;
							screen_index++;
						}
					}
				}
			}
		}
		if (start_x == Integer.MAX_VALUE) {
			return;
		}
		if (s_scale == 1.0) {
			start_col = start_x << x_shift_amt;
			start_row = start_y << y_shift_amt;
			end_x = ((end_x + 1) << x_shift_amt);
			if (end_x > m_width_) {
				end_x = m_width_;
			}
			end_y = ((end_y + 1) << y_shift_amt);
			if (end_y > m_height_) {
				end_y = m_height_;
			}
	    graphics_mgr.getDesktop().invalidate(start_col, start_row, end_x - start_col, end_y - start_row);
		} else {
			graphics_mgr.getDesktop().invalidate(0, 0, new_width(), new_height());
		}
	}

	/**
	 * Tile update for 4-bit screens. index counts nibbles, so byte index >> 1 holds two pixels:
	 * odd x_iter takes the high nibble and even x_iter the low one. Values 0-15 go to
	 * m_attributeScreen, and the bounding box of the set tiles is then converted to palette bytes
	 * and invalidated. setSpecial4bppMode(true) is set on each call and cleared again by
	 * setVesaMode.
	 */
	public void enhanceBitBlt4bpp(byte tile_width, byte tile_height, int[] low_snoop_map, int[] high_snoop_map, byte[] buffer) {
		int mask_amt;

		if (tile_width <= 0 || tile_height <= 0) {
			return;
		}

		GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
		int x_shift_amt = findTileShiftAmt(tile_width);
		int y_shift_amt = findTileShiftAmt(tile_height);
		int x_num_tiles = findNumOfTiles(m_width_, tile_width);
		int y_num_tiles = findNumOfTiles(m_height_, tile_height);
		int x_iter, y_iter, x_snoop_iter, y_snoop_iter;
		int screen_index, base_screen_index, start_row, start_col, index = 0;
		boolean is_snoop_bit_set;
		int start_x, end_x, start_y, end_y;

		start_x = Integer.MAX_VALUE;
		end_y = end_x = 0;
		start_y = Integer.MIN_VALUE;
		if (x_num_tiles > NUM_SNOOP_TILES) {
			x_num_tiles = NUM_SNOOP_TILES;
		}
		if (y_num_tiles > NUM_SNOOP_TILES) {
			y_num_tiles = NUM_SNOOP_TILES;
		}
		setSpecial4bppMode(true);
		for (y_snoop_iter = 0; y_snoop_iter < y_num_tiles; y_snoop_iter++) {
			for (x_snoop_iter = 0; x_snoop_iter < x_num_tiles; x_snoop_iter++) {
				mask_amt = x_snoop_iter;
				if (mask_amt < NUM_BITS_IN_INT) {
					is_snoop_bit_set = ((low_snoop_map[y_snoop_iter] & (1 << mask_amt)) != 0);
				} else {
					is_snoop_bit_set = ((high_snoop_map[y_snoop_iter] & (1 << (mask_amt - NUM_BITS_IN_INT))) != 0);
				}
				if (is_snoop_bit_set) {
					if (start_y == Integer.MIN_VALUE) {
						start_y = y_snoop_iter;
					}
					end_y = y_snoop_iter;
					if (x_snoop_iter < start_x) {
						start_x = x_snoop_iter;
					}
					if (x_snoop_iter > end_x) {
						end_x = x_snoop_iter;
					}
					start_row = (y_snoop_iter << y_shift_amt);
					base_screen_index = start_row * m_width_;
					start_col = (x_snoop_iter << x_shift_amt);
					for (y_iter = 0; y_iter < tile_height; y_iter++) {
						if (y_iter + start_row >= m_height_) {
							// An off-screen tile row still uses up tile_width nibbles.
							index += tile_width;
							continue;
						}
						screen_index = (y_iter * m_width_) + base_screen_index + start_col;
						for (x_iter = 0; x_iter < tile_width; x_iter++) {
							if ((index >> 1) >= buffer.length) {
								return;
							}
							int pixel = buffer[(index >> 1)];
							if ((x_iter & 0x01) != 0) {
								pixel = pixel >> 4;
							}
							// A column clipped at the right edge still uses up its nibble.
							if (x_iter + start_col >= m_width_) {
								index++;
								continue;
							}
							if (screen_index >= 800 * 601 || screen_index >= Buffers.m_attributeScreen.length) {
								return;
							}
							Buffers.m_attributeScreen[screen_index] = (byte) (pixel & 0x0f);
							screen_index++;
							index++;
						}
					}
				}
			}
		}
		if (start_x == Integer.MAX_VALUE) {
			return;
		}
		start_col = start_x << x_shift_amt;
		start_row = start_y << y_shift_amt;
		// end_x and end_y become width and height here, not edges: tile columns 2..5 at 16 pixels
		// give (80 - 32) + 16 = 64. They are not clipped to the screen.
		end_x = ((end_x << x_shift_amt) - start_col) + tile_width;
		end_y = ((end_y << y_shift_amt) - start_row) + tile_height;
		convertAttributesToPalette(start_col, start_row, end_x, end_y);
		if (s_scale == 1.0) {
	    graphics_mgr.getDesktop().invalidate(start_col, start_row, end_x, end_y);
		} else {
			graphics_mgr.getDesktop().invalidate(0, 0, new_width(), new_height());
		}
	}

  /**
   * Drops the consumer, so put draws nothing until AWT registers one again through
   * startProduction. At scale 1.0 it sets the live size; otherwise it stores the pending m_new_
   * size.
   */
  public void resize(int w, int h, Component win) {
    ic = null;
		if (s_scale == 1.0) {
    	m_width_ = w;
    	m_height_ = h;
		} else {
			m_new_width_ = w;
			m_new_height_ = h;
		}
    image = win.createImage(this);
  }

	/**
	 * Clips the region to the screen (x = 1000, w = 100 on a 1024-wide screen gives w = 24) and
	 * sends only those pixels, using offset y * width + x and scan size width. It draws nothing
	 * while a VESA mode request is pending.
	 */
	public void put(int x, int y, int w, int h, Graphics g) {
    if (ic == null) return;

    if (x + w > m_width_) {
			w -= (x + w - m_width_);
    }
    if (y + h > m_height_) {
        h -= (y + h - m_height_);
    }
    if (h < 1) return;
    if (w < 1) return;

		GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
		CConn	cc = graphics_mgr.getDesktop().getCConn();
		boolean isRequestVesaModeNeeded = cc.isRequestVesaModeNeeded();
		if (isRequestVesaModeNeeded) {
			return;
		}
    // 4-bit and text screens run with m_bpp forced to 8 by setVesaMode, so their converted palette
    // bytes are sent from m_paletteScreen.
    if (m_bpp > 8) {
	    ic.setPixels(x, y, w, h, cm, Buffers.m_pixelScreen, y * m_width_ + x, m_width_);
		} else if (m_bpp == 8) {
	    ic.setPixels(x, y, w, h, cm, Buffers.m_paletteScreen, y * m_width_ + x, m_width_);
    }
    ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		if (s_scale == 1.0) {
    	g.setClip(x, y, w, h);
    	g.drawImage(image, 0, 0, null);
		} else {
			Graphics2D	g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
													RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
													RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
													RenderingHints.VALUE_COLOR_RENDER_SPEED);
			g2.setRenderingHint(RenderingHints.KEY_DITHERING,
													RenderingHints.VALUE_DITHER_DISABLE);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
													RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
													RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
													RenderingHints.VALUE_RENDER_SPEED);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
													RenderingHints.VALUE_STROKE_DEFAULT);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
													RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

			// When scaled, the whole image is drawn through a scale transform, and the clip is
			// then moved to x, y using the previous clip's size.
			AffineTransform tx = AffineTransform.getScaleInstance(s_scale, s_scale);
			g2.drawImage(image, tx, null);
			Rectangle area_to_draw = RectanglePool.getInstance();
			g2.getClipBounds(area_to_draw);
			g2.setClip(x, y, area_to_draw.width, area_to_draw.height);
		}
	}

  /**
   * Writes a rectangle of pixels, or of character cells in text mode, starting at screen offset y
   * * width + x. The height is cut at the bottom edge, and any bounds failure returns without
   * invalidating.
   */
  public void bitBlt(int x, int y, int w, int h, short font_height, short font_width, byte[] pix) {
		GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
		int bpp = m_bpp >> 3;
		int x_iter, y_iter, screen_index, base_screen_index, index = 0;

		if (x < 0 || y < 0 || w < 0 || h < 0) {
			return;
		}
		base_screen_index = y * m_width_ + x;
		if (y + h > m_height_) {
			h -= (y + h - m_height_);
		}
		if (m_bpp > 8) {
			for (y_iter = 0; y_iter < h; y_iter++) {
				screen_index = base_screen_index + (y_iter * m_width_);
				for (x_iter = 0; x_iter < w; x_iter++) {
					if (index + bpp > pix.length || screen_index >= Buffers.m_pixelScreen.length) {
						return;
					}
					Buffers.m_pixelScreen[screen_index] = 0x00000000;
					if (m_bpp > 16) {
						Buffers.m_pixelScreen[screen_index] |= (pix[index + 2] & 0xff) << 16;
					}
					Buffers.m_pixelScreen[screen_index] |= (pix[index + 1] & 0xff) << 8;
					Buffers.m_pixelScreen[screen_index] |= (pix[index] & 0xff);
					screen_index++;
					index += bpp;
				}
			}
		} else if (m_bpp == 8) {
			// Text mode: imageRect fills the attribute screen, and the cell rectangle is then
			// scaled by the font size. Cell (2, 3) with w 10, h 1 and an 8x16 font becomes pixels
			// (16, 48, 80, 16), which are converted and invalidated.
			if (m_screenFormat instanceof TextMode) {
				m_screenFormat.setFontHeight(font_height);
				m_screenFormat.setFontWidth(font_width);
				m_screenFormat.imageRect(x, y, w, h, bpp, m_width_, pix, 0, Buffers.m_attributeScreen);
				x = x * font_width;
				y = y * font_height;
				w = w * font_width;
				h = h * font_height;
				convertAttributesToPalette(x, y, w, h);
			} else if (m_screenFormat.getBpp() == 4) {
				int pixel;
				for (y_iter = 0; y_iter < h; y_iter++) {
					screen_index = base_screen_index + (y_iter * m_width_);
					// x_iter counts down, so the nibble choice follows its parity. With w = 4,
					// byte 0 gives its low nibble to column 0 and its high nibble to column 1.
					for (x_iter = w - 1; x_iter > -1; x_iter--) {
						if ((index >> 1) >= pix.length) {
							return;
						}
						pixel = pix[(index >> 1)];
						if ((x_iter & 0x01) == 0) {
							pixel = pixel >> 4;
						}
						if (screen_index >= 800 * 601 || screen_index >= Buffers.m_attributeScreen.length) {
							return;
						}
						Buffers.m_attributeScreen[screen_index] = (byte) (pixel & 0x0f);
						screen_index++;
						index++;
					}
				}
				convertAttributesToPalette(x, y, w, h);
			} else {
				screen_index = base_screen_index;
				for (y_iter = 0; y_iter < h; y_iter++) {
					if (index + w > pix.length || screen_index + w > Buffers.m_paletteScreen.length) {
						return;
					}
					// 8 bpp copies one whole row per step, moving the screen offset by the full
					// screen width each time.
					System.arraycopy(pix, index, Buffers.m_paletteScreen, screen_index, w);
					screen_index += m_width_;
					index += w;
				}
			}
		}
		if (s_scale == 1.0) {
			graphics_mgr.getDesktop().invalidate(x, y, w, h);
		} else {
			graphics_mgr.getDesktop().invalidate(x, y, new_width(), new_height());
    }
  }

  /**
   * Delegates to the screen format, then always refreshes cm. When the palette changed below 8
   * bpp, the whole attribute screen is converted again so pixels already on screen take the new
   * colours.
   */
  public boolean setPalette(Palette[] palette, Attribute[] attributes, short palette_size, short attribute_size) {
		boolean has_changed;
		has_changed = m_screenFormat.setPalette(palette, attributes, palette_size, attribute_size);
		cm = m_screenFormat.getColorModel();
		if (has_changed && (m_screenFormat.getBpp() < 8)) {
			convertAttributesToPalette(0, 0, m_width_, m_height_);
		}
		return has_changed;
  }

	/**
	 * Sends a full frame to the new consumer: at scale up to 1.0 using the live size, otherwise
	 * the m_new_ size from m_paletteScreen. The connection socket is marked readable only after
	 * that frame is complete.
	 */
	public void addConsumer(ImageConsumer c) {
		if (vlog.isDebugLoggingEnabled()) {
  		StringBuffer buffer = StringBufferPool.getInstance("adding consumer ");
  		buffer.append(c);
			vlog.debug(buffer.toString());
	    StringBufferPool.recycle(buffer);
		}
		if (s_scale <= 1.0) {
    	ic = c;
   		ic.setDimensions(width(), height());
	    ic.setHints(ImageConsumer.RANDOMPIXELORDER);
			if (m_bpp > 8) {
				ic.setPixels(0, 0, width(), height(), cm, Buffers.m_pixelScreen, 0, width());
			} else {
				ic.setPixels(0, 0, width(), height(), cm, Buffers.m_paletteScreen, 0, width());
			}
    	ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		} else {
    	ic = c;
   		ic.setDimensions(new_width(), new_height());
    	ic.setHints(ImageConsumer.RANDOMPIXELORDER);
 			ic.setPixels(0, 0, new_width(), new_height(), cm, Buffers.m_paletteScreen, 0, new_width());
    	ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
		GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
		CConn	cc = graphics_mgr.getDesktop().getCConn();
		cc.setSocketReadable(true);
	}

	public void removeConsumer(ImageConsumer c) {
		if (vlog.isInfoLoggingEnabled()) {
	    vlog.info("removeConsumer " + c);
		}
    // Only the current consumer is cleared; any other argument is ignored.
    if (ic == c) ic = null;
	}

  /**
   * Returns early if the mode number, bpp and size all match the current format. Otherwise it
   * fetches the new format before recycling the old one, and clears the special 4-bit flag.
   */
  public void setVesaMode(int mode_number, int bpp, int width, int height) {

		if ((m_screenFormat != null) && (mode_number == m_screenMode) &&
				(bpp == m_screenFormat.getBpp()) && (width == m_screenFormat.getScreenWidth()) &&
				(height == m_screenFormat.getScreenHeight())) {
			return;
		}
		m_screenMode = mode_number;
		m_isSpecial4bppMode = false;
		ScreenModes screen_modes = ScreenModes.getInstance();
		ScreenMode new_screen_mode = screen_modes.getScreenMode(m_screenMode, bpp, width, height);
		screen_modes.recycle();
		if (m_screenFormat != null) {
			m_screenFormat.recycle();
		}
		m_screenFormat = new_screen_mode;
		if (s_scale == 1.0) {
    	m_height_ = height;
    	m_width_ = width;
		} else {
    	m_new_height_ = height;
    	m_new_width_ = width;
		}
		// The mapping reads the new format's bpp, not the argument: formats below 8 bpp are stored
		// as palette bytes (m_bpp 8), 15 is stored as 16, and any other value takes bpp as passed.
		if (m_screenFormat.getBpp() < 8) {
			m_bpp = 8;
		} else if (m_screenFormat.getBpp() == 15) {
			m_bpp = 16;
		} else {
			m_bpp = bpp;
		}
    cm = m_screenFormat.getColorModel();
  }

  /**
   * Forwards the blit type to the current format, so m_screenFormat must already be set.
   */
  public void setTextMode(short mode) {
		m_screenFormat.setBlitType(mode);
	}

	public boolean isConsumer(ImageConsumer c) { return ic == c; }

  /**
   * Only logs; no pixels are sent again.
   */
  public void requestTopDownLeftRightResend(ImageConsumer c) {
		if (vlog.isInfoLoggingEnabled()) {
   		vlog.info("requestTopDownLeftRightResend called");
		}
  }

  /**
   * Same as addConsumer, so each production start sends a full frame.
   */
  public void startProduction(ImageConsumer c) {
		addConsumer(c);
  }
	
	/**
	 * Marks the connection as in standby, blanks the packed-pixel buffer and invalidates the whole
	 * visible area.
	 */
	public void standbyPower() {
		KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
		CConn cc = keyboard_mgr.getCConn();
		cc.setStandbyPower(true);
		Arrays.fill(Buffers.m_pixelScreen, 0);
		GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
		if (s_scale == 1.0) {
		  graphics_mgr.getDesktop().invalidate(0, 0, m_width_, m_height_);
		} else {
		  graphics_mgr.getDesktop().invalidate(0, 0, new_width(), new_height());
		}
	}

	public void setScale(double scale) {
		// Writes the scale under this object's lock; put, bitBlt and the tile writers check it to
		// choose between exact and scaled drawing.
		synchronized(this) {
			s_scale = scale;
		}
	}

	public double getScale() {
		return s_scale;
	}

	public boolean isInvalidBpp() { return m_isInvalidBpp; }

	public void setInvalidBpp(boolean isInvalidBpp) {
		synchronized(this) {
			m_isInvalidBpp = isInvalidBpp;
		}
	}
}
