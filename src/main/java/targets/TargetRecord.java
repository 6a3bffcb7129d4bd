/*
 * One writing session's timestamp, words and minutes, with setters so totals can be added in.
 */
package targets;

import java.time.LocalDateTime;

/**
 * Represents a writing session.
 */
public interface TargetRecord {
    
    public LocalDateTime getDateTime();
    
    public int getWordsWritten();
    
    public int getMinutesWriting();
    
    public void setWordsWritten(int words);
    
    public void setMinutesWriting(int minutes);
    
}
