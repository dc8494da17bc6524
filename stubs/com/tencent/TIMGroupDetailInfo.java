// Stand-in of the Tencent IM SDK (messaging service that can't be had here): a group's details.
package com.tencent;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final long memberNum;

    public TIMGroupDetailInfo(String groupId, long memberNum) {
        this.groupId = groupId;
        this.memberNum = memberNum;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
