package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the records service: a member's e-documents (records.example/Services/api/labRad/
 * getAllEDocument) — medical certificates (MCs), lab and radiology reports, consent forms, other
 * documents and certificates, a seed per member for the member's own and their family's profiles —
 * with the clinic bills of the payment service ({@link PaymentApi}) as invoices, and a receipt for
 * each bill paid; a member's lab or radiology reports by mobile number and a report file's address
 * (services.example/api/labRad/getLabRadList, getLabRadURL); the report files themselves, small
 * PDFs it writes (/reports/&lt;id&gt;.pdf, open to fetch, as the app fetches them with no token); and
 * a member's rating of an invoice, once (api.service.example/EHA_V4/v1/PaymentInvoice/updateRate).
 */
public class DocumentApi {
    /** Dates as the records service sends them: sortable as text. */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** The data list's type of each kind of report. */
    static final Map<String, String> TYPES = Map.of("lab", "LABREPORTS", "rad", "REPORT", "consent", "FORM",
            "other", "OTHER", "cert", "CERT");

    /** A report of kind lab, rad, consent, other or cert, for the profile with that NRIC. */
    record Report(String id, String kind, String nric, int clinic, String name, String created) {
    }

    /** A medical certificate from a visit. */
    record Mc(String id, String nric, int clinic, String visitDate, String visitNo, String mcDate) {
    }

    private final StandInServer server;
    private final Map<String, List<Report>> reports = new HashMap<>();
    private final Map<String, List<Mc>> mcs = new HashMap<>();
    /** When the records service first listed a bill, and when it saw it paid, by transaction id. */
    private final Map<Integer, String> issued = new HashMap<>(), paid = new HashMap<>();
    /** The members' ratings of their invoices, by transaction id. */
    private final Map<Integer, Integer> ratings = new HashMap<>();

    DocumentApi(StandInServer server) {
        this.server = server;
        server.route("/Services/api/labRad/getAllEDocument", this::all);
        server.route("/api/labRad/getLabRadList", this::labRadList);
        server.route("/api/labRad/getLabRadURL", this::url);
        server.routePrefix("/reports/", this::file);
        server.route("/EHA_V4/v1/PaymentInvoice/updateRate", this::rate);
        // the seed member's documents, and his daughter's, from the past months
        String member = server.members.byNric(Seed.MEMBER_NRIC).memberId, self = Seed.MEMBER_NRIC, daughter = "T1234567J";
        reports.put(member, List.of(
                new Report("LR1001", "lab", self, 101, "Full blood count", ago(43, "10:15")),
                new Report("LR1002", "lab", daughter, 101, "Urine test", ago(57, "09:40")),
                new Report("RD2001", "rad", self, 102, "Chest X-ray", ago(93, "14:05")),
                new Report("CF3001", "consent", daughter, 101, "Vaccination consent", ago(57, "09:30")),
                new Report("OT4001", "other", self, 103, "Referral letter", ago(136, "11:00")),
                new Report("CT5001", "cert", self, 102, "Fitness certificate", ago(148, "16:20"))));
        mcs.put(member, List.of(
                new Mc("MC6001", self, 101, ago(43, "10:00"), "V101-0311", ago(43, "00:00")),
                new Mc("MC6002", daughter, 101, ago(57, "09:15"), "V101-0288", ago(57, "00:00"))));
    }

    /** A date and time of that many days ago. */
    private static String ago(int days, String time) {
        return LocalDate.now().minusDays(days) + "T" + time + ":00";
    }

    private String patient(String nric) {
        return server.members.profileByNric(nric).name;
    }

    private String clinic(int id) {
        return server.clinics.byId(id).name;
    }

    private List<Report> reportsOf(Members.Member member) {
        return reports.getOrDefault(member.memberId, List.of());
    }

    private JsonObject json(Report r) {
        JsonObject json = new JsonObject();
        json.addProperty("labRadReportID", r.id);
        json.addProperty("nric", r.nric);
        json.addProperty("patientName", patient(r.nric));
        json.addProperty("clinicName", clinic(r.clinic));
        json.addProperty("displayFileName", r.name + ".pdf");
        json.addProperty("createdDateTime", r.created);
        return json;
    }

    /** An entry of the data list: every key the app reads is on every entry, whatever its type. */
    private static JsonObject entry(String type, String date, String clinicName) {
        return blank("eDocData", type, date, clinicName, List.of("labRadConsentOtherReportID", "labRadConsentOtherNric",
                "labRadConsentOtherPatientName", "labRadConsentOtherClinicName", "labRadConsentOtherDisplayFileName",
                "labRadConsentOtherCreatedDateTime", "mcID", "mcClinicID", "mcClinicName", "mcPatientName", "mcVisitDate",
                "mcVisitNo", "mcDate", "invoiceID", "invoicePatientName", "invoiceClinicID", "invoiceClinicName", "invoiceNo",
                "invoiceModifiedDate", "invoiceDate", "invoiceIsRate", "receiptID", "receiptPatientName",
                "receiptClinicID", "receiptClinicName", "receiptInvoiceNo", "receiptNo", "receiptModifiedDate", "receiptDate"),
                List.of("invoiceOutstandingAmount", "invoiceAmount", "receiptAmount"));
    }

    /** An entry of the invoiceReceipt list: the invoice's keys and the receipt's, all of them. */
    private static JsonObject invoiceReceipt(String type, String date, String clinicName) {
        return blank("invoiceReceipt", type, date, clinicName, List.of("invoiceID", "invoicePatientName", "invoiceClinicID",
                "invoiceClinicName", "invoiceNo", "invoiceDate", "invoiceModifiedDate", "isRate", "receiptID",
                "receiptPatientName", "receiptClinicID", "receiptClinicName", "receiptInvoiceNo", "receiptNo",
                "receiptModifiedDate", "receiptDate"), List.of("invoiceAmount", "outstandingAmount", "receiptAmount"));
    }

    /** prefix + Type, Date and ClinicName, with each key "" and each amount "0.00" until the entry's own fill them. */
    private static JsonObject blank(String prefix, String type, String date, String clinicName, List<String> keys,
                                    List<String> amounts) {
        JsonObject json = new JsonObject();
        json.addProperty(prefix + "Type", type);
        json.addProperty(prefix + "Date", date);
        json.addProperty(prefix + "ClinicName", clinicName);
        keys.forEach(key -> json.addProperty(key, ""));
        amounts.forEach(amount -> json.addProperty(amount, "0.00"));
        return json;
    }

    /**
     * {} with the member's token: the member's documents by kind, and all of them in "data"; the
     * clinic bills are invoices, outstanding until paid, and a paid one has a receipt.
     */
    private StandInServer.Reply all(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject data = new JsonObject();
        for (String list : List.of("mc", "invoiceReceipt", "lab", "rad", "consent", "other", "cert", "data")) {
            data.add(list, new JsonArray());
        }
        JsonArray all = data.getAsJsonArray("data");
        for (Report r : reportsOf(member)) {
            JsonObject json = json(r);
            data.getAsJsonArray(r.kind).add(json);
            JsonObject e = entry(TYPES.get(r.kind), r.created, clinic(r.clinic));
            json.keySet().forEach(key -> e.add("labRadConsentOther" + (key.equals("labRadReportID") ? "ReportID"
                    : Character.toUpperCase(key.charAt(0)) + key.substring(1)), json.get(key)));
            all.add(e);
        }
        for (Mc m : mcs.getOrDefault(member.memberId, List.of())) {
            JsonObject json = new JsonObject();
            json.addProperty("mcID", m.id);
            json.addProperty("clinicID", String.valueOf(m.clinic));
            json.addProperty("clinicName", clinic(m.clinic));
            json.addProperty("patientName", patient(m.nric));
            json.addProperty("visitDate", m.visitDate);
            json.addProperty("visitNo", m.visitNo);
            json.addProperty("mcDate", m.mcDate);
            data.getAsJsonArray("mc").add(json);
            JsonObject e = entry("MC", m.visitDate, clinic(m.clinic));
            json.keySet().forEach(key -> e.add(key.equals("mcID") || key.equals("mcDate") ? key
                    : "mc" + Character.toUpperCase(key.charAt(0)) + key.substring(1), json.get(key)));
            all.add(e);
        }
        for (PaymentApi.Transaction t : server.payments.transactionsOf(member)) {
            if (t.kind.equals("bill")) {
                bill(t, data);
            }
        }
        return StandInServer.Reply.ok(data);
    }

    /** A bill as an invoice, and once paid, its receipt, in invoiceReceipt and in data. */
    private void bill(PaymentApi.Transaction t, JsonObject data) {
        String date, paidOn, isRate;
        boolean isPaid = t.status.equals("Paid");
        synchronized (this) {
            date = issued.computeIfAbsent(t.id, id -> LocalDateTime.now().format(STAMP));
            paidOn = isPaid ? paid.computeIfAbsent(t.id, id -> LocalDateTime.now().format(STAMP)) : "";
            isRate = ratings.containsKey(t.id) ? "Y" : "N";
        }
        String patient = t.member.self().name, outstanding = isPaid ? "0.00" : t.amount;
        String receiptId = "R" + t.id, receiptNo = "RCP" + t.id;

        JsonObject receipt = new JsonObject();
        receipt.addProperty("receiptID", receiptId);
        receipt.addProperty("patientName", patient);
        receipt.addProperty("clinicID", t.clinicID);
        receipt.addProperty("clinicName", t.clinicName);
        receipt.addProperty("invoiceNo", t.refNo);
        receipt.addProperty("receiptNo", receiptNo);
        receipt.addProperty("receiptAmount", t.amount);
        receipt.addProperty("modifiedDate", paidOn);
        receipt.addProperty("receiptDate", paidOn);
        JsonArray modes = new JsonArray();
        JsonObject mode = new JsonObject();
        mode.addProperty("mode", t.method);
        mode.addProperty("amount", t.amount);
        modes.add(mode);
        receipt.add("paymentMode", modes);
        JsonArray receipts = new JsonArray();
        if (isPaid) {
            receipts.add(receipt);
        }

        JsonObject invoice = invoiceReceipt("INVOICE", date, t.clinicName);
        JsonObject invoiceData = entry("INVOICE", date, t.clinicName);
        for (JsonObject json : List.of(invoice, invoiceData)) {
            json.addProperty("invoiceID", String.valueOf(t.id));
            json.addProperty("invoicePatientName", patient);
            json.addProperty("invoiceClinicID", t.clinicID);
            json.addProperty("invoiceClinicName", t.clinicName);
            json.addProperty("invoiceNo", t.refNo);
            json.addProperty("invoiceDate", date);
            json.addProperty("invoiceModifiedDate", isPaid ? paidOn : date);
            json.addProperty("invoiceAmount", t.amount);
        }
        invoice.addProperty("outstandingAmount", outstanding);
        invoice.addProperty("isRate", isRate);
        invoice.add("receipts", receipts);
        invoiceData.addProperty("invoiceOutstandingAmount", outstanding);
        invoiceData.addProperty("invoiceIsRate", isRate);
        invoiceData.add("invoiceReceipt", receipts);
        data.getAsJsonArray("invoiceReceipt").add(invoice);
        data.getAsJsonArray("data").add(invoiceData);
        if (!isPaid) {
            return;
        }
        JsonObject receiptEntry = invoiceReceipt("RECEIPT", paidOn, t.clinicName);
        JsonObject receiptData = entry("RECEIPT", paidOn, t.clinicName);
        for (JsonObject json : List.of(receiptEntry, receiptData)) {
            json.addProperty("receiptID", receiptId);
            json.addProperty("receiptPatientName", patient);
            json.addProperty("receiptClinicID", t.clinicID);
            json.addProperty("receiptClinicName", t.clinicName);
            json.addProperty("receiptInvoiceNo", t.refNo);
            json.addProperty("receiptNo", receiptNo);
            json.addProperty("receiptAmount", t.amount);
            json.addProperty("receiptModifiedDate", paidOn);
            json.addProperty("receiptDate", paidOn);
            json.add("paymentMode", modes);
        }
        data.getAsJsonArray("invoiceReceipt").add(receiptEntry);
        data.getAsJsonArray("data").add(receiptData);
    }

    /** RequestLabResultWebList {"type":"LAB"|"RAD","mobileNo","APP"}: the reports of the member with that mobile. */
    private StandInServer.Reply labRadList(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        String type = required(body, "type").toUpperCase();
        if (!type.equals("LAB") && !type.equals("RAD")) {
            throw new StandInServer.Refused(400, "Unknown report type: " + type);
        }
        String mobile = required(body, "mobileNo");
        if (!mobile.equals(member.mobile) && !(member.countryCode + mobile).equals(member.mobile)) {
            throw new StandInServer.Refused(403, "The mobile number is not the member's.");
        }
        JsonArray list = new JsonArray();
        reportsOf(member).stream().filter(r -> r.kind.equalsIgnoreCase(type)).forEach(r -> list.add(json(r)));
        return StandInServer.Reply.ok(list);
    }

    /** RequestLabResultWebURL {"labRadReportID"}: where the member's own report's file is. */
    private StandInServer.Reply url(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        String id = required(call.json(), "labRadReportID");
        Report report = reportsOf(member).stream().filter(r -> r.id.equals(id)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No report " + id + " of the member."));
        JsonObject data = new JsonObject();
        data.addProperty("LabURL", server.url() + "/reports/" + report.id + ".pdf");
        return StandInServer.Reply.ok(data);
    }

    /** A report's file: a one-page PDF with the report's name. */
    private StandInServer.Reply file(StandInServer.Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        Report report = reports.values().stream().flatMap(List::stream).filter(r -> (r.id + ".pdf").equals(name))
                .findFirst().orElseThrow(() -> new StandInServer.Refused(404, "No report file " + name + "."));
        return new StandInServer.Reply(200, "application/pdf", pdf(report.name + " - " + patient(report.nric)));
    }

    /** A minimal PDF 1.4: catalog, pages, one A4 page showing the text in Helvetica, and its xref. */
    static byte[] pdf(String text) {
        String line = "BT /F1 18 Tf 72 770 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + line.length() + " >>\nstream\n" + line + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(offset -> pdf.append(String.format("%010d 00000 n \n", offset)));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** {"invoiceID","rating":1-5}: the member rates their own invoice, once. */
    private StandInServer.Reply rate(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        String invoiceId = required(body, "invoiceID");
        PaymentApi.Transaction t;
        try {
            t = server.payments.transaction(Integer.parseInt(invoiceId));
        } catch (NumberFormatException | StandInServer.Refused e) {
            t = null;
        }
        if (t == null || !t.kind.equals("bill")) {
            throw new StandInServer.Refused(404, "No invoice " + invoiceId + ".");
        }
        if (t.member != member) {
            throw new StandInServer.Refused(403, "The invoice is not the member's.");
        }
        int rating;
        try {
            rating = Integer.parseInt(required(body, "rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            throw new StandInServer.Refused(400, "A rating is from 1 to 5.");
        }
        synchronized (this) {
            if (ratings.containsKey(t.id)) {
                throw new StandInServer.Refused(409, "Invoice " + t.refNo + " is already rated.");
            }
            ratings.put(t.id, rating);
        }
        JsonObject data = new JsonObject();
        data.addProperty("IsSuccess", true);
        data.addProperty("Message", "Thank you for rating invoice " + t.refNo + ".");
        return StandInServer.Reply.ok(data);
    }
}
