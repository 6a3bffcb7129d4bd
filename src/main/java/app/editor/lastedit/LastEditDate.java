/*
 * Holds its own copy of a date: the constructor stores a clone and the getter returns a new Date
 * on each call.
 */
package app.editor.lastedit;

import java.util.Date;

public class LastEditDate {
    private Date lastEditDate;

    public LastEditDate(Date lastEditDate) {
      setLastEditDate(lastEditDate);
    }

    public Date getLastEditDate() {
      return new Date(lastEditDate.getTime());
    }

    private void setLastEditDate(Date lastEditDate) {
      this.lastEditDate = (Date) lastEditDate.clone();
    }
  }
