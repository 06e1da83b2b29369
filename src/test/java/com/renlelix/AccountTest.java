/*
 * Drives the sign-in, registration and story submission screens through their views, then checks
 * the dialogs, error texts and ClientData fields they leave behind. Each success is confirmed on
 * the server side by reading it back: the verify URL for a new user, and the latest feed for a new
 * story. Every sign-in check starts from the empty USER_NAME that the harness sets.
 */
package com.renlelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.renlelix.data.ClientData;
import com.renlelix.global.JSONParser;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends AppHarness {

    private static final String REGISTER = "http://apps.sample-host.example/renlelix/UserRegistration.php";

    /**
     * Always registers Ann with phone 9876543210 and password secret1 by a direct post. It then
     * types the given phone and password into the login screen and returns once an answer dialog,
     * not the progress one, is showing.
     */
    private ClientLogin signIn(String phone, String password) throws Exception {
        post(REGISTER, "NAME", "Ann", "PHONE", "9876543210", "PASSWORD", "secret1");
        ClientLogin login = start(ClientLogin.class, new Intent(app, ClientLogin.class));
        type(login, R.id.LoginMail, phone);
        type(login, R.id.LoginPassword, password);
        login.findViewById(R.id.signin).performClick();
        waitFor(() -> dialog() != null);
        return login;
    }

    private Register register(String name, String phone, String password) {
        Register register = start(Register.class, new Intent(app, Register.class));
        type(register, R.id.name, name);
        type(register, R.id.phone, phone);
        type(register, R.id.password, password);
        register.findViewById(R.id.registerfirst).performClick();
        return register;
    }

    private UserSubmit submit(String headline, String content) {
        UserSubmit submit = start(UserSubmit.class, new Intent(app, UserSubmit.class));
        type(submit, R.id.hl, headline);
        type(submit, R.id.cont, content);
        submit.findViewById(R.id.submitragar).performClick();
        return submit;
    }

    @Test
    public void signInKeepsTheUserAndRegisterOpensRegistration() throws Exception {
        ClientLogin login = signIn("9876543210", "secret1");
        assertEquals("Login Success", dialog());
        // Sign-in is expected to keep the user's name and phone in ClientData's static fields.
        assertEquals("Ann", ClientData.USER_NAME);
        assertEquals("9876543210", ClientData.PHONE_NO);
        login.findViewById(R.id.register).performClick();
        assertEquals(Register.class, next(login));
    }

    @Test
    public void aWrongPasswordFailsToSignIn() throws Exception {
        signIn("9876543210", "wrong12");
        assertEquals("Login Failed", dialog());
        // Stays as the harness left it, because a failed sign-in is expected to store no name.
        assertEquals("", ClientData.USER_NAME);
    }

    @Test
    public void registerPostsANewUserWhoCanThenSignIn() throws Exception {
        Register register = register("Bob", "1234567890", "secret2");
        waitFor(() -> dialog() != null);
        assertEquals("You have successfully registered.", text(register, R.id.errormsg));
        // Reads the user back through the verify URL, with the phone as i and the password as p.
        // Its host differs from the registration host, but the proxy sends it to the same backend.
        JSONObject verified = new JSONParser().makeHttpRequest("http://login.example/app/UserVerify.php?i=1234567890&p=secret2", "GET");
        assertEquals("Bob", verified.getJSONArray("CONTENTS").getJSONObject(0).getString("UNAME"));
    }

    @Test
    public void registerRejectsShortFieldsAndAUsedPhone() throws Exception {
        // Each case breaks one field: a one-letter name, a nine-digit phone, or a five-character
        // password. The message is expected without any request being sent, so no answer dialog
        // should appear.
        assertEquals("Check your name.", text(register("B", "1234567890", "secret2"), R.id.errormsg));
        assertEquals("Check phone number.", text(register("Bob", "123456789", "secret2"), R.id.errormsg));
        assertEquals("Password must have at least 6 characters.", text(register("Bob", "1234567890", "secre"), R.id.errormsg));
        assertNull(dialog());

        // Registers this phone first, so the second registration with the same phone is refused.
        post(REGISTER, "NAME", "Ann", "PHONE", "1234567890", "PASSWORD", "secret1");
        Register again = register("Bob", "1234567890", "secret2");
        waitFor(() -> dialog() != null);
        assertEquals("This email is already used", text(again, R.id.errormsg));
    }

    @Test
    public void submitPostsTheStoryUnderTheSignedInName() throws Exception {
        ClientData.USER_NAME = "Ann";
        submit("A new story", "This story is long enough to pass the content check of fifty.");
        waitFor(() -> dialog() != null);
        assertEquals("Submission success.", dialog());
        // Expects the feed with i=0 to list the new story first, posted under the name set in
        // ClientData.
        JSONObject story = new JSONParser().makeHttpRequest("http://news.example/feed/latest.php?i=0", "GET")
                .getJSONArray("CONTENTS").getJSONObject(0);
        assertEquals("A new story", story.getString("HEADLINE"));
        assertEquals("Ann", story.getString("POST_BY"));
    }

    @Test
    public void submitRejectsShortTextAndReportsAnUnreachableServer() throws Exception {
        ClientData.USER_NAME = "Ann";
        // The content is 61 characters long. Its first 49 characters are expected to fail the
        // length check, as is the four-character headline "Shor".
        String content = "This story is long enough to pass the content check of fifty.";
        assertEquals("Headline too short.", text(submit("Shor", content), R.id.errormsg));
        assertEquals("Content too short.", text(submit("A new story", content.substring(0, 49)), R.id.errormsg));
        assertNull(dialog());

        // Stopping the backend makes the submit request fail. That failure is expected to show
        // both a dialog and an error text.
        backend.stop();
        UserSubmit failed = submit("A new story", content);
        waitFor(() -> dialog() != null);
        assertEquals("Something wrong.", dialog());
        assertEquals("Failed to save.", text(failed, R.id.errormsg));
    }
}
