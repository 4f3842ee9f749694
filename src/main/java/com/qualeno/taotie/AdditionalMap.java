/*
 * Builds the extra key/value data attached to a tracking event through chained calls; each setter
 * puts one entry into this insertion-ordered map and returns the same map, so entries keep the
 * order in which they were first added.
 */
package com.qualeno.taotie;

import java.util.LinkedHashMap;

public class AdditionalMap extends LinkedHashMap {
    private String entityUrnValue;
    private String triggerControlUrnValue;

    public AdditionalMap trackingId() {
        // The tracking id is stored as an empty string. Putting the same key again replaces its
        // value but keeps its original position.
        put("trackingId", "");
        return this;
    }

    public AdditionalMap triggerlUrn(String type, String id) {
        triggerControlUrnValue = UrnUtils.formatUrn(type, id);
        put("triggerControlUrn", triggerControlUrnValue);
        return this;
    }

    public AdditionalMap entityUrn(String type, String id) {
        entityUrnValue = UrnUtils.formatUrn(type, id);
        put("entityUrn", entityUrnValue);
        return this;
    }

    public AdditionalMap actionCategory(String category) {
        put("actionCategory", category);
        return this;
    }

    public AdditionalMap actionType(String type) {
        put("actionType", type);
        return this;
    }

    public AdditionalMap putParam(String key, Object object) {
        put(key, object);
        return this;
    }


}
