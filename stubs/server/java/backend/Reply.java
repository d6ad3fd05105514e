// Part of the backend replacement written for this project: the {code,message,resultCode} reply the app
// parses as GsonObjModel. Thrown by handlers for errors, or returned by them for a success with its own message.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reply extends Exception {
    public static final String SUCCESS = "10000", ERROR = "20000", OTHER_ERROR = "30000", TOKEN_ERROR = "40000";
    public final String code;
    public final Object result;

    public Reply(String code, String message, Object result) {
        super(message, null, false, false);
        this.code = code;
        this.result = result;
    }

    public static Reply ok(Object result) { return new Reply(SUCCESS, "成功", result); }

    public static Reply ok(Object result, String message) { return new Reply(SUCCESS, message, result); }

    /** Code 20000 shows the message to the user; see the constants for the others. */
    public static Reply error(String code, String message) { return new Reply(code, message, null); }

    public static Reply error(String message) { return error(ERROR, message); }

    String json() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", getMessage());
        if (result != null) m.put("resultCode", result);
        return Backend.GSON.toJson(m);
    }
}
