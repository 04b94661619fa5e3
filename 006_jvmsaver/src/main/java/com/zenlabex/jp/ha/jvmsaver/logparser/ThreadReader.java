/*
 * Handles thread logs. Lines that do not look like timestamped records are skipped by reading
 * ahead on the shared reader. For an accepted line, the first three fields are kept and the fourth
 * is replaced by a count of its colon-separated parts minus one. The read-ahead moves the same
 * reader that LogParser loops over, so skipped lines are never seen by the caller. A line with
 * fewer than five fields becomes "", and only the first such line is reported.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThreadReader extends LogReader {

    public ThreadReader(String logFile) throws FileNotFoundException {
        super(logFile);

    }

    @Override
    public String getRecord() {
        String record;

        while (true) {
            record = super.getRecord();

            if (isRecord(record)) {
                break;
            }
            try {
                //日時に当てはまらなかったら次のレコードを取ってくる
                boolean nextRecordExists = readRecord();
                if (!nextRecordExists) {
                    // At end of file, "" is returned, which LogParser skips before its own
                    // readRecord returns false.
                    return "";
                }
            } catch (IOException e) {
                // 読み込み時のIOExceptionを出力する
                System.err.println(MessageBundle.getMsg(MessageBundle.READ_ERR ,logFile));
            }
        }
        String[] partRecord = record.split(",", 5);
        if (partRecord.length != 5) {
            //データが渡すレコードではない時,エラーを出力する
            if (isDamaged) {
                System.err.println(MessageBundle.getMsg(MessageBundle.LOGFILE_ERR, logFile));
                isDamaged = false;
            }
            return "";
        }
        StringBuilder newRecord = new StringBuilder();
        // 普通のデータの処理はNormalReaderの処理と同様にする
        for (int i = 0; i < 3; i++) {
            newRecord.append(partRecord[i]);
            newRecord.append(",");
        }
        // デッドロックの組み合わせの数を数える、":"で分割して、その長さの-1の長さがデッドロックの数
        int deadlockNum = partRecord[3].split(":").length - 1;

        // threadログの処理
        newRecord.append(deadlockNum);
        record = newRecord.toString();

        return record;
    }

    private boolean isRecord(String line) {
        // 正規表現で日時を含むレコードかを判定する
        Pattern pattern = Pattern.compile("\\d{4}/\\d{2}/\\d{2} \\d{2}(:\\d{2}){2}\\.\\d{3},(.)*,\\d*");
        Matcher m = pattern.matcher(line);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

}
