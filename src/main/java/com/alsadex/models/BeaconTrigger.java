/*
 * Concrete trigger entity that adds only a counter step on top of the fields, relation and DAO
 * operations of BeaconTriggerBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.NumberUtils;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconTrigger extends BeaconTriggerBase {
    public BeaconTrigger() {
    }

    public BeaconTrigger(String id) {
        super(id);
    }

    public BeaconTrigger(String id, String idModule, String name, String triggerAction, String triggerCount, List<String> actions, Long lastTriggerTimestamp, Integer currentCount) {
        super(id, idModule, name, triggerAction, triggerCount, actions, lastTriggerTimestamp, currentCount);
    }

    /**
     * Raises currentCount by one through setCurrentCount, first passing the stored value through
     * NumberUtils.zeroIfNull; the change stays in memory until update is called.
     */
    public void incrementCount() {
        this.setCurrentCount(NumberUtils.zeroIfNull(this.getCurrentCount()) + 1);
    }
}
