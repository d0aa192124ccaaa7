// Stand-in for the shop's HTTP server, which cannot be had: serves every path of
// com.dratara.zshop.api.ApiService (plus api/order/deleteOrder) on 127.0.0.1, keeps its state in
// memory, seeded from stubs/shop-data.json, and serves the pictures its replies name under /img/.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {

    /** Seed data, relative to the working directory (the repository root). */
    static final String DATA = "stubs/shop-data.json";

    /** A refused call: answered with this code and message (401: userId/token rejected). */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Api {
        Reply call(Request r) throws Exception;
    }

    static class Reply {
        String code;
        String msg;
        Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static class Seed {
        String contact;
        List<Banner> banners;
        List<Type> types;
        List<Goods> goods;
        List<User> users;
    }

    static class Banner {
        String title, showPic, targetUrl;
    }

    static class Type {
        int typeId;
        String typeName, iconImg;
        List<Type> children;
    }

    static class Goods {
        int id, typeId, sales, isChange;
        String name, goodsPic, contents;
        double priceNow, priceOld, freight;
        List<String> pics, sizes, colors;
        int[][] stock;
    }

    static class User {
        int id;
        String phone, password, username, email, birthday, sex, headerPic, token;
        List<Address> addresses;
    }

    static class Address {
        int id;
        transient int userId;
        String username, phone, province, city, area, address, remarks;
        int isDefault;
    }

    static class CartItem {
        int id, userId, goodsId, sizeIdx, colorIdx, buyNum;
    }

    static class Order {
        int id;
        transient int userId;
        String orderNumber;
        double totalPrice, freight;
        int orderState;
        List<Item> orderItemsList = new ArrayList<>();
        String username, orderPhone, address, createTime;
        transient String delivery, deliveryNumber;
    }

    static class Item {
        int id, goodsId, buyNum;
        String goodsName, goodsPic, color, size;
        double goodsPrice;
        transient int sizeIdx, colorIdx;
    }

    static class Comment {
        int id, userId, goodsId;
        String username, headerPic, commentInfo, createTime;
        List<String> commentPics = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> paths = new HashSet<>();
    private final Random random = new Random();
    private final Map<String, byte[]> images = new HashMap<>();

    private Seed seed;
    private final Map<Integer, Type> types = new HashMap<>();
    private final Map<Integer, Integer> parents = new HashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    /** Size and colour names; id = index + 1. */
    private final List<String> sizeNames = new ArrayList<>(), colorNames = new ArrayList<>();

    private int nextId = 1;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<CartItem> cart = new ArrayList<>();
    /** {userId, goodsId}, newest first. */
    private final List<int[]> collects = new ArrayList<>();
    /** Newest first. */
    private final List<Order> orders = new ArrayList<>();
    /** goodsId -> comments, newest first. */
    private final Map<Integer, List<Comment>> comments = new HashMap<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        load(new File(DATA));
        routes();
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS gateway stand-in: the code last sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Payment gateway's notice: order 1 (unpaid) -> 2 (paid, not shipped). */
    public synchronized void markPaid(int orderId) {
        move(orderId, 1, 2);
    }

    /** Staff action: order 2 -> 3 (shipped) with its delivery company and number. */
    public synchronized void shipOrder(int orderId, String company, String number) {
        Order o = move(orderId, 2, 3);
        o.delivery = company;
        o.deliveryNumber = number;
    }

    /** Staff action: a paid order (2, 3 or 4) -> 5 (refunded). */
    public synchronized void refundOrder(int orderId) {
        Order o = orderById(orderId);
        if (o == null || o.orderState < 2 || o.orderState > 4) {
            throw new IllegalStateException("order " + orderId + " cannot be refunded");
        }
        o.orderState = 5;
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[shopserver] serving " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        on("GET", "api/synthesize/bftAll", this::bftAll);
        on("GET", "api/goods/findGoods", this::findGoods);
        on("GET", "api/goods/findSecondType", r -> ok("查询成功", typeList(r.i("firstTypeId"))));
        on("GET", "api/goods/findThirdType", r -> ok("查询成功", typeList(r.i("secondTypeId"))));
        on("GET", "api/goods/getDetail", this::getDetail);
        on("GET", "api/goods/findSizeColor", this::findSizeColor);
        on("GET", "api/goods/findColorAndStockBySize", r -> stockBy(r, true));
        on("GET", "api/goods/findSizeAndStockByColor", r -> stockBy(r, false));
        on("POST", "api/user/login", this::login);
        on("GET", "api/user/sendcode", this::sendCode);
        on("POST", "api/user/reg", this::register);
        on("PUT", "api/user/forgetPwd", this::forgetPwd);
        on("POST", "api/user/modifyHdPic", this::modifyHeadPic);
        on("PUT", "api/user/modifyPwd", this::modifyPwd);
        on("POST", "api/goods/collectandcancel", this::collect);
        on("GET", "api/goods/collectgoods", this::collectGoods);
        on("POST", "api/goods/addCar", this::addCar);
        on("GET", "api/goods/findCartGoods", this::findCartGoods);
        on("PUT", "api/goods/optCartNum", this::optCartNum);
        on("DELETE", "api/goods/deleteCartGoods", this::deleteCartGoods);
        // No addresses: a reply without data, which the app's reply check turns into its empty state.
        on("GET", "api/address/findAddress", r -> {
            List<Address> list = addressesOf(auth(r));
            return ok("查询成功", list.isEmpty() ? null : list);
        });
        on("GET", "api/address/defaultaddress", this::defaultAddress);
        on("POST", "api/address/saveAddress", this::saveAddress);
        on("DELETE", "api/address/deleteAddress", this::deleteAddress);
        on("PUT", "api/address/updateAddress", this::updateAddress);
        on("PUT", "api/address/setDefaultAddress", this::setDefaultAddress);
        on("POST", "api/order/addOrder", this::addOrder);
        on("GET", "api/order/findOrders", this::findOrders);
        on("GET", "api/alipay/pay", this::pay);
        on("POST", "api/alipay/notify", this::payNotify);
        on("PUT", "api/order/cancelorder", this::cancelOrder);
        on("PUT", "api/order/deleteOrder", this::deleteOrder);
        on("PUT", "api/order/confirmreceipt", this::confirmReceipt);
        on("GET", "api/order/deliveryInfo", this::deliveryInfo);
        on("POST", "api/order/addcomment", this::addComment);
        on("GET", "api/info/contactus", r -> ok("查询成功", map("content", seed.contact)));
    }

    private void on(String method, String path, Api api) {
        routes.put(method + " " + path, api);
        paths.add(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                byte[] img;
                synchronized (this) {
                    img = images.get(path.substring(4));
                }
                if (img == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
                }
                return;
            }
            Api api = routes.get(ex.getRequestMethod() + " " + path);
            if (api == null) {
                int status = paths.contains(path) ? 405 : 404;
                send(ex, status, "text/plain", String.valueOf(status).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request r = new Request(ex);
            Reply reply;
            synchronized (this) {
                try {
                    reply = api.call(r);
                } catch (Refusal e) {
                    reply = new Reply(e.code, e.getMessage(), null);
                } catch (NumberFormatException e) {
                    reply = new Reply("1", "参数格式错误", null);
                }
            }
            send(ex, "404".equals(reply.code) ? 404 : 200, "application/json; charset=utf-8",
                    gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- home and goods

    private Reply bftAll(Request r) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Banner b : seed.banners) {
            banners.add(map("title", b.title, "showPic", img(b.showPic), "targetUrl", b.targetUrl));
        }
        List<Goods> top = new ArrayList<>(goods.values());
        top.sort((a, b) -> b.sales - a.sales);
        return ok("查询成功", map("bannerList", banners, "firstTypeList", typeJson(seed.types),
                "topGoodsModel", goodsJson(page(top, r), 0)));
    }

    private Reply findGoods(Request r) {
        int first = r.i("firstTypeId", 0), second = r.i("brandSecondTypeId", 0), third = r.i("thirdTypeId", 0);
        String name = r.opt("goodsName");
        List<Goods> found = new ArrayList<>();
        for (Goods g : goods.values()) {
            int secondOf = parents.get(g.typeId);
            if ((first == 0 || parents.get(secondOf) == first) && (second == 0 || secondOf == second)
                    && (third == 0 || g.typeId == third) && (name == null || g.name.contains(name.trim()))) {
                found.add(g);
            }
        }
        return ok("查询成功", goodsJson(page(found, r), 0));
    }

    private List<Map<String, Object>> typeList(int parentId) {
        Type t = types.get(parentId);
        return typeJson(t == null || t.children == null ? Collections.<Type>emptyList() : t.children);
    }

    private Reply getDetail(Request r) {
        Goods g = goods(r.i("goodsId"));
        List<Map<String, Object>> pics = new ArrayList<>();
        for (String p : g.pics) {
            pics.add(map("goodsPic", img(p)));
        }
        List<Comment> list = comments.get(g.id);
        return ok("查询成功", map("goodsInfo", goodsJson(g, r.i("userId", 0)), "picList", pics,
                "commentList", list == null ? new ArrayList<Comment>() : list));
    }

    private Reply findSizeColor(Request r) {
        Goods g = goods(r.i("goodsId"));
        List<Map<String, Object>> sizes = new ArrayList<>(), colors = new ArrayList<>();
        for (String s : g.sizes) {
            sizes.add(map("sizeId", sizeNames.indexOf(s) + 1, "size", s));
        }
        for (String c : g.colors) {
            colors.add(map("colorId", colorNames.indexOf(c) + 1, "color", c));
        }
        return ok("查询成功", map("goodsSizeList", sizes, "goodsColorList", colors));
    }

    /** The colours in stock for one size (bySize) or the sizes in stock for one colour. */
    private Reply stockBy(Request r, boolean bySize) {
        Goods g = goods(r.i("goodsId"));
        int fixed = bySize ? sizeIdx(g, r.i("sizeId")) : colorIdx(g, r.i("colorId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = 0; k < (bySize ? g.colors.size() : g.sizes.size()); k++) {
            int si = bySize ? fixed : k, ci = bySize ? k : fixed;
            if (g.stock[si][ci] > 0) {
                list.add(map("goodsId", g.id, "sizeId", sizeNames.indexOf(g.sizes.get(si)) + 1, "size", g.sizes.get(si),
                        "colorId", colorNames.indexOf(g.colors.get(ci)) + 1, "color", g.colors.get(ci),
                        "stock", g.stock[si][ci], "price", g.priceNow, "showPic", img(g.goodsPic)));
            }
        }
        return ok("查询成功", list);
    }

    // ---------------------------------------------------------------- users

    private Reply login(Request r) {
        User u = userByPhone(r.s("phone"));
        if (u == null || !u.password.equals(r.s("password"))) {
            throw refuse("手机号或密码错误");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return ok("登录成功", map("userId", u.id, "username", u.username, "headerPic", img(u.headerPic),
                "phone", u.phone, "email", u.email, "token", u.token, "birthday", u.birthday, "sex", u.sex));
    }

    private Reply sendCode(Request r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) {
            throw refuse("手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // Unlike an SMS gateway, nothing is sent to the phone: the code goes only to standard
        // output and to codes, where checkCode and lastCode read it.
        System.out.println("[shopserver] SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送", null);
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw refuse("验证码错误");
        }
        codes.remove(phone);
    }

    private Reply register(Request r) {
        String phone = r.s("phone"), code = r.s("tCode"), name = r.s("username"), password = r.s("password");
        if (userByPhone(phone) != null) {
            throw refuse("该手机号已注册");
        }
        checkCode(phone, code);
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.username = name;
        u.password = password;
        u.email = "";
        u.birthday = "";
        u.sex = "";
        u.headerPic = "avatar.png";
        users.put(u.id, u);
        return ok("注册成功", null);
    }

    private Reply forgetPwd(Request r) {
        String phone = r.s("phone"), code = r.s("tCode"), password = r.s("newPassword");
        User u = userByPhone(phone);
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        checkCode(phone, code);
        u.password = password;
        u.token = null;
        return ok("密码已重置，请重新登录", null);
    }

    private Reply modifyPwd(Request r) {
        User u = auth(r);
        if (!u.password.equals(r.s("password"))) {
            throw refuse("原密码错误");
        }
        u.password = r.s("newPassword");
        return ok("密码修改成功", null);
    }

    private Reply modifyHeadPic(Request r) {
        User u = auth(r);
        Request.Part file = r.file("file");
        if (file == null) {
            throw refuse("请选择头像图片");
        }
        u.headerPic = saveUpload(file);
        return ok("头像修改成功", map("headerPic", img(u.headerPic)));
    }

    // ---------------------------------------------------------------- collections and cart

    private Reply collect(Request r) {
        User u = auth(r);
        Goods g = goods(r.i("goodsId"));
        for (Iterator<int[]> it = collects.iterator(); it.hasNext(); ) {
            int[] c = it.next();
            if (c[0] == u.id && c[1] == g.id) {
                it.remove();
                return ok("已取消收藏", map("isCollect", 0));
            }
        }
        collects.add(0, new int[]{u.id, g.id});
        return ok("收藏成功", map("isCollect", 1));
    }

    private Reply collectGoods(Request r) {
        User u = auth(r);
        List<Goods> list = new ArrayList<>();
        for (int[] c : collects) {
            if (c[0] == u.id) {
                list.add(goods.get(c[1]));
            }
        }
        return ok("查询成功", goodsJson(page(list, r), u.id));
    }

    private Reply addCar(Request r) {
        User u = auth(r);
        Goods g = goods(r.i("goodsId"));
        int si = sizeIdx(g, r.i("sizeId")), ci = colorIdx(g, r.i("colorId")), n = r.i("buyNum");
        if (n < 1) {
            throw refuse("购买数量有误");
        }
        CartItem item = null;
        for (CartItem c : cart) {
            if (c.userId == u.id && c.goodsId == g.id && c.sizeIdx == si && c.colorIdx == ci) {
                item = c;
            }
        }
        if ((item == null ? 0 : item.buyNum) + n > g.stock[si][ci]) {
            throw refuse("库存不足");
        }
        if (item == null) {
            item = new CartItem();
            item.id = nextId++;
            item.userId = u.id;
            item.goodsId = g.id;
            item.sizeIdx = si;
            item.colorIdx = ci;
            cart.add(item);
        }
        item.buyNum += n;
        return ok("加入购物车成功", null);
    }

    private Reply findCartGoods(Request r) {
        User u = auth(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (CartItem c : cart) {
            if (c.userId == u.id) {
                Goods g = goods.get(c.goodsId);
                list.add(map("id", c.id, "goodsId", g.id, "name", g.name, "goodsPic", img(g.goodsPic),
                        "priceNow", g.priceNow, "buyNum", c.buyNum,
                        "sizeId", sizeNames.indexOf(g.sizes.get(c.sizeIdx)) + 1, "goodsSize", g.sizes.get(c.sizeIdx),
                        "colorId", colorNames.indexOf(g.colors.get(c.colorIdx)) + 1, "goodsColor", g.colors.get(c.colorIdx),
                        "stock", g.stock[c.sizeIdx][c.colorIdx], "freight", g.freight));
            }
        }
        // An empty cart has no data (the app shows its empty state); a page past the end is [].
        return ok("查询成功", list.isEmpty() ? null : page(list, r));
    }

    private Reply optCartNum(Request r) {
        User u = auth(r);
        String[] ids = r.s("carIds").split(","), nums = r.s("nums").split(",");
        if (ids.length != nums.length) {
            throw refuse("参数格式错误");
        }
        List<Integer> idList = new ArrayList<>(), numList = new ArrayList<>();
        for (int k = 0; k < ids.length; k++) {
            CartItem c = cartItem(u, Integer.parseInt(ids[k].trim()));
            int n = Integer.parseInt(nums[k].trim());
            if (n < 1) {
                throw refuse("购买数量有误");
            }
            if (n > goods.get(c.goodsId).stock[c.sizeIdx][c.colorIdx]) {
                throw refuse("库存不足");
            }
            idList.add(c.id);
            numList.add(n);
        }
        for (int k = 0; k < idList.size(); k++) {
            cartItem(u, idList.get(k)).buyNum = numList.get(k);
        }
        return ok("修改成功", map("carIdList", idList, "numList", numList));
    }

    private Reply deleteCartGoods(Request r) {
        User u = auth(r);
        List<CartItem> gone = new ArrayList<>();
        for (String id : r.s("opid").split(",")) {
            gone.add(cartItem(u, Integer.parseInt(id.trim())));
        }
        cart.removeAll(gone);
        return ok("删除成功", null);
    }

    private CartItem cartItem(User u, int id) {
        for (CartItem c : cart) {
            if (c.id == id && c.userId == u.id) {
                return c;
            }
        }
        throw refuse("购物车中没有该商品");
    }

    // ---------------------------------------------------------------- addresses

    private List<Address> addressesOf(User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId == u.id) {
                list.add(a);
            }
        }
        return list;
    }

    private Address address(User u, int id) {
        for (Address a : addressesOf(u)) {
            if (a.id == id) {
                return a;
            }
        }
        throw refuse("地址不存在");
    }

    /** The one default address of u becomes a. */
    private void makeDefault(User u, Address a) {
        for (Address x : addressesOf(u)) {
            x.isDefault = x == a ? 1 : 0;
        }
    }

    private void fill(Address a, Request r, String remarkKey) {
        a.username = r.s("username");
        a.phone = r.s("phone");
        a.province = r.s("province");
        a.city = r.s("city");
        a.area = r.s("area");
        a.address = r.s("address");
        a.remarks = r.opt(remarkKey) == null ? "" : r.opt(remarkKey);
    }

    private void addAddress(User u, Address a, boolean isDefault) {
        a.id = nextId++;
        a.userId = u.id;
        boolean first = addressesOf(u).isEmpty();
        a.isDefault = 0;
        addresses.add(a);
        if (first || isDefault) {
            makeDefault(u, a);
        }
    }

    private Reply saveAddress(Request r) {
        User u = auth(r);
        Address a = new Address();
        fill(a, r, "remarks");
        addAddress(u, a, r.i("isDefault", 0) == 1);
        return ok("添加成功", a);
    }

    private Reply updateAddress(Request r) {
        User u = auth(r);
        Address a = address(u, r.i("id"));
        fill(a, r, "remarks");
        if (r.i("isDefault", 0) == 1) {
            makeDefault(u, a);
        }
        return ok("修改成功", a);
    }

    private Reply deleteAddress(Request r) {
        User u = auth(r);
        Address a = address(u, r.i("addressId"));
        addresses.remove(a);
        List<Address> rest = addressesOf(u);
        if (a.isDefault == 1 && !rest.isEmpty()) {
            makeDefault(u, rest.get(0));
        }
        return ok("删除成功", null);
    }

    private Reply setDefaultAddress(Request r) {
        User u = auth(r);
        makeDefault(u, address(u, r.i("addressId")));
        return ok("设置默认地址成功", null);
    }

    private Reply defaultAddress(Request r) {
        for (Address a : addressesOf(auth(r))) {
            if (a.isDefault == 1) {
                return ok("查询成功", a);
            }
        }
        // No default address: HTTP 404 with the usual envelope, so the app shows its failure text.
        throw new Refusal("404", "请先添加收货地址");
    }

    // ---------------------------------------------------------------- orders

    private Reply addOrder(Request r) {
        User u = auth(r);
        Order o = new Order();
        o.address = r.s("address");
        o.username = r.s("username");
        o.orderPhone = r.s("orderPhone");
        JsonArray posted;
        try {
            posted = gson.fromJson(new String(Base64.getDecoder().decode(r.s("orderItems")),
                    StandardCharsets.UTF_8), JsonArray.class);
        } catch (RuntimeException e) {
            throw refuse("订单商品格式错误");
        }
        if (posted == null || posted.size() == 0) {
            throw refuse("订单中没有商品");
        }
        try {
            for (JsonElement e : posted) {
                JsonObject j = e.getAsJsonObject();
                Goods g = goods(j.get("goodsId").getAsInt());
                Item it = new Item();
                it.buyNum = j.get("buyNum").getAsInt();
                it.sizeIdx = g.sizes.indexOf(j.get("size").getAsString());
                it.colorIdx = g.colors.indexOf(j.get("color").getAsString());
                if (it.sizeIdx < 0 || it.colorIdx < 0) {
                    throw refuse(g.name + " 没有该规格");
                }
                if (it.buyNum < 1 || it.buyNum > g.stock[it.sizeIdx][it.colorIdx]) {
                    throw refuse(g.name + " 库存不足");
                }
                it.id = nextId++;
                it.goodsId = g.id;
                it.goodsName = g.name;
                it.goodsPic = img(g.goodsPic);
                it.goodsPrice = g.priceNow;
                it.size = g.sizes.get(it.sizeIdx);
                it.color = g.colors.get(it.colorIdx);
                restock(it, -1);
                o.orderItemsList.add(it);
            }
        } catch (RuntimeException e) {
            for (Item it : o.orderItemsList) {
                restock(it, 1);
            }
            throw e instanceof Refusal ? (Refusal) e : refuse("订单商品格式错误");
        }
        double sum = 0;
        for (Item it : o.orderItemsList) {
            sum += it.goodsPrice * it.buyNum;
            removeFromCart(u, it);
        }
        o.id = nextId++;
        o.userId = u.id;
        o.freight = goods.get(o.orderItemsList.get(0).goodsId).freight;
        o.totalPrice = Math.round((sum + o.freight) * 100) / 100.0;
        o.orderState = 1;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        o.orderNumber = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + o.id;
        orders.add(0, o);
        return ok("下单成功", o);
    }

    /** Stock back (sign 1) or taken (sign -1) for one order line; sales move the other way. */
    private void restock(Item it, int sign) {
        Goods g = goods.get(it.goodsId);
        g.stock[it.sizeIdx][it.colorIdx] += sign * it.buyNum;
        g.sales -= sign * it.buyNum;
    }

    private void removeFromCart(User u, Item it) {
        for (Iterator<CartItem> i = cart.iterator(); i.hasNext(); ) {
            CartItem c = i.next();
            if (c.userId == u.id && c.goodsId == it.goodsId && c.sizeIdx == it.sizeIdx && c.colorIdx == it.colorIdx) {
                i.remove();
            }
        }
    }

    private Reply findOrders(Request r) {
        User u = auth(r);
        int state = r.i("opid", 0);
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId == u.id && (state == 0 || o.orderState == state)) {
                list.add(o);
            }
        }
        return ok("查询成功", page(list, r));
    }

    private Order order(Request r, String key) {
        User u = auth(r);
        Order o = orderById(r.i(key));
        if (o == null || o.userId != u.id) {
            throw refuse("订单不存在");
        }
        return o;
    }

    private Order orderById(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    private Order move(int orderId, int from, int to) {
        Order o = orderById(orderId);
        if (o == null || o.orderState != from) {
            throw new IllegalStateException("order " + orderId + " is not in state " + from);
        }
        o.orderState = to;
        return o;
    }

    private Reply pay(Request r) throws UnsupportedEncodingException {
        Order o = order(r, "orderId");
        if (o.orderState != 1) {
            throw refuse("该订单无需支付");
        }
        if (!o.orderNumber.equals(r.s("orderNumber"))
                || Math.abs(Double.parseDouble(r.s("totalAmount")) - o.totalPrice) > 0.005) {
            throw refuse("订单信息不符");
        }
        String biz = gson.toJson(map("out_trade_no", o.orderNumber,
                "total_amount", String.format(Locale.ROOT, "%.2f", o.totalPrice),
                "subject", "zshop订单" + o.orderNumber, "product_code", "QUICK_MSECURITY_PAY"));
        String content = "app_id=2021000000000000&biz_content=" + enc(biz)
                + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + enc(baseUrl() + "api/alipay/notify")
                + "&sign_type=RSA2&timestamp="
                + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())) + "&version=1.0";
        // The sign appended here is the lowercase hex MD5 of content, whereas the RSA2 sign type
        // named in content means, for Alipay, an RSA signature over SHA-256 made with the
        // merchant's private key, so this order string carries no such signature.
        return ok("获取支付信息成功", map("orderString", content + "&sign=" + enc(md5(content))));
    }

    /** The payment gateway's notice (the notify_url of the order string). */
    private Reply payNotify(Request r) {
        if ("TRADE_SUCCESS".equals(r.opt("trade_status"))) {
            for (Order o : orders) {
                if (o.orderNumber.equals(r.s("out_trade_no")) && o.orderState == 1) {
                    o.orderState = 2;
                }
            }
        }
        return ok("success", null);
    }

    private Reply cancelOrder(Request r) {
        Order o = order(r, "orderId");
        if (o.orderState != 1) {
            throw refuse("该订单不能取消");
        }
        for (Item it : o.orderItemsList) {
            restock(it, 1);
        }
        orders.remove(o);
        return ok("订单已取消", null);
    }

    private Reply deleteOrder(Request r) {
        Order o = order(r, "orderId");
        if (o.orderState == 2 || o.orderState == 3) {
            throw refuse("订单进行中，不能删除");
        }
        if (o.orderState == 1) {
            for (Item it : o.orderItemsList) {
                restock(it, 1);
            }
        }
        orders.remove(o);
        return ok("订单已删除", null);
    }

    private Reply confirmReceipt(Request r) {
        Order o = order(r, "orderId");
        if (o.orderState != 3) {
            throw refuse("该订单不能确认收货");
        }
        o.orderState = 4;
        return ok("确认收货成功", null);
    }

    private Reply deliveryInfo(Request r) {
        Order o = order(r, "orderId");
        if (o.delivery == null) {
            throw refuse("订单尚未发货");
        }
        return ok("查询成功", map("delivery", o.delivery, "deliveryNumber", o.deliveryNumber));
    }

    /** orderItemId names the order (the app sends the order's id); one comment per goods of it. */
    private Reply addComment(Request r) {
        Order o = order(r, "orderItemId");
        User u = users.get(o.userId);
        String text = r.s("commentInfo");
        if (o.orderState != 4) {
            throw refuse("该订单不能评价");
        }
        List<String> pics = new ArrayList<>();
        for (Request.Part p : r.files) {
            pics.add(img(saveUpload(p)));
        }
        Set<Integer> done = new HashSet<>();
        for (Item it : o.orderItemsList) {
            if (done.add(it.goodsId)) {
                Comment c = new Comment();
                c.id = nextId++;
                c.userId = u.id;
                c.goodsId = it.goodsId;
                c.username = u.username;
                c.headerPic = img(u.headerPic);
                c.commentInfo = text;
                c.commentPics = pics;
                c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
                List<Comment> list = comments.get(it.goodsId);
                if (list == null) {
                    comments.put(it.goodsId, list = new ArrayList<>());
                }
                list.add(0, c);
            }
        }
        o.orderState = 6;
        return ok("评价成功", null);
    }

    // ---------------------------------------------------------------- helpers

    private User auth(Request r) {
        User u = users.get(r.i("userId", 0));
        String token = r.opt("token");
        if (u == null || u.token == null || !u.token.equals(token)) {
            throw new Refusal("401", "登录已失效，请重新登录");
        }
        return u;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private Goods goods(int id) {
        Goods g = goods.get(id);
        if (g == null) {
            throw refuse("商品不存在");
        }
        return g;
    }

    private int sizeIdx(Goods g, int sizeId) {
        int i = sizeId < 1 || sizeId > sizeNames.size() ? -1 : g.sizes.indexOf(sizeNames.get(sizeId - 1));
        if (i < 0) {
            throw refuse("请选择尺码");
        }
        return i;
    }

    private int colorIdx(Goods g, int colorId) {
        int i = colorId < 1 || colorId > colorNames.size() ? -1 : g.colors.indexOf(colorNames.get(colorId - 1));
        if (i < 0) {
            throw refuse("请选择颜色");
        }
        return i;
    }

    private boolean collected(int userId, int goodsId) {
        for (int[] c : collects) {
            if (c[0] == userId && c[1] == goodsId) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> goodsJson(Goods g, int userId) {
        return map("id", g.id, "name", g.name, "goodsPic", img(g.goodsPic), "priceNow", g.priceNow,
                "priceOld", g.priceOld, "freight", g.freight, "sales", g.sales, "isChange", g.isChange,
                "isCollect", collected(userId, g.id) ? 1 : 0, "contents", g.contents.replace("{img}", baseUrl() + "img/"));
    }

    private List<Map<String, Object>> goodsJson(List<Goods> list, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Goods g : list) {
            out.add(goodsJson(g, userId));
        }
        return out;
    }

    private List<Map<String, Object>> typeJson(List<Type> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Type t : list) {
            out.add(map("typeId", t.typeId, "typeName", t.typeName, "iconImg", img(t.iconImg)));
        }
        return out;
    }

    /** page starts at 1; size defaults to 10. */
    private static <T> List<T> page(List<T> all, Request r) {
        int page = Math.max(1, r.i("page", 1)), size = r.i("size", 10);
        if (size < 1) {
            size = 10;
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply ok(String msg, Object data) {
        return new Reply("0", msg, data);
    }

    private static Refusal refuse(String msg) {
        return new Refusal("1", msg);
    }

    private String img(String name) {
        return baseUrl() + "img/" + name;
    }

    private String saveUpload(Request.Part p) {
        String ext = p.fileName != null && p.fileName.contains(".")
                ? p.fileName.substring(p.fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String name = "upload/" + (nextId++) + ext;
        images.put(name, p.data);
        return name;
    }

    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Lowercase hex MD5 of UTF-8 text: the digest the app sends instead of a password. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- seed

    private void load(File file) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        for (Type first : seed.types) {
            index(first, 0);
        }
        for (Banner b : seed.banners) {
            picture(b.showPic);
        }
        Pattern inContents = Pattern.compile("\\{img\\}([\\w.-]+)");
        for (Goods g : seed.goods) {
            goods.put(g.id, g);
            picture(g.goodsPic);
            for (String p : g.pics) {
                picture(p);
            }
            for (Matcher m = inContents.matcher(g.contents); m.find(); ) {
                picture(m.group(1));
            }
            for (String s : g.sizes) {
                if (!sizeNames.contains(s)) {
                    sizeNames.add(s);
                }
            }
            for (String c : g.colors) {
                if (!colorNames.contains(c)) {
                    colorNames.add(c);
                }
            }
        }
        picture("avatar.png");
        for (User u : seed.users) {
            u.id = nextId++;
            u.password = md5(u.password);
            picture(u.headerPic);
            users.put(u.id, u);
            for (Address a : u.addresses) {
                addAddress(u, a, a.isDefault == 1);
            }
            u.addresses = null;
        }
    }

    private void index(Type t, int parent) {
        types.put(t.typeId, t);
        parents.put(t.typeId, parent);
        picture(t.iconImg);
        if (t.children != null) {
            for (Type c : t.children) {
                index(c, t.typeId);
            }
        }
    }

    /** A small solid-colour PNG for a picture the seed names; the colour comes from the name. */
    private void picture(String name) {
        if (images.containsKey(name)) {
            return;
        }
        boolean wide = name.startsWith("banner");
        BufferedImage image = new BufferedImage(wide ? 750 : 400, wide ? 300 : 400, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        images.put(name, out.toByteArray());
    }
}
