package androidx.databinding;

/**
 * Build glue that the Android Gradle plugin generates for an app with data binding, and that
 * this Maven build writes by hand: the app declares no binding adapters, so the component has
 * no members.
 */
public interface DataBindingComponent {
}
