/*
 * Stand-in for the browser page that hosts an applet: a frame that gives any Applet class its
 * AppletStub and AppletContext (code base, page parameters), runs init() and start(), and has
 * one button per JavaScript call of the page (a public no-argument method of the applet). In a
 * browser an applet always ran under a security manager; as the applets ask it for permissions,
 * the host installs a permissive one when there is none (needs -Djava.security.manager=allow).
 * The page's JavaScript objects are the stand-in netscape.javascript.JSObject.
 *
 * Start: AppletHost APPLET_CLASS CODE_BASE_URL [Name=Value ...] [js:method ...]
 */
package com.zenlabex.jp.stubs.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AppletHost extends JFrame implements AppletStub, AppletContext {
    private final Applet applet;
    private final URL codeBase;
    private final Map<String, String> params;
    private final Map<String, InputStream> streams = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicBoolean closed = new AtomicBoolean();
    private volatile boolean active;

    /** Builds the page around the applet; {@link #open()} shows it and starts the applet. */
    public AppletHost(Applet applet, URL codeBase, Map<String, String> params, String... calls) {
        super(applet.getClass().getSimpleName());
        this.applet = applet;
        this.codeBase = codeBase;
        this.params = params;
        applet.setStub(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (String call : calls) {
            JButton b = new JButton(call);
            // as a page's JavaScript call, off the event dispatch thread
            b.addActionListener(e -> new Thread(() -> call(call), "page-" + call).start());
            buttons.add(b);
        }
        add(applet, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override public void windowClosed(WindowEvent e) {
                close();
            }
        });
    }

    /**
     * Installs the security manager, shows the page and, as a browser's plug-in did, runs init()
     * and start() on an applet thread of their own; {@link #awaitStarted} waits for them.
     */
    public AppletHost open() throws Exception {
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission perm) { }
                @Override public void checkPermission(Permission perm, Object context) { }
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            setSize(640, 480);
            setVisible(true);
        });
        new Thread(() -> {
            applet.init();
            active = true;
            applet.start();
            SwingUtilities.invokeLater(this::validate);
            started.countDown();
        }, "applet-" + getTitle()).start();
        return this;
    }

    /** Waits until the applet's init() and start() have returned. */
    public boolean awaitStarted(long millis) throws InterruptedException {
        return started.await(millis, TimeUnit.MILLISECONDS);
    }

    /** A JavaScript call of the page: the applet's public method of that name. */
    public void call(String method) {
        try {
            applet.getClass().getMethod(method).invoke(applet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }

    /** Leaves the page: stop() and destroy(). */
    public void close() {
        if (!closed.compareAndSet(false, true)) return;
        active = false;
        applet.stop();
        applet.destroy();
        dispose();
    }

    public Applet getApplet() {
        return applet;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        List<String> calls = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            if (args[i].startsWith("js:")) calls.add(args[i].substring(3));
            else params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        new AppletHost(applet, new URL(args[1]), params, calls.toArray(new String[0])).open();
    }

    // AppletStub

    @Override public boolean isActive() {
        return active;
    }

    @Override public URL getDocumentBase() {
        return codeBase;
    }

    @Override public URL getCodeBase() {
        return codeBase;
    }

    @Override public String getParameter(String name) {
        return params.get(name);
    }

    @Override public AppletContext getAppletContext() {
        return this;
    }

    @Override public void appletResize(int width, int height) {
        applet.setSize(width, height);
        pack();
    }

    // AppletContext

    @Override public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    @Override public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    @Override public Applet getApplet(String name) {
        return name != null && name.equals(applet.getName()) ? applet : null;
    }

    @Override public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    @Override public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    @Override public void showDocument(URL url, String target) {
        showStatus("open " + url + " in " + target);
    }

    @Override public void showStatus(String status) {
        System.out.println("[page] " + status);
    }

    @Override public void setStream(String key, InputStream stream) {
        if (stream == null) streams.remove(key);
        else streams.put(key, stream);
    }

    @Override public InputStream getStream(String key) {
        return streams.get(key);
    }

    @Override public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
