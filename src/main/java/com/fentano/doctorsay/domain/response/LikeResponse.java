/*
 * Wraps the one boolean of a like reply, read through isLike().
 */
package com.fentano.doctorsay.domain.response;

import com.fentano.doctorsay.domain.BaseObj;

public class LikeResponse extends BaseObj {

    private boolean isLike;//点赞后的状态

    public boolean isLike() {
        return isLike;
    }
}
