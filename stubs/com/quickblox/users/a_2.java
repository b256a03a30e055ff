// Stand-in for the QuickBlox SDK users service com.quickblox.users.a_2 (users by ids), over the
// chat server protocol described in com.quickblox.chat.h.
package com.quickblox.users;

import com.google.gson.reflect.TypeToken;
import com.quickblox.core.b_2;
import com.quickblox.core.e.e;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    public static void a(Collection<Integer> ids, e builder, b_2<ArrayList<QBUser>> callback) {
        Map<String, String> query = new LinkedHashMap<>();
        StringBuilder list = new StringBuilder();
        for (Integer id : ids) {
            if (list.length() > 0) list.append(',');
            list.append(id);
        }
        query.put("ids", list.toString());
        query.putAll(builder.getParams());
        BaseService.call("GET", "/chat/users", query, null,
                json -> BaseService.GSON.<ArrayList<QBUser>>fromJson(json.getAsJsonObject().get("items"),
                        new TypeToken<ArrayList<QBUser>>() {}.getType()), callback);
    }
}
