/*
 * Carries one draw's fields as plain strings, with no logic of its own. Type and result fields go
 * in pairs: type1 with result1 through type3 with result3, then type4 with others1.
 */
package ph.com.tordario.abaka.lotto;

/**
 * One draw of a lotto result, as StaticClass.splitLottoResult reads it: date and time, then up to
 * five types with their results.
 */
public class LottoResult {
    /**
     * From the draw's first line, split at the dash after the year; for example "May 2, 2026-9:00
     * PM" gives "May 2, 2026" and "9:00 PM".
     */
    private String date;
    private String time;
    /**
     * Each type names the game of one line, such as "6/58", and the matching result field holds
     * that line's numbers.
     */
    private String type1;
    private String type2;
    private String type3;
    private String type4;
    private String type5;
    /**
     * In a draw of only two lines, result3 holds the closing disclaimer text instead of numbers,
     * and type3 is "".
     */
    private String result1;
    private String result2;
    private String result3;
    /**
     * Holds the numbers of the fourth type, for example "01-30" when type4 is "EZ2". In a
     * three-result draw both fields are "".
     */
    private String others1;
    private String others2;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getType1() { return type1; }
    public void setType1(String type1) { this.type1 = type1; }
    public String getType2() { return type2; }
    public void setType2(String type2) { this.type2 = type2; }
    public String getType3() { return type3; }
    public void setType3(String type3) { this.type3 = type3; }
    public String getType4() { return type4; }
    public void setType4(String type4) { this.type4 = type4; }
    public void setType5(String type5) { this.type5 = type5; }
    public String getResult1() { return result1; }
    public void setResult1(String result1) { this.result1 = result1; }
    public String getResult2() { return result2; }
    public void setResult2(String result2) { this.result2 = result2; }
    public String getResult3() { return result3; }
    public void setResult3(String result3) { this.result3 = result3; }
    public String getOthers1() { return others1; }
    public void setOthers1(String others1) { this.others1 = others1; }
    public void setOthers2(String others2) { this.others2 = others2; }
}
