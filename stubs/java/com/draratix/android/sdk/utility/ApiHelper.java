/* Stand-in for the DraraTix SDK API helper (com.draratix.android.sdk.utility.ApiHelper), written from its caller
 * (ThrowBoomerangRunnable, which reads a WebTrafficObject from JSON through getGson().fromJson). No JSON
 * library is on the class path, so getGson() gives a small mapper: fromJson(json, type) builds the type
 * from the JSON text through its public (String) constructor, or its public no-arg one. */
package com.draratix.android.sdk.utility;

public final class ApiHelper {
    private static final ApiHelper INSTANCE = new ApiHelper();
    private final JsonMapper mapper = new JsonMapper();

    public static ApiHelper getInstance() {
        return INSTANCE;
    }

    public JsonMapper getGson() {
        return mapper;
    }

    public static final class JsonMapper {
        public <T> T fromJson(String json, Class<T> type) {
            if (json == null) {
                return null;
            }
            try {
                try {
                    return type.getConstructor(String.class).newInstance(json);
                } catch (NoSuchMethodException noStringConstructor) {
                    return type.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot build " + type.getName() + " from JSON", e);
            }
        }
    }
}
