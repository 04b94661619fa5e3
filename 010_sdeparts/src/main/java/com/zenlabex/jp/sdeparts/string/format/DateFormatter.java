package com.zenlabex.jp.sdeparts.string.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * パターンを持つ文字列日時フォーマットオブジェクト。
 *
 * <p>
 * yyyy年MM月dd日形式の日付を文字列にフォーマットする場合を示す。
 * <pre><code>
 *     DateFormatter formatter = new DateFormatter("yyyy年MM月dd日");
 *     Date date = new Date();
 *     String str = formatter.format(date);
 *     System.out.println(str);
 * </code></pre>
 *
 * <p>
 * 文字列日時を日付に変換する場合をを示す。
 * <pre><code>
 *     DateFormatter formatter = new DateFormatter("yyyy年MM月dd日");
 *     Date date = formatter.parse("2005年07月01日");
 *     System.out.println(date);
 * </code></pre>
 */
public class DateFormatter {

    /** 既定パターン([yyyy/MM/dd HH:mm:ss]形式) */
    private static final String DEFAULT_PATTERN = "yyyy/MM/dd HH:mm:ss";

    /** フォーマットオブジェクト */
    private SimpleDateFormat formatter;

    /**
     * インスタンスを構築する。
     *
     * <p>
     * 既定パターンで初期化される。
     *
     */
    public DateFormatter() {
        setFormatter( new SimpleDateFormat(DEFAULT_PATTERN) );
    }

    /**
     * インスタンスを構築する。
     *
     * @param pattern パターン
     */
    public DateFormatter(String pattern) {

        // A null pattern falls back to yyyy/MM/dd HH:mm:ss rather than failing.
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;
        setFormatter( new SimpleDateFormat(pat) );
    }

    /**
     * 日時文字列に変換する。
     *
     * @param target フォーマット対象日時
     * @param pattern パターン
     *
     * @return 日時文字列
     */
    public static String format(Date target, String pattern) {

        // nullなら何もしない
        if ( target == null ) return null;

        // 既定パターンに強制
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        // A new SimpleDateFormat is built per call, because that class holds mutable state and
        // cannot be shared between threads. Instance methods share one formatter instead, so one
        // instance should not be used by several threads at once.
        return new SimpleDateFormat( pat ).format( target );
    }

    /**
     * 日時文字列を日時に変換する。
     *
     * @param target 日時文字列オブジェクト
     * @param pattern パターン
     *
     * @return 日時
     *
     * @exception ParseException 文字を解析できない場合
     */
    public static Date parse(Object target, String pattern) throws ParseException {

        // Parsing is lenient by default; pass false to reject out-of-range fields.
        return parse( target, pattern, true );
    }

    /**
     * 日時文字列を日時に変換する。
     *
     * @param target 日時文字列オブジェクト
     * @param pattern パターン
     * @param isLenient 厳密チェックありかどうか
     *
     * @return 日時
     *
     * @exception ParseException 文字を解析できない場合
     */
    public static Date parse(Object target, String pattern, boolean isLenient)
                                  throws ParseException {

        // nullなら何もしない
        if ( target == null ) return null;

        // 日時なら加工しない
        if ( target instanceof Date ) return (Date) target;

        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        SimpleDateFormat df = new SimpleDateFormat( pat );
        df.setLenient( isLenient );
        // A Date target was returned above unchanged, ignoring the pattern. Any other object is
        // parsed from its toString().
        return df.parse( target.toString() );
    }

    /**
     * 事前チェックなしに、ある形式の日時文字列を
     * 別の形式の日時文字列に変換する。
     *
     * @param target 変換対象文字列
     * @param pattern 変換前パターン
     * @param newPattern 変換後パターン
     *
     * @return 変換後の日時文字列
     *
     * @exception ParseException Targetが、変換前パターンに
     *                           一致しない場合
     */
    public static String convert(String target, String pattern, String newPattern)
                                 throws ParseException {

        return convert( target, pattern, newPattern, true );
    }

    /**
     * 事前チェックなしに、ある形式の日時文字列を
     * 別の形式の日時文字列に変換する。
     *
     * @param target 変換対象文字列
     * @param pattern 変換前パターン
     * @param newPattern 変換後パターン
     * @param isLenient 厳密チェックありかどうか
     *
     * @return 変換後の日時文字列
     *
     * @exception ParseException Targetが、変換前パターンに
     *                           一致しない場合
     */
    public static String convert(String target, String pattern, String newPattern,
                                 boolean isLenient)
                                 throws ParseException {

        // nullなら何もしない
        if (target == null) return null;

        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;
        String newPat = (newPattern != null) ? newPattern : DEFAULT_PATTERN;

        SimpleDateFormat df = new SimpleDateFormat( pat );
        df.setLenient( isLenient );
        Date date = df.parse( target );
        // The same df is reused, so only the pattern changes between parse and format. The value
        // read under the old pattern is printed under the new one.
        df.applyPattern( newPat );
        return df.format( date );
    }

    /**
     * 日時文字列に変換する。
     *
     * @param target フォーマット対象日時
     *
     * @return 日時文字列
     */
    public String format(Date target) {

        // nullなら何もしない
        if ( target == null)
            return null;

        return formatter.format( target );
    }

    /**
     * 日時文字列を日時に変換する。
     *
     * @param target 日時文字列オブジェクト
     *
     * @return 日時
     *
     * @exception ParseException 文字を解析できない場合
     */
    public Date parse(Object target) throws ParseException {

        return parse( target, true );
    }

    /**
     * 日時文字列を日時に変換する。
     *
     * @param target 日時文字列オブジェクト
     * @param isLenient 厳密チェックありかどうか
     *
     * @return 日時
     *
     * @exception ParseException 文字を解析できない場合
     */
    public Date parse(Object target, boolean isLenient) throws ParseException {

        // nullなら何もしない
        if ( target == null ) return null;

        // 日時なら加工しない
        if ( target instanceof Date ) return (Date) target;

        // setLenient stays on this instance's formatter, so later parse calls keep the last value
        // given. With true, out-of-range fields roll over, e.g. "2005/02/30 00:00:00" becomes
        // March 2.
        formatter.setLenient( isLenient );
        return formatter.parse( target.toString() );
    }

    /**
     * パターンを設定する。
     *
     * @param pattern パターン
     */
    public void applyPattern(String pattern) {

        if (pattern == null) {
            // Unlike the constructors, null is rejected here instead of falling back to the
            // default pattern.
            throw new IllegalArgumentException( "pattern is null" );
        }

        formatter.applyPattern( pattern );
    }

    /**
     * 現在設定されているパターンを取得する。
     *
     * @return 現在のパターン
     */
    public String toPattern() {
        return formatter.toPattern();
    }

    /**
     * 指定されたオブジェクトが、自分自身と等しいか比較する。<br>
     * 同一クラスであり、内部的に保持している
     * java.text.DateFormatオブジェクトの各フィールド値が等しい場合を「等しい」
     * とする。
     *
     * @param obj 比較対象オブジェクト
     *
     * @return 同一の場合true、違う場合false
     */
    public boolean equals(Object obj) {

         if (this == obj) {
             return true;
         } else if ( !(obj instanceof DateFormatter) ) {
             return false;
         } else {

             DateFormatter that = (DateFormatter)obj;
             return that.getFormatter().equals( this.getFormatter() );
         }
     }

    /**
     * hashCode()をオーバーライドする。
     *
     * <p>内部的に保持しているjava.text.DateFormatクラスのhashCodeメソッドを
     * 呼び出す。
     *
     * @return ハッシュコード
     */
     public int hashCode() {
         // Uses the wrapped formatter, as equals does. applyPattern changes both, so an instance
         // held as a hash key should not be given a new pattern.
         return formatter.hashCode();
     }

     /**
      * このインスタンスの複製を生成する。
      *
      * @return 複製
      */
     public Object clone() {
         DateFormatter other = new DateFormatter();
         other.setFormatter( (SimpleDateFormat) this.formatter.clone() );
         return other;
     }

     // セッター/ゲッター

     protected void setFormatter(SimpleDateFormat formatter) {
         this.formatter = formatter;
     }

     protected SimpleDateFormat getFormatter() {
         return this.formatter;
     }

}
