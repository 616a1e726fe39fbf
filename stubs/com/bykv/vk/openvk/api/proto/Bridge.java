// Stand-in for the Pangle/CSJ SDK interface Bridge: a type only (the SDK's bridge objects implement it).
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
}
