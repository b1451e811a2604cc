package sg.com.zalvelor.standin;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the clinic group's website (www.clinic-site.example), the pages the app's terms
 * and privacy screen shows: the tele-consultation terms and the personal data protection
 * statement, as plain pages.
 */
class Website {

    Website(StandInServer server) {
        page(server, "/teleconsultation-terms-and-conditions/", "Teleconsultation Terms and Conditions",
                "A teleconsultation is a video call with a doctor of the clinic you choose; its fee is paid before the call.");
        page(server, "/personal-data-protection-statement/", "Personal Data Protection Statement",
                "We keep the personal data you give us only to provide our clinics' care and services to you.");
    }

    private static void page(StandInServer server, String path, String title, String text) {
        byte[] html = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        server.route(path, call -> new StandInServer.Reply(200, "text/html; charset=utf-8", html));
    }
}
