/*
 * Account calls to the server. Login, registration and registration-code requests each build a GET
 * URL on Config.SERVER_URL and run it asynchronously with OkHttp. Results go out as sticky
 * EventBus events, which screens receive even if they register later; each event type keeps only
 * the latest one. On successful login or registration, the returned id and username are written
 * into Memory.account before account info is loaded. Codes from the server live only in a static
 * in-memory map, which checkCode reads later.
 */
package cn.ixnora.account;

import android.net.Uri;

import cn.ixnora.Config;
import cn.ixnora.memory.Memory;
import cn.ixnora.storage.Preference;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import gnu.trove.map.hash.THashMap;
import gnu.trove.set.hash.THashSet;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class AccountManager {

    /**
     * Any mobile starting with this prefix is sent to the server as the prefix itself, while the
     * returned code is still stored under the full number.
     */
    private static final String TEST_PREFIX = "13800000000"; // 测试号码前缀
    /**
     * Maps a mobile number to every code received for it; repeated requests add codes rather than
     * replacing them, so an earlier code still passes.
     */
    private static Map<String, Set<String>> acceptableCodes = new THashMap<String, Set<String>>();

    private static void addCode(String mobile, String code) {
        if (!acceptableCodes.containsKey(mobile)) {
            acceptableCodes.put(mobile, new THashSet<String>());
        }
        acceptableCodes.get(mobile).add(code);
    }

    public static boolean checkCode(String mobile, String code) {
        // With the check disabled in Config, every code is accepted; otherwise a number that never
        // requested a code fails.
        if (!Config.CHECK_REG_CODE) return true;
        Set<String> codes = acceptableCodes.get(mobile);
        return codes != null && codes.contains(code);
    }

    public static void login(final String username, String password) {
        // The username goes into the query unencoded; only the password is escaped with
        // Uri.encode.
        String url = String.format("%sj/user.action?method=login&username=%s&password=%s",
                Config.SERVER_URL, username, Uri.encode(password));

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();

        // The callback runs off the UI thread, which is why results are posted as events rather
        // than touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                loginError();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    loginError();
                } else {
                    // The trimmed body must parse as a long: " 42\n" gives 42 and succeeds; "0", a
                    // negative number or non-numeric text all report a wrong username or password.
                    String loginResponse = response.body().string().trim();
                    try {
                        long id = Long.parseLong(loginResponse);
                        if (id > 0) {
                            Memory.account.id = id;
                            Memory.account.username = username;
                            Memory.account.loadAccountInfo();
                            loginSuccess();
                        } else {
                            loginFailed();
                        }
                    } catch (Exception e) {
                        loginFailed();
                    }

                }
            }
        });
    }

    private static void loginError() {
        EventBus.getDefault().postSticky(new LoginEvent(false, "服务器错误或网络问题"));
    }

    private static void loginFailed() {
        EventBus.getDefault().postSticky(new LoginEvent(false, "用户名或密码错误"));
    }

    /**
     * Saves the account through Preference before posting, so subscribers see a persisted login.
     */
    private static void loginSuccess() {
        Preference.saveAccount();
        EventBus.getDefault().postSticky(new LoginEvent(true, "登录成功"));
    }

    public static void register(final String username, final String password) {
        String url = String.format("%sj/user.action?method=register&mobile=%s&password=%s",
                Config.SERVER_URL, username, Uri.encode(password));

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                EventBus.getDefault().postSticky(new RegUserEvent(false, "服务器错误或网络问题"));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    EventBus.getDefault().postSticky(new RegUserEvent(false, "服务器错误或网络问题"));
                } else {
                    String registerResponse = response.body().string().trim();
                    try {
                        long id = Long.parseLong(registerResponse);
                        // Only -1 means the number is taken; any other parsed value, including 0,
                        // is stored as the new account id. Unlike login, this path does not call
                        // Preference.saveAccount.
                        if (id == -1) {
                            EventBus.getDefault().postSticky(new RegUserEvent(false, "该手机号已注册"));
                        } else {
                            Memory.account.id = id;
                            Memory.account.username = username;
                            Memory.account.loadAccountInfo();
                            EventBus.getDefault().postSticky(new RegUserEvent(true, "注册成功"));
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().postSticky(new RegUserEvent(false, "服务器错误或网络问题"));
                    }

                }
            }
        });

    }

    public static void getRegcode(final String realUsername) {
        String mobile = realUsername.startsWith(TEST_PREFIX) ? TEST_PREFIX : realUsername; // 仅用于测试
        String url = String.format("%sj/user.action?method=submitMob&mobile=%s",
                Config.SERVER_URL, mobile);
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                EventBus.getDefault().postSticky(new RegCodeEvent(false, ""));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    EventBus.getDefault().postSticky(new RegCodeEvent(false, ""));
                } else {
                    // The response body is the code itself. An empty body counts as failure, and
                    // the RegCodeEvent never carries the code, whose message field is always empty
                    // here.
                    String code = response.body().string().trim();

                    if (!code.isEmpty()) {
                        // Stored under the number the user typed, not the test prefix sent to the
                        // server, so checkCode looks it up by the same number.
                        addCode(realUsername, code);
                        EventBus.getDefault().postSticky(new RegCodeEvent(true, ""));
                    } else {
                        EventBus.getDefault().postSticky(new RegCodeEvent(false, ""));
                    }
                }
            }
        });

    }

    public static class RegUserEvent {
        public boolean success;
        public String message;

        public RegUserEvent(boolean s, String m) {
            success = s;
            message = m;
        }
    }

    public static class RegCodeEvent {
        public boolean success;
        public String code;

        public RegCodeEvent(boolean s, String code) {
            success = s;
            this.code = code;
        }
    }

    public static class LoginEvent {
        public boolean success;
        public String message;

        public LoginEvent(boolean s, String m) {
            success = s;
            message = m;
        }
    }
}
