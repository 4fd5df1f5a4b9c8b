// Local stand-in, not part of the app: a small working replacement of the operator's server at
// 203.0.113.10 (/api/v1/... and the /roamingapp/v1/... middleware), written from the app's own
// requests, for runs and tests on this machine. It works on in-memory state loaded from
// stubs/data/operator.json (folder from the system property stubs.data).
package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OperatorService implements StubService {

    public static final String HOST = "203.0.113.10";
    private static final String BASE_URL = "http://" + HOST + "/";
    private static final List<String> URL_KEYS = Arrays.asList("image", "small_image", "large_image",
            "splash_screen_logo", "main_screen_logo", "ext_url", "external_url", "website");
    private static final List<String> RATE_KEYS = Arrays.asList("MOSL", "CALLHOME", "SMS", "DATA", "MOIDD", "SMS_IN", "MT");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.BASIC_ISO_DATE;
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private final JSONObject data;
    private final JSONObject operator;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId;

    /** Loads stubs/data/operator.json, or the folder named by the system property stubs.data. */
    public OperatorService() {
        this(Paths.get(System.getProperty("stubs.data", "stubs/data")));
    }

    public OperatorService(Path dataFolder) {
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFolder.resolve("operator.json")),
                    StandardCharsets.UTF_8));
            operator = data.getJSONObject("operator");
            JSONArray userList = data.getJSONArray("users");
            for (int i = 0; i < userList.length(); i++) {
                JSONObject user = copy(userList.getJSONObject(i));
                users.put(user.getString("user_id"), user);
                lastUserId = Math.max(lastUserId, Integer.parseInt(user.getString("user_id")));
            }
            JSONArray accountList = data.getJSONArray("accounts");
            for (int i = 0; i < accountList.length(); i++) {
                JSONObject account = accountList.getJSONObject(i);
                accounts.put(account.getString("msisdn"), newAccount(account, account.getString("msisdn")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load the operator data from " + dataFolder, e);
        }
    }

    /** The last one-time code sent to the number (with or without "+"), as the SMS gateway would. */
    public static String lastCode(String msisdn) {
        return LAST_CODES.get(normalize(msisdn));
    }

    @Override
    public boolean serves(String host) {
        return HOST.equals(host);
    }

    @Override
    public synchronized StubReply handle(StubRequest request) {
        List<String> path = new ArrayList<>();
        for (String segment : request.path.split("/")) {
            if (!segment.isEmpty()) path.add(segment);
        }
        try {
            if (path.size() > 2 && path.get(0).equals("api") && path.get(1).equals("v1")) {
                return api(request, path.subList(2, path.size()));
            }
            if (path.size() > 2 && path.get(0).equals("roamingapp") && path.get(1).equals("v1")) {
                return middleware(request, path.subList(2, path.size()));
            }
            if (path.size() == 2 && path.get(0).equals("images") && path.get(1).endsWith(".png")) {
                return StubReply.bytes(200, image(path.get(1)), "image/png");
            }
            if (path.size() == 2 && path.get(0).equals("uploads") && uploads.containsKey(path.get(1))) {
                byte[] bytes = uploads.get(path.get(1));
                return StubReply.bytes(200, bytes, imageType(bytes));
            }
            if (path.size() == 2 && path.get(0).equals("pages")) {
                return webPage(path.get(1));
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- /api/v1: operator content and users

    private StubReply api(StubRequest request, List<String> path) throws JSONException {
        String id = path.size() > 1 ? path.get(1) : "";
        switch (path.get(0)) {
            case "mno-config":
                return isOperator(id) ? ok(new JSONArray().put(withUrls(operator))) : notFound("Unknown_operator");
            case "help-mng":
                return isOperator(id) ? ok(data.getJSONArray("help")) : notFound("Unknown_operator");
            case "home-menu":
                return isOperator(id) ? ok(withUrls(data.getJSONArray("home_menu"))) : notFound("Unknown_operator");
            case "advertisement":
                return isOperator(id) ? paged(request, data.getJSONArray("advertisements")) : notFound("Unknown_operator");
            case "subscription":
                return isOperator(id) ? paged(request, data.getJSONArray("subscription_ads")) : notFound("Unknown_operator");
            case "about-us":
                return isOperator(id) ? ok(withUrls(data.getJSONObject("about_us"))) : notFound("Unknown_operator");
            case "home-submenu": {
                JSONArray items = path.size() == 3 && isOperator(id)
                        ? data.getJSONObject("home_submenu").optJSONArray(path.get(2)) : null;
                return items == null || items.length() == 0 ? notFound("No_sub_menu") : ok(withUrls(items));
            }
            case "partner-services":
                return path.size() == 3 ? partnerServices(path.get(1), path.get(2)) : null;
            case "user-signup":
                return signup(request);
            case "user-login":
                return login(request);
            case "forgot-password":
                return forgotPassword(request);
            case "fb-login":
                return facebookLogin(request);
            case "add-msisdn":
                return addMsisdn(request);
            case "validate-msisdn":
                return validateMsisdn(request);
            case "update-user":
                return updateUser(request);
            case "change-password":
                return changePassword(request);
            case "deactivate-msisdn":
                return deactivateMsisdn(request);
            case "deactivate-user":
                return deactivateUser(request);
            default:
                return null;
        }
    }

    /** Services of one menu type: all the operator's (second segment = operator id) or one country's. */
    private StubReply partnerServices(String type, String operatorOrCountry) throws JSONException {
        JSONArray all = data.getJSONArray("partner_services");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject service = all.getJSONObject(i);
            if (service.getString("type").equals(type)
                    && (isOperator(operatorOrCountry) || service.getString("country").equalsIgnoreCase(operatorOrCountry))) {
                found.put(withUrls(service));
            }
        }
        return found.length() == 0 ? notFound("No_partner_services") : ok(found);
    }

    private StubReply paged(StubRequest request, JSONArray items) throws JSONException {
        int limit = number(request.query.get("limit"), 100);
        int page = Math.max(1, number(request.query.get("page"), 1));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(items.length(), page * limit); i++) {
            slice.put(withUrls(items.getJSONObject(i)));
        }
        return StubReply.json(200, new JSONObject().put("data", slice).put("total", items.length())
                .put("page", page).put("limit", limit));
    }

    private StubReply signup(StubRequest request) throws JSONException {
        String name = field(request, "name").trim();
        String email = field(request, "email").trim();
        String password = field(request, "password");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return error(400, "Name_email_and_password_are_required");
        }
        if (userByEmail(email) != null) return error(422, "Email_already_registered");
        JSONObject user = new JSONObject()
                .put("user_id", String.valueOf(++lastUserId))
                .put("name", name).put("email", email).put("password", password)
                .put("device_id", field(request, "device_id"))
                .put("fb_id", "").put("pro_pic", field(request, "pro_pic"))
                .put("msisdn", new JSONArray());
        users.put(user.getString("user_id"), user);
        return StubReply.json(200, new JSONObject().put("msg", "User_registered")
                .put("user_id", user.getString("user_id")).put("data", view(user)));
    }

    private StubReply login(StubRequest request) throws JSONException {
        JSONObject user = userByEmail(field(request, "email").trim());
        String password = field(request, "password");
        if (user == null || password.isEmpty() || !password.equals(user.getString("password"))) {
            return error(422, "Invalid_email_or_password");
        }
        return ok(view(user).put("access_token", newToken(user)));
    }

    private StubReply forgotPassword(StubRequest request) throws JSONException {
        JSONObject user = userByEmail(field(request, "email").trim());
        if (user == null) return error(422, "Unknown_email");
        System.out.println("[operator stub] mail to " + user.getString("email") + ": how to reset your password");
        return StubReply.json(200, new JSONObject().put("msg", "Password_reset_mail_sent"));
    }

    private StubReply facebookLogin(StubRequest request) throws JSONException {
        String fbId = field(request, "fb_id");
        if (fbId.isEmpty()) return error(400, "fb_id_is_required");
        JSONObject user = null;
        for (JSONObject candidate : users.values()) {
            if (candidate.getString("fb_id").equals(fbId)) user = candidate;
        }
        if (user == null) {
            user = new JSONObject()
                    .put("user_id", String.valueOf(++lastUserId))
                    .put("name", field(request, "name")).put("email", field(request, "email"))
                    .put("password", "").put("device_id", field(request, "device_id"))
                    .put("fb_id", fbId).put("pro_pic", "").put("msisdn", new JSONArray());
            users.put(user.getString("user_id"), user);
        }
        return ok(view(user).put("access_token", newToken(user)));
    }

    private StubReply addMsisdn(StubRequest request) throws JSONException {
        JSONObject user = users.get(field(request, "user_id"));
        String msisdn = normalize(field(request, "msisdn"));
        if (user == null) return notFound("User_not_found");
        if (msisdn.isEmpty()) return error(400, "msisdn_is_required");
        JSONObject owner = ownerOf(msisdn);
        if (owner != null && owner != user) return error(422, "Number_registered_to_another_user");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        pendingCodes.put(user.getString("user_id") + ":" + msisdn, code);
        LAST_CODES.put(msisdn, code);
        // A real SMS gateway would deliver the code to the phone; here it is only printed and kept
        // in LAST_CODES, so a run reads it back through lastCode(msisdn) to pass it to
        // validate-msisdn.
        System.out.println("[operator stub] SMS to " + msisdn + ": your verification code is " + code);
        return StubReply.json(200, new JSONObject().put("msg", "Verification_code_sent"));
    }

    private StubReply validateMsisdn(StubRequest request) throws JSONException {
        JSONObject user = users.get(field(request, "user_id"));
        String msisdn = normalize(field(request, "msisdn"));
        if (user == null) return notFound("User_not_found");
        String key = user.getString("user_id") + ":" + msisdn;
        JSONObject owner = ownerOf(msisdn);
        if (!field(request, "auth_code").trim().equals(pendingCodes.get(key))) return error(422, "Incorrect_code");
        if (owner != null && owner != user) return error(422, "Number_registered_to_another_user");
        pendingCodes.remove(key);
        if (owner == null) user.getJSONArray("msisdn").put(msisdn);
        if (!accounts.containsKey(msisdn)) accounts.put(msisdn, newAccount(data.getJSONObject("default_account"), msisdn));
        return ok(view(user));
    }

    private StubReply updateUser(StubRequest request) throws JSONException {
        JSONObject user = users.get(field(request, "user_id"));
        if (user == null) return notFound("User_not_found");
        byte[] picture = request.files().get("pro_pic");
        String name = field(request, "name").trim();
        if (picture == null && name.isEmpty()) return error(400, "Nothing_to_update");
        if (picture != null) {
            String type = imageType(picture);
            String file = "user" + user.getString("user_id") + "_" + (uploads.size() + 1) + "."
                    + type.substring(type.indexOf('/') + 1).replace("octet-stream", "bin");
            uploads.put(file, picture);
            user.put("pro_pic", BASE_URL + "uploads/" + file);
        }
        if (!name.isEmpty()) user.put("name", name);
        return ok(view(user));
    }

    private StubReply changePassword(StubRequest request) throws JSONException {
        JSONObject user = users.get(field(request, "user_id"));
        if (user == null) return notFound("User_not_found");
        String password = user.getString("password");
        if (password.isEmpty() || !password.equals(field(request, "old_password"))) {
            return error(422, "Incorrect_current_password");
        }
        if (field(request, "new_password").isEmpty()) return error(400, "new_password_is_required");
        user.put("password", field(request, "new_password"));
        return StubReply.json(200, new JSONObject().put("msg", "Password_changed"));
    }

    private StubReply deactivateMsisdn(StubRequest request) throws JSONException {
        JSONObject user = users.get(field(request, "user_id"));
        if (user == null) return notFound("User_not_found");
        String msisdn = normalize(field(request, "msisdn"));
        JSONArray numbers = user.getJSONArray("msisdn");
        for (int i = 0; i < numbers.length(); i++) {
            if (numbers.getString(i).equals(msisdn)) {
                numbers.remove(i);
                return StubReply.json(200, new JSONObject().put("msg", "Number_removed"));
            }
        }
        return error(422, "Number_not_registered_to_user");
    }

    private StubReply deactivateUser(StubRequest request) throws JSONException {
        JSONObject user = users.remove(field(request, "user_id"));
        if (user == null) return notFound("User_not_found");
        pendingCodes.keySet().removeIf(key -> key.startsWith(field(request, "user_id") + ":"));
        return StubReply.json(200, new JSONObject().put("msg", "User_deactivated"));
    }

    // ---- /roamingapp/v1: the roaming middleware

    private StubReply middleware(StubRequest request, List<String> path) throws JSONException {
        if (!"Middleware".equalsIgnoreCase(request.headers.get("x-service"))) {
            return error(403, "X-Service_header_required");
        }
        if (path.get(0).equals("connections")) {
            return path.size() == 4 && path.get(2).equals("bill") && path.get(3).equals("info")
                    ? bill(request, normalize(path.get(1))) : null;
        }
        if (path.size() < 4 || !(path.get(0).equals("roamingservice") || path.get(0).equals("roaminginfor"))) {
            return null;
        }
        if (!isOperator(path.get(1), path.get(2))) return notFound("Unknown_operator");
        JSONObject account = accounts.get(normalize(path.get(3)));
        if (account == null) return notFound("Subscriber_not_found");
        if (path.get(0).equals("roamingservice")) {
            if (path.size() == 4) return StubReply.json(200, accountView(account));
            return path.size() == 6 ? subscription(account, path.get(4), path.get(5)) : null;
        }
        return path.size() == 4 ? usage(request, account) : rates(account, path.get(path.size() - 1));
    }

    private JSONObject accountView(JSONObject account) throws JSONException {
        JSONObject view = new JSONObject()
                .put("msisdn", account.getString("msisdn"))
                .put("paidMode", account.getString("paidMode"))
                .put("mainpackage", account.getString("mainpackage"))
                .put("raompackage", account.getString("raompackage"));
        if (isPrepaid(account)) {
            view.put("creditBalance", account.getDouble("creditBalance"))
                    .put("accountvalidity", account.getString("accountvalidity"));
        } else {
            view.put("unbilledValue", account.getDouble("unbilledValue"));
        }
        JSONObject packages = new JSONObject();
        JSONArray all = data.getJSONArray("roaming_packages");
        for (int i = 0; i < all.length(); i++) {
            packages.put(all.getJSONObject(i).getString("code"), all.getJSONObject(i).getString("name"));
        }
        return view.put("allroamingpkg", packages);
    }

    /** "C" subscribes, "T" unsubscribes; the package is named by its code or its name. */
    private StubReply subscription(JSONObject account, String packageId, String action) throws JSONException {
        JSONObject tariff = roamingPackage(packageId);
        if (tariff == null) return conflict("Unknown_roaming_package");
        String name = tariff.getString("name");
        String active = account.getString("raompackage");
        if (action.equalsIgnoreCase("C")) {
            if (active.equals(name)) return conflict("Package_already_active");
            if (!active.isEmpty()) return conflict("Unsubscribe_the_active_roaming_package_first");
            double price = tariff.getDouble("price");
            if (isPrepaid(account)) {
                if (account.getDouble("creditBalance") < price) return conflict("Insufficient_balance");
                account.put("creditBalance", account.getDouble("creditBalance") - price);
            } else {
                account.put("unbilledValue", account.getDouble("unbilledValue") + price);
            }
            account.put("raompackage", name);
            return StubReply.json(200, new JSONObject().put("msg", "Subscribed").put("raompackage", name));
        }
        if (action.equalsIgnoreCase("T")) {
            if (!active.equals(name)) return conflict("Package_not_active");
            account.put("raompackage", "");
            return StubReply.json(200, new JSONObject().put("msg", "Unsubscribed").put("raompackage", ""));
        }
        return error(400, "Unknown_action");
    }

    /** Usage summed over startdate..enddate (yyyyMMdd, both included; default the last 90 days). */
    private StubReply usage(StubRequest request, JSONObject account) throws JSONException {
        JSONObject body = request.json();
        String start = body.optString("startdate", LocalDate.now().minusDays(90).format(COMPACT));
        String end = body.optString("enddate", LocalDate.now().format(COMPACT));
        try {
            LocalDate.parse(start, COMPACT);
            LocalDate.parse(end, COMPACT);
        } catch (RuntimeException e) {
            return error(400, "Invalid_date_range");
        }
        String today = LocalDate.now().format(COMPACT);
        double sms = 0, voice = 0, dataMb = 0, todayMb = 0;
        JSONArray records = account.getJSONArray("usage");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            String date = record.getString("date");
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                sms += record.optDouble("sms", 0);
                voice += record.optDouble("voice", 0);
                dataMb += record.optDouble("data", 0);
            }
            if (date.equals(today)) todayMb += record.optDouble("data", 0);
        }
        JSONObject daily = new JSONObject();
        JSONObject tariff = roamingPackage(account.getString("raompackage"));
        if (tariff != null && tariff.optInt("daily_limit_mb", 0) > 0) {
            daily.put("data", new JSONObject().put("bundle", tariff.getString("name"))
                    .put("daily_limit", tariff.getInt("daily_limit_mb") + "MB")
                    .put("usage", Math.round(todayMb) + "MB"));
        } else {
            daily.put("data", JSONObject.NULL);
        }
        return StubReply.json(200, new JSONObject()
                .put("msisdn", account.getString("msisdn")).put("startdate", start).put("enddate", end)
                .put("usage", new JSONObject().put("sms", String.valueOf(Math.round(sms)))
                        .put("voice", decimal(voice)).put("data", decimal(dataMb)))
                .put("daily_usage", daily));
    }

    /** The seven rates for the visited country under the subscriber's roaming package, with and without VAT. */
    private StubReply rates(JSONObject account, String country) throws JSONException {
        JSONObject base = null;
        JSONArray all = data.getJSONArray("rates");
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.getString("code").equalsIgnoreCase(country) || entry.getString("iso3").equalsIgnoreCase(country)
                    || entry.getString("name").equalsIgnoreCase(country)) {
                base = entry;
            }
        }
        if (base == null) return notFound("No_rates_for_visited_country");
        String packageName = account.getString("raompackage").isEmpty()
                ? data.getString("standard_roaming_package") : account.getString("raompackage");
        JSONObject tariff = roamingPackage(packageName);
        double factor = tariff == null ? 1 : tariff.getDouble("rate_factor");
        double vat = operator.getDouble("vat_percent") / 100;
        JSONObject withoutTax = new JSONObject();
        JSONObject withTax = new JSONObject();
        for (String key : RATE_KEYS) {
            withoutTax.put(key, decimal(base.getDouble(key) * factor));
            withTax.put(key, decimal(base.getDouble(key) * factor * (1 + vat)));
        }
        return StubReply.json(200, new JSONObject()
                .put("VISITED COUNTRY", base.getString("name"))
                .put("CX_BASE_PACKAGE", isPrepaid(account) ? "PREPAID" : "POSTPAID")
                .put("CX_ROAMING_BASE_PACKAGE", packageName)
                .put(packageName, new JSONObject().put("WITHTAX", withTax).put("WITHOUTTAX", withoutTax)));
    }

    private StubReply bill(StubRequest request, String msisdn) throws JSONException {
        JSONObject account = accounts.get(msisdn);
        if (account == null) return notFound("Subscriber_not_found");
        if (isPrepaid(account) || !account.has("bill")) return notFound("No_bill_for_this_number");
        JSONObject bill = account.getJSONObject("bill");
        return StubReply.json(200, new JSONObject().put("getAllBillingInfoResponse", new JSONObject()
                .put("msisdn", msisdn)
                .put("lob", request.query.getOrDefault("lob", "GSM"))
                .put("last_bill_date", bill.getString("last_bill_date"))
                .put("outstanding_date", bill.getString("outstanding_date"))
                .put("last_bill", bill.getDouble("last_bill"))
                .put("running_bill", account.getDouble("unbilledValue"))
                .put("outstanding", bill.getDouble("outstanding"))));
    }

    // ---- images and pages it links to

    private byte[] image(String name) {
        // Any name ending in .png gets a 240x160 picture of one flat colour, made from the name's
        // hash and cached per name, so an image name the data never mentions still answers 200
        // instead of 404.
        return images.computeIfAbsent(name, key -> {
            BufferedImage picture = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            int colour = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    picture.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return png.toByteArray();
        });
    }

    private StubReply webPage(String slug) throws JSONException {
        JSONObject page = data.getJSONObject("pages").optJSONObject(slug);
        if (page == null) return null;
        String title = escape(page.getString("title"));
        return StubReply.text(200, "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + escape(page.getString("body")) + "</p></body></html>", "text/html; charset=utf-8");
    }

    // ---- helpers

    /** An account record from the data, its relative days turned into dates. */
    private JSONObject newAccount(JSONObject template, String msisdn) throws JSONException {
        JSONObject account = copy(template).put("msisdn", msisdn);
        LocalDate today = LocalDate.now();
        if (account.has("validity_days")) {
            account.put("accountvalidity", today.plusDays(account.getInt("validity_days")).format(COMPACT));
        }
        if (!account.has("creditBalance")) account.put("creditBalance", 0);
        if (!account.has("unbilledValue")) account.put("unbilledValue", 0);
        JSONObject bill = account.optJSONObject("bill");
        if (bill != null) {
            LocalDate billed = today.minusDays(bill.getInt("last_bill_days_ago"));
            bill.put("last_bill_date", billed + "T00:00:00");
            bill.put("outstanding_date", billed.plusDays(bill.getInt("due_days")) + "T00:00:00");
        }
        JSONArray records = account.getJSONArray("usage");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (!record.has("date")) record.put("date", today.minusDays(record.getInt("days_ago")).format(COMPACT));
        }
        return account;
    }

    private JSONObject view(JSONObject user) throws JSONException {
        JSONArray numbers = new JSONArray();
        JSONArray own = user.getJSONArray("msisdn");
        for (int i = 0; i < own.length(); i++) {
            numbers.put(new JSONObject().put("msisdn", own.getString(i)));
        }
        return new JSONObject().put("user_id", user.getString("user_id")).put("name", user.getString("name"))
                .put("email", user.getString("email")).put("pro_pic", user.getString("pro_pic"))
                .put("msisdn", numbers);
    }

    private String newToken(JSONObject user) throws JSONException {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        user.put("access_token", token);
        return token;
    }

    private JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject user : users.values()) {
            if (!email.isEmpty() && user.getString("email").equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    private JSONObject ownerOf(String msisdn) throws JSONException {
        for (JSONObject user : users.values()) {
            JSONArray numbers = user.getJSONArray("msisdn");
            for (int i = 0; i < numbers.length(); i++) {
                if (numbers.getString(i).equals(msisdn)) return user;
            }
        }
        return null;
    }

    private JSONObject roamingPackage(String codeOrName) throws JSONException {
        JSONArray all = data.getJSONArray("roaming_packages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject tariff = all.getJSONObject(i);
            if (tariff.getString("code").equals(codeOrName) || tariff.getString("name").equalsIgnoreCase(codeOrName)) {
                return tariff;
            }
        }
        return null;
    }

    private boolean isOperator(String id) throws JSONException {
        return operator.getString("id").equals(id);
    }

    private boolean isOperator(String mcc, String mnc) throws JSONException {
        return number(mcc, -1) == number(operator.getString("mcc"), -2)
                && number(mnc, -1) == number(operator.getString("mnc"), -2);
    }

    private static boolean isPrepaid(JSONObject account) {
        return account.optString("paidMode").equalsIgnoreCase("PPP");
    }

    /** A field of a JSON body, else of a form or multipart body; "" when absent. */
    private static String field(StubRequest request, String name) {
        JSONObject json = request.json();
        if (json.has(name)) return json.optString(name);
        String value = request.form().get(name);
        return value == null ? "" : value;
    }

    private static JSONObject withUrls(JSONObject item) throws JSONException {
        JSONObject copy = copy(item);
        for (String key : URL_KEYS) {
            String value = copy.optString(key);
            if (!value.isEmpty() && !value.startsWith("http")) copy.put(key, BASE_URL + value);
        }
        return copy;
    }

    private static JSONArray withUrls(JSONArray items) throws JSONException {
        JSONArray copy = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            copy.put(withUrls(items.getJSONObject(i)));
        }
        return copy;
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    private static StubReply ok(Object data) throws JSONException {
        return StubReply.json(200, new JSONObject().put("msg", "OK").put("data", data));
    }

    private static StubReply error(int status, String message) throws JSONException {
        return StubReply.json(status, new JSONObject().put("msg", message));
    }

    private static StubReply notFound(String message) throws JSONException {
        return StubReply.json(404, new JSONObject().put("msg", message).put("data", new JSONArray()));
    }

    private static StubReply conflict(String message) throws JSONException {
        return StubReply.json(409, new JSONObject().put("msg", message).put("desc", message));
    }

    static String normalize(String msisdn) {
        return msisdn == null ? "" : msisdn.replaceAll("[^0-9]", "");
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String decimal(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String imageType(byte[] bytes) {
        if (bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P') return "image/png";
        if (bytes.length > 2 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xd8) return "image/jpeg";
        if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
