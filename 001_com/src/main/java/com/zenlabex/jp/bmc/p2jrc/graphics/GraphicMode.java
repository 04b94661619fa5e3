package com.zenlabex.jp.bmc.p2jrc.graphics;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * Keeps a copy of all information regarding the current graphic mode, specific
 * ColorModel etc etc.
 * 
 */
public class GraphicMode extends ScreenMode {

	/** Size of the instance pool */
	public static final int POOL_SIZE = 5;

	/** Array of pooled GraphicMode */
	protected static GraphicMode[] s_pool = new GraphicMode[POOL_SIZE];

	/** Number of pooled GraphicMode */
	protected static int s_poolCount = 0;

	protected static LogWriter vlog = new LogWriter(GraphicMode.class.getName());

	/**
	 * Protected constructor - use the static getInstance method instead.
	 * 
	 * @param bpp
	 *            int for bits per pixel
	 * @param screen_width
	 *            int screen width
	 * @param screen_height
	 *            int screen height
	 */
	protected GraphicMode(int bpp, int screen_width, int screen_height) {
		super(bpp, screen_width, screen_height);

		// Default palettes are needed only below 15 bpp, and only while no valid palette has
		// arrived. Direct-color depths take no palette.
		if (m_bpp < GraphicsMgr.BPP_15 && !s_isValidPalette) {
			// bpp < 15 so we must initialize palettes.
			// Initialize palette with default values, in case we get no palette
			// data.
			byte[] reds = s_paletteMgr.getReds();
			byte[] greens = s_paletteMgr.getGreens();
			byte[] blues = s_paletteMgr.getBlues();
			// The defaults are written straight into these arrays. For attributes this is the
			// manager's own storage.
			byte[] attributes = s_attributeMgr.getAttributes();

			int palette_sz, attribute_sz;
			// 8 bpp uses 256 palette entries and no attributes. The lower depths, such as 4 bpp,
			// use 16 palette entries and 16 attributes.
			if (m_bpp == GraphicsMgr.BPP_8) {
				palette_sz = 256;
				attribute_sz = 0;
			} else {
				palette_sz = 16;
				attribute_sz = 16;
			} // if...else

			s_paletteMgr.setPaletteSize(palette_sz);
			s_attributeMgr.setAttributeSize(attribute_sz);

			for (int iter = 0; iter < palette_sz; iter++) {
				// Builds a 3-3-2 color cube: bits 0..2 are red, bits 3..5 green and bits 6..7
				// blue, each scaled to 0..255 with rounding. For example, 45 gives red 5 and green
				// 5, both (5 * 255 + 3) / 7 = 182, and blue 0. Values above 127 are stored as
				// negative bytes.
				reds[iter] = (byte) (((iter & 0x7) * 255 + 3) / 7);
				greens[iter] = (byte) (((iter >> 3 & 0x7) * 255 + 3) / 7);
				blues[iter] = (byte) (((iter >> 6 & 0x3) * 255 + 1) / 3);
			} // for

			for (int iter = 0; iter < attribute_sz; iter++) {
				// Identity mapping, the same as the AttributeMgr constructor uses.
				attributes[iter] = (byte) iter;
			} // for
		} // if
	} // GraphicMode

	/**
	 * Gets an instance of GraphicMode class.
	 * 
	 * @param bpp
	 *            int for bits per pixel
	 * @param w
	 *            int screen width
	 * @param h
	 *            int screen height
	 * @return GraphicMode the object instance.
	 */
	public static GraphicMode getInstance(int bpp, int w, int h) {

		synchronized (GraphicMode.class) {
			GraphicMode graphics;
			// Palette-based depths without a valid palette need the constructor's defaults.
			if (s_poolCount == 0 || (bpp < 15 && !s_isValidPalette)) {
				graphics = new GraphicMode(bpp, w, h);
			} else {
				graphics = s_pool[--s_poolCount];
				s_pool[s_poolCount] = null;
				// A pooled instance only gets its new depth and size. The palette defaults in the
				// constructor are not run again for it.
				graphics.m_bpp = bpp;
				graphics.m_screenWidth = w;
				graphics.m_screenHeight = h;
			}
			return graphics;
		}
	}

	public void recycle() {
		synchronized (GraphicMode.class) {
			if (s_poolCount < POOL_SIZE) {
				s_pool[s_poolCount] = this;
				s_poolCount++;
			} // if
		} // synchronized
	}

	/**
	 * @return Returns the colorModel.
	 */
	public ColorModel getColorModel() {
		ColorModel cm = null;
		switch (m_bpp) {
		case GraphicsMgr.BPP_4:
		case GraphicsMgr.BPP_8: {
			// 4 and 8 bpp use the palette-based model from ScreenMode.
			cm = super.getColorModel();
			break;
		}
		case GraphicsMgr.BPP_15: {
			// RGB_16_555
			cm = new DirectColorModel(m_bpp, GraphicsMgr.RGB555_RED_MASK, GraphicsMgr.RGB555_GREEN_MASK,
					GraphicsMgr.RGB555_BLUE_MASK);
			break;
		}
		case GraphicsMgr.BPP_16: {
			// RGB_16_565
			cm = new DirectColorModel(m_bpp, GraphicsMgr.RGB565_RED_MASK, GraphicsMgr.RGB565_GREEN_MASK,
					GraphicsMgr.RGB565_BLUE_MASK);
			break;
		}
		// 24 bpp gets the same 32-bit, 8-bit-per-channel model as 32 bpp.
		case GraphicsMgr.BPP_24:
		case GraphicsMgr.BPP_32: {
			// RGB_32
			cm = new DirectColorModel(GraphicsMgr.BPP_32, GraphicsMgr.RED_MASK, GraphicsMgr.GREEN_MASK, GraphicsMgr.BLUE_MASK);
			break;
		}
		default: {
			// An unknown depth leaves cm null, so callers get null back.
			if (vlog.isErrorLoggingEnabled())
				vlog.error("Unknown bits per pixel: " + m_bpp);
		}
		} // switch
		return cm;
	} // getColorModel()
} // class GraphicMode
