package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;
import static sg.com.zalvelor.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the payment service (api.example/PaymentServices/api/payment/…) and for the
 * payment gateway it hands the member to. The service keeps each member's transactions: a clinic
 * bill (seed), an appointment's deposit, a tele-consult's fee. It makes a card, GrabPay, PayNow or
 * PayAnyone payment of a pending one, takes one to be paid at the clinic, and answers the app's
 * polls. The gateway is a billing service: its page only shows what is to be paid, and a payment
 * stays pending until a test's own call says the gateway took it ({@link #markPaid}) or refused it
 * ({@link #markFailed}). After a paid tele-consult fee, the member joins the queue of the medical
 * centre (queue-server.example/QueueServices/api/queue/insertMWQueue).
 */
public class PaymentApi {
    /** The group's PayNow UEN and GrabPay merchant (reference data). */
    static final String UEN = "201912345K";
    static final String GRAB_PARTNER = "ZV-GRAB-01", GRAB_MERCHANT = "ZVMERCHANT", GRAB_TERMINAL = "T01";
    static final String TELECONSULT_FEE = "25.00";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    /** One transaction: what is paid, to whom, and how far it got. */
    public static class Transaction {
        public final int id;
        public final Members.Member member;
        public final String clinicID, clinicGroup, clinicCode, clinicName, refNo, amount, kind;
        /** "Pending", "Paid", "Failed" or "Pay at clinic". */
        public volatile String status = "Pending";
        /** The way the member chose to pay: "Card", "GrabPay", "PayNow", "PayAnyone", "Clinic". */
        public volatile String method = "";
        public String pcpStatus = "";
        public boolean queued;
        /** What the payment settles once the gateway took it (an appointment held for its deposit). */
        Runnable whenPaid = () -> { };

        Transaction(int id, Members.Member member, String clinicID, String clinicGroup, String clinicCode,
                    String clinicName, String refNo, String amount, String kind) {
            this.id = id;
            this.member = member;
            this.clinicID = clinicID;
            this.clinicGroup = clinicGroup;
            this.clinicCode = clinicCode;
            this.clinicName = clinicName;
            this.refNo = refNo;
            this.amount = amount;
            this.kind = kind;
        }
    }

    private final StandInServer server;
    private final List<Transaction> transactions = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(7001);

    PaymentApi(StandInServer server) {
        this.server = server;
        String path = "/PaymentServices/api/payment/";
        server.route(path + "getPendingPayment", this::pending);
        server.route(path + "insertTranPayment", this::teleConsultFee);
        server.route(path + "makePayment", call -> gateway(call, "Card"));
        server.route(path + "grabPay", call -> gateway(call, "GrabPay"));
        server.route(path + "payNow", this::payNow);
        server.route(path + "payTranQRByRefNo", this::payAnyone);
        server.route(path + "payAtClinic", this::payAtClinic);
        server.route(path + "pollPay", this::poll);
        server.routePrefix("/gateway/pay/", this::page);
        server.route("/QueueServices/api/queue/insertMWQueue", this::queue);
        // the seed member's bill from a visit to clinic 101, not paid yet
        add(server.members.byNric(Seed.MEMBER_NRIC), server.clinics.byId.get(101), "INV101-0042", "45.50", "bill");
    }

    /** A new pending transaction of the member. */
    public synchronized Transaction add(Members.Member member, Clinics.Clinic clinic, String refNo, String amount, String kind) {
        Transaction t = new Transaction(nextId.getAndIncrement(), member, String.valueOf(clinic.id), "ZV",
                clinic.heCode, clinic.name, refNo, amount, kind);
        transactions.add(t);
        return t;
    }

    /** The gateway took the payment (the test's own call). */
    public void markPaid(int transactionId) {
        settle(transactionId, "Paid");
    }

    /** The gateway refused the payment (the test's own call). */
    public void markFailed(int transactionId) {
        settle(transactionId, "Failed");
    }

    public synchronized Transaction transaction(int id) {
        return transactions.stream().filter(t -> t.id == id).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No transaction " + id + "."));
    }

    /** The member's transactions, oldest first. */
    public synchronized List<Transaction> transactionsOf(Members.Member member) {
        return transactions.stream().filter(t -> t.member == member).toList();
    }

    /** A transaction by its reference (a bill's number, a booking's id). */
    public synchronized Transaction transactionOf(String refNo) {
        return transactions.stream().filter(t -> t.refNo.equals(refNo)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No transaction with reference " + refNo + "."));
    }

    private synchronized void settle(int transactionId, String status) {
        Transaction t = transaction(transactionId);
        if (t.method.isEmpty()) {
            throw new IllegalStateException("Transaction " + transactionId + " was not sent to the gateway.");
        }
        t.status = status;
        if (status.equals("Paid")) {
            t.whenPaid.run();
        }
    }

    /** The member's own transaction named by the request's transactionID, still to be paid. */
    private Transaction pendingOf(Members.Member member, String transactionId) {
        Transaction t;
        try {
            t = transaction(Integer.parseInt(transactionId));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused(400, "Invalid transaction id.");
        }
        if (t.member != member) {
            throw new StandInServer.Refused(403, "The transaction is not the member's.");
        }
        if (!t.status.equals("Pending") && !t.status.equals("Failed")) {
            throw new StandInServer.Refused(409, "Transaction " + t.id + " is " + t.status.toLowerCase() + ".");
        }
        return t;
    }

    private static JsonObject json(Transaction t) {
        JsonObject json = new JsonObject();
        json.addProperty("transactionID", String.valueOf(t.id));
        json.addProperty("name", t.member.self().name);
        json.addProperty("NRIC", t.member.self().nric);
        json.addProperty("clinicID", t.clinicID);
        json.addProperty("refNo", t.refNo);
        json.addProperty("mobile", t.member.mobile);
        json.addProperty("clinicGroup", t.clinicGroup);
        json.addProperty("clinicCode", t.clinicCode);
        json.addProperty("clinicName", t.clinicName);
        json.addProperty("totalamount", t.amount);
        json.addProperty("paymentStatus", t.status);
        json.addProperty("payNowUEN", UEN);
        json.addProperty("grabPartnerID", GRAB_PARTNER);
        json.addProperty("grabPartnerSecret", "");
        json.addProperty("grabID", GRAB_MERCHANT);
        json.addProperty("grabTerminalID", GRAB_TERMINAL);
        json.addProperty("isApptDeposit", t.kind.equals("deposit") ? "Y" : "N");
        json.addProperty("isPayNowEnabled", true);
        json.addProperty("isPayAnyoneEnabled", true);
        return json;
    }

    /**
     * The member's bills and deposits still to be paid (a failed payment can be tried again); a
     * tele-consult's fee is paid when it is made, or the member starts another.
     */
    private synchronized StandInServer.Reply pending(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonArray data = new JsonArray();
        transactions.stream().filter(t -> t.member == member && !t.kind.equals("teleconsult") && (t.status.equals("Pending") || t.status.equals("Failed")))
                .forEach(t -> data.add(json(t)));
        return StandInServer.Reply.ok(data);
    }

    /** A tele-consult's fee at the member's medical centre (RequestInsertTranPayment). */
    private StandInServer.Reply teleConsultFee(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        String pcp = text(call.json(), "PCPStatus");
        MedCenterApi.MedCenter center = MedCenterApi.CENTERS.stream()
                .filter(c -> c.group().equalsIgnoreCase(member.medGroup) && c.sectors().contains(member.sector.toUpperCase()))
                .findFirst().orElseThrow(() -> new StandInServer.Refused(404, "No medical centre serves the member."));
        Transaction t;
        synchronized (this) {
            int id = nextId.getAndIncrement();
            t = new Transaction(id, member, center.code(), center.group(), center.code(), center.name(),
                    "TC" + id, TELECONSULT_FEE, "teleconsult");
            t.pcpStatus = pcp;
            transactions.add(t);
        }
        return StandInServer.Reply.ok(json(t));
    }

    /** A card (RequestMakePayment) or GrabPay (RequestGrabPay) payment: the gateway's page to pay on. */
    private StandInServer.Reply gateway(StandInServer.Call call, String method) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        Transaction t = pendingOf(member, required(body, "transactionID"));
        if (method.equals("Card")) {
            if (!member.password.equals(Crypto.decrypt(required(body, "password")))) {
                throw new StandInServer.Refused(400, "The password is incorrect.");
            }
            String pan = required(body, "pan");
            if (!pan.matches("\\d{12,19}") || !CardCheckApi.luhn(pan) || !server.cards.holds(member.memberId, pan.substring(pan.length() - 4))) {
                throw new StandInServer.Refused(400, "The card is not one of the member's cards.");
            }
            String[] expiry = required(body, "expiryDate").split("/");
            if (expiry.length != 2 || YearMonth.of(Integer.parseInt(expiry[1].trim()), Integer.parseInt(expiry[0].trim()))
                    .isBefore(YearMonth.now())) {
                throw new StandInServer.Refused(400, "The card has expired.");
            }
            if (!required(body, "cvv").matches("\\d{3}")) {
                throw new StandInServer.Refused(400, "Invalid CVV.");
            }
            // the amount in cents
            if (!required(body, "totalAmount").equals(new BigDecimal(t.amount).movePointRight(2).toBigInteger().toString())) {
                throw new StandInServer.Refused(400, "The amount does not match the transaction.");
            }
        } else {
            checkAmount(t, required(body, "totalAmount"));
            if (!GRAB_MERCHANT.equals(text(body, "grabID"))) {
                throw new StandInServer.Refused(400, "Unknown GrabPay merchant.");
            }
        }
        t.method = method;
        t.status = "Pending";
        JsonObject data = new JsonObject();
        data.addProperty("payurl", server.url() + "/gateway/pay/" + t.id);
        data.addProperty("transactionID", String.valueOf(t.id));
        return StandInServer.Reply.ok(data);
    }

    private static void checkAmount(Transaction t, String amount) {
        if (new BigDecimal(amount).compareTo(new BigDecimal(t.amount)) != 0) {
            throw new StandInServer.Refused(400, "The amount does not match the transaction.");
        }
    }

    /** PayNow (RequestPayNow): the QR code of the group's UEN, the amount and the reference. */
    private StandInServer.Reply payNow(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        Transaction t = pendingOf(member, required(body, "transactionID"));
        checkAmount(t, required(body, "totalAmount"));
        if (!UEN.equals(required(body, "UEN"))) {
            throw new StandInServer.Refused(400, "Unknown PayNow UEN.");
        }
        t.method = "PayNow";
        String payload = "PAYNOW|UEN=" + UEN + "|AMOUNT=" + t.amount + "|REF=" + t.refNo;
        JsonObject result = new JsonObject();
        result.addProperty("QRCodeData", Base64.getEncoder().encodeToString(qr(payload)));
        result.addProperty("QRCodeString", payload);
        result.addProperty("UEN", UEN);
        result.addProperty("PaymentAmount", t.amount);
        result.addProperty("ReferenceText", t.refNo);
        JsonObject data = new JsonObject();
        data.add("Result", result);
        data.addProperty("Message", "Scan the QR code with your bank's app to pay.");
        return StandInServer.Reply.ok(data);
    }

    /** PayAnyone (RequestPayTranQRByRefNo): the QR payload of a pending transaction, by its reference. */
    private StandInServer.Reply payAnyone(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        String refNo = required(call.json(), "refNo");
        Transaction t = pendingOf(member, String.valueOf(transactionOf(refNo).id));
        t.method = "PayAnyone";
        LocalDateTime now = LocalDateTime.now();
        JsonObject data = new JsonObject();
        data.addProperty("ClinicGroup", t.clinicGroup);
        data.addProperty("ClinicCode", t.clinicCode);
        data.addProperty("RefNo", t.refNo);
        data.addProperty("QRCode", server.url() + "/gateway/pay/" + t.id);
        data.addProperty("TotalAmount", t.amount);
        data.addProperty("PatientNRIC", member.self().nric);
        data.addProperty("PatientMobileNo", member.mobile);
        data.addProperty("CreatedDateTime", now.format(STAMP));
        data.addProperty("ExpiryDateTime", now.plusMinutes(30).format(STAMP));
        return StandInServer.Reply.ok(data);
    }

    /** RequestPayAtClinic: the member pays at the clinic's counter; it leaves the pending list. */
    private StandInServer.Reply payAtClinic(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        Transaction t = pendingOf(member, required(call.json(), "transactionID"));
        t.method = "Clinic";
        t.status = "Pay at clinic";
        return StandInServer.Reply.message("Please pay SGD " + t.amount + " at the counter of " + t.clinicName + " (ref. " + t.refNo + ").");
    }

    /** RequestPollPay: "Y" paid, "N" refused, "P" still pending. */
    private StandInServer.Reply poll(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        Transaction t = transaction(Integer.parseInt(required(call.json(), "transactionID")));
        if (t.member != member) {
            throw new StandInServer.Refused(403, "The transaction is not the member's.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("payResult", t.status.equals("Paid") ? "Y" : t.status.equals("Failed") ? "N" : "P");
        data.addProperty("Message", "Transaction " + t.id + " is " + t.status.toLowerCase() + ".");
        return StandInServer.Reply.ok(data);
    }

    /** The gateway's page: what is to be paid, to whom. */
    private StandInServer.Reply page(StandInServer.Call call) {
        Transaction t = transaction(Integer.parseInt(call.path.substring(call.path.lastIndexOf('/') + 1)));
        String html = "<html><body><h3>" + t.clinicName + "</h3><p>Reference " + t.refNo + "</p><p>SGD " + t.amount
                + " by " + t.method + "</p><p>Status: " + t.status + "</p></body></html>";
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * RequestInsertMWQueue: after a paid tele-consult fee, named by "Telemed Ref.No: DC" and its
     * reference, the member joins the medical centre's queue for today.
     */
    private StandInServer.Reply queue(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        String remark = required(body, "RefNO");
        String prefix = "Telemed Ref.No: DC";
        Transaction t;
        synchronized (this) {
            t = transactions.stream().filter(x -> x.member == member && x.kind.equals("teleconsult")
                    && remark.equals(prefix + x.refNo)).findFirst().orElse(null);
        }
        if (t == null || !t.status.equals("Paid") || t.queued || !"Y".equals(text(body, "isAddToQueue"))) {
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", "NotExist");
            reply.addProperty("Message", "No paid tele-consult waits to join the queue.");
            return StandInServer.Reply.json(200, reply);
        }
        t.queued = true;
        JsonObject data = new JsonObject();
        data.addProperty("CenterClinic", t.clinicName);
        data.addProperty("EmpName", member.self().name);
        data.addProperty("QDate", LocalDateTime.now().format(STAMP));
        return StandInServer.Reply.ok(data);
    }

    private static byte[] qr(String payload) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 160, 160);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
