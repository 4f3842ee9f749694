/*
 * Holds seven text parts and formats them as one comma-separated log line. The line is prefixed
 * with a timestamp taken when toString runs, not when the record was built.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志记录实体类
 */
public final class LogRecord {
    //一个记录的七个部分
    private String part1;
    private String part2;
    private String part3;
    private String part4;
    private String part5;
    private String part6;
    private String part7;

    public LogRecord(String part1, String part2, String part3, String part4, String part5, String part6, String part7) {
        this.part1 = part1;
        this.part2 = part2;
        this.part3 = part3;
        this.part4 = part4;
        this.part5 = part5;
        this.part6 = part6;
        this.part7 = part7;
    }


    @Override
    public final String toString() {
        // The pattern yields 17 digits, from year down to milliseconds, with no separators.
        String calendar = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
        // Parts five to seven are cut to their first 20 characters when they are 20 or longer, so
        // a 25-character part keeps 20 and one of exactly 20 is unchanged. Parts one to four are
        // appended whole, and a null one appears as the text null.
        StringBuffer plainLogText = new StringBuffer(calendar)
                .append("," + part1)
                .append("," + part2)
                .append("," + part3)
                .append("," + part4)
                .append("," + ((!StringUtil.isEmpty(part5) && part5.length() >= 20) ? (part5).substring(0, 20) : part5))
                .append("," + ((!StringUtil.isEmpty(part6) && part6.length() >= 20) ? (part6).substring(0, 20) : part6))
                .append("," + ((!StringUtil.isEmpty(part7) && part7.length() >= 20) ? (part7).substring(0, 20) : part7));

        return plainLogText.toString();
    }

}
