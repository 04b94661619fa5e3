/*
 * Builds servlet objects as dynamic proxies whose attribute and parameter calls go to maps the
 * caller supplies, so the code under test can store attributes that the test then reads from the
 * same map.
 */
package com.zenlabex.jp.sdeparts;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** Servlet objects for the tests: attributes and parameters held in maps. */
final class Fakes {

    private Fakes() {
    }

    static <T> T attributes(Class<T> type, Map<String, Object> attrs, Map<String, String> params, Object session) {
        // Methods not named here return null, which for a primitive return type throws a
        // NullPointerException when the proxy unboxes it.
        return type.cast(Proxy.newProxyInstance(Fakes.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            switch (m.getName()) {
            case "getAttribute": return attrs.get(a[0]);
            case "setAttribute": attrs.put((String) a[0], a[1]); return null;
            case "removeAttribute": attrs.remove(a[0]); return null;
            case "getParameter": return params.get(a[0]);
            case "getSession": return session;
            // Every proxy reports the log-in path as its request URI, whatever the call is for.
            case "getRequestURI": return "/sdep/sdep.login";
            default: return null;
            }
        }));
    }

    static ServletContext context(Map<String, Object> attrs) {
        return attributes(ServletContext.class, attrs, null, null);
    }

    static HttpServletRequest request(Map<String, Object> attrs, Map<String, String> params) {
        // Each request gets a new session proxy with its own attribute map, returned by every
        // getSession overload.
        return attributes(HttpServletRequest.class, attrs, params,
                attributes(HttpSession.class, new HashMap<>(), null, null));
    }
}
