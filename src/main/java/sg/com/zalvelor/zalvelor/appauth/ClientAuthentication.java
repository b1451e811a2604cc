package sg.com.zalvelor.zalvelor.appauth;

/** The type of an unused field of the health screen; nothing reads or sets it. */
public class ClientAuthentication {
}
