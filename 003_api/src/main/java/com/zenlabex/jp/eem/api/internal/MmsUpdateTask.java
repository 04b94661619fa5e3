/*
 * Writes an MMS update file to one device block by block through its write-controller registers,
 * and records 1 for success or 0 for failure as the task result. For each block it clears the
 * controller until PageNo reads 0 and sends 1024 pages of 32 words through eem_write_mmspage. It
 * then checks that PageNo reached 1024, writes WRITE with the block number and polls for the END
 * or ERR bit. After the last block it writes WRITE with 7 and waits for PageNo to return to 0.
 */
package com.zenlabex.jp.eem.api.internal;

import static com.zenlabex.jp.eem.api.internal.LangResourceAlias.LOG_SLEEP_EXCEPTION;
import static com.zenlabex.jp.eem.api.internal.LangResourceAlias.LOG_THREAD_END;
import static com.zenlabex.jp.eem.api.internal.LangResourceAlias.LOG_THREAD_START;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.zenlabex.jp.eem.api.MmsUpdateFile;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * MMS更新スレッドタスク
 */
public class MmsUpdateTask extends ManagedTask {

	/* レジスタアドレス */
	private static final int WRITE_PAGE_ADDR 	= DataAccessUtils.getAddrReg((byte)3, "PageNo");
	/**
	 * Both register addresses are resolved once, when the class loads, by name from register set
	 * 3.
	 */
	private static final int WRITE_CONT_ADDR 	= DataAccessUtils.getAddrReg((byte)3, "WriteController");

	/* 書き込み制御レジスタのビット */
	private static final int WRITE_CONT_END 	= 0x80000000;
	/**
	 * Flags occupy the top bits of the controller register; when a block is written, the low bits
	 * carry the block number, so block 2 gives 0x10000002.
	 */
	private static final int WRITE_CONT_ERR 	= 0x40000000;
	private static final int WRITE_CONT_CLEAR 	= 0x20000000;
	private static final int WRITE_CONT_WRITE 	= 0x10000000;

	/* リトライ回数、チェック回数、待ち時間(ミリ秒) */
	private static final int WRITE_CONT_CLEAR_RETRY 		= 3;
	private static final int WRITE_CONT_CLEAR_CHECK_COUNT 	= 3;
	private static final int WRITE_CONT_CLEAR_CHECK_SLEEP 	= 10;
	private static final int WRITE_CONT_WRITE_WAIT_SLEEP	= 1000;
	private static final int WRITE_CONT_WRITE_RETRY 		= 3;
	/**
	 * A write attempt that never sees END or ERR takes at least 1000 + 600 × 10 = 7000 ms, about
	 * 21 s over three attempts.
	 */
	private static final int WRITE_CONT_WRITE_CHECK_COUNT 	= 600;
	private static final int WRITE_CONT_WRITE_CHECK_SLEEP 	= 10;
	private static final int WRITE_CONT_RESET_RETRY 		= 3;
	private static final int WRITE_CONT_RESET_CHECK_COUNT 	= 100;
	private static final int WRITE_CONT_RESET_CHECK_SLEEP 	= 10;
	private static final int BLOCK_SET_RETRY 				= 3;

	/** MMSのページ・ブロックサイズ */
	private static final int WORDS_PER_PAGE 	= 32;
	/**
	 * One block is 1024 × 32 = 32768 words, or 131072 bytes.
	 */
	private static final int PAGES_PER_BLOCK 	= 1024;

	/* スレッド処理結果の値 */
	private static final int FUNCTION_SUCCEEDED 	= 1;
	private static final int FUNCTION_FAILED 		= 0;

	/** 更新ファイル	 */
	private MmsUpdateFile 			updFile = null;
	private ExpEtherDevice 			eeDevice = null;

	/** ロガー */
	private Logger 		logger 			= CommonUtils.getTraceLogger(MmsUpdateTask.class);

	/**
	 * コンストラクタ
	 * @param file 更新ファイル
	 * @param eeDevice デバイス
	 */
	public MmsUpdateTask(MmsUpdateFile file, ExpEtherDevice eeDevice){
		super(eeDevice.getId());
		this.updFile = file;
		this.eeDevice = eeDevice;
	}

	/**
	 * タスク実行メソッド
	 * スレッドが呼び出す。
	 */
	@Override
	public void execute() {
		logger.debug(new LangResource(LOG_THREAD_START, String.format("0x%012x", this.id)));
		try {
			// Unchecked exceptions from writeData, such as an index past the end of the data list,
			// are not caught here.
			this.threadResult = writeData();
		} catch (ExpEtherException e) {
			this.threadResult = FUNCTION_FAILED;
		}
		logger.debug(CommonUtils.getResultString(this.id, this.threadResult));
		logger.debug(new LangResource(LOG_THREAD_END, String.format("0x%012x", this.id)));
	}

	// データ書き込み
	private int writeData() throws ExpEtherException {

		List<Integer> dataBuf = updFile.getDataList();

		IntByReference readData = new IntByReference();
		int ret = 0;
		int block = 0;
		// The loop writes block 0 before it tests blockEnd, so at least one block is always
		// written. The data list must hold at least max(blockEnd, 1) × 32768 words.
		int blockEnd = this.updFile.getBlockCount();

		while (true) {
			// ブロック処理で初期化処理
			boolean result = false;
			// Up to three CLEAR writes, each polled three times 10 ms apart for PageNo 0;
			// interrupted sleeps are ignored.
			for (int retry = 0; retry < WRITE_CONT_CLEAR_RETRY; retry++) {
				DataAccessUtils.writeReg(this.eeDevice, WRITE_CONT_ADDR, WRITE_CONT_CLEAR, logger);
				for (int check = 0; check < WRITE_CONT_CLEAR_CHECK_COUNT; check++) {
					try {
						Thread.sleep(WRITE_CONT_CLEAR_CHECK_SLEEP);
					} catch (InterruptedException e) {
					}
					readData = DataAccessUtils.readReg(this.eeDevice,WRITE_PAGE_ADDR, logger);
					if(readData.getValue()==0){
						result = true;
						break;
					}
				}
				if(result==true) {
					break;
				}
			}

			if(result==false) {
				// 書き込み失敗
				return FUNCTION_FAILED;
			}

			// 書き込み処理
			int page = 0;
			// The header puts no bound on retry. A pass ends the loop when PageNo reads 1024. If
			// the check still fails on the pass with retry 3, the method returns failure, so there
			// are at most four passes.
			for(int retry=0; ; retry++) {
				int pageCount = 0;
				for(pageCount=page; pageCount<PAGES_PER_BLOCK; pageCount++) {
					Pointer pageBuffer = new Memory(WORDS_PER_PAGE*4);
					IntByReference pageData = new IntByReference();
					/* 1ページ分のデータを設定する */
					for(int wordCount=0; wordCount<WORDS_PER_PAGE; wordCount++) {
						// Index is block offset plus page offset plus word, e.g. block 1, page 2,
						// word 5 gives 32768 + 64 + 5 = 32837.
						pageBuffer.setInt(wordCount * 4, dataBuf.get((block*PAGES_PER_BLOCK*WORDS_PER_PAGE) + (pageCount*WORDS_PER_PAGE + wordCount)));
					}
					pageData.setPointer(pageBuffer);
					/* 1ページ分書き込む */
					ret = ExpEtherNativeLibrary.eem_write_mmspage(this.id, pageCount, pageData, 1);
					// A failed page write throws instead of returning, so execute records failure.
					if(ret != 0) {
						ExpEtherException cmdException = DataAccessUtils.getCmdException(ret, "eem_write_mmspage(", 0, eeDevice.getMacAddress());
						throw cmdException;
					}
				}
				/* 1ブロック完了 */
				page = pageCount;
				/* WRITEC PAGENO チェック */
				readData = DataAccessUtils.readReg(this.eeDevice,WRITE_PAGE_ADDR, logger);
				if((readData.getValue()) == PAGES_PER_BLOCK) {
					break;
				}
				if(retry >= BLOCK_SET_RETRY) {
					return FUNCTION_FAILED;
				}
				// A short count makes the next pass resume at the page the device reports instead
				// of page 0.
				page = readData.getValue();
			}

			// ブロック単位で書き込み処理

			result = false;
			for (int retry = 0; retry < WRITE_CONT_WRITE_RETRY; retry++) {
				DataAccessUtils.writeReg(this.eeDevice, WRITE_CONT_ADDR, WRITE_CONT_WRITE | block, logger);
				try {
					Thread.sleep(WRITE_CONT_WRITE_WAIT_SLEEP);
				} catch (InterruptedException e) {
				}
				for (int check = 0; check < WRITE_CONT_WRITE_CHECK_COUNT; check++) {
					try {
						Thread.sleep(WRITE_CONT_WRITE_CHECK_SLEEP);
					} catch (InterruptedException e) {
					}
					readData = DataAccessUtils.readReg(this.eeDevice ,WRITE_CONT_ADDR, logger);
					if ((readData.getValue() & WRITE_CONT_END) != 0) {
						// 正常終了
						result = true;
						break;
					}
					// END is tested first, so a reading with both END and ERR set counts as
					// success.
					if ((readData.getValue() & WRITE_CONT_ERR)!= 0) {
						// 異常
						return FUNCTION_FAILED;
					}
				}
				if(result==true) {
					break;
				}
			}

			if(result==false) {
				// 書き込み失敗
				return FUNCTION_FAILED;
			}

			block++;

			if(block >= blockEnd) {
				break;
			}

		}

		// リセット
		try {
			Thread.sleep(WRITE_CONT_RESET_CHECK_SLEEP);
		} catch (InterruptedException e) {
			logger.debug(new LangResource(LOG_SLEEP_EXCEPTION));
		}

		boolean result = false;
		for (int retry = 0; retry < WRITE_CONT_RESET_RETRY; retry++) {
			logger.debug("---RESET---" + retry);
			// Reuses the block variable for the final command, 0x10000007; no block writes follow.
			block = 7;
			DataAccessUtils.writeReg(this.eeDevice, WRITE_CONT_ADDR, WRITE_CONT_WRITE | block, logger);

			for (int check = 0; check < WRITE_CONT_RESET_CHECK_COUNT; check++) {

				try {
					Thread.sleep(WRITE_CONT_RESET_CHECK_SLEEP);
				} catch (InterruptedException e) {
				}

				// Reads PageNo through the native call directly, so a nonzero return only skips
				// this check instead of throwing.
				ret = ExpEtherNativeLibrary.eem_read_register(this.id, WRITE_PAGE_ADDR, readData, null, 1);
				if (ret!=0) {
					logger.debug("---continue1---" + check);
					continue;
				}

				if(readData.getValue()==0){
					// 正常終了
					result = true;
					logger.debug("---OK---");
					break;
				}

				logger.debug("---continue2---" + check);

			}
			if(result==true) {
				break;
			}
		}

		if(result==false) {
			logger.debug("---NG---");
			// 書き込み失敗
			return FUNCTION_FAILED;
		}

		return FUNCTION_SUCCEEDED;
	}

}
