/*
 * Starts the web app in embedded Tomcat on a port the system picks, then acts as a browser over
 * HTTP. Each test opens the log-in page with its own cookie-keeping client and logs in by posting
 * the form to /sdep.login. It then checks the returned pages, with redirects followed. The tests
 * cover the menu with notices and role items, refused blank fields, a page the user has no role
 * for, and logging in again within one session.
 */
package com.zenlabex.jp.sdeparts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.examples.TomcatStart;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The web app in the embedded Tomcat start on a free loopback port, over HTTP. */
class SdepartsWebTest {

    private static Tomcat tomcat;
    private static String base;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port, and the port actually bound is read back from
        // the connector to build the base URL.
        tomcat = TomcatStart.start(TomcatStart.installDir(), 0);
        base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/sdep";
    }

    @AfterAll
    static void stop() throws Exception {
        // destroy() follows stop() so the components that stop() leaves in place are released as
        // well.
        tomcat.stop();
        tomcat.destroy();
    }


    private static String get(HttpClient client, String path) throws Exception {
        // Returns only the body; the status code is not checked, so the tests look for text on the
        // page.
        return client.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String login(HttpClient client, String user, String password) throws Exception {
        String form = "USER_ID=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&PASSWORD=" + URLEncoder.encode(password, StandardCharsets.UTF_8);
        return client.send(HttpRequest.newBuilder(URI.create(base + "/sdep.login"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** A browser that has opened the log-in page (and so has a session). */
    private static HttpClient atLoginPage() throws Exception {
        // The CookieManager keeps the session cookie between requests, and redirects are followed
        // so each call returns the final page.
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        assertTrue(get(client, "/sdep.login").contains("name=\"USER_ID\""));
        return client;
    }

    @Test
    void loginForwardsToMenuWithNoticesAndItemsOfTheUsersRoles() throws Exception {
        HttpClient client = atLoginPage();
        String menu = login(client, "user01", "pass01");
        assertTrue(menu.contains("<li>Maintenance on Sunday.</li>") && menu.contains("<li>Welcome to the portal.</li>"), menu);
        assertFalse(menu.contains("Old notice.") || menu.contains("Future notice."), menu);
        assertTrue(menu.contains("Choose a function from the menu."), menu);
        assertTrue(menu.contains("Order entry") && menu.contains("Sales report"), menu);
        assertFalse(menu.contains("User maintenance"), menu);
        // Each menu link named M plus digits is fetched with its /sdep prefix stripped, because
        // get() adds it back through base; every target must show the menu page.
        for (Matcher item = Pattern.compile("name=\"M\\d+\" href=\"/sdep([^\"]+)\"").matcher(menu); item.find();)
            assertTrue(get(client, item.group(1)).contains("<h1>Menu</h1>"), item.group());
        assertTrue(get(client, "/").contains("<h1>Menu</h1>"), "the app root");
    }

    @Test
    void blankFieldsAreRefused() throws Exception {
        HttpClient client = atLoginPage();
        assertTrue(login(client, "", "").contains("Enter your user ID and password."));
        assertTrue(login(client, "user01", "").contains("Enter your password."));
        // Before a successful log-in, the menu page's controlStart event returns the log-in form.
        assertTrue(get(client, "/UserMenu/MenuDisp/SDEPMenu.do?event=controlStart").contains("name=\"USER_ID\""));
    }

    @Test
    void pageWithoutTheUsersRoleGoesToNoAccess() throws Exception {
        HttpClient client = atLoginPage();
        assertTrue(login(client, "user02", "pass02").contains("<li>Welcome to the portal.</li>"));
        assertTrue(get(client, "/Sales/order.do").contains("You have no role for this page."));
        assertTrue(get(client, "/UserMenu/MenuDisp/SDEPMenu.do?event=controlStart").contains("Choose a function"));
        String unspecified = get(client, "/UserMenu/MenuDisp/SDEPMenu.do?event=other");
        // An event other than controlStart still renders the notices list, but with no entry and
        // no prompt.
        assertTrue(unspecified.contains("<ul class=\"notices\">") && !unspecified.contains("<li>") && !unspecified.contains("Choose"), unspecified);
    }

    @Test
    void loggingInAgainThroughSdepLogin() throws Exception {
        HttpClient client = atLoginPage();
        assertFalse(login(client, "user02", "pass02").contains("Order entry"));
        String again = login(client, "user01", "pass01");
        assertTrue(again.contains("Order entry"), again);
        // Opening /sdep.login again ends the logged-in state, so the menu page shows the log-in
        // form afterwards.
        assertTrue(get(client, "/sdep.login").contains("name=\"USER_ID\""));
        assertTrue(get(client, "/UserMenu/MenuDisp/SDEPMenu.do?event=controlStart").contains("name=\"USER_ID\""));
    }
}
