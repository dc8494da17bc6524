// Stand-in of the Tencent IM SDK (messaging service that can't be had here): a user's profile.
package com.tencent;

public class TIMUserProfile {
    private String nickName;

    public TIMUserProfile(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
