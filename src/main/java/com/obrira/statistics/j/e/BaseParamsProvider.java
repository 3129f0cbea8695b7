package com.obrira.statistics.j.e;

import java.util.Map;

/**
 * Adds a provider's fields to the parameters of a report and returns them.
 */
public abstract class BaseParamsProvider {
    public abstract Map<String, Object> fillParams(Map<String, Object> params);
}
