package com.zenlabex.jp.bmc.p2jivc.generic.ui;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Base for feature mediators. It holds the named Swing components it coordinates and a link back
 * to BossMediator.
 */
public abstract class GuiMediator {

    /** master control */
    private BossMediator boss;
    /** mediator key, using unique pk */
    protected String mediatorKey;
    /** compornent name */
    public final static String DESKTOP_PANE_NAME    = "deskTopPane";
    /** colleague components */
    private final Vector colleagues = new Vector();

    public GuiMediator() {
        Debug.println("created:  GuiMediator");
    }

    /**
     * Null components are ignored. Duplicates are kept, and getComponent returns the first one
     * added with a given name.
     */
    public final void addComponent(JComponent comp) {
        if (comp != null) {
            colleagues.add(comp);
        }
    }

    /**
     * Returns null when no colleague has that name. Components with a null name never match.
     */
    protected final JComponent getComponent(String name) {
        JComponent retComp = null;
        if (colleagues == null) {
            return null;
        }
        Enumeration e = colleagues.elements();
        while (e.hasMoreElements()) {
            JComponent comp = (JComponent) e.nextElement();
            String compName = comp.getName();
            if (compName != null && compName.equals(name)) {
                retComp = comp;
                break;
            }
        }
        return retComp;
    }

    public void setBossMediator(BossMediator boss) {
        this.boss = boss;
    }

    /** to distinguish mediator objects */
    public String toString() {
        // Used as the key in BossMediator's pool. A subclass must set mediatorKey in its
        // constructor, or the key is null.
        return mediatorKey;
    }

    public BossMediator getBoss() {
        return boss;
    }

    /**
     * Runs the event on the calling thread. Swing work from other threads goes through
     * dispatchGuiEvent.
     */
    final public void dispatch(GuiEvent evt) {
        Debug.println("called: dispatch method in GuiMediator");
        if (evt == null) {
            return;
        }
        evt.dispatch(this);
    }

    /**
     * Dispatches a runnable event to the GUI event thread.
     * If the current thread is the event dispatch thread, the event is run
     * immediately; otherwise it is passed to SwingUtilities.invokeLater and
     * this method returns immediately.
     * Therefore, when you want to execute more than two events at the same time, 
     * you should implement all executions by the one Runnable object.
     * 
     * @param r
     *            Runnable object of event
     */
    protected void dispatchGuiEvent(Runnable r) {
        if (r == null) {
            Debug.println("Null Runnable object has passed.");
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            // if current thread is gui event thread, dispatch event here
            r.run();
        }
        else {
            // if current thread is not gui event thread, dispatch event to gui event thread
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Runs a runnable event on the GUI event thread and returns once it has run, so that a caller
     * on another thread sees its result, as a caller on the event thread does.
     * 
     * @param r
     *            Runnable object of event
     */
    public static void invokeGuiEvent(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
