// Stand-in for the AT Internet tag library (not served): parameters of one hit, queued by xt_sendTag.
package com.at;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class ATParams {

    public enum clicType {
    }

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public void setLevel2(String level2) {
        mParams.put("s2", level2);
    }

    public void setPage(String page) {
        mParams.put("p", page);
    }

    public void setSearchEngineKeywords(String keywords, String resultPage) {
        mParams.put("mc", keywords);
        mParams.put("np", resultPage);
    }

    public void xt_click(String level2, String name, clicType type) {
        mParams.put("s2", level2);
        mParams.put("p", name);
        mParams.put("clic", String.valueOf(type));
    }

    public void xt_ad(boolean view, boolean click, String... values) {
        mParams.put(view ? "ati" : "atc", Arrays.toString(values));
    }

    public void xt_sendTag() {
        ATTag.sHitsOffline.add(mParams.toString());
    }
}
