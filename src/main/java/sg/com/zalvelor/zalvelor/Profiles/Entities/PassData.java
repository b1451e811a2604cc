/*
 * Callback interface that hands a single string message to its implementer.
 */
package sg.com.zalvelor.zalvelor.Profiles.Entities;

public interface PassData {
    public void passIt(String msg);
}
