package sg.com.zalvelor.zalvelor.UserRegisters.Entities;

/**
 * What a dialog hands back to the screen that opened it.
 */
public interface AlertCallback<T> {
    void alertDialogCallback(T value);
}
