/*
 * Exercises the account API end to end over HTTP: picture codes, text message codes, sign-up,
 * sign-in, updates, passwords and invitations. Helpers build requests that carry a known picture
 * code and its token. They read the last code that the local gateway service received for a
 * number, and chain these steps into a full sign-up. Each test uses its own phone numbers, so
 * tests do not share users, and many checks read rows straight from the database.
 */
package site;

import static ObsaLin.Core.Encrypt.Md532;
import static org.junit.jupiter.api.Assertions.*;
import static site.Site.*;

import ObsaLin.MySql.User.UserInviteListView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Picture code, SMS codes, sign-up, sign-in, the user, passwords, invite. */
class AccountTest {
    /**
     * Builds the exact JSON body that an error with that rsscode is expected to be.
     */
    static String err(String code) { return "{\"rsscode\":\"" + code + "\"}"; }

    /**
     * Appends extra key-value strings to a parameter array.
     */
    static String[] with(String[] a, String... b) { return Stream.concat(Stream.of(a), Stream.of(b)).toArray(String[]::new); }

    /** The picture code a client would type, with its token, and more. */
    static String[] img(String... more) throws Exception { return with(new String[]{"imgcode", "24680", "imgtoken", Md532("24680" + KEY)}, more); }

    /** Asks path for a code to tel with the picture code a client would type; answers the smstoken. */
    static String sms(String path, String tel) throws Exception {
        // Requests a code from the given endpoint, passing the fixed picture code.
        return f(signed(path, img("telphone", tel)), "smstoken");
    }

    /** The code in the stand-in SMS gateway's last message to tel. */
    static String sent(String tel) throws Exception {
        String list = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:9090/sms?telphone=" + tel)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // The pattern captures six digits just before the time field of each message.
        Matcher m = Pattern.compile("(\\d{6})\",\"time\"").matcher(list);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Signs up tel (password secret1) with the code the gateway shows; answers /api/user/reg's answer. */
    static String reg(String tel, String... more) throws Exception {
        // The code must be requested before it is read from the gateway.
        String token = sms("/api/sms/reg", tel);
        return signed("/api/user/reg", with(new String[]{"account", tel, "pwd", "secret1", "smscode", sent(tel), "smstoken", token}, more));
    }

    @Test
    void pictureCodeIsARandomPngWithItsToken() throws Exception {
        // Two fetches should give different tokens, which shows each picture is newly generated.
        HttpResponse<String> one = send("/api/validate/img", form(true)), two = send("/api/validate/img", form(true));
        assertTrue(one.headers().firstValue("Content-Type").orElse("").startsWith("image/png"));
        // The body is decoded as text, so the leading non-ASCII PNG byte appears as the
        // replacement character.
        assertTrue(one.body().startsWith("\uFFFDPNG"));
        String token = one.headers().firstValue("imgtoken").orElse("");
        assertTrue(token.matches("[0-9a-f]{32}"), token);
        // Two fetches give two different tokens.
        assertNotEquals(token, two.headers().firstValue("imgtoken").orElse(""));
    }

    @Test
    void smsCodesCheckThePictureCodeAndGoThroughTheGateway() throws Exception {
        String tel = "15505000001", other = "15505000002";
        String token = sms("/api/sms/reg", tel);
        // The token equals md5 of the code, the number and the key, matching SmsExtend.verify.
        assertEquals(Md532(sent(tel) + tel + KEY), token);
        // The image token matches 24680 but the typed code is 13579, so the request is refused
        // with 112.
        assertEquals(err("112"), signed("/api/sms/reg", "telphone", tel, "imgcode", "13579", "imgtoken", Md532("24680" + KEY)));
        // Asking for a password code for an unregistered number gives 104.
        assertEquals(err("104"), signed("/api/sms/pwd", img("telphone", tel)));
        reg(tel);
        // After sign-up, asking for a registration code for the same number gives 103.
        assertEquals(err("103"), signed("/api/sms/reg", img("telphone", tel)));
        token = sms("/api/sms/pwd", tel);
        assertEquals(Md532(sent(tel) + tel + KEY), token);
        // The text of about 600 characters ends in a {code} placeholder, and the test checks that
        // the code sent still matches the token.
        String answer = signed("/api/sms/verify", img("telphone", other, "matter", "。".repeat(600) + "验证码{code}"));
        assertEquals(Md532(sent(other) + other + KEY), f(answer, "smstoken"));
        // The picture code 1 does not match its token, so the answer carries 112.
        assertTrue(signed("/api/sms/verify", "telphone", other, "matter", "{code}", "imgcode", "1", "imgtoken", Md532("24680" + KEY)).contains("\"rsscode\":\"112\""));
    }

    @Test
    void signUpWithTheSmsCodeWithAndWithoutInviter() throws Exception {
        String inviter = f(reg("15505000011"), "myid");
        // The new user row stores the phone number as its account.
        assertEquals("15505000011", value("select account from user_list where myid=" + inviter));
        String invited = f(reg("15505000012", "inviter", inviter), "myid");
        // Signing up with inviter records the link in user_invite_list.
        assertEquals(inviter, value("select invitemyid from user_invite_list where myid=" + invited));
        String token = sms("/api/sms/reg", "15505000013");
        // A code that was never sent fails the token check with 110.
        assertEquals(err("110"), signed("/api/user/reg", "account", "15505000013", "pwd", "secret1", "smscode", "000000", "smstoken", token));
    }

    @Test
    void signInGivesAUsertokenThatUpdateAccepts() throws Exception {
        String tel = "15505000021", myid = f(reg(tel), "myid");
        String login = signed("/api/user/login", "account", tel, "pwd", "secret1"), token = f(login, "usertoken");
        // The sign-in answer must not expose the password.
        assertFalse(login.contains("pwd"), login);
        assertEquals(err("127"), signed("/api/user/login", "account", tel, "pwd", "secret2"));
        // balance and pwd are also sent, to check that update does not change them.
        signed("/api/user/update", "myid", myid, "usertoken", token, "nickname", "小明", "idcard", "11010519491231002X", "balance", "99.00", "pwd", "x");
        // Only nickname and idcard changed: balance is still 0.00 and pwd is still md5 of the
        // phone number plus secret1.
        assertEquals("小明 11010519491231002X 0.00 " + Md532(tel + "secret1"), value("select concat_ws(' ',nickname,idcard,balance,pwd) from user_list where myid=" + myid));
        // Tokens built from only the phone number, or the phone number plus myid, are refused with
        // 109.
        for (String guess : new String[]{Md532(tel), Md532(tel + myid)})
            assertEquals(err("109"), signed("/api/user/update", "myid", myid, "usertoken", guess, "nickname", "x"));
    }

    @Test
    void viewAndListByClassify() throws Exception {
        String tel = "15505000031", myid = f(reg(tel, "classifyid", "201"), "myid");
        String view = signed("/api/user/view", "myid", myid);
        assertTrue(f(view, "account").equals(tel) && !view.contains("pwd"), view);
        String list = signed("/api/user/list", "classifyid", "201");
        // The list for classify 201 includes the new account and must not expose pwd.
        assertTrue(list.contains("\"account\":\"" + tel + "\"") && !list.contains("10000000000") && !list.contains("pwd"), list);
    }

    @Test
    void passwordsChangedAndForgotten() throws Exception {
        String tel = "15505000041", myid = f(reg(tel), "myid");
        String[] change = {"account", tel, "oldpwd", "secret1", "pwd", "secret2", "repwd", "secret2"};
        signed("/api/user/pwd", change);
        // Once the password is secret2, repeating the same change is refused with 106.
        assertEquals(err("106"), signed("/api/user/pwd", change));
        assertNotNull(f(signed("/api/user/login", "account", tel, "pwd", "secret2"), "usertoken"));

        String token = sms("/api/sms/pwd", tel);
        signed("/api/user/getpwd", "account", tel, "smscode", sent(tel), "smstoken", token, "pwd", "secret3", "repwd", "secret3");
        String usertoken = f(signed("/api/user/login", "account", tel, "pwd", "secret3"), "usertoken");

        // A new user's pay password is accepted as 000000 for the first change.
        String[] pay = {"myid", myid, "oldpaypwd", "000000", "paypwd", "123456", "repaypwd", "123456"};
        signed("/api/user/paypwd", pay);
        assertEquals("123456", value("select paypwd from user_list where myid=" + myid));
        // Repeating the change after it succeeded gives 106.
        assertEquals(err("106"), signed("/api/user/paypwd", pay));

        token = sms("/api/sms/pwd", tel);
        // Resetting the pay password needs both a text message code and a valid usertoken, and the
        // code is the latest one from the gateway.
        signed("/api/user/getpaypwd", "telphone", tel, "smscode", sent(tel), "smstoken", token,
                "myid", myid, "usertoken", usertoken, "paypwd", "654321", "repaypwd", "654321");
        assertEquals("654321", value("select paypwd from user_list where myid=" + myid));
    }

    @Test
    void inviteByAccountOnce() throws Exception {
        String me = f(reg("15505000051"), "myid"), friend = f(reg("15505000052"), "myid");
        String[] invite = {"myid", me, "account", "15505000052"};
        signed("/api/user/invite/append", invite);
        assertEquals(friend, value("select invitemyid from user_invite_list where myid=" + me));
        // Inviting the same account twice gives 115.
        assertEquals(err("115"), signed("/api/user/invite/append", invite));
        String second = f(reg("15505000053"), "myid");
        signed("/api/user/invite/append", "myid", me, "account", "15505000053");
        // A second, different invite is added, so the user now has two rows, sorted by invitemyid.
        assertEquals("[" + friend + ", " + second + "]", column("select invitemyid from user_invite_list where myid=" + me + " order by invitemyid").toString());
        // The view is created before it is counted.
        page(pc -> { new UserInviteListView(pc).create(); return ""; }, "");
        assertEquals("2", value("select count(*) from user_invite_list_view where myid=" + me));
        // An account that was never registered gives 114.
        assertEquals(err("114"), signed("/api/user/invite/append", "myid", me, "account", "15505009999"));
    }
}
