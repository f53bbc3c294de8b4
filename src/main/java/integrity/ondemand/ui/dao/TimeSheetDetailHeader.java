/*
 * Holds the text shown for one shift heading: the start date, times, poster name, id, title and
 * timesheet status. All seven values are set once by the constructor and read through getters,
 * with no setters. The fields are package-private, so only this package can change them after
 * construction.
 */
package integrity.ondemand.ui.dao;

import java.io.Serializable;

public class TimeSheetDetailHeader implements Serializable{

    String Shiftstartdate, Shiftstarttime, shiftendtime, postername, shiftid, shifttile,shifttimesheetstatus;

   /**
    * The arguments are ordered id, start date, start time, end time, poster name, title and
    * status, not the field declaration order. Swapping two adjacent strings compiles without error
    * but stores the wrong values.
    */
   public TimeSheetDetailHeader(String shiftid, String shiftstartdate, String shiftstarttime, String shiftendtime, String postername, String shifttile, String shifttimesheetstatus){
         this.postername=postername;
         this.shiftid=shiftid;
         this.Shiftstartdate=shiftstartdate;
         this.Shiftstarttime=shiftstarttime;
         this.shiftendtime=shiftendtime;
         this.shifttile=shifttile;
        this.shifttimesheetstatus=shifttimesheetstatus;

    }

    /**
     * Returns the status exactly as passed to the constructor. It is null if null was given, since
     * no default is applied.
     */
    public String getShifttimesheetstatus() {
        return shifttimesheetstatus;
    }

    public String getPostername() {
        return postername;
    }

    public String getShiftid() {
        return shiftid;
    }

    public String getShiftstartdate() {
        return Shiftstartdate;
    }

    public String getShiftstarttime() {
        return Shiftstarttime;
    }

    public String getShiftendtime() {
        return shiftendtime;
    }

    public String getShifttile() {
        return shifttile;
    }
}
