package com.zenlabex.jp.orteus.expj.csv;

/**
 *<PRE>
 * CSV入力：ホストが画面に渡す（TT0010010Control.setCsvReader）。この画面はまだ読まない。
 *</PRE>
 */
public class CsvReader
{
}
