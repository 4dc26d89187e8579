// Stand-in for the app's backend: the logic behind StubServer. Users, sessions, measurements, check-ins, addresses,
// orders and chat copies are stored (in memory, optionally in the JSON file named by -Dstub.data); catalogues come from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.StubServer.ApiError;
import server.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Scale advertisement layout assumed by dinghui_upload_weight_day (the app sends the first 29 hex chars of the raw
 * advert, chars 8..15 holding "1194"): after the marker "1194" comes one flags byte, then the weight as a big-endian
 * 16-bit number in 1/100 kg. Example "0201060a ff 1194 00 1996 ..." = 0x1996 = 6550 = 65.50 kg. 0 or over 300 kg is
 * no reading. A plain decimal ("65.5", kg) is also read, for trying it by hand.
 */
final class Backend {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String SMS_KEY = System.getProperty("stub.smsKey", "SMS_SIGN_KEY_PLACEHOLDER");
    static final int EXPIRED = 401;

    static final class State {
        int seq = 1;
        String paySecret;
        Map<String, Integer> tokens = new HashMap<>();
        Map<String, JsonObject> sms = new HashMap<>();
        Map<String, Integer> views = new HashMap<>();
        List<JsonObject> users = new ArrayList<>(), weights = new ArrayList<>(), signs = new ArrayList<>(),
                joins = new ArrayList<>(), addresses = new ArrayList<>(), orders = new ArrayList<>(),
                assigns = new ArrayList<>(), imUsers = new ArrayList<>(), messages = new ArrayList<>(),
                complaints = new ArrayList<>(), devices = new ArrayList<>(), pushes = new ArrayList<>();
    }

    final JsonObject seed;
    final Path dataFile;
    final SecureRandom rnd = new SecureRandom();
    final Map<String, byte[]> files = new HashMap<>();
    State st = new State();

    Backend(JsonObject seed, String dataFile) {
        this.seed = seed;
        this.dataFile = dataFile == null || dataFile.isEmpty() ? null : Path.of(dataFile);
        try {
            if (this.dataFile != null && Files.exists(this.dataFile))
                st = StubServer.GSON.fromJson(Files.readString(this.dataFile), State.class);
        } catch (Exception e) {
            System.err.println("stub.data unreadable, starting empty: " + e);
        }
        if (st.paySecret == null) st.paySecret = hex(12);
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JsonElement call(String path, Req r) {
        if (!path.startsWith("phone/v1/")) throw new ApiError(404, "接口不存在：" + path);
        JsonElement out = route(path.substring(9), r);
        save();
        return out;
    }

    JsonElement route(String name, Req r) {
        switch (name) {
            case "get_sms_code": return getSmsCode(r);
            case "phone_login": return phoneLogin(r);
            case "account_login": return accountLogin(r);
            case "one_click_login": return oneClickLogin(r);
            case "update_pw": return updatePw(r);
            case "login_out": user(r); st.tokens.remove(r.token); r.msg = "退出成功"; return new JsonObject();
            case "login_off": return loginOff(r);
            case "user_info": return userView(user(r));
            case "update_user_info": return updateUserInfo(r);
            case "upload_dev_info": return uploadDevInfo(r);
            case "send_user_info_qiwei": return sendQiwei(r);
            case "get_cos_token": return cosToken(r);
            case "get_config": return config(r);
            case "index_pop_show": return indexPop(r);
            case "content_cate": return contentCate(r);
            case "content_list": return contentList(r);
            case "content_detail": return contentDetail(r);
            case "course_change": return courseChange(r);
            case "course_detail": return courseDetail(r);
            case "app_complaint": return complaint(r);
            case "recipe_cate_list": return recipeCates(r);
            case "recipe_list": return recipes(r);
            case "calorie_cate": return seed.getAsJsonArray("calorie_cates").deepCopy();
            case "calorie_list": return page(filter(arr(seed, "foods"), f -> !r.has("pid") || gi(f, "pid") == r.i("pid")), r, 10);
            case "calorie_detail": { JsonArray a = new JsonArray(); a.add(find(arr(seed, "foods"), f -> gi(f, "id") == r.i("id", -1), "内容不存在")); return a; }
            case "get_week_day_food": return weekDayFood(r);
            case "goods_cate": return page(sorted(arr(seed, "goods_cates")), r, 10);
            case "goods_list": return goodsList(r);
            case "goods_detail": return goodsView(find(arr(seed, "goods"), g -> gi(g, "id") == r.i("goods_id", -1), "商品不存在"));
            case "user_address_list": return addressList(r);
            case "add_user_address": return saveAddress(r, false);
            case "update_user_address": return saveAddress(r, true);
            case "del_user_address": return deleteAddress(r);
            case "wechat_pay": return wechatPay(r);
            case "update_order_status": return updateOrder(r);
            case "user_order_list": return orderList(r);
            case "upload_weight_day": return uploadWeight(r);
            case "show_weight_data": return showWeights(r);
            case "dinghui_upload_weight_day": return dinghui(r);
            case "sign_up": return signUp(r);
            case "sign_today_exists": { JsonObject u = user(r); return o("sign", signedOn(uid(u), LocalDate.now())); }
            case "sign_total": return signTotal(r);
            case "new_index_activity": return newIndexActivity();
            case "join_activity": return joinActivity(r);
            case "is_join_activity": return isJoin(r);
            case "chat_distribute": return distribute(user(r), r);
            case "chat_user_info": return imUser(user(r), r);
            case "update_chat_user_time": return updateChatTime(r);
            case "chat_message": return chatMessage(r);
            case "chat_message_record": return chatRecord(r);
            default: throw new ApiError(404, "接口不存在：" + name);
        }
    }

    // ---------------------------------------------------------------- accounts

    JsonObject getSmsCode(Req r) {
        String phone = r.s("telephone");
        Long stamp = r.l("stamp");
        if (phone == null || !phone.matches("\\d{11}") || stamp == null || !r.has("token")
                || Math.abs(System.currentTimeMillis() / 1000 - stamp) > 600 || !smsSignOk(phone, stamp, r.s("token").trim()))
            throw new ApiError(400, "参数错误");
        JsonObject last = st.sms.get(phone);
        long now = System.currentTimeMillis();
        if (last != null && now - last.get("sent").getAsLong() < 60_000) throw new ApiError(400, "发送失败：请60秒后再试");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        st.sms.put(phone, o("code", code, "sent", now, "expires", now + 300_000, "used", false));
        System.out.println("SMS code for " + phone + ": " + code);
        r.msg = "发送成功";
        return new JsonObject();
    }

    /** token = md5(base64(key + phone + stamp)); any base64 alphabet/padding, hex in either case. */
    static boolean smsSignOk(String phone, long stamp, String sign) {
        byte[] b = (SMS_KEY + phone + stamp).getBytes(StandardCharsets.UTF_8);
        for (Base64.Encoder e : new Base64.Encoder[]{Base64.getUrlEncoder(), Base64.getUrlEncoder().withoutPadding(),
                Base64.getEncoder(), Base64.getEncoder().withoutPadding()})
            if (md5(e.encodeToString(b)).equalsIgnoreCase(sign)) return true;
        return false;
    }

    JsonObject phoneLogin(Req r) {
        String phone = r.s("telephone"), code = r.s("code");
        if (!r.has("telephone") || !r.has("code")) throw new ApiError(400, "参数错误");
        JsonObject s = st.sms.get(phone.trim());
        if (s == null || s.get("used").getAsBoolean() || !s.get("code").getAsString().equals(code.trim()))
            throw new ApiError(400, "验证码错误");
        if (System.currentTimeMillis() > s.get("expires").getAsLong()) throw new ApiError(400, "验证码错误：验证码已过期");
        s.addProperty("used", true);
        return login(r, userByPhone(phone.trim(), true));
    }

    JsonObject accountLogin(Req r) {
        JsonObject u = r.has("telephone") ? userByPhone(r.s("telephone").trim(), false) : null;
        if (u == null) throw new ApiError(400, "用户不存在");
        String pw = gs(u, "password");
        if (pw == null || !r.has("password") || !pw.equals(pwHash(u, r.s("password")))) throw new ApiError(400, "密码不正确");
        return login(r, u);
    }

    /** The one-tap token is turned into a phone: an 11-digit number inside it, else a stable number from its hash. */
    JsonArray oneClickLogin(Req r) {
        if (!r.has("login_token")) throw new ApiError(400, "参数错误");
        String t = r.s("login_token").trim();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("1\\d{10}").matcher(t);
        String phone = m.find() ? m.group() : "19" + String.format("%09d", Long.parseLong(md5(t).substring(0, 12), 16) % 1_000_000_000L);
        login(r, userByPhone(phone, true));
        return new JsonArray();
    }

    JsonObject login(Req r, JsonObject u) {
        String t = hex(16);
        st.tokens.put(t, uid(u));
        r.accessToken = t;
        r.msg = "登录成功";
        return o("token", t);
    }

    JsonObject updatePw(Req r) {
        JsonObject u = user(r);
        String nw = r.s("new_password"), rep = r.s("rep_password");
        if (!r.has("new_password") || !r.has("rep_password")) throw new ApiError(400, "参数错误：密码不能为空");
        if (nw.length() < 6) throw new ApiError(400, "密码至少6位");
        if (!nw.equals(rep)) throw new ApiError(400, "两次密码不一致");
        String old = gs(u, "password");
        if (old != null && !old.equals(pwHash(u, String.valueOf(r.s("old_password"))))) throw new ApiError(400, "原密码错误");
        u.addProperty("password", pwHash(u, nw));
        r.msg = "设置成功";
        return new JsonObject();
    }

    JsonObject loginOff(Req r) {
        int uid = uid(user(r));
        st.users.removeIf(x -> uid(x) == uid);
        st.tokens.values().removeIf(v -> v == uid);
        r.msg = "账号注销申请成功";
        return new JsonObject();
    }

    JsonObject userByPhone(String phone, boolean create) {
        for (JsonObject u : st.users) if (phone.equals(gs(u, "telephone"))) return u;
        if (!create) return null;
        int uid = 10000 + st.seq++;
        JsonObject u = o("uid", uid, "telephone", phone, "nick_name", "用户" + phone.substring(phone.length() - 4),
                "sex", 0, "age", 0, "height", 0, "weight", 0, "avatar", "", "purpose", "", "salt", hex(8), "create_time", now());
        st.users.add(u);
        return u;
    }

    /** The signed-in user, or the expired-login answer. */
    JsonObject user(Req r) {
        Integer uid = r.token == null ? null : st.tokens.get(r.token);
        if (uid != null) for (JsonObject u : st.users) if (uid(u) == uid) return u;
        throw new ApiError(EXPIRED, "登录已失效，请重新登录");
    }

    /** A uid the app sends beside the token must be the token's user (0 / absent = not loaded yet, accepted). */
    static void sameUser(Req r, String field, JsonObject u) {
        Integer v = r.i(field);
        if (v != null && v != 0 && v != uid(u)) throw new ApiError(403, "用户信息不匹配");
    }

    JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("salt");
        v.addProperty("user_weight_total_day", weightsOf(uid(u)).stream().map(w -> day(gs(w, "create_time"))).distinct().count());
        return v;
    }

    JsonObject updateUserInfo(Req r) {
        JsonObject u = user(r);
        for (String k : new String[]{"nick_name", "avatar", "purpose"}) if (r.has(k)) u.addProperty(k, r.s(k).trim());
        int[][] ranges = {{1, 2}, {0, 150}, {0, 300}, {0, 500}};
        String[] nums = {"sex", "age", "height", "weight"};
        for (int i = 0; i < nums.length; i++) {
            Integer v = r.i(nums[i]);
            if (v == null) continue;
            if (v < ranges[i][0] || v > ranges[i][1]) throw new ApiError(400, "参数错误：" + nums[i]);
            u.addProperty(nums[i], v);
        }
        r.msg = "修改成功";
        return new JsonObject();
    }

    JsonObject uploadDevInfo(Req r) {
        JsonObject u = user(r);
        String dev = String.valueOf(r.s("dev_uid"));
        JsonObject d = st.devices.stream().filter(x -> gi(x, "uid") == uid(u) && dev.equals(gs(x, "dev_uid"))).findFirst().orElse(null);
        if (d == null) st.devices.add(d = o("uid", uid(u), "dev_uid", dev));
        for (String k : new String[]{"dev_type", "dev_brand", "oaid"}) d.addProperty(k, String.valueOf(r.s(k)));
        d.addProperty("last_seen", now());
        return userView(u);
    }

    JsonObject sendQiwei(Req r) {
        JsonObject u = user(r);
        st.pushes.removeIf(p -> gi(p, "uid") == uid(u));
        st.pushes.add(o("uid", uid(u), "profile", userView(u), "push_time", now()));
        r.msg = "提交成功";
        return new JsonObject();
    }

    JsonObject cosToken(Req r) {
        user(r);
        byte[] f = r.files.get("file");
        if (f == null || f.length < 4 || !isImage(f)) throw new ApiError(400, "参数错误：请上传图片");
        String suffix = String.valueOf(r.s("suffix"));
        String ext = suffix.contains(".") ? suffix.substring(suffix.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "jpg";
        LocalDateTime t = LocalDateTime.now();
        String key = "app/file/" + t.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "/file_"
                + t.format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")) + "_" + hex(3) + "." + ext;
        files.put(key, f);
        long s = System.currentTimeMillis() / 1000;
        JsonObject cos = obj(seed, "cos");
        return o("key", key, "Bucket", gs(cos, "bucket"), "Region", gs(cos, "region"), "requestId", hex(8),
                "startTime", s, "expiredTime", s + 1800, "expiration", java.time.Instant.ofEpochSecond(s + 1800).toString(),
                "credentials", o("tmpSecretId", "AKID" + hex(10), "tmpSecretKey", hex(16), "sessionToken", hex(24)));
    }

    static boolean isImage(byte[] f) {
        int a = f[0] & 0xff, b = f[1] & 0xff;
        return (a == 0xFF && b == 0xD8) || (a == 0x89 && b == 'P') || (a == 'G' && b == 'I')
                || (a == 'R' && b == 'I' && f.length > 11 && f[8] == 'W') || (a == 'B' && b == 'M');
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    JsonArray complaint(Req r) {
        if (!r.has("content")) throw new ApiError(400, "参数错误：内容不能为空");
        Integer uid = r.token == null ? null : st.tokens.get(r.token);
        st.complaints.add(o("id", st.seq++, "uid", uid, "uuid", r.s("uuid"), "content", r.s("content").trim(), "create_time", now()));
        r.msg = "提交成功";
        return new JsonArray();
    }

    // ---------------------------------------------------------------- config and content

    JsonObject config(Req r) {
        JsonObject c = byNameAndChannel(arr(seed, "configs"), r);
        if (c == null) return null;
        JsonObject v = c.deepCopy();
        JsonElement val = v.get("value");
        if (val != null && !val.isJsonPrimitive()) v.addProperty("value", val.toString());
        return v;
    }

    JsonObject indexPop(Req r) {
        JsonObject p = byNameAndChannel(arr(seed, "pops"), r);
        if (p == null) return null;
        if (!Objects.equals(gs(p, "review_version"), r.s("app_version"))) r.msg = "版本不一致";
        return p;
    }

    static JsonObject byNameAndChannel(List<JsonObject> rows, Req r) {
        JsonObject any = null;
        for (JsonObject c : rows) {
            if (!Objects.equals(gs(c, "name"), r.s("name"))) continue;
            if (gs(c, "channel") != null && gs(c, "channel").equals(r.s("channel"))) return c;
            if (gs(c, "channel") == null) any = c;
        }
        return any;
    }

    JsonArray contentCate(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : sorted(arr(seed, "content_cates"))) {
            if (r.has("name") && !r.s("name").equals(gs(c, "type"))) continue;
            JsonObject v = c.deepCopy();
            v.addProperty("count_num", arr(seed, "contents").stream().filter(x -> gi(x, "cate_id") == gi(c, "id")).count());
            out.add(v);
        }
        return out;
    }

    /** content_list: by category id and/or type, newest-first within sort, paged. */
    List<JsonObject> contents(Predicate<JsonObject> f) {
        List<JsonObject> l = filter(arr(seed, "contents"), f).stream().map(this::contentView).collect(Collectors.toList());
        l.sort(Comparator.comparingInt((JsonObject x) -> -gi(x, "sort")).thenComparingInt(x -> -gi(x, "id")));
        return l;
    }

    JsonObject contentList(Req r) {
        return page(contents(x -> (!r.has("id") || gi(x, "cate_id") == r.i("id")) && (!r.has("type") || r.s("type").equals(gs(x, "type")))), r, 10);
    }

    JsonObject contentView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("views", gi(c, "views") + st.views.getOrDefault(String.valueOf(gi(c, "id")), 0));
        if (!v.has("attachments")) v.add("attachments", new JsonArray());
        return v;
    }

    JsonObject viewed(JsonObject c) {
        st.views.merge(String.valueOf(gi(c, "id")), 1, Integer::sum);
        return contentView(c);
    }

    JsonObject contentDetail(Req r) {
        return viewed(find(arr(seed, "contents"), c -> gi(c, "id") == r.i("id", -1), "内容不存在"));
    }

    /** The neighbour in the same category (action 1 = next, 2 = previous), wrapping around. */
    JsonObject courseChange(Req r) {
        JsonObject cur = find(arr(seed, "contents"), c -> gi(c, "id") == r.i("id", -1), "内容不存在");
        List<JsonObject> sib = contents(c -> gi(c, "cate_id") == gi(cur, "cate_id") && Objects.equals(gs(c, "type"), gs(cur, "type")));
        int i = 0;
        while (gi(sib.get(i), "id") != gi(cur, "id")) i++;
        int n = sib.size(), j = r.i("action", 1) == 2 ? (i - 1 + n) % n : (i + 1) % n;
        return viewed(find(arr(seed, "contents"), c -> gi(c, "id") == gi(sib.get(j), "id"), "内容不存在"));
    }

    JsonObject courseDetail(Req r) {
        if (r.has("id")) return contentDetail(r);
        return viewed(find(arr(seed, "contents"), c -> r.has("dietitian") && gi(c, "dietitian") == r.i("dietitian"), "内容不存在"));
    }

    JsonObject recipeCates(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : arr(seed, "recipe_cates")) {
            JsonObject v = c.deepCopy();
            v.addProperty("count_num", arr(seed, "recipes").stream().filter(x -> gi(x, "cate_id") == gi(c, "id")).count());
            l.add(v);
        }
        String[] ord = String.valueOf(r.s("order")).trim().split("\\s+");
        String col = ord[0].equals("sort") ? "sort" : "id";
        Comparator<JsonObject> cmp = Comparator.comparingInt(x -> gi(x, col));
        l.sort(ord.length > 1 && ord[1].equalsIgnoreCase("desc") ? cmp.reversed() : cmp);
        return page(l, r, 10);
    }

    JsonObject recipes(Req r) {
        List<JsonObject> l = filter(arr(seed, "recipes"), x -> !r.has("cate_id") || gi(x, "cate_id") == r.i("cate_id"));
        l = l.stream().map(x -> {
            JsonObject v = contentView(x);
            if (!v.has("ingredients")) v.add("ingredients", new JsonArray());
            return v;
        }).collect(Collectors.toList());
        return page(l, r, 10);
    }

    JsonObject weekDayFood(Req r) {
        int day = r.i("day", 0);
        if (day < 1 || day > 7) throw new ApiError(400, "参数错误");
        JsonObject plan = obj(obj(seed, "week_food"), String.valueOf(day)), out = new JsonObject();
        for (String meal : new String[]{"breakfast", "lunch", "dinner"}) {
            JsonArray list = new JsonArray();
            List<String> ids = new ArrayList<>();
            if (plan.has(meal)) for (JsonElement id : plan.getAsJsonArray(meal)) {
                JsonObject f = find(arr(seed, "foods"), x -> gi(x, "id") == id.getAsInt(), "内容不存在");
                list.add(o("id", gi(f, "id"), "title", gs(f, "title"), "desc", gs(f, "desc"), "heat", gi(f, "calorie"), "pic", gs(f, "cover")));
                ids.add(id.getAsString());
            }
            out.add(meal, o("food_ids", String.join(",", ids), "food_list", list));
        }
        return out;
    }

    // ---------------------------------------------------------------- shop

    JsonObject goodsList(Req r) {
        return page(filter(arr(seed, "goods"), g -> "1".equals(gs(g, "state"))
                && (!r.has("cate_id") || gi(g, "cate_id") == r.i("cate_id"))
                && (r.i("discount", 0) != 1 || gi(g, "discount") == 1)
                && (r.i("recommend", 0) != 1 || gi(g, "recommend") == 1)).stream().map(this::goodsView).collect(Collectors.toList()), r, 10);
    }

    /** Stock and sales move with paid orders (status 2, or 3 = refund asked). */
    JsonObject goodsView(JsonObject g) {
        int sold = st.orders.stream().filter(x -> gi(x, "goods_id") == gi(g, "id") && (gi(x, "status") == 2 || gi(x, "status") == 3))
                .mapToInt(x -> gi(x, "num")).sum();
        JsonObject v = g.deepCopy();
        v.addProperty("inventory", gi(g, "inventory") - sold);
        v.addProperty("sell_num", gi(g, "sell_num") + sold);
        if (!v.has("origin_price")) v.addProperty("origin_price", gi(g, "price"));
        if (!v.has("attachments")) v.add("attachments", new JsonArray());
        return v;
    }

    List<JsonObject> addressesOf(int uid) {
        List<JsonObject> l = filter(st.addresses, a -> gi(a, "uid") == uid);
        l.sort(Comparator.comparingInt((JsonObject a) -> gi(a, "defaults") == 1 ? 0 : 1).thenComparingInt(a -> -gi(a, "id")));
        return l;
    }

    JsonArray addressList(Req r) {
        JsonObject u = user(r);
        sameUser(r, "uid", u);
        JsonArray a = new JsonArray();
        addressesOf(uid(u)).forEach(a::add);
        return a;
    }

    JsonObject saveAddress(Req r, boolean update) {
        JsonObject u = user(r);
        sameUser(r, "uid", u);
        JsonObject a;
        if (update) a = find(st.addresses, x -> gi(x, "id") == r.i("id", -1) && gi(x, "uid") == uid(u), "地址不存在");
        else {
            if (!r.has("name")) throw new ApiError(400, "收货人不能为空");
            if (!r.has("telephone")) throw new ApiError(400, "手机号不能为空");
            if (!r.has("address")) throw new ApiError(400, "收货地址不能为空");
            a = o("id", st.seq++, "uid", uid(u), "defaults", 2, "create_time", now());
        }
        for (String k : new String[]{"name", "telephone", "address"}) if (r.has(k)) a.addProperty(k, r.s(k).trim());
        if (!gs(a, "telephone").matches("\\d{1,11}")) throw new ApiError(400, "手机号格式错误");
        if (!update) st.addresses.add(a);
        if (r.i("defaults", 0) == 1 || addressesOf(uid(u)).size() == 1) {
            st.addresses.stream().filter(x -> gi(x, "uid") == uid(u)).forEach(x -> x.addProperty("defaults", 2));
            a.addProperty("defaults", 1);
        } else if (r.has("defaults")) a.addProperty("defaults", 2);
        keepOneDefault(uid(u));
        r.msg = update ? "修改成功" : "添加成功";
        return o("id", gi(a, "id"));
    }

    void keepOneDefault(int uid) {
        List<JsonObject> l = addressesOf(uid);
        if (!l.isEmpty() && l.stream().noneMatch(x -> gi(x, "defaults") == 1)) l.get(0).addProperty("defaults", 1);
    }

    JsonObject deleteAddress(Req r) {
        JsonObject u = user(r);
        JsonObject a = find(st.addresses, x -> gi(x, "id") == r.i("id", -1) && gi(x, "uid") == uid(u), "地址不存在");
        st.addresses.remove(a);
        keepOneDefault(uid(u));
        r.msg = "删除成功";
        return new JsonObject();
    }

    /** Creates an unpaid order and the payment request fields WxPay reads; no payment is made here. */
    JsonObject wechatPay(Req r) {
        JsonObject u = user(r);
        sameUser(r, "uid", u);
        JsonObject g = goodsView(find(arr(seed, "goods"), x -> gi(x, "id") == r.i("goods_id", -1), "商品不存在"));
        if (!"1".equals(gs(g, "state"))) throw new ApiError(400, "商品已下架");
        int num = r.i("num", 0);
        if (num < 1) throw new ApiError(400, "参数错误：数量");
        JsonObject a = find(st.addresses, x -> gi(x, "id") == r.i("address_id", -1) && gi(x, "uid") == uid(u), "收货地址不存在");
        if (gi(g, "inventory") < num) throw new ApiError(400, "库存不足");
        JsonObject pay = obj(seed, "pay");
        String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = hex(16), prepay = "wx" + hex(14);
        String appId = gs(pay, "appId"), sign;
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(st.paySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            sign = Base64.getEncoder().encodeToString(mac.doFinal((appId + "\n" + ts + "\n" + nonce + "\nprepay_id=" + prepay + "\n").getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        int id = st.seq++;
        String sn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id % 10000);
        JsonObject order = o("id", id, "order_sn", sn, "uid", uid(u), "goods_id", gi(g, "id"), "num", num,
                "amount", gi(g, "price"), "total", gi(g, "price") * num, "note", Objects.toString(r.s("note"), ""),
                "status", 1, "create_time", now(), "pay_time", "",
                "goods", o("goods_id", gi(g, "id"), "goods_name", gs(g, "name"), "goods_cover", gs(g, "cover"), "goods_price", gi(g, "price")),
                "address", o("id", gi(a, "id"), "name", gs(a, "name"), "telephone", gs(a, "telephone"), "address", gs(a, "address")),
                "appid", appId, "mchid", gs(pay, "mchid"), "prepay_id", prepay, "timeStamp", ts, "nonceStr", nonce,
                "package_value", "Sign=WXPay", "signType", "HMAC-SHA256", "paySign", sign);
        st.orders.add(order);
        r.msg = "下单成功";
        return o("order_id", id, "order_sn", sn, "appId", appId, "mchid", gs(pay, "mchid"), "prepay_id", prepay,
                "timeStamp", ts, "nonceStr", nonce, "package_value", "Sign=WXPay", "signType", "HMAC-SHA256", "paySign", sign);
    }

    JsonObject updateOrder(Req r) {
        JsonObject u = user(r);
        sameUser(r, "uid", u);
        JsonObject ord = find(st.orders, x -> gi(x, "id") == r.i("order_id", -1) && gi(x, "uid") == uid(u), "订单不存在");
        int from = gi(ord, "status"), to = r.i("status", 0);
        if (from != to) {
            if (from != 1 || (to != 2 && to != -1)) throw new ApiError(400, "订单状态错误");
            if (to == 2) {
                JsonObject g = goodsView(find(arr(seed, "goods"), x -> gi(x, "id") == gi(ord, "goods_id"), "商品不存在"));
                if (gi(g, "inventory") < gi(ord, "num")) throw new ApiError(400, "库存不足");
                ord.addProperty("pay_time", now());
            }
            ord.addProperty("status", to);
        }
        r.msg = "操作成功";
        return new JsonObject();
    }

    JsonObject orderList(Req r) {
        JsonObject u = user(r);
        List<JsonObject> l = filter(st.orders, x -> gi(x, "uid") == uid(u));
        l.sort(Comparator.comparingInt(x -> -gi(x, "id")));
        return page(l, r, 0);
    }

    // ---------------------------------------------------------------- body data

    static final String[] METRICS = {"weight", "heart_rate", "bmr", "bmi", "foot_len", "fat_rate", "fat", "muscle_rate", "muscle",
            "protein_rate", "body_water_rate", "subcutaneous_fat_rate", "skeletal_muscle_rate", "skeletal_muscle", "visceral_fat",
            "muscle_control", "fat_control", "body_ideal_weight", "loss_fat_weight", "control_weight", "bone_mass", "body_type",
            "fat_level", "health_evaluation", "body_age", "health_score"};

    List<JsonObject> weightsOf(int uid) {
        return filter(st.weights, w -> gi(w, "uid") == uid);
    }

    JsonObject uploadWeight(Req r) {
        JsonObject u = user(r);
        sameUser(r, "uid", u);
        int w = r.i("weight", 0);
        if (w <= 0 || w > 30000) throw new ApiError(400, "参数错误：体重");
        JsonObject row = o("id", st.seq++, "uid", uid(u));
        for (String k : METRICS) row.addProperty(k, r.i(k, 0));
        row.addProperty("create_time", LocalDateTime.now().minusDays(daysAgo()).format(TS));
        st.weights.add(row);
        u.addProperty("weight", Math.round(w / 100f));
        r.msg = "上传成功";
        return new JsonObject();
    }

    /** The app sends no date with a measurement: -Dstub.weighDaysAgo=N[,M...] dates the next uploads N (then M...) days back. */
    static synchronized long daysAgo() {
        String[] d = System.getProperty("stub.weighDaysAgo", "").split(",", 2);
        if (d[0].isBlank()) return 0;
        System.setProperty("stub.weighDaysAgo", d.length > 1 ? d[1] : "");
        return Long.parseLong(d[0].trim());
    }

    /** The user's measurements in [start_time, end_time], the latest one per day, oldest day first, paged. */
    JsonObject showWeights(Req r) {
        JsonObject u = user(r);
        String from = r.has("start_time") ? ts(r.s("start_time"), "00:00:00") : "", to = r.has("end_time") ? ts(r.s("end_time"), "23:59:59") : "\uffff";
        Map<String, JsonObject> perDay = new LinkedHashMap<>();
        weightsOf(uid(u)).stream().filter(w -> gs(w, "create_time").compareTo(from) >= 0 && gs(w, "create_time").compareTo(to) <= 0)
                .sorted(Comparator.comparing(w -> gs(w, "create_time"))).forEach(w -> perDay.put(day(gs(w, "create_time")), w));
        return page(new ArrayList<>(perDay.values()), r, 10);
    }

    static String ts(String s, String defTime) {
        s = s.trim();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}")) s += " " + defTime;
        try {
            return LocalDateTime.parse(s, TS).format(TS);
        } catch (Exception e) {
            throw new ApiError(400, "参数错误：时间格式");
        }
    }

    JsonObject dinghui(Req r) {
        JsonObject u = user(r);
        String raw = String.valueOf(r.s("weight")).trim();
        int w = 0;
        if (raw.matches("\\d{1,3}(\\.\\d{1,2})?")) w = Math.round(Float.parseFloat(raw) * 100);
        else {
            int at = raw.toLowerCase().indexOf("1194", 8);
            if (raw.matches("[0-9a-fA-F]+") && at >= 8 && at <= 12 && raw.length() >= at + 10)
                w = Integer.parseInt(raw.substring(at + 6, at + 10), 16);
        }
        if (w <= 0 || w > 30000) return o("code", 1001, "msg", "体重数据无效");
        int h = gi(u, "height");
        JsonObject info = o("weight", w);
        if (h > 0) {
            info.addProperty("BMI", Math.round(w / 100f / (h / 100f * h / 100f) * 100));
            info.addProperty("standardWeight", Math.round(22f * h * h / 100));
        }
        return o("code", 1000, "msg", "ok", "data", info);
    }

    // ---------------------------------------------------------------- check-in and campaigns

    boolean signedOn(int uid, LocalDate d) {
        return st.signs.stream().anyMatch(s -> gi(s, "uid") == uid && d.toString().equals(gs(s, "date")));
    }

    JsonObject signUp(Req r) {
        int uid = uid(user(r));
        if (signedOn(uid, LocalDate.now())) r.msg = "今日已签到";
        else {
            st.signs.add(o("uid", uid, "date", LocalDate.now().toString(), "create_time", now()));
            r.msg = "签到成功";
        }
        return o("sign", true);
    }

    /** Consecutive check-in days ending today (or yesterday, when today's is not done yet). */
    JsonObject signTotal(Req r) {
        int uid = uid(user(r));
        LocalDate d = LocalDate.now();
        if (!signedOn(uid, d)) d = d.minusDays(1);
        int streak = 0;
        while (signedOn(uid, d)) {
            streak++;
            d = d.minusDays(1);
        }
        return o("day", streak, "day_id", streak, "total", st.signs.stream().filter(s -> gi(s, "uid") == uid).count());
    }

    JsonObject activityView(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("join_num", gi(a, "join_num") + st.joins.stream().filter(j -> gi(j, "aid") == gi(a, "id")).count());
        v.addProperty("end", now().compareTo(gs(a, "end_time")) > 0 ? 1 : 0);
        return v;
    }

    /**
     * The running shown activity (else the next to start, else the last that ended), plus all shown ones as list, each with
     * the seed's order as the app reads it: 1 = a timed flag, 2 = nothing, any other = the check-in activity whose aid it keeps.
     */
    JsonObject newIndexActivity() {
        List<JsonObject> shown = filter(arr(seed, "activities"), a -> gi(a, "show") == 1 && gi(a, "index") == 1);
        if (shown.isEmpty()) return null;
        String now = now();
        JsonObject pick = shown.stream().filter(a -> gs(a, "start_time").compareTo(now) <= 0 && gs(a, "end_time").compareTo(now) >= 0).findFirst()
                .orElse(shown.stream().filter(a -> gs(a, "start_time").compareTo(now) > 0).min(Comparator.comparing(a -> gs(a, "start_time")))
                        .orElse(shown.stream().max(Comparator.comparing(a -> gs(a, "end_time"))).get()));
        JsonObject v = activityView(pick);
        JsonArray list = new JsonArray();
        for (JsonObject a : shown) {
            list.add(o("order", gi(a, "order"), "aid", gi(a, "id"), "startTime", gs(a, "start_time"), "endTime", gs(a, "end_time"),
                    "start_time", gs(a, "start_time"), "end_time", gs(a, "end_time")));
        }
        v.add("list", list);
        return v;
    }

    JsonObject joinOf(int uid, Req r) {
        String dev = r.has("dev_id") ? r.s("dev_id").trim() : null;
        return st.joins.stream().filter(j -> gi(j, "aid") == r.i("aid", -1) && (gi(j, "uid") == uid || (dev != null && dev.equals(gs(j, "dev_id")))))
                .findFirst().orElse(null);
    }

    JsonObject joinActivity(Req r) {
        int uid = uid(user(r));
        JsonObject a = activityView(find(arr(seed, "activities"), x -> gi(x, "id") == r.i("aid", -1), "活动不存在"));
        if (now().compareTo(gs(a, "start_time")) < 0) throw new ApiError(400, "活动未开始");
        if (gi(a, "end") == 1) throw new ApiError(400, "活动已结束");
        if (gi(a, "limit_num") > 0 && gi(a, "join_num") >= gi(a, "limit_num")) throw new ApiError(400, "活动名额已满");
        if (joinOf(uid, r) != null) throw new ApiError(400, "您已参加过该活动");
        int id = st.seq++;
        st.joins.add(o("id", id, "aid", gi(a, "id"), "uid", uid, "dev_id", r.s("dev_id"), "create_time", now()));
        r.msg = "参与成功";
        return o("id", id);
    }

    JsonObject isJoin(Req r) {
        JsonObject j = joinOf(uid(user(r)), r);
        return o("result", j != null, "cid", j == null ? null : gi(j, "id"));
    }

    // ---------------------------------------------------------------- chat

    /** A stable dietitian per user: kept once given, else the one with the fewest users. */
    JsonObject distribute(JsonObject u, Req r) {
        sameUser(r, "custom_uid", u);
        for (JsonObject a : st.assigns) if (gi(a, "custom_uid") == uid(u)) return a;
        List<JsonObject> agents = arr(seed, "agents");
        if (agents.isEmpty()) throw new ApiError(400, "暂无可分配的营养师");
        JsonObject agent = agents.stream().min(Comparator.comparingLong(g -> st.assigns.stream().filter(a -> gi(a, "uid") == gi(g, "uid")).count())).get();
        JsonObject a = o("id", st.seq++, "custom_uid", uid(u), "uid", gi(agent, "uid"), "easemob_username", gs(agent, "easemob_username"),
                "type", 1, "create_time", now(), "update_time", now());
        st.assigns.add(a);
        return a;
    }

    JsonObject imUser(JsonObject u, Req r) {
        sameUser(r, "custom_uid", u);
        for (JsonObject m : st.imUsers) if (gi(m, "uid") == uid(u)) return m;
        JsonObject m = o("id", st.seq++, "uid", uid(u), "easemob_username", "sl_" + uid(u), "easemob_user_token", hex(16),
                "type", r.i("type", 1), "times", 0, "create_time", now(), "update_time", now());
        st.imUsers.add(m);
        u.addProperty("easemob_username", gs(m, "easemob_username"));
        return m;
    }

    JsonObject updateChatTime(Req r) {
        JsonObject u = user(r), m = imUser(u, r), agent = distribute(u, r);
        m.addProperty("times", gi(m, "times") + 1);
        m.addProperty("update_time", now());
        m.addProperty("last_chat_time", now());
        String today = LocalDate.now().toString();
        long sentToday = st.messages.stream().filter(x -> gi(x, "custom_uid") == uid(u) && day(gs(x, "create_time")).equals(today)).count();
        JsonObject res = o("manau", Math.max(0, gi(seed, "chat_daily_quota") - sentToday), "type", String.valueOf(r.i("type", 1)));
        JsonObject ag = find(arr(seed, "agents"), g -> gi(g, "uid") == gi(agent, "uid"), "营养师不存在");
        arr(seed, "goods").stream().filter(g -> gi(g, "id") == gi(ag, "goods_id")).findFirst().map(this::goodsView).ifPresent(g ->
                res.add("goods", o("id", gi(g, "id"), "state", gi(g, "state"), "name", gs(g, "name"), "desc", gs(g, "desc"),
                        "cover", gs(g, "cover"), "content", gs(g, "content"), "price", gi(g, "price"), "origin_price", gi(g, "origin_price"))));
        return res;
    }

    static final String[] MSG_FIELDS = {"saler_uid", "custom_uid", "action_type", "message_type", "from_uid", "to_uid",
            "message_content", "roomid", "ext_url", "ext_filesize"};

    JsonObject chatMessage(Req r) {
        JsonObject u = user(r);
        sameUser(r, "custom_uid", u);
        JsonObject m = o("id", st.seq++);
        for (String k : MSG_FIELDS) if (r.s(k) != null) {
            if (k.equals("message_content") || k.equals("roomid") || k.equals("ext_url")) m.addProperty(k, r.s(k));
            else m.addProperty(k, r.l(k));
        }
        m.addProperty("custom_uid", uid(u));
        m.addProperty("create_time", now());
        st.messages.add(m);
        return new JsonObject();
    }

    JsonObject chatRecord(Req r) {
        JsonObject u = user(r);
        sameUser(r, "custom_uid", u);
        List<JsonObject> l = filter(st.messages, m -> gi(m, "custom_uid") == uid(u) && (!r.has("action_type") || gi(m, "action_type") == r.i("action_type")));
        l.sort(Comparator.comparingInt(m -> -gi(m, "id")));
        return page(l, r, 10);
    }

    // ---------------------------------------------------------------- AI answer

    /** An answer made from the question: the catalogue entries sharing most words with it, and the user's last weight. */
    synchronized String aiAnswer(String q, String token) {
        StringBuilder sb = new StringBuilder("您问的是“").append(q).append("”。");
        Map<JsonObject, Integer> score = new HashMap<>();
        for (String cat : new String[]{"contents", "recipes", "foods", "goods"})
            for (JsonObject x : arr(seed, cat)) {
                String title = title(x), desc = Objects.toString(gs(x, "desc"), "");
                int s = 0;
                for (int i = 0; i + 2 <= q.length(); i++) {
                    String bi = q.substring(i, i + 2);
                    s += (title.contains(bi) ? 2 : 0) + (desc.contains(bi) ? 1 : 0);
                }
                if (s > 0) score.put(x, s);
            }
        List<JsonObject> best = score.keySet().stream().sorted(Comparator.comparingInt((JsonObject x) -> -score.get(x))
                .thenComparingInt(x -> title(x).length())).limit(2).collect(Collectors.toList());
        for (JsonObject x : best) {
            sb.append("可以参考“").append(title(x)).append("”");
            String desc = Objects.toString(gs(x, "desc"), "").replaceAll("[。.]$", "");
            if (!desc.isEmpty()) sb.append("：").append(desc);
            if (x.has("calorie") && !desc.contains("千卡")) sb.append("（约").append(gs(x, "calorie")).append("千卡）");
            sb.append("。");
        }
        Integer uid = token == null ? null : st.tokens.get(token);
        if (uid != null) {
            List<JsonObject> w = weightsOf(uid);
            JsonObject u = st.users.stream().filter(x -> uid(x) == uid).findFirst().orElse(null);
            if (!w.isEmpty() && u != null) {
                float kg = gi(w.get(w.size() - 1), "weight") / 100f;
                sb.append(String.format("您最近一次记录的体重是%.1f公斤", kg));
                int h = gi(u, "height");
                if (h > 0) sb.append(String.format("，BMI约为%.1f", kg / (h / 100f * h / 100f)));
                sb.append("。");
            }
        }
        if (best.isEmpty()) sb.append("建议均衡饮食、规律作息，每天坚持称重记录，有需要可以咨询营养师。");
        return sb.toString();
    }

    // ---------------------------------------------------------------- helpers

    static String title(JsonObject x) {
        return Objects.toString(gs(x, x.has("title") ? "title" : "name"), "");
    }

    void save() {
        if (dataFile == null) return;
        try {
            Path tmp = dataFile.resolveSibling(dataFile.getFileName() + ".tmp");
            Files.writeString(tmp, StubServer.GSON.toJson(st));
            Files.move(tmp, dataFile, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            System.err.println("could not save " + dataFile + ": " + e);
        }
    }

    /** A page object {total, per_page, current_page, last_page, data}; defSize 0 = everything on one page. */
    static JsonObject page(List<JsonObject> all, Req r, int defSize) {
        int size = r.i("size", defSize);
        if (size <= 0) size = Math.max(1, defSize > 0 ? defSize : all.size());
        int pageNo = Math.max(1, r.i("page", 1)), from = Math.min(all.size(), (pageNo - 1) * size);
        JsonArray data = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(data::add);
        return o("total", all.size(), "per_page", size, "current_page", pageNo,
                "last_page", Math.max(1, (all.size() + size - 1) / size), "data", data);
    }

    static List<JsonObject> arr(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(Comparator.comparingInt((JsonObject x) -> gi(x, "sort")).thenComparingInt(x -> gi(x, "id")));
        return l;
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> f) {
        return l.stream().filter(f).collect(Collectors.toList());
    }

    static JsonObject find(List<JsonObject> l, Predicate<JsonObject> f, String notFound) {
        return l.stream().filter(f).findFirst().orElseThrow(() -> new ApiError(400, notFound));
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) j.add(k, (JsonElement) v);
            else if (v instanceof Number) j.addProperty(k, (Number) v);
            else if (v instanceof Boolean) j.addProperty(k, (Boolean) v);
            else if (v != null) j.addProperty(k, v.toString());
        }
        return j;
    }

    static int gi(JsonObject j, String k) {
        JsonElement e = j.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String gs(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int uid(JsonObject u) {
        return gi(u, "uid");
    }

    static String now() {
        return LocalDateTime.now().format(TS);
    }

    static String day(String ts) {
        return ts == null ? "" : ts.substring(0, Math.min(10, ts.length()));
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String digest(String alg, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String pwHash(JsonObject u, String pw) {
        return digest("SHA-256", gs(u, "salt") + ":" + pw);
    }
}
