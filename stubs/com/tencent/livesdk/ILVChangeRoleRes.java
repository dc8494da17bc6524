// Stand-in of Tencent livesdk (live streaming service that can't be had here): result of a role change.
package com.tencent.livesdk;

public class ILVChangeRoleRes {
}
