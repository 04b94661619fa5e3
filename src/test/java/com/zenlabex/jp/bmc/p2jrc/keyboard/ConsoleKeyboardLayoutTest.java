/*
 * Builds each of the four keyboard layouts, numbered 0 to 3, with the program's own Keyboard class
 * and checks what its parsers read from the shipped files. One test gathers every key's HID code,
 * checks a shared set plus each layout's own codes, and checks that the four lock-key fields are
 * filled. The other test asks each layout's KeyMappingResMgr for the HID code of a Java key code
 * at a given key location.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.bmc.p2jrc.resmgr.KeyMappingResMgr;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** The shipped keyboard layouts and key mappings, read by the code's own parsers. */
class ConsoleKeyboardLayoutTest {
    static final int STD = KeyEvent.KEY_LOCATION_STANDARD;

    /**
     * Collects the HID code of every key the Keyboard yields, so membership can be checked without
     * regard to key order or repeats.
     */
    static Set<Integer> hids(Keyboard k) {
        Set<Integer> hids = new HashSet<>();
        for (Iterator<KeyboardKey> it = k.getKeys(); it.hasNext(); ) hids.add(it.next().getHid());
        return hids;
    }

    @Test
    void everyLanguageHasItsKeysAndTheLockKeys() {
        // Row i holds the codes that only layout i must carry; the loop indexes this table by
        // layout number, so the four rows must stay in layout order.
        int[][] own = {{49}, {135, 136, 137, 138, 139}, {50, 100}, {50, 100}};
        for (int layout = 0; layout < 4; layout++) {
            Keyboard k = new Keyboard(layout);
            Set<Integer> hids = hids(k);
            for (int hid : new int[] {4, 29, 40, 44, 57, 71, 83, 224, 225, 226, 227, 101}) assertTrue(hids.contains(hid), layout + ": " + hid);
            for (int hid : own[layout]) assertTrue(hids.contains(hid), layout + ": " + hid);
            assertNotNull(k.m_capsLockKey);
            assertNotNull(k.m_numLockKey);
            assertNotNull(k.m_scrollLockKey);
            assertNotNull(k.m_lockKey);
        }
    }

    @Test
    void keysMapToTheHidCodeOfTheirPlaceOnEachLayout() {
        KeyMappingResMgr us = new Keyboard(0).getKeyMappings(), jp = new Keyboard(1).getKeyMappings();
        KeyMappingResMgr de = new Keyboard(2).getKeyMappings(), fr = new Keyboard(3).getKeyMappings();
        assertEquals(4, us.getHidMapping(KeyEvent.VK_A, 0, STD));
        assertEquals(29, us.getHidMapping(KeyEvent.VK_Z, 0, STD));
        // The same Java key code gives a different HID code per layout: layout 0 gives 29 for Z,
        // while layout 2 gives 28 for Z and 29 for Y, and layout 3 gives 20 for A and 4 for Q.
        assertEquals(28, de.getHidMapping(KeyEvent.VK_Z, 0, STD));
        assertEquals(29, de.getHidMapping(KeyEvent.VK_Y, 0, STD));
        assertEquals(20, fr.getHidMapping(KeyEvent.VK_A, 0, STD));
        assertEquals(4, fr.getHidMapping(KeyEvent.VK_Q, 0, STD));
        assertEquals(138, jp.getHidMapping(KeyEvent.VK_CONVERT, 0, STD));
        // The key location is part of the lookup: right Control and numpad Home have codes of
        // their own, and A at the numpad location has no entry, so NOT_FOUND comes back.
        assertEquals(228, us.getHidMapping(KeyEvent.VK_CONTROL, 0, KeyEvent.KEY_LOCATION_RIGHT));
        assertEquals(95, us.getHidMapping(KeyEvent.VK_HOME, 0, KeyEvent.KEY_LOCATION_NUMPAD));
        assertEquals(KeyMappingResMgr.NOT_FOUND, us.getHidMapping(KeyEvent.VK_A, 0, KeyEvent.KEY_LOCATION_NUMPAD));
    }
}
