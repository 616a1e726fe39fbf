package com.quatatix.vivatb.utils;

import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.point.PointEntityWind;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.strategy.StrategyConfig;
import com.quatatix.vivatb.strategy.WMStrategyManager;

import java.util.HashMap;

/**
 * Builds a PointEntityWind from the load, the ad source and the waterfall, lets the caller add to
 * it (ExtraCallback gets the entity), and commits it.
 */
public class PointReporter {

    /**
     * The entity arrives as Object; implementations cast it to PointEntityWind.
     */
    public interface ExtraCallback {
        void onAddExtra(Object pointEntity);
    }

    /** Error point: the codes and the message go into the options. */
    public static void report(String category, final String subCategory, WindMillAdRequest request, AdStrategy strategy, WMStrategyManager manager,
                              final int code, final String extCode, final String msg, final ExtraCallback callback) {
        // The error fields are added in a wrapping callback before the caller's own, so the caller
        // can overwrite them. Commit runs only after both.
        report(category, request, strategy, manager, new ExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntity) {
                PointEntityWind entity = (PointEntityWind) pointEntity;
                entity.setSub_category(subCategory);
                // build always sets the options map, so put never hits null here.
                entity.getOptions().put("error_code", String.valueOf(code));
                entity.getOptions().put("ext_error_code", extCode);
                entity.getOptions().put("error_message", msg);
                if (callback != null) {
                    callback.onAddExtra(entity);
                }
            }
        });
    }

    public static void report(String category, WindMillAdRequest request, ExtraCallback callback) {
        // With no strategy and no manager, channel, ad network placement and group_id stay unset.
        report(category, request, null, null, callback);
    }

    public static void reportNoToken(String placementId, AdStrategy strategy, ExtraCallback callback) {
        // With no request and no manager, load_id, placement_id, adtype and group_id stay unset.
        // The placement id set after build overrides the strategy's.
        PointEntityWind entity = build("no_token", null, strategy, null);
        entity.setAdn_placement_id(placementId);
        commit(entity, callback);
    }

    public static void report(String category, WindMillAdRequest request, AdStrategy strategy, WMStrategyManager manager, ExtraCallback callback) {
        commit(build(category, request, strategy, manager), callback);
    }

    /**
     * Any argument may be null; the fields it would fill are left unset.
     */
    private static PointEntityWind build(String category, WindMillAdRequest request, AdStrategy strategy, WMStrategyManager manager) {
        PointEntityWind entity = new PointEntityWind();
        entity.setAc_type("1");
        entity.setCategory(category);
        entity.setIs_mediation("1");
        entity.setOptions(new HashMap<String, String>());
        if (request != null) {
            entity.setLoad_id(request.getLoadId());
            entity.setPlacement_id(request.getPlacementId());
            // The ad type is stored as its decimal string.
            entity.setAdtype(String.valueOf(request.getAdType()));
        }
        if (strategy != null) {
            entity.setChannel_id(String.valueOf(strategy.getChannelId()));
            entity.setAdn_placement_id(strategy.getPlacementId());
        }
        // A null manager and a manager without a waterfall config are treated alike.
        StrategyConfig config = manager != null ? manager.getWaterfallConfig() : null;
        if (config != null) {
            entity.setGroup_id(config.groupId);
        }
        return entity;
    }

    private static void commit(PointEntityWind entity, ExtraCallback callback) {
        // The callback runs before commit so its additions are sent. A callback that throws stops
        // the commit.
        if (callback != null) {
            callback.onAddExtra(entity);
        }
        entity.commit();
    }
}
