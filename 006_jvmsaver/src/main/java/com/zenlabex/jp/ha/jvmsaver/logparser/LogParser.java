/*
 * Copies the non-empty records of one log file into CSV files of at most MAX_RECORDS lines each.
 * The factory picks a reader from the file name. That reader's getRecord may reshape a line or
 * return "" for it, and "" results are skipped. Output names join outDir, the reader's file-part
 * name and a chunk number that counts up from 0. Open and read errors are printed, not thrown, and
 * the finally block closes both writer and reader.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LogParser {
    /**
     * With outDir "out", part name "jvmgc_1" and number 2, this gives "out/jvmgc_1-2.csv" where
     * the separator is '/'.
     */
    public final static String OUT_FILE = "%s" + File.separator + "%s-%d.csv";
    /**
     * Each output file holds 65536 records.
     */
    public final static int MAX_RECORDS = 64 * 1024;
    private String logFile;
    private String outDir;

    /**
     * コンストラクタ 2つの文字列型を引数にとり、ログ解析処理を処理する logFile=定期取得ログファイル
     * outDir=書き込みするディレクトリ
     *
     */
    public LogParser(String logFile, String outDir) {
        this.logFile = logFile;
        this.outDir = outDir;
    }

    /**
     * ファイル解析で使用するメソッド 例外が起きた時はその時点の処理内容でファイルを閉じた後終了処理する
     */
    public void parseFile() {
        LogReader lr = null;
        NormalWriter lw = null;
        int outFileNum = 0;
        int recordNum = 0;
        try {
            lr = LogReaderFactory.getLogReader(logFile);
            // A name with no known prefix gets no reader and produces no output.
            if (lr == null) {
                return;
            }
            String filePartName = lr.getFilePartName();

            // ログファイルをlrが存在する限り読み行する
            while (lr.readRecord()) {
                String record = lr.getRecord();
                // 文字列が空なら処理しないで次の文字列へ
                if (record.equals("")) {
                    continue;
                }
                //recordNumが0か64K(65536)のときlogwriterを生成する
                if (recordNum == 0 || recordNum == MAX_RECORDS) {
                    recordNum = 0;
                    // The previous chunk is flushed and closed before the next one is opened.
                    if (lw != null) {
                        lw.flush();
                        lw.close();
                    }
                    // The writer is opened lazily, so a log with no non-empty records creates no
                    // CSV file.
                    try {
                        lw = new NormalWriter(String
                                .format(OUT_FILE, outDir, filePartName, outFileNum));
                        // The number goes up only after a successful open, so the error message
                        // names the file that failed.
                        outFileNum++;
                    } catch (IOException e) {
                        System.err.println(MessageBundle.getMsg(MessageBundle.WRITE_ERR,
                                String.format(OUT_FILE, outDir, filePartName, outFileNum)));
                        // This stops reading the log, and the finally block still closes what is
                        // open.
                        break;
                    }
                }
                lw.writeRecord(record);
                recordNum++;
            }
        } catch (FileNotFoundException ex) {
            // FileReaderをオープンする時FileNotFoundを出力する
            System.err.println(MessageBundle.getMsg(MessageBundle.OPEN_ERR, logFile));
        } catch (IOException e) {
            // 読み込み時のIOExceptionを出力する
            System.err.println(MessageBundle.getMsg(MessageBundle.READ_ERR, logFile));
        } finally {
            if (lw != null) {
                lw.flush();
                lw.close();
            }
            try {
                if (lr != null) {
                    lr.close();
                }
            } catch (IOException e) {
                // 読み込み時のIOExceptionを出力する
                System.err.println(MessageBundle.getMsg(MessageBundle.READ_ERR, logFile));
            }
        }
    }
}
