/*
 * Holds a window's start and end as two unchecked strings, set together through the two-argument
 * constructor or separately through the setters.
 */
package calravo;

public class OutputWindows {
    private String WindowStart;
    private String WindowEnd;
    
    /**
     * Leaves both values null until the setters are called.
     */
    public OutputWindows()
    {
        
    }
    public OutputWindows(String ws,String we)
    {
        WindowStart=ws;
        WindowEnd=we;
    }

    public String getWindowStart() {
        return WindowStart;
    }

    public void setWindowStart(String WindowStart) {
        this.WindowStart = WindowStart;
    }

    public String getWindowEnd() {
        return WindowEnd;
    }

    public void setWindowEnd(String WindowEnd) {
        this.WindowEnd = WindowEnd;
    }
    
    
}
