/*
 * create opens path/fname as UTF-8 and creates any missing parent directories. It writes the
 * optional title row and then one row per Record through line, and rewraps any IOException as a
 * FoundationException. PrintWriter hides write errors, so checkError is read before closing to
 * turn them into that exception.
 */
package com.zenlabex.jp.orteus.expj.csv;

import com.zenlabex.jp.orteus.xaf.util.FoundationException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 *<PRE>
 * CSV出力：見出し行とレコード（Record）の行を path + fname に書く（UTF-8、CRLF）
 *</PRE>
 */
public class CsvWriter
{
    /** CSVの1行になるデータ */
    public interface Record
    {
        String[] toCsv();
    }

    /** ファイル名の頭につくプロジェクト名 */
    public String m_ProjName;
    private String path;
    private String fname;

    public CsvWriter(String projName){
        m_ProjName = projName;
    }

    public void setPath(String path){
        this.path = path;
    }

    public void setFname(String fname){
        this.fname = fname;
    }

    /**
     * @param list Record のリスト
     * @param title 見出し（null なら見出し行なし）
     */
    public void create(List list, String[] title) throws FoundationException
    {
        File file = new File(path, fname);
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
            if (title != null) line(out, title);
            // Every list element must be a Record; any other element fails the cast.
            for (Object row : list) line(out, ((Record) row).toCsv());
            if (out.checkError()) throw new IOException(file + ": write failed");
        }catch(IOException e){
            FoundationException fe = new FoundationException("CsvWriter", e.getMessage(), "CSVファイルの出力でエラーが発生しました。");
            fe.initCause(e);
            throw fe;
        }
    }

    private static void line(PrintWriter out, String[] fields){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String f = fields[i] == null ? "" : fields[i];
            if (i > 0) sb.append(',');
            // A field holding a comma, quote, CR or LF is quoted with its inner quotes doubled, so
            // a"b,c becomes "a""b,c". Null fields are written empty.
            sb.append(f.matches("(?s).*[,\"\r\n].*") ? "\"" + f.replace("\"", "\"\"") + "\"" : f);
        }
        out.print(sb.append("\r\n"));
    }
}
