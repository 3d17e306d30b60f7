package com.solrebex.zfb;

/** Server state that a test starts from, set up through the replacement server's own API. */
public final class TestData {
    private TestData() {
    }

    /** Publishes, prices and submits a single car of this owner in 临沂市 / 兰山区; returns the listing id. */
    public static String publishSingleCar(String ownerPhone) {
        String token = TestServer.token(ownerPhone);
        String id = TestServer.postAs(token, "release/releaseOne", "car", "奥迪", "cartype", "A6L", "color", "黑色",
                "number", "4", "carnumber", "鲁Q12345", "content", "婚车", "city", "0539", "county", "371302")
                .replaceAll(".*\"id\"\\s*:\\s*\"?([^\",}]+).*", "$1");
        TestServer.postAs(token, "release/perfectInformation", "releaseid", id, "baseprice", "800", "firstprice", "1000",
                "photoprice", "200", "outdistanceprice", "5", "outtimeprice", "100",
                "image1", TestServer.start() + "/img/E8465A.png");
        TestServer.postAs(token, "release/submitAudit", "releaseid", id);
        return id;
    }

    /**
     * Publishes and submits a package of this owner in 临沂市 / 兰山区: lead 奔驰S级 (1000 for 4 h / 50 km, 10 per
     * 10 km, 100 per hour) and up to 6 follow 宝马5系 (500, 5, 50); returns the listing id.
     */
    public static String publishPackage(String ownerPhone) {
        String token = TestServer.token(ownerPhone);
        String lead = idOf(TestServer.postAs(token, "release/addGarage", "car", "奔驰", "cartype", "S级", "color", "白色",
                "number", "4", "carnumber", "鲁Q00001", "baseprice", "1000", "outdistanceprice", "10", "outtimeprice", "100"));
        String follow = idOf(TestServer.postAs(token, "release/addGarage", "car", "宝马", "cartype", "5系", "color", "黑色",
                "number", "4", "carnumber", "鲁Q00002", "baseprice", "500", "outdistanceprice", "5", "outtimeprice", "50"));
        String id = idOf(TestServer.postAs(token, "release/releasePackage", "firstcar", lead, "othercar", follow,
                "maxothernumber", "6", "content", "婚车套餐", "city", "0539", "county", "371302"));
        TestServer.postAs(token, "release/perfectInformation", "releaseid", id, "image1", TestServer.start() + "/img/1E5BD8.png");
        TestServer.postAs(token, "release/submitAudit", "releaseid", id);
        return id;
    }

    /** Books this listing for a day a month ahead and pays the deposit from the booker's balance (topped up first); returns the order id. */
    public static String paidOrder(String userPhone, String listingId) {
        TestServer.get("/test/recharge?phone=" + userPhone + "&money=10000");
        String token = TestServer.token(userPhone);
        String day = java.time.LocalDate.now().plusDays(30).toString();
        String id = TestServer.postAs(token, "index/placeOrder", "releaseid", listingId, "time", day, "usetime", "4",
                "usedistance", "50", "gathertime", day + " 08-00-00", "gatheraddress", "集合点",
                "starttime", day + " 09-00-00", "startaddress", "接亲点", "endtime", day + " 11-00-00", "endaddress", "酒店")
                .replaceAll(".*\"orderid\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        TestServer.postAs(token, "index/payDeposit", "orderid", id, "paytype", "2");
        return id;
    }

    private static String idOf(String answer) {
        return answer.replaceAll(".*\"id\"\\s*:\\s*\"?([^\",}]+).*", "$1");
    }
}
