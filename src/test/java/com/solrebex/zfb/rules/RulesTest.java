/*
 * Pins down, on the plain JVM, the validation, date, money, pinyin, reply-checking and order-text
 * helpers that the screens call. Each test feeds in edge values and the values just beyond them.
 */
package com.solrebex.zfb.rules;

import com.google.gson.Gson;
import com.solrebex.toolslibrary.net.ExceptionHandle;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.BankCheck;
import com.solrebex.toolslibrary.utils.BigDecimalUtils;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.toolslibrary.utils.PinyinUtils;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.Utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the screens' checks and sums rest on (plain JVM: these classes need no Android). */
public class RulesTest {

    @Test
    public void mobileAndPlateNumbers() {
        // Exactly eleven digits are accepted. Ten or twelve digits, the second digit tested here
        // after 1, spaces and null are all rejected.
        assertTrue(RegexUtils.isMobileExact("13812345678"));
        assertTrue(RegexUtils.isMobileExact("19912345678"));
        assertFalse(RegexUtils.isMobileExact("1381234567"));
        assertFalse(RegexUtils.isMobileExact("138123456789"));
        assertFalse(RegexUtils.isMobileExact("12012345678"));
        assertFalse(RegexUtils.isMobileExact("138 1234 567"));
        assertFalse(RegexUtils.isMobileExact(null));

        assertTrue(RegexUtils.isPlateNo("鲁Q12345"));
        assertTrue(RegexUtils.isPlateNo("京AB123挂"));
        assertTrue(RegexUtils.isPlateNo("鲁QD12345"));
        assertFalse(RegexUtils.isPlateNo("鲁Q1234"));
        assertFalse(RegexUtils.isPlateNo("鲁Q123456"));
        assertFalse(RegexUtils.isPlateNo("AQ12345"));
        assertFalse(RegexUtils.isPlateNo("鲁QI2345"));
        assertFalse(RegexUtils.isPlateNo(""));
    }

    @Test
    public void bankCards() {
        // The first two numbers pass, while the same numbers with the last digit changed or
        // dropped fail, so the last digit is checked against the rest; spaced groups and null fail
        // too.
        assertTrue(BankCheck.checkBankCard("6222020200112233446"));
        assertTrue(BankCheck.checkBankCard("6217001234567893"));
        assertFalse(BankCheck.checkBankCard("6222020200112233445"));
        assertFalse(BankCheck.checkBankCard("621700123456789"));
        assertFalse(BankCheck.checkBankCard("6217 0012 3456 7893"));
        assertFalse(BankCheck.checkBankCard(null));
        assertEquals("中国工商银行", BankCheck.getNameOfBank("6222020200112233446"));
        assertEquals("中国建设银行", BankCheck.getNameOfBank("6217001234567893"));
        // A number whose prefix matches no bank gives an empty name, not null.
        assertEquals("", BankCheck.getNameOfBank("1234567890123456"));
    }

    @Test
    public void datesOfTheOrderScreens() {
        Calendar day = Calendar.getInstance();
        // comparePastDate counts days from today: 0 for today, 1 for tomorrow, 16 for sixteen days
        // on and -1 for yesterday.
        assertEquals(0, DateUtils.comparePastDate(DateUtils.formatDate(day.getTime())));
        assertEquals(1, DateUtils.comparePastDate(DateUtils.getTommorDate()));
        day.add(Calendar.DAY_OF_MONTH, 16);
        assertEquals(16, DateUtils.comparePastDate(DateUtils.formatDate(day.getTime())));
        assertEquals(-1, DateUtils.comparePastDate(DateUtils.format(new Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd")));

        // formatmillTime returns whole hours between two times written with dashes between hour,
        // minute and second: 4 h 30 min gives 4, 3 h 59 min gives 3, and a value with no time part
        // gives 0.
        assertEquals(4, DateUtils.formatmillTime("2019-10-09 12-30-00", "2019-10-09 08-00-00"));
        assertEquals(3, DateUtils.formatmillTime("2019-10-09 11-59-00", "2019-10-09 08-00-00"));
        assertEquals(0, DateUtils.formatmillTime("2019-10-09", "2019-10-09 08-00-00"));

        // getCalendar of a date string sets the time to midnight and round-trips to the same date;
        // null gives today.
        Calendar tomorrow = DateUtils.getCalendar(DateUtils.getTommorDate());
        assertEquals(0, tomorrow.get(Calendar.HOUR_OF_DAY));
        assertEquals(DateUtils.getTommorDate(), DateUtils.formatDate(tomorrow.getTime()));
        assertEquals(DateUtils.formatDate(new Date()), DateUtils.formatDate(DateUtils.getCalendar(null).getTime()));
    }

    @Test
    public void priceSums() {
        // The sums are exact decimals, so 0.1 + 0.2 equals 0.3 with no tolerance, where plain
        // double addition gives 0.30000000000000004.
        assertEquals(0.3, BigDecimalUtils.add(0.1, 0.2), 0);
        assertEquals(0.77, BigDecimalUtils.sub(1.1, 0.33), 0);
        assertEquals(0.3, BigDecimalUtils.mul(3, 0.1), 0);
        // 1000 + 2.3 × 300 = 1000 + 690 = 1690.
        assertEquals(1690, BigDecimalUtils.add(1000, BigDecimalUtils.mul(2.3, 300)), 0);
        // The string form keeps the two decimal places of its input, and empty and null strings
        // count as zero.
        assertEquals("700.50", BigDecimalUtils.sub("1000.50", "300").toString());
        assertEquals(0, BigDecimalUtils.sub("", null).signum());
    }

    @Test
    public void pinyinIndex() {
        // Chinese characters become upper-case pinyin with no spaces, Latin letters and digits
        // pass through unchanged, and null gives an empty string.
        assertEquals("AODI", PinyinUtils.ccs2Pinyin("奥迪"));
        assertEquals("BAOMA", PinyinUtils.ccs2Pinyin("宝马"));
        assertEquals("CHANGCHENG", PinyinUtils.ccs2Pinyin("长城"));
        assertEquals("LINYISHI", PinyinUtils.ccs2Pinyin("临沂市"));
        assertEquals("A6L", PinyinUtils.ccs2Pinyin("A6L"));
        assertEquals("", PinyinUtils.ccs2Pinyin(null));
    }

    private static BaseResultBean reply(String json) {
        return new Gson().fromJson(json, BaseResultBean.class);
    }

    /**
     * Passes only if the checked reply ends in a ServerException with exactly this code and this
     * message.
     */
    private static void assertServerError(BaseResultBean bean, int code, String message) {
        Observable.wrap(RequestClient.checkReuslt(bean, true)).test().assertError(e ->
                e instanceof ExceptionHandle.ServerException && ((ExceptionHandle.ServerException) e).code == code
                        && message.equals(((ExceptionHandle.ServerException) e).message));
    }

    @Test
    public void serverReplyCheck() {
        BaseResultBean ok = reply("{\"success\":true,\"error_code\":0,\"data\":{}}");
        Observable.wrap(RequestClient.checkReuslt(ok, true)).test().assertResult(ok);
        // With true, a reply must carry data: a success without data fails with its own code 0 and
        // message, and passes only when false is given.
        BaseResultBean noData = reply("{\"success\":true,\"error_code\":0,\"msg\":\"操作成功\"}");
        Observable.wrap(RequestClient.checkReuslt(noData, false)).test().assertResult(noData);
        assertServerError(noData, 0, "操作成功");
        // Code 129 with data passes even though success is false, while code 100800 fails despite
        // having data; a null reply fails with code 100000 and an empty message.
        BaseResultBean deposit = reply("{\"success\":false,\"error_code\":129,\"msg\":\"请先缴纳保证金\",\"data\":{\"money\":\"500\"}}");
        Observable.wrap(RequestClient.checkReuslt(deposit, true)).test().assertResult(deposit);
        assertServerError(reply("{\"success\":false,\"error_code\":1,\"msg\":\"密码错误\"}"), 1, "密码错误");
        assertServerError(reply("{\"success\":false,\"error_code\":100800,\"msg\":\"请先登录\",\"data\":{}}"), 100800, "请先登录");
        assertServerError(null, 100000, "");
    }

    @Test
    public void orderTextsAndSides() {
        // getUserType maps "1" to 1, and every other value tested, null included, to 0.
        assertEquals(1, Utils.getUserType("1"));
        assertEquals(0, Utils.getUserType("0"));
        assertEquals(0, Utils.getUserType(null));
        // States 1, 101, 201 and 300 read differently for the user and the driver, while states 2,
        // 3 and 4 read the same; an unknown state gives the driver an empty text.
        for (int state : new int[]{1, 101, 201, 300}) {
            assertNotEquals(Utils.getUserOrderStatus(state), Utils.getDriverOrderStatus(state));
        }
        assertEquals("待付定金", Utils.getUserOrderStatus(1));
        assertEquals("待接单", Utils.getDriverOrderStatus(101));
        assertEquals("待付尾款", Utils.getUserOrderStatus(300));
        for (int state : new int[]{2, 3, 4}) {
            assertEquals(Utils.getUserOrderStatus(state), Utils.getDriverOrderStatus(state));
        }
        assertEquals("已取消", Utils.getUserOrderStatus(4));
        assertEquals("", Utils.getDriverOrderStatus(99));
    }
}
