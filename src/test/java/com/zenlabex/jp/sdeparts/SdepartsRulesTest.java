/*
 * Checks the rules under the web app's jobs without a server. These are the authenticator's error
 * flags for each kind of bad input, and CSV writing and reading with quoting, delimiters and title
 * rows. They also include date and number formatting and parsing, and how a DAOException's SQL
 * error code selects a DBAccessException subclass.
 */
package com.zenlabex.jp.sdeparts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zenlabex.jp.sdeparts.string.format.DateFormatter;
import com.zenlabex.jp.sdeparts.string.format.NumberFormatter;
import com.zenlabex.jp.sdeparts.util.csv.CSVReader;
import com.zenlabex.jp.sdeparts.util.csv.CSVWriter;
import com.zenlabex.jp.sdeparts.util.db.DAOExceptionConvertor;
import com.zenlabex.jp.sdeparts.util.db.DBAccessException;
import com.zenlabex.jp.sdeparts.util.db.DBLockException;
import com.zenlabex.jp.sdeparts.util.db.DuplicateKeyException;
import com.zenlabex.jp.sdeparts.util.db.ResourceBusyException;
import com.zenlabex.jp.sdeparts.util.login.impl.pr.AuthenticatorImpl;
import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules the web-app parts' jobs rest on. */
class SdepartsRulesTest {

    /**
     * Runs the authenticator on a Fakes request holding the two form fields; on failure the value
     * it stored as the errFlg request attribute is returned, so each case yields its code.
     */
    private static Object login(String user, String password) throws Exception {
        Map<String, Object> attrs = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", user);
        params.put("PASSWORD", password);
        boolean ok = new AuthenticatorImpl().doAuthenticate(Fakes.request(attrs, params));
        return ok ? "ok" : attrs.get("errFlg");
    }

    @Test
    void authenticatorInputRules() throws Exception {
        // Flags: 0 for both fields blank, 1 for a blank user id, 2 for a blank password, 4 for a
        // forbidden character or a 21-character password, and 3 for a well-formed pair that does
        // not match.
        assertEquals("0", login("", ""));
        assertEquals("1", login("", "pass01"));
        assertEquals("2", login("user01", ""));
        assertEquals("4", login("user<01", "pass01"));
        assertEquals("4", login("user01", "pass'01"));
        assertEquals("4", login("user-01", "pass01"));
        assertEquals("4", login("user01", "p23456789012345678901"));
        assertEquals("3", login("user01", "pass02"));
        assertEquals("ok", login("user01", "pass01"));
    }

    @Test
    void csvQuotedMultiLineFieldsDelimiterAndTitleRow() throws Exception {
        String nl = System.lineSeparator();
        List<?> rows = Arrays.asList(Arrays.asList("a;b", "say \"hi\""), Arrays.asList("two" + nl + "lines", ""));
        StringWriter out = new StringWriter();
        new CSVWriter(out, ';').write(new String[] {"k", "v"}, rows);
        // With ';' as delimiter, a field holding ';', a quote or a line separator is quoted with
        // its quotes doubled, other fields stay bare, and the empty last field leaves nothing
        // after the final ';'.
        assertEquals("k;v" + nl + "\"a;b\";\"say \"\"hi\"\"\"" + nl + "\"two" + nl + "lines\";" + nl, out.toString());
        // read(true) skips the title row, and the remaining rows read back equal to the written
        // ones.
        assertEquals(rows, new CSVReader(new StringReader(out.toString()), ';').read(true));
        // With two names for four fields, the extra fields are kept joined as "3,4" under the null
        // key.
        assertEquals("{null=3,4, a=1, b=2}", new CSVReader(new StringReader("1,2,3,4")).readAsMap(new String[] {"a", "b"}).get(0).toString());
        // A quote left open at the end of input is an IOException, not a shortened field.
        assertThrows(java.io.IOException.class, () -> new CSVReader(new StringReader("\"open")).read());
    }

    @Test
    void csvFieldWithALoneCarriageReturnStaysOneRecord() throws Exception {
        String nl = System.lineSeparator();
        StringWriter out = new StringWriter();
        new CSVWriter(out).write(Arrays.asList(Arrays.asList("one\rtwo", "x")));
        // A lone carriage return inside a field comes back as the line separator, and the record
        // is not split at it.
        assertEquals(List.of(Arrays.asList("one" + nl + "two", "x")), new CSVReader(new StringReader(out.toString())).read());
    }

    @Test
    void formatters() throws Exception {
        // The 30th of February in a non-leap year rolls two days past the month's 28 into March.
        assertEquals("2005/03/02", DateFormatter.convert("2005/02/30", "yyyy/MM/dd", "yyyy/MM/dd"));
        // With false as the third argument, parse rejects the same text instead of rolling it
        // over.
        assertThrows(ParseException.class, () -> DateFormatter.parse("2005/02/30", "yyyy/MM/dd", false));
        assertEquals("20240131", DateFormatter.convert("2024/01/31", "yyyy/MM/dd", "yyyyMMdd"));
        assertNull(DateFormatter.format(null, null));
        // Half up to two places turns 2.345 into 2.35; the next line's two modes give -2.34 for
        // -2.345.
        assertEquals("2.35", NumberFormatter.format(2.345, "0.00", 2, NumberFormatter.ROUND_HALF_UP));
        assertEquals("-2.34", NumberFormatter.format(-2.345, "0.00", 2, NumberFormatter.ROUND_UP, NumberFormatter.ROUND_DOWN));
        // The text is parsed with the first pattern and formatted with the second, so 1234.56
        // becomes 1,234.6.
        assertEquals("1,234.6", NumberFormatter.convert("1234.56", "0.00", "#,##0.0"));
        assertEquals(1234L, NumberFormatter.parse("1,234", null));
        assertThrows(IllegalArgumentException.class, () -> NumberFormatter.format(1.0, null, -1, NumberFormatter.ROUND_UP));
    }

    @Test
    void daoExceptionsConvertByTheCausesErrorCode() {
        DAOExceptionConvertor convertor = new DAOExceptionConvertor();
        assertEquals(DBLockException.class, convertor.toDBAccessException(dao(60)).getClass());
        assertEquals(ResourceBusyException.class, convertor.toDBAccessException(dao(54)).getClass());
        assertEquals(DuplicateKeyException.class, convertor.toDBAccessException(dao(1)).getClass());
        // Only the direct cause is examined: an SQLException two levels down gives null, not a
        // DBLockException.
        assertNull(convertor.toDBAccessException(new DAOException("nested", new RuntimeException(new SQLException("x", "s", 60)))));
        // An unmapped code is thrown as the base class, still carrying the SQLException and its
        // code.
        DBAccessException other = assertThrows(DBAccessException.class, () -> convertor.throwDBAccessException(dao(942)));
        assertEquals(DBAccessException.class, other.getClass());
        assertEquals(942, other.extractSQLException().getErrorCode());
        assertThrows(IllegalArgumentException.class, () -> convertor.toDBAccessException(null));
    }

    private static DAOException dao(int code) {
        return new DAOException("failed", new SQLException("failed", "s", code));
    }
}
