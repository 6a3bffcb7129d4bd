/*
 * Lists the groupings the targets chart can show: per day, per month or per year.
 */
package targets.chart;

enum ChartPeriod {
    DAYS, MONTHS, YEARS
}
