/*
 * Checks the command-line arguments for a log directory and an optional output directory, then
 * turns each ".stat" file directly inside the log directory into CSV output. checkArgs must return
 * true before getLogDir and getOutDir give non-null values, because the fields are set only after
 * every check passes. main passes each matching file path and the output directory to a new
 * LogParser, one file at a time. It exits with status 1 on bad arguments and status 0 after all
 * files are processed.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.File;

public class LogParseMain {
    /**
     * Both fields stay null until checkArgs succeeds.
     */
    private String logDir = null;
    private String outDir = null;

    /**
     * Arguments may come in any order. "-o" takes the next argument as the output directory, "-j"
     * and the argument after it are skipped unchecked, and any other argument is the log
     * directory. For example, ["logs", "-o", "out"] gives logDir "logs" and outDir "out", while
     * ["logs"] alone gives outDir "logs". Returns false after printing a message if an option
     * repeats or lacks its value, or if a directory check fails.
     */
    public boolean checkArgs(String[] args) {
        // These locals shadow the fields, so a failed check leaves the fields unchanged.
        String logDir = null;
        String outDir = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-o")) { // 入力したオプションが"-o"の場合
                if (outDir != null) { // 2回以上"-o"が入力された場合
                    System.err.println(MessageBundle.MSG_USAGE); // Usageを表示して終了
                    return false;
                }
                // エラーでなければ、outDirの検索
                i++;
                // For ["logs", "-o"], i becomes 2, which equals the length, so there is no value
                // for "-o".
                if (args.length <= i) {// オプション"-o"の次に引数が現れない場合
                    System.err.println(MessageBundle.MSG_USAGE); // Usageを表示して終了
                    return false;
                }
                // エラーがなければ、outDirに指定されたディレクトリを割り当てる
                outDir = args[i];
            } else if (args[i].equals("-j")) {
                // "-j"オプションを無視する
                i++;
            } else {
                // A second positional argument counts as a duplicate log directory.
                if (logDir != null) {
                    System.err.println(MessageBundle.MSG_USAGE);
                    return false;
                }
                // logDirに指定されたディレクトリを割り当てる
                logDir = args[i];
            }
        }
        if (logDir == null) { // 引数にログディレクトリが指定されなかったとき
            System.err.println(MessageBundle.MSG_USAGE);
            return false;
        }
        if (outDir == null) {
            // -oオプションが入力されなかったとき、出力ディレクトリはログディレクトリとする
            outDir = logDir;
        }
        File outDirO = new File(outDir);
        File logDirO = new File(logDir);
        // logDirの存在判定
        if (logDirO.exists()) { // logDirが存在する場合
            if (logDirO.isFile()) { // logDirがファイルなら
                // logDirにはディレクトリを指定しなければならないことを伝えて終了
                System.err.println(MessageBundle.getMsg(MessageBundle.LOGDIR_ERR, logDir));
                return false;
            }
        } else {
            // logDirが存在しない場合、logDirの存在が必要だと伝えて終了
            System.err.println(MessageBundle.getMsg(MessageBundle.LOGDIR_NOT_EXSIT, logDir));
            return false;
        }
        // 出力ディレクトリの存在判定
        if (outDirO.exists()) { // 存在する場合
            if (outDirO.isFile()) { // outDirがファイルなら
                // outDirにはディレクトリを指定しなければならないことを伝えて終了
                System.err.println(MessageBundle.getMsg(MessageBundle.OUTDIR_ERR, outDir));
                return false;
            }
        } else { // 存在しない場合
            // File.mkdir creates only the last path element, so it returns false when the parent
            // directory is missing.
            boolean createRes = outDirO.mkdir();
            if (!createRes) { // 出力ディレクトリを作成できなかった場合
                System.err.println(MessageBundle.getMsg(MessageBundle.OUTDIR_CREATE_ERR, outDir));
                return false;
            }
        }
        // The fields are assigned only here, after every validation has passed.
        this.logDir = logDir;
        this.outDir = outDir;
        return true;
    }

    public static void main(String[] args) {

        LogParseMain lpm = new LogParseMain();
        // 引数のチェックを行う
        if(!lpm.checkArgs(args)){
            System.exit(1);
        }
        // ここで、引数にエラーがなかった場合の処理

        // ディレクトリ内でログファイル(拡張子が.stat)を探す
        File logDir = new File(lpm.getLogDir());
        // listFiles is not recursive, so only direct entries of the directory are looked at.
        File[] logFiles = logDir.listFiles();
        for (File file : logFiles) {
            if (file.isFile()) {
                // ログファイルの場合、解析処理を行う
                String absolutePath = file.getAbsolutePath();
                // The suffix check is case-sensitive.
                if (absolutePath.endsWith(".stat")) {
                    // parseFile prints its own I/O errors instead of throwing them, so one bad
                    // file does not stop the loop.
                    LogParser lp = new LogParser(absolutePath, lpm.getOutDir());
                    lp.parseFile();
                }
            }
        }
        // This message is printed even if some files reported errors during parsing.
        System.out.println(MessageBundle.PROGRAM_SUCCESS);
        // 正常終了
        System.exit(0);
    }

    /**
     * @return the logDir
     */
    public String getLogDir() {
        return logDir;
    }

    /**
     * @return the outDir
     */
    public String getOutDir() {
        return outDir;
    }
}
