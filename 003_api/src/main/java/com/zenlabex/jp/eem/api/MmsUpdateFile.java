/*
 * Turns a raw binary image into a list of 32-bit words that fills whole blocks of 1024 pages of 32
 * words each. load reads a file fully into memory and passes its bytes to the constructor. The
 * constructor calls analyze, which fills dataBuf and blockCnt for the getters to return. Zero
 * words are appended so the list length is always a multiple of 32768.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.LangResource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** 管理検査設定情報の情報を保持するクラスです。 */
public class MmsUpdateFile {
	/** Logger */
	private static Logger s_logger = CommonUtils.getTraceLogger(MmsUpdateFile.class);

	/** Mmsデータ */
	private List<Integer> dataBuf = new ArrayList<Integer>();

	/** ブロック数 */
	private int blockCnt;

	/** ワード/ページ */
	private static final int WORDS_PER_PAGE = 32;

	/** ページ/ブロック */
	private static final int PAGES_PER_BLOCK = 1024;

	/**
	 * エンディアン変換を行ないます。
	 *
	 * @param b1　Mmsデータ(1Byte)
	 * @param b2　Mmsデータ(2Byte)
	 * @param b3　Mmsデータ(3Byte)
	 * @param b4　Mmsデータ(4Byte)
	 * @return 変換後Mmsデータ
	 */
	private static int translateEndian(byte b1, byte b2, byte b3, byte b4) {
		// b1 becomes the lowest byte and b4 the highest, so bytes 0x12, 0x34, 0x56, 0x78 give
		// 0x78563412. The 0xff masks stop negative bytes from sign-extending.
		int data = 0;
		data |= (b1 & 0xff);
		data |= (b2 & 0xff) << 8;
		data |= (b3 & 0xff) << 16;
		data |= (b4 & 0xff) << 24;
		return data;
	}

	/**
	 * バイナリファイルから書き込み対象データに変換します。
	 *
	 * @param dataSize ファイルサイズ
	 * @param binData バイナリファイルデータ
	 */
	private void analyze(int dataSize, byte[] binData) {
		byte[] temp = new byte[4];
		// データを４バイトに区切り、ビックエンディアンからリトルエンディアン
		// に変換する。
		// またここではブロックの端数をまだ処理しない
		int quo = dataSize / 4;
		int rem = dataSize % 4;
		// For a 10-byte input, quo is 2 and rem is 2, so cnt is 3 words; the last word is built
		// from two data bytes and two zero bytes.
		int cnt = rem == 0 ? quo : quo + 1;
		for (int i = 0; i < cnt; i++) {
			for (int j = 0; j < 4; j++) {
				temp[j] = 0;
			}
			int loop = 4;
			// Only the final word of an input whose size is not a multiple of 4 reads fewer than
			// four bytes, which keeps the index within dataSize.
			if (rem != 0 && i == cnt - 1)
				loop = rem;
			for (int k = 0; k < loop; k++)
				temp[k] = binData[i * 4 + k];
			int data = translateEndian(temp[0], temp[1], temp[2], temp[3]);
			dataBuf.add(data);
		}
		// One block is 1024 × 32 = 32768 words (131072 bytes). An empty input leaves dataBuf
		// empty, adds no padding and ends with blockCnt 0.
		int block = dataBuf.size() / (PAGES_PER_BLOCK * WORDS_PER_PAGE);
		int remain = dataBuf.size() % (PAGES_PER_BLOCK * WORDS_PER_PAGE);
		// For example, with 40000 words remain is 7232, block rises to 2, and 65536 − 40000 =
		// 25536 zero words are appended.
		if (remain != 0) {
			// モジュールのMmsは 必ずブロックの区切りで終了させなければ
			// ならないので、ファイルの大きさがブロックの区切り分、
			// ちょうど丁度でない場合残りは0で埋める
			block = block + 1;
			// ブロックの区切りと比べてあまりの要素数を計算する
			int padding = block * PAGES_PER_BLOCK * WORDS_PER_PAGE - dataBuf.size();
			for (int i = 0 ; i < padding; i++) {
				dataBuf.add(0);
			}
		}
		// Mms終了時に必ず最終ブロックで終わるようにデータが取りこぼされない
		// ようにする、quoを用いて計算しない
		blockCnt = dataBuf.size() / (PAGES_PER_BLOCK * WORDS_PER_PAGE);
	}

	/**
	 * Mms情報を解析し、保持します。
	 *
	 * @param dataSize ファイルサイズ
	 * @param binData Mms情報
	 */
	public MmsUpdateFile(int dataSize, byte[] binData) {
		analyze(dataSize, binData);
	}

	/**
	 * Mmsデータを取得します。
	 *
	 * @return Mmsデータリスト
	 */
	public List<Integer> getDataList() {
		// Returns the internal list itself, so changes the caller makes alter this object's data.
		return dataBuf;
	}

	/**
	 * ブロック数を取得します。
	 *
	 * @return ブロック数
	 */
	public int getBlockCount() {
		return blockCnt;
	}

	/**
	 * 指定されたパスのファイルを読み込みます。
	 *
	 * @param path ファイルパス
	 * @return Mms情報
	 * @throws ExpEtherException 読み込み対象ファイルが存在しません。
	 */
	public static MmsUpdateFile load(String path) throws ExpEtherException {
		MmsUpdateFile updFile = null;
		s_logger.debug(new LangResource(
				"LOG_FUNCTION_START", "load"));

		// A null path is rejected with the same message ID that is used for a missing file.
		if (path == null) {
			ExpEtherException eer = new ExpEtherException(
					"MID_FILE_NOT_FOUND", path);
			s_logger.error(eer);
			throw eer;
		}
		try (FileInputStream in = new FileInputStream(path)) {
			CommonUtils.chkFileSize(in);
			byte[] buff = new byte[1024];
			int len;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until end of stream, so the whole file is in memory before
			// analysis starts.
			while ((len = in.read(buff)) > -1) {
				bos.write(buff, 0, len);
			}

			byte[] binData = bos.toByteArray();
			int dataSize = binData.length;

			updFile = new MmsUpdateFile(dataSize, binData);

		} catch (IOException e) {
			// Any I/O failure, including an absent file, is reported as MID_FILE_NOT_FOUND with
			// the path. Try-with-resources closes the stream in every case.
			ExpEtherException eee = new ExpEtherException(
					e, "MID_FILE_NOT_FOUND", path);
			s_logger.error(eee);
			throw eee;
		}

		s_logger.debug(new LangResource(
				"LOG_FUNCTION_END", "load"));

		return updFile;
	}
}
