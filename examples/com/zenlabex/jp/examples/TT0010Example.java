package com.zenlabex.jp.examples;

import com.zenlabex.jp.orteus.metamorBase.TT0010.TT0010010Control;
import com.zenlabex.jp.orteus.metamorBase.TT0010.TT0010010Struct;
import com.zenlabex.jp.orteus.msg.util.Business;
import com.zenlabex.jp.orteus.msg.util.MessageKeyType;
import com.zenlabex.jp.orteus.util.CoreTools;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The host's part for the item-search screen TT0010010 (H2 database and schema as orteus.properties
 * says): builds the control with its Business, runs its handlers, prints what they produce.
 */
public class TT0010Example
{
    static final MessageKeyType ITEM_KEYS = new MessageKeyType("ITEM_MST", new String[]{"ITEM_CD", "ITEM_NAME"});

    public static void main(String[] args) throws Exception
    {
        Business business = new Business();
        business.addMessageKeyType(Business.SEND, ITEM_KEYS);
        // U001's screen in plant P01 with the lock-taking button type, connected and its system date read
        TT0010010Control screen = new TT0010010Control();
        screen.setBusiness(business);
        screen.setsysUSER_CD("U001");
        screen.setsysPLANT_CD("P01");
        screen.getStruct().setsUser_ID("U001");
        screen.createMsgStruct();
        screen.setButtonType("1");
        screen.connect();
        screen.beginTransaction();
        screen.control_eventHandller("initial");
        // each event is one web transaction, which the host ends
        screen.disconnect(screen.connect());
        screen.connect();
        screen.control_eventHandller("Select");
        System.out.println("system date from the DB: " + screen.getStruct().getsSysdate());

        List items = List.of(item("A001", "ボルト"), item("A002", "ナット, M6"));
        screen.createDefaultCSV(items, new String[]{"項目コード", "項目名"});
        Path csv = Paths.get(CoreTools.getContainer().getString("webroot"), "csv", "TT0010010_U001_" + screen.getStruct().getsSysdate().replaceAll("\\D", "") + ".csv");
        System.out.println("CSV " + csv + ":");
        System.out.print(Files.readString(csv));
        screen.setOrMsgKey(items);
        screen.disconnect(screen.connect());

        Business next = new Business();
        next.addMessageKeyType(Business.RECEIVE, ITEM_KEYS);
        next.receive(business);
        TT0010010Control second = new TT0010010Control();
        second.setBusiness(next);
        for (Object k : second.getOrMsgKey())
            System.out.println("key received by the next screen: " + ((TT0010010Struct) k).getITEM_CD() + " " + ((TT0010010Struct) k).getITEM_NAME());
    }

    static TT0010010Struct item(String cd, String name)
    {
        TT0010010Struct s = new TT0010010Struct();
        s.setITEM_CD(cd);
        s.setITEM_NAME(name);
        return s;
    }
}
