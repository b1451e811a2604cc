/*
 * Declares an empty class with no fields or methods.
 */
package sg.com.zalvelor.zalvelor.Clinic.Location;

public class MyLocationListener {
}
