// Stand-in of Tencent AV SDK (video service that can't be had here): a requested view.
package com.tencent.av.sdk;

public class AVView {
}
