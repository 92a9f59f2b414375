package com.sp.sdk.server;

import com.sp.sdk.utils.AESEncryptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/*
 * Stand-in for the SDK server (the game's server, which cannot be had here): a small JDK HTTP
 * server on 127.0.0.1 that keeps accounts, phones, ID checks and orders in memory. Each request
 * is the form field "data", [iv, data] encrypted with the game's key; each answer is JSON
 * encrypted the same way, made from what it holds and what was sent. Orders stay unpaid unless a
 * test's own call marks one paid.
 */
public class SdkServer {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private final String mKey;
    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, JSONObject> mUsers = new HashMap<String, JSONObject>();
    private final Map<String, String> mCodes = new HashMap<String, String>();
    private final Map<String, JSONObject> mOrders = new HashMap<String, JSONObject>();
    private final List<JSONObject> mRoleReports = new ArrayList<JSONObject>();
    private final List<String> mActivations = new ArrayList<String>();
    private int mPayMethod;
    private int mLoginStatus;
    private int mNativeStatus = 1;
    private JSONObject mNotice;
    private int mVersionCode;
    private String mDownloadUrl = "";
    private int mOrderCount;
    private String mOrderResult;

    public SdkServer(String key) throws IOException {
        mKey = key;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setExecutor(Executors.newSingleThreadExecutor());
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * The address for the setting "sdk_url".
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/sdk";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * 0: pay through the channel; anything else: a third-party pay page.
     */
    public synchronized void setPayMethod(int payMethod) {
        mPayMethod = payMethod;
    }

    public synchronized void setLoginStatus(int loginStatus, int nativeStatus) {
        mLoginStatus = loginStatus;
        mNativeStatus = nativeStatus;
    }

    public synchronized void setNotice(String text, String link, int delaySeconds, int status) throws Exception {
        mNotice = new JSONObject().put("notice", text).put("link", link).put("time", delaySeconds).put("status", status);
    }

    public synchronized void setVersion(int versionCode, String downloadUrl) {
        mVersionCode = versionCode;
        mDownloadUrl = downloadUrl;
    }

    /**
     * For tests only: the result that the next orders carry instead of their rate JSON.
     */
    public synchronized void setOrderResult(String result) {
        mOrderResult = result;
    }

    /**
     * For tests only: the order is paid.
     */
    public synchronized void markPaid(String orderId) throws Exception {
        mOrders.get(orderId).put("paid", true);
    }

    /**
     * The code last sent to the phone, as its owner would read it.
     */
    public synchronized String codeFor(String phone) {
        return mCodes.get(phone);
    }

    public synchronized List<JSONObject> getRoleReports() {
        return new ArrayList<JSONObject>(mRoleReports);
    }

    public synchronized List<String> getActivations() {
        return new ArrayList<String>(mActivations);
    }

    public synchronized JSONObject getUser(String username) {
        return mUsers.get(username);
    }

    public synchronized JSONObject getOrder(String orderId) {
        return mOrders.get(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                JSONObject order = getOrder(exchange.getRequestURI().getQuery().replace("orderid=", ""));
                body = "<html><body>" + order.optString("productname") + " " + order.optString("price")
                        + (order.optBoolean("paid") ? " 已支付" : " 待支付") + "</body></html>";
            } else {
                String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JSONArray data = new JSONArray(URLDecoder.decode(form.substring(form.indexOf("data=") + 5), "UTF-8"));
                JSONObject request = new JSONObject(AESEncryptor.decrypt(mKey, data.getString(1), data.getString(0)));
                String answer;
                synchronized (this) {
                    answer = answer(request.getString("method"), request).toString();
                }
                String iv = AESEncryptor.newIv();
                body = new JSONArray().put(iv).put(AESEncryptor.encrypt(mKey, answer, iv)).toString();
            }
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String method, JSONObject req) throws Exception {
        JSONObject user = mUsers.get(req.optString("username"));
        switch (method) {
            case "sdk.config":
                return ok("").put("login_status", mLoginStatus).put("native_status", mNativeStatus)
                        .put("notice", mNotice).put("version_code", mVersionCode).put("download_url", mDownloadUrl);
            case "sdk.active":
                mActivations.add(req.optString("device_imei"));
                return ok("激活成功");
            case "role.report":
                mRoleReports.add(req);
                return ok("上报成功");
            case "user.verify":
                return verify(req.getJSONObject("cp_data").optString("token"));
            case "user.login":
                if (user == null) {
                    return fail(1, "账号不存在");
                } else if ("*******".equals(req.optString("password"))) {
                    return fail(-1, "账号信息已过期");
                } else if (!user.getString("password").equals(req.optString("password"))) {
                    return fail(-5, "密码错误");
                }
                return login(user);
            case "user.register":
                if (user != null) {
                    return fail(1, "用户名已存在");
                } else if (!req.optString("username").matches("[A-Za-z0-9_]{6,20}") || !validPassword(req)) {
                    return fail(2, "账号或密码格式错误");
                }
                addUser(req.getString("username"), req.getString("password"));
                return ok("注册成功").put("username", req.getString("username"));
            case "user.quick_register":
                String name;
                do {
                    name = "sp" + (10000000 + mRandom.nextInt(90000000));
                } while (mUsers.containsKey(name));
                JSONObject made = addUser(name, String.valueOf(100000 + mRandom.nextInt(900000)));
                return ok("注册成功").put("user", made);
            case "phone.code":
                if (!req.optString("phone").matches("1\\d{10}")) {
                    return fail(1, "手机号格式错误");
                }
                mCodes.put(req.getString("phone"), String.valueOf(100000 + mRandom.nextInt(900000)));
                return ok("验证码已发送");
            case "phone.login":
                if (!takeCode(req.optString("username"), req.optString("captcha"))) {
                    return fail(1, "验证码错误");
                }
                return login(phoneUser(req.getString("username")));
            case "user.password":
                if (user == null || !user.getString("password").equals(req.optString("old_password"))) {
                    return fail(-5, "原密码错误");
                } else if (!req.optString("new_password").matches("\\S{6,20}")) {
                    return fail(2, "密码须为6-20位且不含空格");
                }
                user.put("password", req.getString("new_password"));
                return ok("密码修改成功");
            case "phone.bind":
                if (user == null || !takeCode(req.optString("phone"), req.optString("captcha"))) {
                    return fail(1, "验证码错误");
                }
                user.put("phone", req.getString("phone"));
                return ok("绑定成功");
            case "user.idcard":
                if (user == null || req.optString("real_name").isEmpty() || !validIdCard(req.optString("id_card"))) {
                    return fail(1, "身份信息无效");
                }
                user.put("id_card", req.getString("id_card"));
                return ok("认证成功");
            case "pay.method":
                return ok("").put("pay_sys", mPayMethod);
            case "pay.channel":
            case "pay.third":
                return order(method, req, user);
            case "pay.status":
                JSONObject order = mOrders.get(req.optString("orderid"));
                if (order == null) {
                    return fail(1, "订单不存在");
                }
                return ok(order.getBoolean("paid") ? "订单已支付" : "订单未支付").put("paid", order.getBoolean("paid"));
            default:
                return fail(404, "未知方法");
        }
    }

    private JSONObject verify(String token) throws Exception {
        String account = null;
        try {
            if (token.startsWith("dyb.")) {
                account = new String(Base64.getUrlDecoder().decode(token.substring(4)), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            account = null;
        }
        if (account == null || account.isEmpty()) {
            return fail(1, "渠道token无效");
        }
        JSONObject user = mUsers.get("dyb_" + account);
        if (user == null) {
            user = addUser("dyb_" + account, UUID.randomUUID().toString());
        }
        JSONObject answer = login(user);
        return answer.put("username", user.getString("username")).put("token", user.getString("token"));
    }

    private JSONObject order(String method, JSONObject req, JSONObject user) throws Exception {
        if (user == null) {
            return fail(1, "用户不存在");
        }
        double price;
        try {
            price = Double.parseDouble(req.optString("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return fail(2, "金额无效");
        }
        String orderId = "SP" + System.currentTimeMillis() + (++mOrderCount);
        String productName = req.optString("product_name");
        JSONObject order = ok("下单成功").put("orderid", orderId).put("price", req.optString("price"))
                .put("productid", req.optString("product_id")).put("productname", productName)
                .put("productdesc", productName + " x1").put("extendInfo", req.optString("extend_info"))
                .put("result", mOrderResult != null ? mOrderResult : new JSONObject().put("rate", 10).put("price", price).toString())
                .put("username", user.getString("username")).put("paid", false);
        if ("pay.third".equals(method)) {
            order.put("pay_url", url() + "/pay?orderid=" + orderId);
        }
        mOrders.put(orderId, order);
        return order;
    }

    private JSONObject login(JSONObject user) throws Exception {
        String session = UUID.randomUUID().toString();
        JSONObject shown = new JSONObject().put("username", user.getString("username")).put("token", user.getString("token"))
                .put("phone", user.optString("phone")).put("id_card", user.optString("id_card"));
        return ok("登录成功").put("session_id", session).put("timestamp", System.currentTimeMillis() / 1000).put("user", shown);
    }

    private JSONObject phoneUser(String phone) throws Exception {
        for (JSONObject user : mUsers.values()) {
            if (phone.equals(user.optString("phone"))) {
                return user;
            }
        }
        return addUser(phone, String.valueOf(100000 + mRandom.nextInt(900000))).put("phone", phone);
    }

    public synchronized JSONObject addUser(String username, String password) throws Exception {
        JSONObject user = new JSONObject().put("username", username).put("password", password)
                .put("token", UUID.randomUUID().toString());
        mUsers.put(username, user);
        return user;
    }

    private boolean takeCode(String phone, String code) {
        if (!code.isEmpty() && code.equals(mCodes.get(phone))) {
            mCodes.remove(phone);
            return true;
        }
        return false;
    }

    private static boolean validPassword(JSONObject req) {
        return req.optString("password").matches("\\S{6,20}");
    }

    /**
     * 18 characters: 17 digits and the ISO 7064 check character.
     */
    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    private static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private static JSONObject fail(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
