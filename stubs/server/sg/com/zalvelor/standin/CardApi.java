package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the payment service's saved cards (api.example/PaymentServices/api/payment/…):
 * a member's cards by CardID with their last 4 digits, the rest of each card staying on the
 * phone (insertCard, updateCard, deleteCard, getPaymentCard), and the payment log of the card
 * details the app sends encrypted before it checks a card (insertPaymentLog).
 */
public class CardApi {
    private final Members members;
    /** Each member's cards: CardID → last 4 digits. */
    private final Map<String, Map<String, String>> cards = new ConcurrentHashMap<>();
    /** Each member's payment log: the encrypted cardInfo as sent, its last 4 digits, its id. */
    private final Map<String, List<JsonObject>> logs = new ConcurrentHashMap<>();

    CardApi(StandInServer server) {
        this.members = server.members;
        String path = "/PaymentServices/api/payment/";
        server.route(path + "insertCard", this::insert);
        server.route(path + "updateCard", this::update);
        server.route(path + "deleteCard", this::delete);
        server.route(path + "getPaymentCard", this::get);
        server.route(path + "insertPaymentLog", this::log);
    }

    /** Whether the member saved a card whose last 4 digits are these. */
    public boolean holds(String memberId, String last4) {
        return cardsOf(memberId).containsValue(last4);
    }

    /** Whether the member saved a card with this CardID. */
    public boolean hasCard(String memberId, String cardId) {
        return cardsOf(memberId).containsKey(cardId);
    }

    private Map<String, String> cardsOf(String memberId) {
        return cards.computeIfAbsent(memberId, id -> new ConcurrentHashMap<>());
    }

    private static String last4(JsonObject body) {
        String last4 = required(body, "cardNumber");
        if (!last4.matches("\\d{4}")) {
            throw new StandInServer.Refused(400, "cardNumber must be the card's last 4 digits.");
        }
        return last4;
    }

    /** The member's card with this id; an unknown one is refused. */
    private String known(Map<String, String> mine, String cardId) {
        if (!mine.containsKey(cardId)) {
            throw new StandInServer.Refused(404, "No saved card with the id " + cardId + ".");
        }
        return cardId;
    }

    private StandInServer.Reply insert(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        String cardId = required(body, "CardID");
        String last4 = last4(body);
        if (cardsOf(member.memberId).putIfAbsent(cardId, last4) != null) {
            throw new StandInServer.Refused(409, "A card with the id " + cardId + " is already saved.");
        }
        return StandInServer.Reply.message("Your card ending in " + last4 + " is saved.");
    }

    private StandInServer.Reply update(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Map<String, String> mine = cardsOf(member.memberId);
        String cardId = known(mine, required(body, "CardID"));
        String last4 = last4(body);
        mine.put(cardId, last4);
        return StandInServer.Reply.message("Your card ending in " + last4 + " is updated.");
    }

    private StandInServer.Reply delete(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        Map<String, String> mine = cardsOf(member.memberId);
        String last4 = mine.remove(known(mine, required(call.json(), "cardID")));
        return StandInServer.Reply.message("Your card ending in " + last4 + " is deleted.");
    }

    private StandInServer.Reply get(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        Map<String, String> mine = cardsOf(member.memberId);
        String cardId = known(mine, required(call.json(), "cardID"));
        JsonObject data = new JsonObject();
        data.addProperty("cardID", cardId);
        data.addProperty("cardNumber", mine.get(cardId));
        return StandInServer.Reply.ok(data);
    }

    /** cardInfo is "NAME|PAN|MM/YYYY|CVV" encrypted; its PAN must end in cardNumber. */
    private StandInServer.Reply log(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        String cardInfo = required(body, "cardInfo");
        String last4 = last4(body);
        String[] fields = Crypto.decrypt(cardInfo).split("\\|");
        if (fields.length != 4 || !fields[1].endsWith(last4)) {
            throw new StandInServer.Refused(400, "The card details do not match the card number.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("transactionID", UUID.randomUUID().toString());
        entry.addProperty("cardInfo", cardInfo);
        entry.addProperty("cardNumber", last4);
        logs.computeIfAbsent(member.memberId, id -> new ArrayList<>()).add(entry);
        JsonObject data = new JsonObject();
        data.addProperty("transactionID", entry.get("transactionID").getAsString());
        return StandInServer.Reply.ok(data);
    }
}
