/*
 * Stand-in for the browser's LiveConnect class netscape.javascript.JSObject: the JavaScript
 * objects of the page that hosts an applet. Each applet gets its own page window with a
 * "document" whose "cookie" member keeps the cookies in memory, as a browser does: reading gives
 * "name=value; ...", assigning "name=value[; expires=DATE][; path=...]" adds or replaces one
 * cookie, and an expiry date in the past removes it. Any other member holds what is assigned to it.
 * The page holds nothing else: no licence key or other page fields are put in it.
 */
package netscape.javascript;

import java.applet.Applet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class JSObject {
    private static final Map<Applet, JSObject> WINDOWS = new WeakHashMap<>();
    private static final String[] DATE_FORMATS = {
        "EEE, d MMM yyyy HH:mm:ss z", "EEE, d-MMM-yyyy HH:mm:ss z", "EEE MMM d HH:mm:ss z yyyy"};

    private final Map<String, Object> members = new LinkedHashMap<>();
    /** cookie name -> "name=value"; null for objects that are no document */
    private final Map<String, String> cookies;

    private JSObject(boolean document) {
        cookies = document ? new LinkedHashMap<>() : null;
    }

    /** The window of the page that holds the applet. */
    public static synchronized JSObject getWindow(Applet applet) throws JSException {
        if (applet == null) throw new JSException("no applet");
        return WINDOWS.computeIfAbsent(applet, a -> {
            JSObject win = new JSObject(false);
            win.members.put("document", new JSObject(true));
            return win;
        });
    }

    public synchronized Object getMember(String name) throws JSException {
        if (cookies != null && "cookie".equals(name)) return String.join("; ", cookies.values());
        return members.get(name);
    }

    public synchronized void setMember(String name, Object value) throws JSException {
        if (cookies == null || !"cookie".equals(name)) {
            members.put(name, value);
            return;
        }
        String[] parts = String.valueOf(value).split(";");
        String pair = parts[0].trim();
        int eq = pair.indexOf('=');
        if (eq <= 0) throw new JSException("bad cookie: " + value);
        String key = pair.substring(0, eq).trim();
        for (int i = 1; i < parts.length; i++) {
            String attr = parts[i].trim();
            if (attr.regionMatches(true, 0, "expires=", 0, 8) && isPast(attr.substring(8))) {
                cookies.remove(key);
                return;
            }
        }
        cookies.put(key, pair);
    }

    private static boolean isPast(String date) {
        for (String f : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(date.trim()).before(new Date());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return false;
    }
}
