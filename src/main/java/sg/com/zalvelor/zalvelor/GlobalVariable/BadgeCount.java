package sg.com.zalvelor.zalvelor.GlobalVariable;

/**
 * Used to keep track of badge count from various source.
 */
public class BadgeCount {

    /**
     * Static, so counts are shared app-wide; each starts at zero.
     */
    public static int APPT_BADGE;
    public static int QUEUE_BADGE;
    public static int ENQUIRY_BADGE;
    public static int MESSAGE_BADGE;
    public static int CLINICMSG_BADGE;
    public static int BROADCAST_BADGE;
}
