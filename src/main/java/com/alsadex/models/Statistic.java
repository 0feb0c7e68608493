/*
 * Concrete Statistic entity that forwards id, code, date and data to StatisticBase and ignores
 * unknown JSON keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Statistic extends StatisticBase {

    public Statistic() {
    }

    public Statistic(Long id) {
        super(id);
    }

    public Statistic(Long id, String code, Long date, String data) {
        super(id, code, date, data);
    }

}
