/*
 * Drives TT0010010Control through its event handler on a transactional database connection, with
 * one screen per test built by open(). The tests cover the permission failure for an unknown user
 * and the business lock in EXPJ_BUSINESS_LOCK, seen from another session and while Select runs.
 * They also cover the error when another open transaction holds the lock row, the system date and
 * its failure on a closed connection, the CSV export file, and item keys passed between two
 * Business objects. The static connection db is separate from each screen's and is used to count
 * lock rows and to take another user's lock.
 */
package com.zenlabex.jp.orteus.metamorBase.TT0010;

import static org.junit.jupiter.api.Assertions.*;

import com.zenlabex.jp.orteus.expj.businesslock.BusinessLock;
import com.zenlabex.jp.orteus.expj.util.ExpjException;
import com.zenlabex.jp.orteus.msg.util.Business;
import com.zenlabex.jp.orteus.msg.util.MessageApiException;
import com.zenlabex.jp.orteus.msg.util.MessageKey;
import com.zenlabex.jp.orteus.msg.util.MessageKeyType;
import com.zenlabex.jp.orteus.util.CoreTools;
import com.zenlabex.jp.orteus.xaf.foundation.IDbConnection;
import com.zenlabex.jp.orteus.xaf.util.FoundationException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TT0010010ControlTest
{
    static IDbConnection db;

    @BeforeAll
    static void schema() throws Exception {
        db = CoreTools.getTransConnection();
    }

    /** A screen of the user in plant P01 with the lock-taking button type, connected and its system date read. */
    static TT0010010Control open(String user) throws Exception {
        TT0010010Control c = new TT0010010Control();
        c.setsysUSER_CD(user);
        c.setsysPLANT_CD("P01");
        c.getStruct().setsUser_ID(user);
        c.createMsgStruct();
        c.setButtonType("1");
        c.connect();
        c.beginTransaction();
        return c;
    }

    static TT0010010Struct item(String cd, String name) {
        TT0010010Struct s = new TT0010010Struct();
        s.setITEM_CD(cd);
        s.setITEM_NAME(name);
        return s;
    }

    /**
     * Counts every row of the table, whatever the user or screen, so the expected counts of 0 and
     * 1 hold only while no other row is left there; it reads through db, not through a screen's
     * connection.
     */
    static int locks() throws Exception {
        ResultSet rs = db.getConn().createStatement().executeQuery("SELECT COUNT(*) FROM EXPJ_BUSINESS_LOCK");
        rs.next();
        return rs.getInt(1);
    }

    @Test
    void screenPermission() throws Exception {
        TT0010010Control allowed = open("U001");
        allowed.control_eventHandller("initial");
        assertTrue(allowed.isNewData());
        allowed.disconnect(allowed.connect());

        Path log = Paths.get(CoreTools.getContainer().getString("logdir"), "TT0010.log");
        // A log file that does not exist yet counts as size 0, so the comparison below also holds
        // when the refused Select would have created the file.
        long logged = Files.exists(log) ? Files.size(log) : 0;
        ExpjException e = assertThrows(ExpjException.class, () -> open("U999").control_eventHandller("Select"));
        assertEquals("ZZ01002", e.getMessageId());
        assertEquals(logged, Files.exists(log) ? Files.size(log) : 0, "no lock taken, no release logged as failed");
    }

    @Test
    void businessLockAgainstRunningTwiceAndItsRelease() throws Exception {
        BusinessLock other = new BusinessLock(db, "U002", "P01");
        // Another user takes the lock on the same screen id first; the returned id is needed for
        // the unlock further down.
        int id = other.doLock("TT0010010");
        TT0010010Control refused = open("U001");
        refused.control_eventHandller("Select");
        assertFalse(refused.isNewData());
        // The refusal comes back as messages, not an exception: two errors in this order, the
        // second naming the holder U002.
        assertEquals("[ZZ01001, ZZ01007]", refused.getMsgStruct().getErrors().stream().map(m -> m.getId()).toList().toString());
        assertTrue(refused.getMsgStruct().getErrors().get(1).toString().contains("U002"));
        refused.disconnect(refused.connect());
        assertEquals(1, locks(), "the other session's lock stays");

        assertTrue(other.doUnLock("TT0010010", id));
        List<Integer> during = new ArrayList<>();
        // A handler on the screen's package logger at FINER sees the ENTRY record that
        // Logger.entering writes when controlSelect starts, and it counts the lock rows at that
        // moment, adding one count per entry.
        java.util.logging.Logger trace = java.util.logging.Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        trace.setLevel(Level.FINER);
        trace.addHandler(new Handler() {
            public void publish(LogRecord r) {
                if ("controlSelect".equals(r.getSourceMethodName()) && r.getMessage().startsWith("ENTRY"))
                    try { during.add(locks()); } catch (Exception e) { throw new IllegalStateException(e); }
            }
            public void flush() {}
            public void close() {}
        });
        TT0010010Control c = open("U001");
        c.control_eventHandller("Select");
        assertTrue(c.isNewData());
        assertEquals(List.of(1), during, "locked while the event runs");
        // Rolling back and closing the screen's own connection still leaves the count at 0 on db,
        // so the release does not depend on the screen's transaction being committed.
        c.connect().getConn().rollback();
        c.connect().close();
        assertEquals(0, locks(), "released after it, though the screen rolls back");
    }

    @Test
    void lockRowHeldByAnOpenTransactionIsResourceBusy() throws Exception {
        IDbConnection held = CoreTools.getTransConnection();
        // The lock row is written inside a transaction that stays open until the rollback below,
        // so Select in the other session fails with ZZ01105 instead of reporting the ZZ01001 and
        // ZZ01007 messages.
        held.beginTransWeb();
        new BusinessLock(held, "U002", "P01").doLock("TT0010010");
        TT0010010Control c = open("U001");
        ExpjException e = assertThrows(ExpjException.class, () -> c.control_eventHandller("Select"));
        assertEquals("ZZ01105", e.getMessageId());
        held.getConn().rollback();
        held.close();
        c.disconnect(c.connect());
    }

    @Test
    void systemDateFromTheDb() throws Exception {
        TT0010010Control c = open("U001");
        // The date must read as yyyy-MM-dd HH:mm:ss; when it does not, the failure message shows
        // the actual value.
        assertTrue(c.getStruct().getsSysdate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), c.getStruct().getsSysdate());
        // Closing the screen's JDBC connection makes the next beginTransaction fail, with a
        // message that begins with the class and method names.
        c.connect().getConn().close();
        FoundationException e = assertThrows(FoundationException.class, c::beginTransaction);
        assertTrue(e.getMessage().startsWith("TT0010010Control: beginTransaction"), e.getMessage());
    }

    @Test
    void csvExportFile() throws Exception {
        TT0010010Control c = open("U003");
        c.createDefaultCSV(List.of(item("A001", "ボルト"), item("A002", "ナット, \"M6\"")), new String[]{"項目コード", "項目名"});
        // Removing every non-digit from the system date leaves its 14 digits, which form the file
        // name together with the screen id and the user code.
        String ts = c.getStruct().getsSysdate().replaceAll("\\D", "");
        Path csv = Paths.get(CoreTools.getContainer().getString("webroot"), "csv", "TT0010010_U003_" + ts + ".csv");
        // Records end in CRLF; the field holding a comma and quotes is wrapped in quotes with each
        // inner quote doubled, while the other fields stay bare.
        assertEquals("項目コード,項目名\r\nA001,ボルト\r\nA002,\"ナット, \"\"M6\"\"\"\r\n", Files.readString(csv));
        c.disconnect(c.connect());
    }

    @Test
    void itemKeysSentToAndReceivedFromOtherScreens() throws Exception {
        MessageKeyType items = new MessageKeyType("ITEM_MST", new String[]{"ITEM_CD", "ITEM_NAME"});
        MessageKeyType stock = new MessageKeyType("STOCK_MST", new String[]{"ITEM_CD"});
        Business from = new Business();
        from.addMessageKeyType(Business.SEND, items);
        from.addMessageKeyType(Business.SEND, stock);
        TT0010010Control sender = new TT0010010Control();
        sender.setBusiness(from);
        sender.setOrMsgKey(List.of(item("A001", "ボルト"), item("A002", null)));

        Business to = new Business();
        to.addMessageKeyType(Business.RECEIVE, items);
        to.addMessageKeyType(Business.RECEIVE, stock);
        to.receive(from);
        TT0010010Control receiver = new TT0010010Control();
        receiver.setBusiness(to);
        List<String> got = new ArrayList<>();
        for (Object k : receiver.getOrMsgKey())
            got.add(((TT0010010Struct) k).getITEM_CD() + "/" + ((TT0010010Struct) k).getITEM_NAME());
        // The receiver gets each struct once per key type, ITEM_MST first; under STOCK_MST only
        // ITEM_CD is carried, so both names come back null.
        assertEquals(List.of("A001/ボルト", "A002/null", "A001/null", "A002/null"), got);
    }

    @Test
    void aReceivedKeyThatIsNoTextFailsTheWholeList() throws Exception {
        String[] columns = {"ITEM_CD"};
        MessageKey number = new MessageKey("STOCK_MST", columns);
        // The key value is an Integer, not a String; getOrMsgKey then fails the whole call with
        // MessageApiException rather than dropping that one key.
        number.setKeyValue("ITEM_CD", 1001);
        Business from = new Business();
        from.setSendMessageKey("STOCK_MST", columns, new ArrayList(Arrays.asList(number)));
        Business to = new Business();
        to.addMessageKeyType(Business.RECEIVE, new MessageKeyType("STOCK_MST", columns));
        to.receive(from);
        TT0010010Control receiver = new TT0010010Control();
        receiver.setBusiness(to);
        assertThrows(MessageApiException.class, receiver::getOrMsgKey);
    }
}
