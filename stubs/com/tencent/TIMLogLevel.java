// Stand-in of the Tencent IM SDK (messaging service that can't be had here): log levels.
package com.tencent;

public enum TIMLogLevel {
    OFF, DEBUG
}
