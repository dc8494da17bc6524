/*
 * Holds one topic as read from the server and builds the request body for creating one.
 */
package com.fentano.doctorsay.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题
 */

public class Talk extends BaseObj {

    private String id;
    private String keyword;//话题名称
    private String image;
    private String bgImage;
    private String desc;

    // 创建话题
    public static Map<String, Object> createMap(String keyword, String image, String desc) {
        // Keys match the server's field names; a null image or desc is stored as a null value,
        // since HashMap allows it.
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("image", image);
        map.put("desc", desc);
        return map;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImage() {
        return image;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getDesc() {
        return desc;
    }
}
