/*
 * Stand-in for the browser's LiveConnect exception netscape.javascript.JSException, thrown by the
 * page stand-in JSObject.
 */
package netscape.javascript;

public class JSException extends RuntimeException {
    public JSException(String message) {
        super(message);
    }
}
