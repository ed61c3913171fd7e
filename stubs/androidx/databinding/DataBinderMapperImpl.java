// Stand-in for the class the data-binding compiler generates for an application
// (androidx.databinding.DataBinderMapperImpl): it merges the application's mapper, found by name
// so that this stand-in does not depend on the application's sources.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String[] APP_MAPPERS = {
            "com.taltalia.myeditor.app.AppDataBinderMapper",
            "com.taltalia.myeditor.CoreDataBinderMapper",
    };

    DataBinderMapperImpl() {
        for (String name : APP_MAPPERS) {
            try {
                Object mapper = Class.forName(name).getDeclaredConstructor().newInstance();
                if (mapper instanceof DataBinderMapper) {
                    addMapper((DataBinderMapper) mapper);
                }
            } catch (Throwable ignored) {
                // The application's mapper is not in this build; layouts then bind to nothing.
            }
        }
    }
}
