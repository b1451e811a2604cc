package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the outside card-check (BIN lookup) service the app asks before it saves a card
 * (cardcheck.example/api/card/validate), with the app's API key (the cardtoken string) and no
 * member token: a number that fails the Luhn check digit gets "Invalid Checksum"; otherwise its
 * first 6 digits (the BIN) give the issuing bank, card group and card type, from a small seed.
 */
class CardCheckApi {
    /** The API key the service issued to the app. */
    static final String API_KEY = "zalvelor-local-cardcheck-key";

    record Bin(String bankName, String cardGroup, String cardType) {
    }

    static final Map<String, Bin> BINS = Map.of(
            "411111", new Bin("DBS BANK LTD", "VISA", "CREDIT"),
            "401288", new Bin("UNITED OVERSEAS BANK LIMITED", "VISA", "DEBIT"),
            "555555", new Bin("OVERSEA-CHINESE BANKING CORP., LTD", "MASTERCARD", "CREDIT"),
            "510510", new Bin("CITIBANK N.A.", "MASTERCARD", "CREDIT"));

    CardCheckApi(StandInServer server) {
        server.route("/api/card/validate", this::validate);
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private StandInServer.Reply validate(StandInServer.Call call) {
        if (!API_KEY.equals(call.token())) {
            throw new StandInServer.Refused(401, "Invalid API key.");
        }
        String number = required(call.json(), "cardNumber");
        if (!number.matches("\\d{12,19}")) {
            throw new StandInServer.Refused(400, "Invalid card number.");
        }
        if (!luhn(number)) {
            throw new StandInServer.Refused(400, "Invalid Checksum");
        }
        Bin bin = BINS.get(number.substring(0, 6));
        if (bin == null) {
            throw new StandInServer.Refused(404, "Unknown BIN " + number.substring(0, 6) + ": the card's issuer is not known.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("bankName", bin.bankName());
        data.addProperty("cardGroup", bin.cardGroup());
        data.addProperty("cardType", bin.cardType());
        return StandInServer.Reply.ok(data);
    }
}
