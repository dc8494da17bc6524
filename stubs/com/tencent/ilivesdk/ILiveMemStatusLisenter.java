// Stand-in of Tencent iLiveSDK (live streaming service that can't be had here): room member events.
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventId, String[] identifiers);
}
