/*
 * Static string and text helpers: truncation, random strings, compact count formatting, query
 * parsing, whitespace removal, version comparison, colour highlighting and clipboard copying. None
 * of them keeps state. compareVersions depends on splitAndPad through normalizeVersion, and
 * parseUrlQuery hands its work to parseQuery.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipboardUtil {


    public static Map<String, String> parseUrlQuery(URL url){
        return parseQuery(url.getQuery());
    }

    /**
     * A string shorter than max is returned as is, otherwise its first max characters are kept;
     * null becomes "".
     */
    public static String truncate(String str, int max) {
        if(str == null) return "";
        if (str.length() < max) {
            return str;
        }
        return str.substring(0, max);
    }

    /**
     * Each character is drawn on its own from 62 letters and digits, using a new Random on every
     * call.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String string = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            sb.append(string.charAt(random.nextInt(string.length())));
        }
        return sb.toString();
    }

    public static String truncateWithEllipsis(String str, int max) {
        if(str == null) return "";
        if (str.length() < max) {
            return str;
        }
        // A string exactly max long still gets the suffix, so "abc" with max 3 gives "abc...".
        return str.substring(0, max) + "...";
    }

    /**
     * Floors to one decimal: 1234 gives "1.2k" and 25678 gives 2.5678 floored to "2.5w". Values
     * below 1000 print unchanged and negatives give "0".
     */
    public static String formatCountDecimal(int count) {
        if (count < 0) return "0";
        if (count < 1000) {
            return count + "";
        }
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.FLOOR);
        if (count < 10000) {
            float k = count / 1000F;
            return df.format(k) + "k";
        } else {
            float k = count / 10000f;
            return df.format(k) + "w";
        }
    }

    public static String substringRange(String str, int begin, int end) {
        if (TextUtils.isEmpty(str)) return "";
        int len = str.length();
        // Clamps begin to the last index and end to the length, so "abc" with 5 and 10 gives "c".
        // Empty or null input gives "".
        int start = len - 1 > begin ? begin : len - 1;
        return str.substring(start, end <= len ? end : len);
    }


    /**
     * Splits each pair at its first '=' and URL-decodes both sides as UTF-8. Pair order is kept, a
     * repeated key keeps its last value, and null is returned only if UTF-8 is reported as
     * unsupported.
     */
    public static Map<String, String> parseQuery(String query) {
        try {
            Map<String, String> result = new LinkedHashMap<>();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                result.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(
                        pair.substring(idx + 1), "UTF-8"));
            }
            return result;
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public static SpannableStringBuilder highlightChars(String content, String highlightStr, int color) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(content);
        // Each character of highlightStr is matched literally and every occurrence gets its own
        // span, so "an" in "banana" colours every a and n.
        for (int i = 0; i < highlightStr.length(); i++) {
            String hlStr = Character.toString(highlightStr.charAt(i));
            Matcher matcher = Pattern.compile(Pattern.quote(hlStr)).matcher(content);
            while (matcher.find()) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spBuilder.setSpan(span,
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spBuilder;
    }

    /**
     * 移除空格
     */
    public static String removeWhitespace(String text) {

        if (text == null) return "";

        //换行，回车，和空格
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(text);
        return m.replaceAll("");
    }


    /**
     * 根据某字符切分字符串并进行右对齐填充
     */
    public static String splitAndPad(String versionStr, String reg, int padLength) {
        // LITERAL makes reg a plain separator, so "." splits on dots and not on any character.
        Pattern p = Pattern.compile(reg,Pattern.LITERAL);
        String[] arr = p.split(versionStr);

        StringBuilder ver = new StringBuilder();//临时处理用的StringBuilder
        for (String r : arr) {
            // Right-aligns each segment in padLength columns with spaces, and longer segments stay
            // whole; "1.10.2" with width 4 gives "   1  10   2".
            ver.append(String.format("%" + padLength + "s", r));
        }
        return ver.toString();
    }

    /**
     * Reads 1024-byte chunks until end of stream and decodes them with the platform default
     * charset. An IOException returns "" and drops what was already read.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] buff = new byte[1024];
        try {
            while ((i = is.read(buff, 0, buff.length)) != -1) {
                bo.write(buff, 0, i);
            }
            return new String(bo.toByteArray());
        } catch (IOException e) {
            return "";
        }
    }

    public static SpannableStringBuilder buildStyledText(Context mContext,String title, String category) {
        int titleColor = Color.parseColor("#4d4d4d");
        int descColor = Color.parseColor("#777777");
        // The title and category sizes come from DensityUtil.toPx of 12 and 11, and each is paired
        // with its own colour span.
        int titleSize = DensityUtil.toPx(mContext, 12f);
        int descSize = DensityUtil.toPx(mContext, 11f);

        return new SpanBuilder(title, new ForegroundColorSpan(titleColor), new AbsoluteSizeSpan(titleSize))
                .appendWithSpans(category, new ForegroundColorSpan(descColor), new AbsoluteSizeSpan(descSize));
    }

    /**
     * 对比版本
     */
    public static int compareVersions(String version1, String version2) {
        String normalV1 = normalizeVersion(version1);
        String normalV2 = normalizeVersion(version2);
        // Padding makes string order follow segment length: "1.2" becomes "   1   2" and "1.10"
        // becomes "   1  10". A space sorts before a digit, so the result is -1.
        int result = normalV1.compareTo(normalV2);
        if (result < 0) return -1;
        if (result > 0) return 1;
        return 0;
    }

    private static String normalizeVersion(String version) {
        return splitAndPad(version, ".", 4);
    }


    public static boolean equalsAny(String key, String... keys) {
        for (String k : keys) {
            if (k.equals(key)) return true;
        }
        return false;
    }


    /**
     * Truncates rather than rounds: 1234 gives "1.2K", 56789 gives "5.6万" and 123456 gives "12万".
     * Negative counts print unchanged.
     */
    public static String formatCompactCount(int count){
        if(count < 1000){
            return String.valueOf(count);
        }else if(count < 10000){
            int i = count/1000;
            return  i+"."+((count-i*1000)/100)+"K";
        }else  if(count < 100000){
            int i = count/10000;
            return  i+"."+((count-i*10000)/1000)+"万";
        }else{
            return count/10000+"万";
        }
    }

    public static void copyToClipboard(CharSequence copyTitle){

        // Takes the system service from the application held by AppContextHolder, and uses the
        // same text as both the clip label and its content.
        ClipboardManager cmb = (ClipboardManager) AppContextHolder.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(copyTitle,copyTitle));
        ToastUtil.show("已复制");
    }



    public  static void highlightText(String textStr,TextView textView, String keyword,int color) {
        if(TextUtils.isEmpty(textStr)){
            textView.setText("");
            return;
        }
        if(TextUtils.isEmpty(keyword)){
            textView.setText(textStr);
            return;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(textStr);
        // Tries an exact match first, then the upper-cased and then the lower-cased text, with the
        // keyword left as given. Only the first match is coloured, so "Hello" with "HE" colours
        // the first two characters.
        int start = textStr.indexOf(keyword);
        if (start == -1) {
            start = textStr.toUpperCase().indexOf(keyword);
            if (start == -1) {
                start = textStr.toLowerCase().indexOf(keyword);
            }
        }

        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color),
                    start,
                    start + keyword.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannable);
    }
}
