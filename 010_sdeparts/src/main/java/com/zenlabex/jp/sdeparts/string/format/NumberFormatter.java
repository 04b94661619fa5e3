package com.zenlabex.jp.sdeparts.string.format;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * パターンを持つ文字列数値フォーマットオブジェクト。
 *
 * <p>
 * [#,##0]の形式(3桁区切り、整数部分最小の桁数)の場合を示す。
 * <pre><code>
 *     NumberFormatter formatter = new NumberFormatter("#,##0.###");
 *     double number = 1234567.890123;
 *     String str = formatter.format(number);
 *     System.out.println(str);
 * </code></pre>
 *
 * <p>
 * 文字列数値を数値に変換する場合を示す。
 * <pre><code>
 *     NumberFormatter formatter = new NumberFormatter("#,##0.###");
 *     Number num = formatter.parse("1234567.890");
 *     System.out.println(num);
 * </code></pre>
 */
public class NumberFormatter {

    /** 最大限 */
    public static final int ROUND_UP = BigDecimal.ROUND_UP;

    /** 最小限 */
    public static final int ROUND_DOWN = BigDecimal.ROUND_DOWN;

    /** 四捨五入 */
    public static final int ROUND_HALF_UP = BigDecimal.ROUND_HALF_UP;

    /** 五捨六入 */
    public static final int ROUND_HALF_DOWN = BigDecimal.ROUND_HALF_DOWN;

    /** 符号([+]) */
    private static final int POSITIVE = 1;

    /** 符号([-]) */
    private static final int NEGATIVE = -1;

    /** 既定パターン([#,##0.###]形式) */
    private static final String DEFAULT_PATTERN = "#,##0.###";

    /** フォーマットオブジェクト */
    private DecimalFormat formatter;


    /**
     * インスタンスを構築する。
     *
     * <p>
     * 既定パターンで初期化される。
     *
     */
    public NumberFormatter() {
        setFormatter( new DecimalFormat(DEFAULT_PATTERN) );
    }

    /**
     * インスタンスを構築する。
     *
     * @param pattern パターン
     */
    public NumberFormatter(String pattern) {

        // A null pattern falls back to "#,##0.###" rather than failing.
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;
        setFormatter( new DecimalFormat(pat) );
    }

    /**
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param pattern パターン
     *
     * @return 数値文字列
     */
    public static String format(long target, String pattern) {

        // 既定パターンに強制
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        return new DecimalFormat( pat ).format( target );
    }

    /**
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param pattern パターン
     *
     * @return 数値文字列
     */
    public static String format(double target, String pattern) {

        // 既定パターンに強制
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        return new DecimalFormat( pat ).format( target );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 指定された丸めモードで丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param pattern パターン
     * @param scale 小数点以下桁数
     * @param mode 丸めモード（UP:最大限、DOWN:最小限、HALF_UP:四捨五入、HALF_DOWN:五捨六入）
     *
     * @return 数値文字列
     */
    public static String format(double target, String pattern, int scale, int mode) {

        // The same mode is used for both positive and negative values.
        return format( target, pattern, scale, mode, mode );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 正数の場合は丸めモード1で、
     * 負数の場合は丸めモード2で丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param pattern パターン
     * @param scale 小数点以下桁数
     * @param mode1 丸めモード1（正数の場合）
     * @param mode2 丸めモード2（負数の場合）
     *
     * @return 数値文字列
     */
    public static String format(double target, String pattern, int scale,
                                int mode1, int mode2) {

        // 引数の検証
        StringBuffer error = new StringBuffer();
        // A negative scale, or a mode other than the four ROUND_ constants, throws
        // IllegalArgumentException before any formatting.
        if ( hasError(scale, mode1, mode2, error) ) {
            throw new IllegalArgumentException( error.toString() );
        }

        // 既定パターンに強制
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        // 丸め処理
        DecimalFormat df = new DecimalFormat( pat );
        // Rounding starts from the decimal text of the double, so 2.345 is rounded as written
        // rather than from its binary value.
        BigDecimal bd = round(String.valueOf(target), scale, mode1, mode2);

        // The rounded value is turned back into a double, and the pattern then rounds again with
        // its own fraction digits, half-even. For example, 2.345 with scale 2 and ROUND_HALF_UP
        // gives 2.35, but with the pattern "#,##0" it prints "2".
        return df.format( bd.doubleValue() );
    }

    /**
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param pattern パターン
     *
     * @return 数値文字列
     */
    public static String format(Object target, String pattern) {

        // nullなら何もしない
        if (target == null) return null;

        // 既定パターンに強制
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        // target.toString() must be decimal text that BigDecimal accepts, such as "1234.5" or
        // "1.0E10"; anything else throws NumberFormatException. The value is not passed through
        // double, so it keeps its digits until the pattern rounds them.
        return new DecimalFormat( pat ).format( new BigDecimal(target.toString()) );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 指定された丸めモードで丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param pattern パターン
     * @param scale 小数点以下桁数
     * @param mode 丸めモード（UP:最大限、DOWN:最小限、HALF_UP:四捨五入、HALF_DOWN:五捨六入）
     *
     * @return 数値文字列
     */
    public static String format(Object target, String pattern, int scale, int mode) {

        return format( target, pattern, scale, mode, mode );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 正数の場合は丸めモード1で、
     * 負数の場合は丸めモード2で丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param pattern パターン
     * @param scale 小数点以下桁数
     * @param mode1 丸めモード1（正数の場合）
     * @param mode2 丸めモード2（負数の場合）
     *
     * @return 数値文字列
     */
    public static String format(Object target, String pattern,
                                int scale, int mode1, int mode2) {

        // nullなら何もしない
        if (target == null) return null;

        // 引数の検証
        StringBuffer error = new StringBuffer();
        // A null target returns null before validation, so a bad scale or mode is not reported in
        // that case.
        if ( hasError(scale, mode1, mode2, error) ) {
            throw new IllegalArgumentException( error.toString() );
        }

        // 丸め処理
        BigDecimal bd = new BigDecimal( target.toString() );
        bd = round(bd.toString(), scale, mode1, mode2);

        // 既定パターンに強制
        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        return new DecimalFormat( pat ).format( bd );
    }

    /**
     * 数値文字列を数値に変換する。
     *
     * @param target 数値文字列オブジェクト
     * @param pattern パターン
     *
     * @return 数値
     *
     * @exception ParseException 文字を解析できない場合
     */
    public static Number parse(Object target, String pattern)
                               throws ParseException {

        // nullなら何もしない
        if (target == null) return null;

        // 数値なら加工しない
        if (target instanceof Number) return (Number) target;

        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;

        // A Number target is returned as-is and the pattern is ignored. DecimalFormat.parse
        // returns a Long when the text is a whole number within long range, otherwise a Double:
        // "1,234" gives 1234L and "1,234.5" gives 1234.5.
        return new DecimalFormat( pat ).parse( target.toString() );
    }

    /**
     * 事前チェックなしに、ある形式の数値文字列を
     * 別の形式の数値文字列に変換する。
     *
     * @param target 変換対象文字列
     * @param pattern 変換前パターン
     * @param newPattern 変換後パターン
     *
     * @return 変換後の数値文字列
     *
     * @exception ParseException Targetが、変換前パターンに
     *                           一致しない場合
     */
    public static String convert(String target, String pattern, String newPattern)
                                 throws ParseException {

        // nullなら何もしない
        if (target == null) return null;

        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;
        String newPat = (newPattern != null) ? newPattern : DEFAULT_PATTERN;

        DecimalFormat df = new DecimalFormat( pat );
        Number number = df.parse( target );
        // The value parsed under the old pattern is printed under the new one. For example,
        // "1,234.5678" read with "#,##0.###" and then printed with "0.0" gives "1234.6".
        df.applyPattern( newPat );

        return df.format( number );
    }

    /**
     * 事前チェックなしに、ある形式の数値文字列を
     * 別の形式の数値文字列に変換する。
     *
     * @param target 変換対象文字列
     * @param pattern 変換前パターン
     * @param newPattern 変換後パターン
     * @param scale 小数点以下桁数
     * @param mode 丸めモード（UP:最大限、DOWN:最小限、HALF_UP:四捨五入、HALF_DOWN:五捨六入）
     *
     * @return 変換後の数値文字列
     *
     * @exception ParseException Targetが、変換前パターンに
     *                           一致しない場合
     */
    public static String convert(String target, String pattern, String newPattern,
                                 int scale, int mode)
                                 throws ParseException {

        return convert( target, pattern, newPattern, scale, mode, mode );
    }

    /**
     * 事前チェックなしに、ある形式の数値文字列を
     * 別の形式の数値文字列に変換する。
     *
     * @param target 変換対象文字列
     * @param pattern 変換前パターン
     * @param newPattern 変換後パターン
     * @param scale 小数点以下桁数
     * @param mode1 丸めモード1（正数の場合）
     * @param mode2 丸めモード2（負数の場合）
     *
     * @return 変換後の数値文字列
     *
     * @exception ParseException Targetが、変換前パターンに
     *                           一致しない場合
     */
    public static String convert(String target, String pattern, String newPattern,
                                 int scale, int mode1, int mode2)
                                 throws ParseException {

        // nullなら何もしない
        if (target == null) return null;

        // 引数の検証
        StringBuffer error = new StringBuffer();
        if ( hasError(scale, mode1, mode2, error) ) {
            throw new IllegalArgumentException( error.toString() );
        }

        String pat = (pattern != null) ? pattern : DEFAULT_PATTERN;
        String newPat = (newPattern != null) ? newPattern : DEFAULT_PATTERN;

        DecimalFormat df = new DecimalFormat( pat );
        Number number = df.parse( target );

        // number.toString() of the parsed Long or Double is fed to round(). A Double may print in
        // exponent form such as "1.0E10", which BigDecimal accepts.
        BigDecimal bd = round(number.toString(), scale, mode1, mode2);

        df.applyPattern( newPat );

        // Formatting the BigDecimal keeps the rounded digits, but the new pattern may still drop
        // further fraction digits.
        return df.format( bd );
    }

    /**
     * 引数が正しいかどうかチェックする。
     *
     * @param scale 小数点以下桁数
     * @param mode1 丸めモード1（正数の場合）
     * @param mode2 丸めモード2（負数の場合）
     *
     * @return エラーの場合true、ない場合false
     */
    private static boolean hasError(int scale, int mode1, int mode2, StringBuffer message) {

        // The buffer is cleared first. Only the first failing check is reported, in this order:
        // scale, then mode1, then mode2. Scale 0 is valid and rounds to whole numbers.
        message.delete( 0, message.length() );

        // 小数点以下桁数の設定エラー
        if ( scale < 0 ) {
            message.append("scale error");

        // 丸めモードの設定エラー
        } else if ( mode1 != ROUND_UP && mode1 != ROUND_DOWN &&
                    mode1 != ROUND_HALF_UP && mode1 != ROUND_HALF_DOWN ) {
            message.append("mode1 error");

        } else if ( mode2 != ROUND_UP && mode2 != ROUND_DOWN &&
                    mode2 != ROUND_HALF_UP && mode2 != ROUND_HALF_DOWN ) {
            message.append("mode2 error");
        }

        return (message.length() > 0);
    }

    /**
     * 丸め処理を行う。
     *
     * @param target フォーマット対象数値
     * @param scale 小数点以下桁数
     * @param mode1 丸めモード1（正数の場合）
     * @param mode2 丸めモード2（負数の場合）
     *
     * @return 丸め処理後の数値
     */
    private static BigDecimal round(String target, int scale, int mode1, int mode2) {

        BigDecimal bd = new BigDecimal( target );

        // 正数の場合
        if (bd.signum() == POSITIVE) {
            bd = bd.setScale(scale, mode1);

        // 負数の場合
        } else if (bd.signum() == NEGATIVE) {
            bd = bd.setScale(scale, mode2);
        }

        return bd;
    }

    /**
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     *
     * @return 数値文字列
     */
    public String format(long target) {
        return this.formatter.format( target );
    }

    /**
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     *
     * @return 数値文字列
     */
    public String format(double target) {
        return this.formatter.format( target );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 指定された丸めモードで丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param scale 小数点以下桁数
     * @param mode 丸めモード（UP:最大限、DOWN:最小限、HALF_UP:四捨五入、HALF_DOWN:五捨六入）
     *
     * @return 数値文字列
     */
    public String format(double target, int scale, int mode) {

        return format( target, scale, mode, mode );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 正数の場合は丸めモード1で、
     * 負数の場合は丸めモード2で丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param scale 小数点以下桁数
     * @param mode1 丸めモード1（正数の場合）
     * @param mode2 丸めモード2（負数の場合）
     *
     * @return 数値文字列
     */
    public String format(double target, int scale, int mode1, int mode2) {

        // 引数の検証
        StringBuffer error = new StringBuffer();
        if ( hasError(scale, mode1, mode2, error) ) {
            throw new IllegalArgumentException( error.toString() );
        }

        // 丸め処理
        BigDecimal bd = round(String.valueOf(target), scale, mode1, mode2);

        // As in the static form, the rounded value passes through double and the pattern may round
        // it again.
        return this.formatter.format( bd.doubleValue() );
    }

    /**
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     *
     * @return 数値文字列
     */
    public String format(Object target) {

        // nullなら何もしない
        if (target == null) return null;

        return this.formatter.format( new BigDecimal(target.toString()) );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 指定された丸めモードで丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param scale 小数点以下桁数
     * @param mode 丸めモード（UP:最大限、DOWN:最小限、HALF_UP:四捨五入、HALF_DOWN:五捨六入）
     *
     * @return 数値文字列
     */
    public String format(Object target, int scale, int mode) {

        return format( target, scale, mode, mode );
    }

    /**
     * 数値文字列に変換する。
     *
     * <p>
     * 正数の場合は丸めモード1で、
     * 負数の場合は丸めモード2で丸め処理を行った後、
     * 数値文字列に変換する。
     *
     * @param target フォーマット対象数値
     * @param scale 小数点以下桁数
     * @param mode1 丸めモード1（正数の場合）
     * @param mode2 丸めモード2（負数の場合）
     *
     * @return 数値文字列
     */
    public String format(Object target, int scale, int mode1, int mode2) {

        // nullなら何もしない
        if (target == null) return null;

        // 引数の検証
        StringBuffer error = new StringBuffer();
        if ( hasError(scale, mode1, mode2, error) ) {
            throw new IllegalArgumentException( error.toString() );
        }

        // 丸め処理
        BigDecimal bd = new BigDecimal( target.toString() );
        bd = round(bd.toString(), scale, mode1, mode2);

        return this.formatter.format( bd );
    }

    /**
     * 数値文字列を数値に変換する。
     *
     * @param target 数値文字列オブジェクト
     *
     * @return 数値
     *
     * @exception ParseException 文字を解析できない場合
     */
    public Number parse(Object target) throws ParseException {

        // nullなら何もしない
        if (target == null) return null;

        // 数値なら加工しない
        if (target instanceof Number) return (Number) target;

        // Parsing stops at the first character the pattern cannot read, so "12abc" gives 12. Only
        // text that cannot begin a number throws ParseException.
        return this.formatter.parse( target.toString() );
    }

    /**
     * パターンを設定する。
     *
     * @param pattern パターン
     */
    public void applyPattern(String pattern) {

        // Unlike the constructors, null is rejected here instead of falling back to the default
        // pattern.
        if (pattern == null) {
            throw new IllegalArgumentException( "pattern is null" );
        }

        this.formatter.applyPattern( pattern );
    }

    /**
     * 現在設定されているパターンを取得する。
     *
     * @return 現在のパターン
     */
    public String toPattern() {
        return this.formatter.toPattern();
    }

    /**
     * 指定されたオブジェクトが、自分自身と等しいか比較する。<br>
     * 同一クラスであり、内部的に保持している
     * java.text.NumberFormatオブジェクトの各フィールド値が等しい場合を「等しい」
     * とする。
     *
     * @param obj 比較対象オブジェクト
     *
     * @return 同一の場合true、違う場合false
     */
    public boolean equals(Object obj) {

         if (this == obj) {
             return true;
         } else if ( !(obj instanceof NumberFormatter) ) {
             return false;
         } else {

             NumberFormatter that = (NumberFormatter)obj;
             return that.getFormatter().equals( this.getFormatter() );
         }
     }

    /**
     * hashCode()をオーバーライドする。
     *
     * <p>内部的に保持しているjava.text.NumberFormatクラスのhashCodeメソッドを
     * 呼び出す。
     *
     * @return ハッシュコード
     */
     public int hashCode() {
         // The hash comes from the wrapped DecimalFormat, consistent with equals. applyPattern
         // changes it, so do not give a new pattern to an instance held as a hash key.
         return this.formatter.hashCode();
     }

     /**
      * このインスタンスの複製を生成する。
      *
      * @return 複製
      */
     public Object clone() {
         NumberFormatter other = new NumberFormatter();
         other.setFormatter( (DecimalFormat) this.formatter.clone() );
         return other;
     }

     // セッター/ゲッター

     protected void setFormatter(DecimalFormat formatter) {
         this.formatter = formatter;
     }

     protected DecimalFormat getFormatter() {
         return this.formatter;
     }

}
