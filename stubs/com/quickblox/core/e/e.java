// Stand-in for the QuickBlox SDK paged request builder com.quickblox.core.e.e: page and per_page
// query parameters.
package com.quickblox.core.e;

import java.util.LinkedHashMap;
import java.util.Map;

public class e {
    private int page = 1;
    private int perPage = 10;

    /** Records per page. */
    public e a(int perPage) {
        this.perPage = perPage;
        return this;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        return params;
    }
}
