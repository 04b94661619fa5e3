/*
 * init must run first. It resolves the directory from the logdir setting, creates it, and fixes
 * the file logId.log. severe and warning then append one line each through write.
 */
package com.zenlabex.jp.orteus.expj.systemlog;

import com.zenlabex.jp.orteus.expj.util.ExpjMessage;
import com.zenlabex.jp.orteus.util.CoreTools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *<PRE>
 * システムログ：設定 logdir のファイル ログID.log に1行ずつ追記する
 *</PRE>
 */
public class SystemLog
{
    private Path file;

    /** @return ログファイルを用意できたかどうか */
    public boolean init(String logId){
        try{
            Path dir = Paths.get(CoreTools.getContainer().getString("logdir"));
            Files.createDirectories(dir);
            file = dir.resolve(logId + ".log");
            // The result only reports whether the directory is writable; file is set even when it
            // is not.
            return Files.isWritable(dir);
        }catch(Exception e){
            return false;
        }
    }

    public void severe(String messageId, String userCd){
        write("SEVERE", new ExpjMessage(messageId), userCd);
    }

    public void warning(ExpjMessage msg, String userCd){
        write("WARNING", msg, userCd);
    }

    private void write(String level, ExpjMessage msg, String userCd){
        // Line format is local time, level, user code, then message ID and text, separated by
        // spaces.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " " + userCd + " " + msg + System.lineSeparator();
        try{
            Files.write(file, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }catch(IOException e){
            // Write failures are only printed, so logging never throws to the caller.
            e.printStackTrace();
        }
    }
}
