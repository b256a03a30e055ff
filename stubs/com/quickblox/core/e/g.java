// Stand-in for the QuickBlox SDK request builder com.quickblox.core.e.g: skip, limit and
// descending sort field of a list request, sent as query parameters skip, limit, sort_desc.
package com.quickblox.core.e;

import java.util.LinkedHashMap;
import java.util.Map;

public class g {
    private final Map<String, String> params = new LinkedHashMap<>();

    /** Number of records to skip. */
    public g a(int skip) {
        params.put("skip", String.valueOf(skip));
        return this;
    }

    /** Maximum number of records. */
    public g b(int limit) {
        params.put("limit", String.valueOf(limit));
        return this;
    }

    /** Field to sort on, newest / largest first. */
    public g a(String field) {
        params.put("sort_desc", field);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
