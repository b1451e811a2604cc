/*
 * Messages carrying the outcome of each server call: for each of the seven calls there is a loaded
 * event holding the result and a matching error event holding only a message string. Every class
 * is an immutable holder: its single field is set in the constructor, read through a getter and
 * has no setter. No event carries a status flag, so the class itself is what separates success
 * from failure.
 */
package sg.com.zalvelor.zalvelor.API.Events;

import java.util.List;

import sg.com.zalvelor.zalvelor.API.Response.data.LoginDataVO;
import sg.com.zalvelor.zalvelor.API.Response.data.LoginDetailVO;
import sg.com.zalvelor.zalvelor.API.Response.data.QrCodeVO;
import sg.com.zalvelor.zalvelor.API.Response.data.QueueVO;
import sg.com.zalvelor.zalvelor.API.Response.data.SendPushNotificationVO;

public class RestApiEvents {

    /**
     * Success event for the QR code request; on every loaded event the getter is spelled getdata
     * in lowercase.
     */
    public static class QRCodeLoadedEvent {

        private QrCodeVO data;

        public QRCodeLoadedEvent(QrCodeVO data) {
            this.data = data;
        }

        public QrCodeVO getdata() {
            return data;
        }
    }

    /**
     * Error counterpart of QRCodeLoadedEvent; the message is stored exactly as passed, null
     * included.
     */
    public static class QRCodeLoadedErrorEvent {
        private String message;

        public QRCodeLoadedErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Wraps the LoginDataVO from the login call; the separate detail lookup has its own
     * LoginDetailLoadedEvent below.
     */
    public static class LoginLoadedEvent {

        private LoginDataVO data;

        public LoginLoadedEvent(LoginDataVO data) {
            this.data = data;
        }

        public LoginDataVO getdata() {
            return data;
        }
    }

    public static class LoginLoadedErrorEvent {
        private String message;

        public LoginLoadedErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class LoginDetailLoadedEvent {

        private LoginDetailVO data;

        public LoginDetailLoadedEvent(LoginDetailVO data) {
            this.data = data;
        }

        public LoginDetailVO getdata() {
            return data;
        }
    }

    public static class LoginDetailLoadedErrorEvent {
        private String message;

        public LoginDetailLoadedErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class QueueLoadedEvent {

        /**
         * The list is kept by reference, so changes made to it after construction are seen by
         * every holder of this event.
         */
        private List<QueueVO> data;

        public QueueLoadedEvent(List<QueueVO> data) {
            this.data = data;
        }

        /**
         * Returns the same list instance that was given to the constructor, not a copy.
         */
        public List<QueueVO> getdata() {
            return data;
        }
    }

    public static class QueueLoadedErrorEvent {
        private String message;

        public QueueLoadedErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class PushNotificationLoadedEvent {

        private SendPushNotificationVO data;

        public PushNotificationLoadedEvent(SendPushNotificationVO data) {
            this.data = data;
        }

        public SendPushNotificationVO getdata() {
            return data;
        }
    }

    public static class PushNotificationLoadedErrorEvent {
        private String message;

        public PushNotificationLoadedErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The hang-up and accept-call success events carry a plain String rather than a value object,
     * unlike the other loaded events.
     */
    public static class HangUpCallLoadedEvent {

        private String data;

        public HangUpCallLoadedEvent(String data) {
            this.data = data;
        }

        public String getdata() {
            return data;
        }
    }

    public static class HangUpCallLoadedErrorEvent {
        private String message;

        public HangUpCallLoadedErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class AcceptCallLoadedEvent {

        private String data;

        public AcceptCallLoadedEvent(String data) {
            this.data = data;
        }

        public String getdata() {
            return data;
        }
    }

    /**
     * Error event for acceptCall; like every error event here, it holds only text, so no status
     * code or exception object reaches the listener.
     */
    public static class AcceptCallLoadedErrorEvent {
        private String message;

        public AcceptCallLoadedErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }


}
