package com.solrebex.zfb;

/** Server state that a job's test starts from, set up through the replacement server's own API. */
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
}
