package unnamed;

import com.google.gson.Gson;

public class JsonParser2 {
    public String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
