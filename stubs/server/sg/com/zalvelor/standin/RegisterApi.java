package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in for sign-up and password services: reference lists, the pre-registration checks, SMS
 * codes, registration, the forgotten-password reset and the migrant workers' first password.
 */
class RegisterApi {
    private final StandInServer server;
    private final Members members;

    RegisterApi(StandInServer server) {
        this.server = server;
        this.members = server.members;
        server.route("/SharedServices/api/shared/getCountryCode", this::countryCodes);
        server.route("/SharedServices/api/shared/getAddressByPostalCode", this::address);
        server.route("/zalveLorServices/api/preRegister/checkSpecialCharacterExist", this::checkName);
        server.route("/zalveLorServices/api/preRegister/checkNricExist", this::checkNric);
        server.route("/zalveLorServices/api/preRegister/checkMobileNoExist", this::checkMobile);
        server.route("/EHA_V4/v1/member/sendOTP", this::sendOtp);
        server.route("/zalveLorServices/api/profile/registerMWAccount", this::register);
        server.route("/EHA_V4/v1/member/resetpwd", this::forgotPassword);
        server.route("/zalveLorServices/api/verifyOTP/verify", this::verifyOtp);
        server.route("/EHA_V4/v1/member/resetnewpwd", this::resetPassword);
        server.route("/zalveLorServices/api/profile/VerifyMWDOB", this::verifyDob);
        server.route("/zalveLorServices/api/profile/UpdateMWPassword", this::workerPassword);
    }

    private StandInServer.Reply countryCodes(StandInServer.Call call) {
        JsonArray data = new JsonArray();
        for (String[] country : Seed.COUNTRIES) {
            JsonObject code = new JsonObject();
            code.addProperty("ISOCode", country[0]);
            code.addProperty("CountryCode", Integer.parseInt(country[1]));
            code.addProperty("CountryName", country[2]);
            data.add(code);
        }
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply address(StandInServer.Call call) {
        String[] address = Seed.POSTAL_CODES.get(text(call.json(), "Pcode"));
        if (address == null) {
            throw new StandInServer.Refused(404, "No address has this postal code.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("Block", address[0]);
        data.addProperty("Street", address[1]);
        data.addProperty("Building", address[2]);
        return StandInServer.Reply.ok(data);
    }

    /** A name as in an ID: letters, spaces and . , ' / @ - only. */
    private StandInServer.Reply checkName(StandInServer.Call call) {
        boolean valid = text(call.json(), "name").matches("[A-Za-z][A-Za-z .,'/@-]*");
        JsonObject data = new JsonObject();
        data.addProperty("isValid", valid);
        data.addProperty("message", valid ? "" : "The name may hold only letters, spaces and . , ' / @ -");
        return StandInServer.Reply.ok(data);
    }

    /** Whether the ID is a member's, and the employer the registry holds for it. */
    private StandInServer.Reply checkNric(StandInServer.Call call) {
        String nric = text(call.json(), "nric").toUpperCase();
        String[] employer = Seed.EMPLOYERS.getOrDefault(nric, new String[]{"", "", ""});
        Members.Member member = members.byNric(nric);
        JsonObject data = new JsonObject();
        data.addProperty("isRegistered", member != null && member.password != null);
        data.addProperty("compCode", employer[0]);
        data.addProperty("compName", employer[1]);
        data.addProperty("sector", employer[2]);
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply checkMobile(StandInServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("isRegistered", members.byMobile(text(call.json(), "mobile")) != null);
        return StandInServer.Reply.ok(data);
    }

    /** An SMS code for a new member's number (MemberID "0") or a member's own number. */
    private StandInServer.Reply sendOtp(StandInServer.Call call) {
        JsonObject body = call.json();
        String mobile = Crypto.decrypt(text(body, "Mobile"));
        String memberId = Crypto.decrypt(text(body, "MemberID"));
        if (!memberId.equals("0")) {
            Members.Member member = members.byId(memberId);
            if (member == null || !member.mobile.equals(mobile)) {
                throw new StandInServer.Refused(404, "No account has this mobile number.");
            }
        }
        server.sendSmsCode(mobile);
        return StandInServer.Reply.message("An SMS code was sent to +" + mobile + ".");
    }

    /** Creates the member that sign-up collected, once the SMS code sent to the number checks. */
    private StandInServer.Reply register(StandInServer.Call call) {
        JsonObject body = call.json();
        String iso = text(body, "CountryISOCode");
        int code = Seed.countryCode(iso);
        String mobile = text(body, "Mobile");
        if (!mobile.startsWith(String.valueOf(code)) || ("SG".equals(iso) && mobile.length() == 8)) {
            mobile = code + mobile;
        }
        server.useSmsCode(mobile, text(body, "OTP"));

        Members.Member member = new Members.Member();
        member.password = Crypto.decrypt(text(body, "Password"));
        member.mobile = mobile;
        member.countryCode = code;
        member.countryISOCode = iso;
        member.company = text(body, "Company");
        member.medGroup = text(body, "MedGroup");
        member.sector = text(body, "Sector");
        member.pushId = text(body, "PushId");
        Members.Profile self = new Members.Profile();
        self.nric = text(body, "Nric").toUpperCase();
        self.nricType = Integer.parseInt(text(body, "NricType"));
        self.name = text(body, "FullName");
        self.dob = text(body, "DateOfBirth");
        self.gender = Integer.parseInt(text(body, "Sex"));
        self.nationality = text(body, "Nationality");
        self.language = Integer.parseInt(text(body, "Language"));
        self.marital = Integer.parseInt(text(body, "Marital"));
        self.email = text(body, "Email");
        self.postalCode = text(body, "PostalCode");
        self.block = text(body, "Block");
        self.street = text(body, "Street");
        self.building = text(body, "Building");
        self.unitNo = text(body, "UnitNo");
        self.address1 = text(body, "Address1");
        self.address2 = text(body, "Address2");
        self.address3 = text(body, "Address3");
        self.address4 = text(body, "Address4");
        member.profiles.add(self);
        members.register(member);

        JsonObject data = new JsonObject();
        data.addProperty("memberID", member.memberId);
        data.addProperty("name", self.name);
        data.addProperty("nric", self.nric);
        return StandInServer.Reply.ok(data);
    }

    /** Forgotten password, step 1: an SMS code to the account's number. */
    private StandInServer.Reply forgotPassword(StandInServer.Call call) {
        String mobile = text(call.json(), "Mobile");
        if (members.byMobile(mobile) == null) {
            throw new StandInServer.Refused(404, "No account has this mobile number.");
        }
        server.sendSmsCode(mobile);
        return StandInServer.Reply.message("An SMS code was sent to +" + mobile + ".");
    }

    /** Forgotten password, step 2: the code checks; the answer is the key for step 3. */
    private StandInServer.Reply verifyOtp(StandInServer.Call call) {
        JsonObject body = call.json();
        String mobile = Crypto.decrypt(text(body, "Mobile"));
        server.useSmsCode(mobile, text(body, "OTP"));
        Members.Member member = members.byMobile(mobile);
        if (member == null) {
            throw new StandInServer.Refused(404, "No account has this mobile number.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("memberID", member.memberId);
        return StandInServer.Reply.ok(data);
    }

    /** Forgotten password, step 3: the new password, typed twice. */
    private StandInServer.Reply resetPassword(StandInServer.Call call) {
        JsonObject body = call.json();
        Members.Member member = members.byId(Crypto.decrypt(text(body, "MemberID")));
        String password = Crypto.decrypt(text(body, "Newpassword"));
        if (member == null) {
            throw new StandInServer.Refused(404, "No such member.");
        }
        if (!password.equals(Crypto.decrypt(text(body, "Confirmpassword"))) || password.length() < 6) {
            throw new StandInServer.Refused(400, "The new password is not valid.");
        }
        member.password = password;
        return StandInServer.Reply.message("Your password has been reset.");
    }

    private Members.Member worker(JsonObject body) {
        Members.Member member = members.byId(text(body, "memberID"));
        if (member == null) {
            throw new StandInServer.Refused(404, "No such member.");
        }
        return member;
    }

    private StandInServer.Reply verifyDob(StandInServer.Call call) {
        JsonObject body = call.json();
        if (!worker(body).self().dob.equalsIgnoreCase(text(body, "DOB"))) {
            throw new StandInServer.Refused(400, "does not match the date of birth on record.");
        }
        return StandInServer.Reply.ok(new JsonPrimitive("verified"));
    }

    /** A migrant worker's first password; the answer is the account, as the app stores it. */
    private StandInServer.Reply workerPassword(StandInServer.Call call) {
        JsonObject body = call.json();
        Members.Member member = worker(body);
        member.password = Crypto.decrypt(text(body, "password"));
        Members.Profile self = member.self();
        JsonObject account = new JsonObject();
        account.addProperty("countryISOCode", member.countryISOCode);
        account.addProperty("countryCode", member.countryCode);
        account.addProperty("mobile", member.mobile);
        account.addProperty("memberID", member.memberId);
        account.addProperty("name", self.name);
        account.addProperty("nric", self.nric);
        account.addProperty("nricType", String.valueOf(self.nricType));
        account.addProperty("email", self.email);
        account.addProperty("dob", self.dob);
        account.addProperty("gender", String.valueOf(self.gender));
        account.addProperty("nationality", self.nationality);
        account.addProperty("marital", String.valueOf(self.marital));
        account.addProperty("medGroup", member.medGroup);
        account.addProperty("sector", member.sector);
        JsonArray data = new JsonArray();
        data.add(account);
        return StandInServer.Reply.ok(data);
    }
}
