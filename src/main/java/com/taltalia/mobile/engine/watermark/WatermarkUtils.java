/*
 * Builds, serialises and parses a six-field comma-separated record of product and user ids. create
 * keeps the raw ids of an existing record, or seeds them from the new ids when there is none, and
 * always sets the generated ids to the new ones. serialize joins the fields and parseInfo splits
 * them back. No escaping is done, so a field that contains a comma shifts every later field when
 * parsed.
 */
package com.taltalia.mobile.engine.watermark;

public class WatermarkUtils {
    /**
     * 生成User信息（包含用户数据，和用户购买产品的蓝图Id）
     *
     * @param info          已有的User数据
     * @param userProductId 用户购买的产品id
     * @param userId        用户的uid
     * @return 序列化过的user数据
     */
    public static String create(WatermarkInfo info, String userProductId, String userId) {
        // This is a fresh record, so version and trackInfo come from the defaults and not from
        // info. For example, a null info with ids p and u serialises to "1,p,u,p,u," with an empty
        // trackInfo at the end.
        WatermarkInfo user = new WatermarkInfo();
        if (info != null) {
            user.rawUserProductId = info.rawUserProductId;
            user.rawUserId = info.rawUserId;
        } else {
            user.rawUserProductId = userProductId;
            user.rawUserId = userId;
        }
        user.genUserProductId = userProductId;
        user.genUserId = userId;
        return user.serialize();
    }

    /**
     * 反序列化WatermarkInfo数据，内部有判空，如果数据是空，返回个空
     *
     * @param uString 序列化过的WatermarkInfo数据
     */
    public static WatermarkInfo parse(String uString) {

        // Null and empty input give null, which matters because parseInfo itself throws on null.
        if (uString != null && uString.length() > 0) {
            return parseInfo(uString);
        }
        return null;
    }

    /**
     * 反序列化WatermarkInfo数据
     *
     * @param uString 序列化过的WatermarkInfo数据
     */
    public static WatermarkInfo parseInfo(String uString) {
        // A negative limit keeps trailing empty fields. "1,a,b,0,," therefore splits into six parts.
        String[] arr = uString.split(",", -1);
        // At least five parts are needed and fewer give null. A sixth part fills trackInfo, and
        // any further parts are dropped.
        if (arr.length > 4) {
            WatermarkInfo user = new WatermarkInfo();
            user.version = arr[0];
            user.rawUserProductId = arr[1];
            user.rawUserId = arr[2];
            user.genUserProductId = arr[3];
            user.genUserId = arr[4];
            if (arr.length > 5) {
                user.trackInfo = arr[5];
            }
            return user;
        }
        return null;
    }

    public static class WatermarkInfo {
        /**
         * Only parseInfo changes this from its default, because the field is private.
         */
        private String version = "1";

        public String rawUserProductId = "";
        public String rawUserId = "";

        public String genUserProductId = "0";

        public String genUserId = "";

        public String trackInfo = "";

        /**
         * 整理数据 拼装成逗号分隔的字符串
         *
         * @return String
         */
        public String serialize() {
            // The fields are joined in the order parseInfo reads them: version, raw product id,
            // raw user id, generated product id, generated user id and trackInfo.
            return new StringBuilder()
                    .append(version).append(",")
                    .append(rawUserProductId).append(",")
                    .append(rawUserId).append(",")
                    .append(genUserProductId).append(",")
                    .append(genUserId).append(",")
                    .append(trackInfo).toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WatermarkInfo that = (WatermarkInfo) o;

            // All six fields take part, matching hashCode, and each must be non-null.
            if (!version.equals(that.version)) return false;
            if (!rawUserProductId.equals(that.rawUserProductId)) return false;
            if (!rawUserId.equals(that.rawUserId)) return false;
            if (!genUserProductId.equals(that.genUserProductId)) return false;
            if (!genUserId.equals(that.genUserId)) return false;
            return trackInfo.equals(that.trackInfo);
        }

        @Override
        public int hashCode() {
            int result = version.hashCode();
            result = 31 * result + rawUserProductId.hashCode();
            result = 31 * result + rawUserId.hashCode();
            result = 31 * result + genUserProductId.hashCode();
            result = 31 * result + genUserId.hashCode();
            result = 31 * result + trackInfo.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "WaterMarkInfo{" +
                    "version='" + version + '\'' +
                    ", rawUserProductId='" + rawUserProductId + '\'' +
                    ", rawUserId='" + rawUserId + '\'' +
                    ", genUserProductId='" + genUserProductId + '\'' +
                    ", genUserId='" + genUserId + '\'' +
                    ", trackInfo='" + trackInfo + '\'' +
                    '}';
        }
    }
}
