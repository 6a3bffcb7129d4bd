/*
 * Supplies session records from a results file, totalled per day, month or year.
 */
package targets;

import java.util.List;

public interface TargetsSource {

    List<TargetRecord> loadDailyTotals(String path);
    
    List<TargetRecord> loadMonthlyTotals(String path);
    
    List<TargetRecord> loadYearlyTotals(String path);
}
