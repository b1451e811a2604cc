package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.offset;
import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the e-mart shop service (api.example/EMartServices/api/emart/…) and the postal-code
 * lookup (api.example/EHA_V4/v1/address/search). The shop lists the products of its seed
 * ({@link Products}) by group, name or search criteria, a page of 10 at a time; keeps each member's
 * saved searches and delivery addresses; and takes an order paid with one of the member's saved
 * cards ({@link CardApi}) through the payment gateway, whose page only shows the order: the order
 * stays pending until a test's own call says the gateway took it ({@link #markPaid}) or refused it
 * ({@link #markFailed}). Only paid orders are in the member's transaction history.
 *
 * A search is kept and saved as a query: "group:NEW" (a product group), "name:A|B" (those exact
 * product names, any case) or "criteria:categoryID=1;subCategoryID=;brand=X;model=" (an empty
 * value is any).
 */
public class EmartApi {
    static final int PAGE = 10;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    static final List<String> CRITERIA = List.of("categoryID", "subCategoryID", "brand", "model");

    record Line(Products.Product product, int qty) {
    }

    static class Order {
        String refNo, memberId, total, paymentDate, deliveryAddress, name, mobile, deliveryOn, deliveryNote;
        List<Line> lines;
        volatile String status = "Pending";
    }

    private final StandInServer server;
    private final List<JsonObject> savedSearches = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextSearch = 1, nextAddress = 1, nextOrder = 50001;

    EmartApi(StandInServer server) {
        this.server = server;
        String path = "/EMartServices/api/emart/";
        server.route(path + "getProductDisplay", this::display);
        server.route(path + "getProductCategory", this::categories);
        server.route(path + "getProductSubCategory", this::subCategories);
        server.route(path + "getProductBrand", call -> distinct(call, false));
        server.route(path + "getProductModel", call -> distinct(call, true));
        server.route(path + "getProductName", this::names);
        server.route(path + "getProductBasedOnProductGroup", this::groups);
        server.route(path + "getProductBasedOnProductGroupWithQuery", this::byQuery);
        server.route(path + "getProductBasedOnProductName", this::byNames);
        server.route(path + "getProductBasedOnSearchCriteria", this::byCriteria);
        server.route(path + "getProductBasedOnSavedSearch", this::bySavedSearch);
        server.route(path + "insertSavedSearch", this::saveSearch);
        server.route(path + "getSavedSearch", this::savedSearches);
        server.route(path + "deleteSavedSearch", this::deleteSavedSearch);
        server.route(path + "insertDeliveryAddress", call -> saveAddress(call, false));
        server.route(path + "getDeliveryAddress", this::addresses);
        server.route(path + "updateDeliveryAddress", call -> saveAddress(call, true));
        server.route(path + "deleteDeliveryAddress", this::deleteAddress);
        server.route(path + "makePayment", this::pay);
        server.route(path + "pollPay", this::poll);
        server.route(path + "getTransactionHistory", this::history);
        server.route("/EHA_V4/v1/address/search", this::addressSearch);
        server.routePrefix("/gateway/emart/", this::page);
        server.routePrefix("/emart/figures/", this::figure);
    }

    /** The gateway took the order's payment (the test's own call). */
    public void markPaid(String refNo) {
        order(refNo).status = "Paid";
    }

    /** The gateway refused the order's payment (the test's own call). */
    public void markFailed(String refNo) {
        order(refNo).status = "Failed";
    }

    /** The refNo of the last order made, or null when none was. */
    public synchronized String lastRefNo() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).refNo;
    }

    // ---- products ----

    /** A ProductVO, with the quantity bought ("1" in the shop's lists). */
    private JsonObject json(Products.Product p, String qty) {
        return object("productID", p.id(), "productName", p.name(), "categoryID", p.categoryId(),
                "subCategoryID", p.subCategoryId(), "price", p.price(), "brand", p.brand(), "model", p.model(),
                "color", p.color(), "weight", p.weight(), "description", p.description(), "status", "A",
                "figureOne", figureUrl(p), "figureTwo", "", "figureThree", "", "figureFour", "",
                "productGroupType", p.group(), "shippingDay", p.shippingDay(), "qty", qty);
    }

    private String figureUrl(Products.Product p) {
        return server.url() + "/emart/figures/" + p.id() + ".png";
    }

    private static Products.Product product(String id) {
        return Products.PRODUCTS.stream().filter(p -> p.id().equalsIgnoreCase(id)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(400, "No product " + id + "."));
    }

    /** The page (of 10 in the lists) from offset of the products the filter takes, by productID. */
    private JsonArray page(Predicate<Products.Product> filter, int offset, int size) {
        JsonArray page = new JsonArray();
        Products.PRODUCTS.stream().filter(filter).sorted(Comparator.comparing(Products.Product::id))
                .skip(offset).limit(size).forEach(p -> page.add(json(p, "1")));
        return page;
    }

    /** An empty or missing filter value takes anything. */
    private static boolean any(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    private static Predicate<Products.Product> criteria(Map<String, String> c) {
        return p -> any(c.get("categoryID"), p.categoryId()) && any(c.get("subCategoryID"), p.subCategoryId())
                && any(c.get("brand"), p.brand()) && any(c.get("model"), p.model());
    }

    /** The products a query names; a query the shop cannot read is refused. */
    static Predicate<Products.Product> query(String query) {
        int colon = query.indexOf(':');
        String kind = colon < 0 ? "" : query.substring(0, colon).trim().toLowerCase(Locale.ROOT);
        String rest = colon < 0 ? "" : query.substring(colon + 1);
        StandInServer.Refused unreadable = new StandInServer.Refused(400, "The search query \"" + query + "\" cannot be read.");
        switch (kind) {
            case "group": {
                String code = rest.trim();
                if (Products.GROUPS.stream().noneMatch(g -> g.code().equalsIgnoreCase(code))) {
                    throw unreadable;
                }
                return p -> p.group().equalsIgnoreCase(code);
            }
            case "name": {
                Set<String> names = Arrays.stream(rest.split("\\|")).map(n -> n.trim().toLowerCase(Locale.ROOT))
                        .filter(n -> !n.isEmpty()).collect(Collectors.toSet());
                if (names.isEmpty()) {
                    throw unreadable;
                }
                return p -> names.contains(p.name().toLowerCase(Locale.ROOT));
            }
            case "criteria": {
                Map<String, String> c = new LinkedHashMap<>();
                for (String pair : rest.split(";")) {
                    int eq = pair.indexOf('=');
                    if (!pair.isBlank() && (eq < 0 || !CRITERIA.contains(pair.substring(0, eq).trim())
                            || c.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()) != null)) {
                        throw unreadable;
                    }
                }
                return criteria(c);
            }
            default:
                throw unreadable;
        }
    }

    private StandInServer.Reply display(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (String id : Products.FEATURED) {
            JsonObject item = new JsonObject();
            item.add("product", json(product(id), "1"));
            item.addProperty("figure", figureUrl(product(id)));
            data.add(item);
        }
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply categories(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (Products.Category c : Products.CATEGORIES) {
            data.add(object("categoryID", c.id(), "description", c.description()));
        }
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply subCategories(StandInServer.Call call) {
        server.members.byToken(call.token());
        String categoryId = form(call).get("categoryID");
        JsonArray data = new JsonArray();
        Products.SUB_CATEGORIES.stream().filter(s -> any(categoryId, s.categoryId())).forEach(s -> data.add(
                object("subCategoryID", s.id(), "categoryID", s.categoryId(), "description", s.description())));
        return StandInServer.Reply.ok(data);
    }

    /** The distinct brands (or models, of the brand) of the products in the category and sub-category. */
    private StandInServer.Reply distinct(StandInServer.Call call, boolean models) {
        server.members.byToken(call.token());
        Map<String, String> form = form(call);
        if (!models) {
            form.remove("brand");
        }
        form.remove("model");
        String key = models ? "model" : "brand";
        Function<Products.Product, String> value = models ? Products.Product::model : Products.Product::brand;
        JsonArray data = new JsonArray();
        Products.PRODUCTS.stream().filter(criteria(form)).map(value).distinct().sorted()
                .forEach(v -> data.add(object(key, v)));
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply names(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonArray data = new JsonArray();
        Products.PRODUCTS.stream().map(Products.Product::name).sorted(String.CASE_INSENSITIVE_ORDER)
                .forEach(n -> data.add(object("name", n)));
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply groups(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (Products.Group g : Products.GROUPS) {
            JsonObject group = object("groupName", g.name(), "searchQuery", "group:" + g.code());
            group.add("products", page(p -> p.group().equals(g.code()), 0, 4));
            data.add(group);
        }
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply byQuery(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonObject form = formJson(call);
        return StandInServer.Reply.ok(page(query(required(form, "searchQuery")), offset(form), PAGE));
    }

    /** {"productNames":[{"name"}],"offset"}: the products of those exact names, any case. */
    private StandInServer.Reply byNames(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonObject body = call.json();
        List<String> names = new ArrayList<>();
        if (body.has("productNames") && body.get("productNames").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("productNames")) {
                String name = e.isJsonObject() ? optional(e.getAsJsonObject(), "name") : "";
                if (!name.isEmpty() && !name.contains("|")) {
                    names.add(name);
                }
            }
        }
        if (names.isEmpty()) {
            throw new StandInServer.Refused(400, "Missing productNames.");
        }
        String searchQuery = "name:" + String.join("|", names);
        return withQuery(page(query(searchQuery), offset(body), PAGE), searchQuery);
    }

    private StandInServer.Reply byCriteria(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonObject form = formJson(call);
        Map<String, String> c = new LinkedHashMap<>();
        CRITERIA.forEach(key -> c.put(key, optional(form, key)));
        String searchQuery = c.values().stream().allMatch(String::isEmpty) ? "" : "criteria:"
                + c.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(";"));
        return withQuery(page(criteria(c), offset(form), PAGE), searchQuery);
    }

    private static StandInServer.Reply withQuery(JsonArray page, String searchQuery) {
        JsonObject body = new JsonObject();
        body.addProperty("Status", "Ok");
        body.add("Data", page);
        body.addProperty("SearchQuery", searchQuery);
        return StandInServer.Reply.json(200, body);
    }

    // ---- saved searches ----

    private StandInServer.Reply bySavedSearch(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject form = formJson(call);
        JsonObject saved = own(savedSearches, member, "savedSearchID", required(form, "savedSearchID"), "saved search");
        return StandInServer.Reply.ok(page(query(saved.get("query").getAsString()), offset(form), PAGE));
    }

    private StandInServer.Reply saveSearch(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject form = formJson(call);
        String name = required(form, "savedSearchName");
        String searchQuery = required(form, "savedSearchQuery");
        query(searchQuery);
        synchronized (this) {
            if (savedSearches.stream().anyMatch(s -> s.get("memberId").getAsString().equals(member.memberId)
                    && s.get("name").getAsString().equalsIgnoreCase(name))) {
                return StandInServer.Reply.ok(saved(1, "A search named " + name + " is already saved."));
            }
            JsonObject saved = object("savedSearchID", "SS" + nextSearch++, "name", name,
                    "dateTime", LocalDateTime.now().format(STAMP), "memberId", member.memberId, "query", searchQuery);
            savedSearches.add(saved);
        }
        return StandInServer.Reply.ok(saved(0, "Search saved."));
    }

    private static JsonObject saved(int code, String message) {
        JsonObject data = object("message", message);
        data.addProperty("code", code);
        return data;
    }

    /** The member's saved searches, newest first. */
    private StandInServer.Reply savedSearches(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        List<JsonObject> mine = new ArrayList<>(mine(savedSearches, member));
        Collections.reverse(mine);
        JsonArray data = new JsonArray();
        for (JsonObject s : mine) {
            data.add(object("savedSearchID", s.get("savedSearchID").getAsString(), "name", s.get("name").getAsString(),
                    "dateTime", s.get("dateTime").getAsString()));
        }
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply deleteSavedSearch(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject saved = own(savedSearches, member, "savedSearchID", required(call.json(), "savedSearchID"), "saved search");
        synchronized (this) {
            savedSearches.remove(saved);
        }
        return StandInServer.Reply.message("Saved search deleted.");
    }

    // ---- delivery addresses ----

    /** {"Pcode"}: the postal-code lookup, open to anyone. */
    private StandInServer.Reply addressSearch(StandInServer.Call call) {
        String code = required(call.json(), "Pcode");
        if (!code.matches("\\d{6}")) {
            throw new StandInServer.Refused(400, "A postal code has 6 digits: " + code);
        }
        Products.Address a = Products.POSTAL_CODES.get(code);
        if (a == null) {
            throw new StandInServer.Refused(404, "Postal code " + code + " Not Found");
        }
        return StandInServer.Reply.ok(object("blockNo", a.blockNo(), "street", a.street(), "building", a.building()));
    }

    private StandInServer.Reply saveAddress(StandInServer.Call call, boolean update) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject form = formJson(call);
        JsonObject address = update ? own(addresses, member, "deliveryAddressID", required(form, "deliveryAddressID"), "delivery address")
                : object("memberId", member.memberId);
        String postalCode = required(form, "postalCode");
        if (!postalCode.matches("\\d{6}")) {
            throw new StandInServer.Refused(400, "A postal code has 6 digits: " + postalCode);
        }
        JsonObject fields = object("blockNo", required(form, "blockNo"), "unitNo", required(form, "unitNo"),
                "streetName", optional(form, "streetName"), "buildingName", optional(form, "buildingName"), "postalCode", postalCode);
        synchronized (this) {
            merge(address, fields);
            if (!update) {
                address.addProperty("deliveryAddressID", "DA" + nextAddress++);
                addresses.add(address);
            }
        }
        return StandInServer.Reply.ok(object("message", update ? "Delivery address updated." : "Delivery address saved."));
    }

    /** The member's delivery addresses, in the order added. */
    private StandInServer.Reply addresses(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (JsonObject a : mine(addresses, member)) {
            JsonObject vo = a.deepCopy();
            vo.remove("memberId");
            data.add(vo);
        }
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply deleteAddress(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject address = own(addresses, member, "deliveryAddressID", required(formJson(call), "deliveryAddressID"), "delivery address");
        synchronized (this) {
            addresses.remove(address);
        }
        return StandInServer.Reply.ok(object("message", "Delivery address deleted."));
    }

    // ---- orders ----

    /** MakePaymentRequest: an order of the products, to the member's address, paid with a saved card. */
    private StandInServer.Reply pay(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        JsonObject a = own(addresses, member, "deliveryAddressID", required(body, "deliveryAddressID"), "delivery address");
        String card = required(body, "cardToken");
        if (!server.cards.hasCard(member.memberId, card)) {
            throw new StandInServer.Refused(400, "No saved card with the id " + card + ".");
        }
        if (!body.has("orderDetail") || !body.get("orderDetail").isJsonArray() || body.getAsJsonArray("orderDetail").isEmpty()) {
            throw new StandInServer.Refused(400, "Missing orderDetail.");
        }
        List<Line> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : body.getAsJsonArray("orderDetail")) {
            if (!e.isJsonObject()) {
                throw new StandInServer.Refused(400, "An order line is not an object.");
            }
            Products.Product p = product(required(e.getAsJsonObject(), "productID"));
            String qty = required(e.getAsJsonObject(), "qty");
            if (!qty.matches("\\d{1,6}") || Integer.parseInt(qty) < 1) {
                throw new StandInServer.Refused(400, "The quantity of " + p.id() + " is not a whole number of 1 or more: " + qty);
            }
            lines.add(new Line(p, Integer.parseInt(qty)));
            total = total.add(new BigDecimal(p.price()).multiply(BigDecimal.valueOf(Integer.parseInt(qty))));
        }
        Order o = new Order();
        o.memberId = member.memberId;
        o.lines = lines;
        o.total = total.setScale(2).toPlainString();
        o.paymentDate = LocalDateTime.now().format(STAMP);
        o.deliveryAddress = (a.get("blockNo").getAsString() + " " + a.get("streetName").getAsString() + " #" + a.get("unitNo").getAsString()
                + " " + a.get("buildingName").getAsString() + " Singapore " + a.get("postalCode").getAsString()).replaceAll("\\s+", " ").trim();
        o.name = optional(body, "name");
        o.mobile = optional(body, "mobile");
        o.deliveryOn = optional(body, "deliveryOn");
        o.deliveryNote = optional(body, "deliveryNote");
        synchronized (this) {
            o.refNo = "EMART" + nextOrder++;
            orders.add(o);
        }
        return StandInServer.Reply.ok(object("refNo", o.refNo, "paymentURL", server.url() + "/gateway/emart/" + o.refNo));
    }

    /** {"refNo"}: "Y" paid, "N" refused, "P" still pending. */
    private StandInServer.Reply poll(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        Order o = order(required(call.json(), "refNo"));
        if (!o.memberId.equals(member.memberId)) {
            throw new StandInServer.Refused(403, "The order is not the member's.");
        }
        String result = o.status.equals("Paid") ? "Y" : o.status.equals("Failed") ? "N" : "P";
        return StandInServer.Reply.ok(object("payResult", result, "Message", "Order " + o.refNo + " is " + o.status.toLowerCase(Locale.ROOT) + "."));
    }

    /** {"offset"}: the member's paid orders, newest first. */
    private StandInServer.Reply history(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        int offset = offset(call.json());
        List<Order> paid;
        synchronized (this) {
            paid = new ArrayList<>(orders.stream().filter(o -> o.memberId.equals(member.memberId) && o.status.equals("Paid")).toList());
        }
        Collections.reverse(paid);
        JsonArray data = new JsonArray();
        for (Order o : paid.stream().skip(offset).limit(PAGE).toList()) {
            JsonArray products = new JsonArray();
            o.lines.forEach(l -> products.add(json(l.product(), String.valueOf(l.qty()))));
            JsonObject h = object("refNo", o.refNo);
            h.add("products", products);
            data.add(merge(h, object("totalAmount", o.total, "paymentDate", o.paymentDate, "deliveryAddress", o.deliveryAddress, "name", o.name,
                    "mobile", o.mobile, "deliveryOn", o.deliveryOn, "deliveryNote", o.deliveryNote)));
        }
        return StandInServer.Reply.ok(data);
    }

    /** The gateway's page: the order to be paid. */
    private StandInServer.Reply page(StandInServer.Call call) {
        Order o = order(call.path.substring(call.path.lastIndexOf('/') + 1));
        String html = "<html><body><h3>e-mart order</h3><p>Reference " + o.refNo + "</p><p>SGD " + o.total
                + "</p><p>Status: " + o.status + "</p></body></html>";
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A product's picture: a placeholder of a colour of its own. */
    private StandInServer.Reply figure(StandInServer.Call call) {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1).replaceFirst("\\.png$", "");
        return StandInServer.Reply.png(Pictures.portrait(Color.getHSBColor(Products.PRODUCTS.indexOf(product(id)) / 25f, 0.5f, 0.9f)));
    }

    private synchronized Order order(String refNo) {
        return orders.stream().filter(o -> o.refNo.equalsIgnoreCase(refNo)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No order " + refNo + "."));
    }

    // ---- helpers ----

    private synchronized List<JsonObject> mine(List<JsonObject> list, Members.Member member) {
        return list.stream().filter(x -> x.get("memberId").getAsString().equals(member.memberId)).toList();
    }

    /** One of the member's own entries; another member's is as unknown as a missing one. */
    private JsonObject own(List<JsonObject> list, Members.Member member, String key, String id, String what) {
        return mine(list, member).stream().filter(x -> x.get(key).getAsString().equals(id)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No " + what + " " + id + "."));
    }

    /** The form's fields; Retrofit leaves out a null one. */
    private static Map<String, String> form(StandInServer.Call call) {
        Map<String, String> form = call.form();
        form.replaceAll((k, v) -> v.trim());
        return form;
    }

    private static JsonObject formJson(StandInServer.Call call) {
        JsonObject json = new JsonObject();
        form(call).forEach(json::addProperty);
        return json;
    }

    private static String optional(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString().trim() : "";
    }

    private static JsonObject merge(JsonObject into, JsonObject fields) {
        fields.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    /** An object of string fields: key, value, key, value… */
    private static JsonObject object(String... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.addProperty(pairs[i], pairs[i + 1]);
        }
        return json;
    }
}
