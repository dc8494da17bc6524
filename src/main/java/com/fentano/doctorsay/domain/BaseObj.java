/*
 * Root of most domain models; SimplePlayActivity, for one, sends a COSKey through putExtra and
 * reads it back with getSerializableExtra.
 */
package com.fentano.doctorsay.domain;

import java.io.Serializable;

/**
 * 数据基类，可放入 Intent/Bundle
 */

public class BaseObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private long createdAt;//创建时间戳（毫秒）

    public long getCreatedAt() {
        return createdAt;
    }
}
