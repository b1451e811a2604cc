package sg.com.zalvelor.zalvelor.Telemed.View;

/**
 * The call screen reached from the queue (extras "telemedID" and "roomNo"): the call screen of
 * that room.
 */
public class VideoChatViewActivity2 extends VideoChatViewActivity {
}
