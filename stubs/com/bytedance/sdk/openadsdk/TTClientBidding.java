// Stand-in for the Pangle/CSJ SDK interface TTClientBidding (client-side bidding of a loaded ad): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTClientBidding {
    void win(Double auctionBidToWin);

    void loss(Double auctionPrice, String lossReason, String winBidder);

    void setPrice(Double price);

    /** Holds "request_id", and "price" when the load carried one. */
    Map<String, Object> getMediaExtraInfo();
}
