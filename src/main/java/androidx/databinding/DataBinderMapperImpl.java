package androidx.databinding;

/**
 * Build glue that the Android Gradle plugin generates for an app with data binding:
 * DataBindingUtil looks its mapper up under this name, and it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new sg.com.zalvelor.zalvelor.DataBinderMapperImpl());
    }
}
