package com.melvinex.core.log;

/**
 * Quality monitoring of an API under this module's name: {@link QualityLogger}.
 */
public final class StatisticsUtil extends QualityLogger {

    private StatisticsUtil() {
    }
}
