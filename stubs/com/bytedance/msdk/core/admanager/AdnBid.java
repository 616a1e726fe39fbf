// Stand-in for the Pangle/CSJ mediation layer's record of a loaded network ad and its eCPM, kept
// behind the ad's Bridge (the ad's bridge, its ad manager, the manager's List of loaded ads).
// GroMore's ReflectScorer reads the price from here by reflection.
package com.bytedance.msdk.core.admanager;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.util.ArrayList;
import java.util.List;

public final class AdnBid implements Bridge, Comparable<AdnBid> {
    final String slotId;
    final double ecpm;

    private AdnBid(String slotId, double ecpm) {
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    /** The bridge a loaded ad holds. */
    public static Bridge of(String slotId, double ecpm) {
        Manager manager = new Manager();
        manager.ads.add(new AdnBid(slotId, ecpm));
        return new Ref(manager);
    }

    @Override
    public int compareTo(AdnBid other) {
        return Double.compare(ecpm, other.ecpm);
    }

    static final class Manager {
        final List<Bridge> ads = new ArrayList<>();
    }

    static final class Ref implements Bridge {
        final Manager manager;

        Ref(Manager manager) {
            this.manager = manager;
        }
    }
}
